package app.codec;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface Resolver2 {
  /**
   * resolve.
   *
   * @return TraceElement
   */
  TraceElement resolve();
}

package app.codec;

/**
 * Exposes a count through size(); nothing here bounds its value.
 */
public interface Sized
  {
    int size();
  }

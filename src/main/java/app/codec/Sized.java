package app.codec;

/**
 * Gives the line alignment of a text layout: 0 near, 1 centre, 2 far.
 */
public interface Sized
  {
    int getLineAlignment();
  }

/*
 * Stack whose iterator runs from the top down, so after pushing a, b and c a for-each loop yields
 * c, b, a.
 */
package app.codec;

import java.util.Iterator;
import java.util.Stack;

/**
 * A Stack with a reverse ordered iterator.
 *
 */
public final class ReverseStack<E> extends Stack<E> {

  @Override
  public final Iterator<E> iterator() {
    return new ReverseIterator<E>(this);
  }

  public final class ReverseIterator<T> implements Iterator<T> {

    private Stack<T> stack;
    private int index;

    public ReverseIterator(Stack<T> stackArg) {
      this.stack = stackArg;
      index = stackArg.size();
    }

    @Override
    public final boolean hasNext() {
      return index > 0;
    }

    @Override
    public final T next() {
      return stack.elementAt(--index);
    }

    @Override
    public final void remove() {
      // index now points at the element last returned, so this removes it; only elements already
      // visited shift down.
      stack.remove(index);
    }
  }
}

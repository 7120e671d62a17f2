package app.codec;

/**
 * TypePair.&nbsp;&nbsp;Holds a symbol together with a value.
 *
 */
final class TypePair {
  private NamedSymbol left;

  private ValueProvider right;

  /**
   * Both parts are stored as given, without null checks.
   */
  TypePair(final NamedSymbol left, final ValueProvider right) {
    this.left = left;
    this.right = right;
  }


  /**
   * @return right
   */
  final ValueProvider getRight() {
    return right;
  }

  /**
   * @return left
   */
  final NamedSymbol getLeft() {
    return left;
  }
}

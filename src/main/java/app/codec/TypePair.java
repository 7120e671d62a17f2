package app.codec;

/**
 * TypePair.&nbsp;&nbsp;Holds a symbol together with a value.
 *
 */
final class TypePair {
  private NamedSymbol left;

  private ExprValue right;

  /**
   * Both parts are stored as given, without null checks.
   */
  TypePair(final NamedSymbol left, final ExprValue right) {
    this.left = left;
    this.right = right;
  }


  /**
   * @return right
   */
  final ExprValue getRight() {
    return right;
  }

  /**
   * @return left
   */
  final NamedSymbol getLeft() {
    return left;
  }
}

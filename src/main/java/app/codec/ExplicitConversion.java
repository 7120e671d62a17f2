/*
 * Represents an operand expression converted to another type: of checks that the operand can be
 * widened to the descriptor's type before building the node, and evaluate converts the operand's
 * result when it runs.
 */
package app.codec;

final class ExplicitConversion extends Expression {

  private ClassDescriptor2 source;
  private Expression target;

  /** Creates a new instance of ExplicitConversion */
  private ExplicitConversion(ClassDescriptor2 type, Expression expression) {
    super(type.getType());
    this.source = type;
    this.target = expression;
  }

  @Override
  final int getIndex() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object getDefaultValue() {
    return source.getDefaultValue();
  }

  /**
   * The only way to create an instance, since the constructor is private; an incompatible pair
   * throws with both type names in the message.
   */
  static ExplicitConversion of(ClassDescriptor2 type, Expression expression) {
    if (!TypeChecks.isWideningCompatible(expression, type)) {
      throw new UnexpectedStateException(
                                               StringUtils5.format(
          "An explicit predefined conversion from type '{0}' to type '{1}' does not exist.",
                                                   expression.getType(),
                                                   type.getType()));
    }
    return new ExplicitConversion(type, expression);
  }

  @Override
  public final Object evaluate() throws Exception {
    // The operand is evaluated first, then its result is converted using both the operand and the
    // descriptor.
    return OperatorHelper.convertValue(target.evaluate(),
                                            target,
                                            source);
  }

  @Override
  public final Object getValue() {
    return source.getValue();
  }
}

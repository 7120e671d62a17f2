package app.codec;

/**
 * Wraps an expression and passes its evaluated value to each of the given assignments.
 */
final class CheckedWrapper extends Expression {
  private ConstructorExpression inner;
  private MemberAssignment[] validators;

  private CheckedWrapper(ConstructorExpression inner, MemberAssignment[] validators) {
    super(inner.getType());
    this.inner = inner;
    this.validators = validators;
  }

  /**
   * CheckedWrapper.of creation.
   * @param body ConstructorExpression
   * @param classifiedExprs MemberAssignment[], each of which must bind to the body
   * @return CheckedWrapper
   */
  static CheckedWrapper of(ConstructorExpression body, MemberAssignment[] classifiedExprs) {
    // Every assignment must bind to the body, or no wrapper is created and IllegalStateException
    // is thrown.
    for (int a = 0; a < classifiedExprs.length; a++) {
      if (!classifiedExprs[a].bindsTo(body))
        throw new IllegalStateException();
    }

    return new CheckedWrapper(body, classifiedExprs);
  }

  /** {@inheritDoc} */
  @Override
  final int getIndex() {
    return 20;
  }

  /** {@inheritDoc} */
  @Override
  public final Object evaluate() throws Exception {
    // The inner value is evaluated once and passed to each assignment in array order; an exception
    // stops the rest.
    Object value = inner.evaluate();

    for (int a = 0; a < validators.length; a++)
      validators[a].assign(value);

    return value;
  }

  /** {@inheritDoc} */
  @Override
  public final Object getValue() {
    // Delegates directly, without running any assignment.
    return inner.getValue();
  }

  /** {@inheritDoc} */
  @Override
  public final Object getDefaultValue() {
    return inner.getDefaultValue();
  }
}

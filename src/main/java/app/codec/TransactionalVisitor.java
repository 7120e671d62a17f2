package app.codec;

public final class TransactionalVisitor extends TableNodeBase {

  @Override
  public final void accept(ObjectVisitor visitor) {
    // These calls bracket the base traversal; visitOmega is skipped if super.accept throws.
    visitor.visitBetaPrime();
    super.accept(visitor);
    visitor.visitOmega();
  }
}

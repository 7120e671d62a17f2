package app.codec;

public final class TransactionalVisitor extends TableNodeBase {

  @Override
  public final void accept(ObjectVisitor visitor) {
    // These calls bracket the base traversal; endEndnote is skipped if super.accept throws.
    visitor.beginEndnote();
    super.accept(visitor);
    visitor.endEndnote();
  }
}

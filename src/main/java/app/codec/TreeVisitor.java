package app.codec;

/**
 * Gets a start and an end call per ShapeNode, plus a finish call. Only the start and end calls may
 * throw.
 */
interface TreeVisitor
{
	abstract void visitStart(ShapeNode g) throws Exception;
	abstract void visitEnd(ShapeNode g) throws Exception;
	abstract void finish();
}

package app.codec;

/**
 * Gets a start and an end call per Instruction, plus a finish call. Only the start and end calls may
 * throw.
 */
interface TreeVisitor
{
	abstract void visitStart(Instruction g) throws Exception;
	abstract void visitEnd(Instruction g) throws Exception;
	abstract void finish();
}

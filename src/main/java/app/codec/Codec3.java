package app.codec;

/**
 * Reads and writes a Payload on a Node, and visits a StringPool.
 */
public interface Codec3
{
	Payload read(Node node);

	void visit(StringPool pool);

	void write(Node node, Payload payload);
}

package app.codec;

/**
 * Base of the stream reader stages: the input bootstrap, the character source, the reader
 * factory, the reader settings and the element stack of one document read.
 */
public abstract class StageBase {
    protected final AbstractXmlReader bootstrap;
    protected final ReaderCharSource input;
    protected final Codec3 owner;
    protected final BufferPool config;
    protected final ValueNode elementStack;
    /** Reads an entity's replacement text rather than a document. */
    protected final boolean forEntity;

    protected StageBase(AbstractXmlReader bootstrap, ReaderCharSource input, Codec3 owner, BufferPool config,
            ValueNode elementStack, boolean forEntity) throws ParseException2 {
        this.bootstrap = bootstrap;
        this.input = input;
        this.owner = owner;
        this.config = config;
        this.elementStack = elementStack;
        this.forEntity = forEntity;
    }
}

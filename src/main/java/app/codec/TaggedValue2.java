package app.codec;

public class TaggedValue2 extends TableNodeBase {

    private int tagId;
    private String tagName;

    public TaggedValue2(int id, String name)
    {
        tagId = id;
        tagName = name;
    }

    public final String getTagName() { return tagName; }

    public final int getTagId() { return tagId; }

    /**
     * visitAlphaPrime runs before the children are visited and visitGammaPrime after, bracketing
     * the nested visits.
     */
    @Override
    public final void accept(ObjectVisitor v)
    {
        v.visitAlphaPrime(this);
        super.accept(v);
        v.visitGammaPrime();
    }
}

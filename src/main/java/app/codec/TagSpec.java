package app.codec;

public final class TagSpec {
    private BoundingBox type;
    private boolean hidden;
    private String name;
    private int priority;
    private String label;

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public BoundingBox getType() {
        return this.type;
    }

    public void setType(BoundingBox type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getLabel() {
        return this.label;
    }

    public TagSpec copy() {
        TagSpec r = new TagSpec(this.type, this.hidden, this.name, this.label);
        r.priority = this.priority;
        return r;
    }

    public TagSpec(BoundingBox type, String lssFullName, String label) {
        this.type = BoundingBox.EMPTY;
        this.type = type;
        if (UriUtils.isFragmentOnly(lssFullName)) {
            this.hidden = true;
            this.name = SymbolNode2.normalizeWhitespace(lssFullName.substring(1));
        } else {
            this.hidden = false;
            this.name = lssFullName;
        }
        this.label = label;
    }

    private TagSpec(BoundingBox type, boolean hidden, String name, String label) {
        this.type = BoundingBox.EMPTY;
        this.type = type;
        this.hidden = hidden;
        this.name = name;
        this.label = label;
    }
}

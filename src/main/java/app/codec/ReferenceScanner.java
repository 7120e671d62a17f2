package app.codec;

/**
 * Schema element that names another element by QName and links to it during validation.
 */
public final class ReferenceScanner extends SchemaElement
{
    private SchemaElement referencedElement;
    private QName target;
    
    public ReferenceScanner() {
        super();
        // target starts as QName.EMPTY. setTarget may set null, which compile tolerates.
        this.target = QName.EMPTY;
    }
    
    public final void setTarget(final QName target) {
        this.target = target;
    }
    
    @Override
    public final int compile(final Schema schema) {
        super.compile(schema);
        final QName target = this.target;
        if (target != null) {
            target.isEmpty();
        }
        return level;
    }
    
    @Override
    public final int validate(final Schema schema) throws Exception {
        // The lookup goes through the identity constraints. A missing or non-element entry leaves
        // referencedElement unchanged.
        final Node2 node2 = schema.getIdentityConstraints().get(this.target);
        final SchemaElement schemaElement;
        if (node2 instanceof SchemaElement) {
            schemaElement = (SchemaElement)node2;
        }
        else {
            schemaElement = null;
        }
        // Only adopt a non-reference element with the same number of children
        if (schemaElement != null && !(schemaElement instanceof ReferenceScanner) && schemaElement.getFields().getCount() == this.getFields().getCount()) {
            this.referencedElement = schemaElement;
        }
        return level;
    }
    
    public final QName getTarget() {
        return this.target;
    }
}

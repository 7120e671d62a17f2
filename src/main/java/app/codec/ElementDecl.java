package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Element declared in a DTD, with the attributes declared for it: by name, the namespace
 * declarations with default values (by prefix), and those with default values by index.
 */
public final class ElementDecl {
    protected final QualifiedName name;
    /** Content kind (4 any content) that the element allows. */
    protected final int level;
    /** Declared attributes by name; null when none. */
    protected HashMap<QualifiedName, AttributeDefinition> definition;
    /** Namespace declarations with default values, by prefix; null when none. */
    protected HashMap<String, AttributeDefinition> attributes;
    /** Attributes with default values, at their index. */
    protected final List<AttributeDefinition> slots = new ArrayList<>();
    /** Some attribute values need normalizing. */
    protected boolean inline;
    /** Some attributes have defaults to add where missing. */
    protected boolean tracked;

    public ElementDecl(QualifiedName name, int level) {
        this.name = name;
        this.level = level;
    }

    /** Declares an attribute; the first declaration of a name is binding. */
    public void addAttribute(AttributeDefinition attribute, boolean normalized) {
        if (definition == null) {
            definition = new HashMap<>();
        }
        if (definition.containsKey(attribute.getName())) {
            return;
        }
        QualifiedName attrName = attribute.getName();
        if (attribute.isOpen()) {
            attribute = attribute.copyWith(slots.size());
            slots.add(attribute);
            tracked = true;
        }
        definition.put(attrName, attribute);
        inline |= normalized;
        if (attribute.isOpen() && "xmlns".equals(attrName.getPrefix())) {
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            attributes.put(attrName.getLocalPart(), attribute);
        }
    }

    public boolean hasDefaults() {
        return attributes != null;
    }

    public int getSlotCount() {
        return slots.size();
    }

    public int getLevel() {
        return level;
    }
}

/*
 * Mutable XML element node holding a local name, text, attributes, a property map, children and a
 * mark flag. addChild links a child to this node through the child's parent field. hasMarkedChild
 * checks the flag on direct children only.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XmlTreeNode
{
    private XmlTreeNode parent;
    private String localName;
    private String text;
    private boolean marked;

    private List<XmlTreeNode> children = new ArrayList<XmlTreeNode>();

    private Map<String, String> attributes = new HashMap<String, String>();
    private Map<String,Object> properties = new HashMap<String,Object>();

    public XmlTreeNode()
    {

    }

    /**
     * Returns the live map, so edits through it change this node.
     */
    public final Map<String, String> getAttributes()
    {
        return attributes;
    }

    /**
     * The child is not removed from any earlier parent's list. Adding the same node twice lists it
     * twice, with this node as its parent.
     */
    public final void addChild(XmlTreeNode value)
    {
        value.parent = this;
        children.add(value);
    }

    /**
     * Returns the live list. Nodes added through it skip addChild and so get no parent link.
     */
    public final List<XmlTreeNode> getChildren()
    {
        return children;
    }

    public final boolean isMarked() { return marked; }

    public final String getLocalName()
    {
        return localName;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
        text = value;
    }

    public final void setLocalName(String value)
    {
        localName = value;
    }

    public final void mark() {
        this.marked = true;
    }

    /**
     * Checks only direct children, not deeper descendants. A node with no children returns false.
     */
    public final boolean hasMarkedChild() {
        for (XmlTreeNode n: children)
        {
            if (n.marked) { return true; }
        }

        return false;
    }

    /**
     * Sets only the text; the local name stays null until setLocalName is called.
     */
    public XmlTreeNode(String text)
    {
        this.text = text;
    }
}

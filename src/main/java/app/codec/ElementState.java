/*
 * Tracks one element in a nesting of elements: its prefix, local name, namespace URI, parent link
 * and the attributes added so far, with namespace context inherited from XmlNamespaceSupport.
 * newChild and newChildWithName create children that share this namespace stack. replaceWith and
 * withLocalName instead reuse an existing object by copying a source state into it. Each of these
 * clears the attribute set that addAttribute fills to reject repeats.
 */
package app.codec;

import java.util.HashSet;

public final class ElementState extends XmlNamespaceSupport {
  /**
   * Null only for the root made by create; isRoot relies on this.
   */
  protected ElementState parent = null;
  protected String prefix = null;
  protected String localName = "";
  protected String namespaceUri = null;
  /**
   * Created lazily on the first addAttribute and dropped whenever the state moves to another
   * element.
   */
  protected HashSet<ElementState.QualifiedName> attributes = null;

  private ElementState() {
  }

  private ElementState(ElementState parentState, String prefix, String localName, String namespaceUri, NamespaceBindings stack) {
    super(parentState, stack);
    this.parent = parentState;
    this.prefix = prefix;
    this.localName = localName;
    this.namespaceUri = namespaceUri;
  }

  /**
   * Makes this object a child of source: the namespace stack, default namespace and parent context
   * are copied from source, and parent points at source.
   */
  private void copyFrom(ElementState source, String prefix, String localName, String namespaceUri) {
    super.copyFrom(source);
    this.parent = source;
    this.prefix = prefix;
    this.localName = localName;
    this.namespaceUri = namespaceUri;
    this.namespaceStack = source.namespaceStack;
    this.hasNamespaceStack = this.namespaceStack != null;
    this.defaultNamespace = source.defaultNamespace;
    this.parentContext = source.parentContext;
  }

  public static ElementState create() {
    return new ElementState();
  }

  public final void setNamespace(String namespace) {
    this.defaultNamespace = namespace;
  }

  /**
   * Throws ParseException2 on a second add of the same pair. A null namespace equals "", so adding
   * (null, "a") and then ("", "a") also throws.
   */
  public final void addAttribute(String namespace, String name) throws ParseException2 {
    ElementState.QualifiedName qualifiedName = new ElementState.QualifiedName(namespace, name);
    if (this.attributes == null) {
      this.attributes = new HashSet();
    }

    if (!this.attributes.add(qualifiedName)) {
      throw new ParseException2("Duplicate attribute write for attribute '" + qualifiedName + "'");
    }
  }

  /**
   * Returns the parent this object had before being overwritten with source's context.
   */
  protected final ElementState replaceWith(ElementState source, String prefix, String localName, String namespaceUri) {
    this.attributes = null;
    ElementState previousParent = this.parent;
    this.copyFrom(source, prefix, localName, namespaceUri);
    return previousParent;
  }

  public final boolean isRoot() {
    return this.parent == null;
  }

  public final ElementState getParent() {
    return this.parent;
  }

  /**
   * Gives "p:item" when the prefix is non-empty, otherwise the local name, or "#error" when the
   * local name is null or empty.
   */
  public final String getDisplayName() {
    return this.prefix != null && this.prefix.length() > 0 ? this.prefix + ":" + this.localName : (this.localName != null && this.localName.length() > 0 ? this.localName : "#error");
  }

  /**
   * The child has no prefix, takes this element's default namespace as its namespace URI and
   * shares this namespace stack.
   */
  protected final ElementState newChild(String localName) {
    this.attributes = null;
    return new ElementState(this, (String)null, localName, this.defaultNamespace, this.namespaceStack);
  }

  protected final ElementState withLocalName(ElementState source, String localName) {
    this.attributes = null;
    ElementState previousParent = this.parent;
    // The this.defaultNamespace argument is read before copyFrom runs, so the new namespace URI is
    // this object's old default, not the one copied from source.
    this.copyFrom(source, (String)null, localName, this.defaultNamespace);
    return previousParent;
  }

  protected final ElementState newChildWithName(String prefix, String localName, String namespaceUri) {
    this.attributes = null;
    return new ElementState(this, prefix, localName, namespaceUri, this.namespaceStack);
  }

  public final void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public final String getLocalName() {
    return this.localName;
  }

  protected final void setParent(ElementState parent) {
    this.parent = parent;
  }

  public final String getNamespaceUri() {
    return this.namespaceUri;
  }

  public final String getPrefix() {
    return this.prefix;
  }

  /**
   * Key of the attribute set. A null namespace is stored as "", so null and empty namespaces
   * compare, hash and print alike.
   */
  static final class QualifiedName implements Comparable {
    final String namespaceUri;
    final String localName;
    final int hash;

    public QualifiedName(String namespaceUri, String localName) {
      if (namespaceUri == null) {
        namespaceUri = "";
      }

      this.namespaceUri = namespaceUri;
      this.localName = localName;
      // Computed once; localName must be non-null here because its hashCode is taken.
      this.hash = namespaceUri.hashCode() * 31 ^ localName.hashCode();
    }

    @Override
    public final int compareTo(Object other) {
      ElementState.QualifiedName otherName = (ElementState.QualifiedName)other;
      int result = this.namespaceUri.compareTo(otherName.namespaceUri);
      return result == 0 ? this.localName.compareTo(otherName.localName) : result;
    }

    @Override
    public final boolean equals(Object other) {
      if (other == this) {
        return true;
      } else if (other instanceof ElementState.QualifiedName) {
        ElementState.QualifiedName otherName = (ElementState.QualifiedName)other;
        if (otherName.localName != this.localName && !otherName.localName.equals(this.localName)) {
          return false;
        } else {
          return otherName.namespaceUri == this.namespaceUri || otherName.namespaceUri.equals(this.namespaceUri);
        }
      } else {
        return false;
      }
    }

    @Override
    public final int hashCode() {
      return this.hash;
    }

    @Override
    public final String toString() {
      // Prints "{ns} item" when a namespace is present and just the local name otherwise, as used
      // in the duplicate-attribute message.
      return this.namespaceUri.length() > 0 ? "{" + this.namespaceUri + "} " + this.localName : this.localName;
    }
  }
}

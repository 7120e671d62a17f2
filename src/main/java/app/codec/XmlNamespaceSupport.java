/*
 * Namespace context for one element scope. Lookups check the local bindings first and then defer
 * to the parent resolver. The default namespace is held apart from the prefix bindings. Bindings
 * taken from another context stay shared until the first write. bindPrefix and resolvePrefixedName
 * then copy them and clear hasNamespaceStack, so the source context's bindings are never changed
 * through this one. checkPrefixBinding uses the same local-then-parent order to report whether a
 * prefix is unbound, bound to the same URI or bound to another.
 */
package app.codec;

public abstract class XmlNamespaceSupport implements NamespaceResolver {
        // Prefix<->URI associations active in the current element scope
        protected NamespaceBindings namespaceStack;
        // Whether namespaceStack is shared with the parent context (must be copied before mutation)
        protected boolean hasNamespaceStack;
        // Default namespace URI ("" when none declared)
        protected String defaultNamespace;
        // Parent context for namespace lookups that miss in the current scope
        protected NamespaceResolver parentContext;

        /**
         * A fresh context has no bindings or parent. Only the empty prefix resolves, to "", and
         * every other prefix or URI lookup returns null.
         */
        protected XmlNamespaceSupport() {
                this.namespaceStack = null;
                this.hasNamespaceStack = false;
                this.defaultNamespace = "";
                this.parentContext = null;
        }

        /**
         * Unlike getPrefix, this ignores the default namespace. It also accepts only a non-empty
         * prefix from the parent, so a URI that the parent maps to "" yields null.
         */
        public final String findPrefix(String uri) {
                NamespaceBindings nc = namespaceStack;

                if (nc != null)
                {
                        String prefix = nc.findPrefix(uri);
                        if (prefix != null) return prefix;
                }

                if (parentContext != null) {
                        String prefix = parentContext.getPrefix(uri);
                        if (prefix != null && prefix.length() > 0) return prefix;
                }

                return null;
        }

        /**
         * Takes other's bindings object itself and marks it shared whenever it is non-null. This
         * context's first write therefore copies it instead of altering other's scope.
         */
        protected final void copyFrom(XmlNamespaceSupport other) {
                this.namespaceStack = other.namespaceStack;
                this.hasNamespaceStack = (this.namespaceStack != null);
                this.defaultNamespace = other.defaultNamespace;
                this.parentContext = other.parentContext;
        }

        @Override
        public final String getNamespaceURI(String prefix) {
                // The empty prefix always means the default namespace, even if a binding for ""
                // exists. A null prefix throws here.
                if (prefix.length() == 0) {
                    return defaultNamespace;
                }

                NamespaceBindings nc = namespaceStack;

                if (nc != null) {
                    String uri = nc.findUri(prefix);
                    if (uri != null) return uri;
                }

                return (parentContext != null) ? parentContext.getNamespaceURI(prefix) : null;
        }

        @Override
        public final String getPrefix(String uri) {
                // The default namespace is checked first. With no default declared, a lookup for
                // "" returns "", and a null uri never matches.
                if (defaultNamespace.equals(uri))
                {
                    return "";
                }
                NamespaceBindings nc = namespaceStack;
                if (nc != null) {
                    String prefix = nc.findPrefix(uri);
                    if (prefix != null) return prefix;
                }
                return (parentContext != null) ? parentContext.getPrefix(uri) : null;
        }

        public final void bindPrefix(String prefix, String uri) {
                // There are three cases: no bindings yet creates an empty set; shared bindings are
                // copied once and then owned; owned bindings are changed in place.
                if (namespaceStack == null)
                {
                    namespaceStack = NamespaceBindings.create();
                }
                else if (hasNamespaceStack) {
                        namespaceStack = namespaceStack.copy();
                        hasNamespaceStack = false;
                }
                namespaceStack.bind(prefix, uri);
        }

        // Returns 0 if the prefix is unbound, 1 if it is already bound to nsURI, 2 if bound to another URI
        public final int checkPrefixBinding(String prefix, String nsURI, boolean elementPosition) throws ParseException2 {
                // A null URI counts as the empty URI in every branch below.
                if (nsURI == null) {
                    nsURI = "";
                }

                if (prefix == null || prefix.length() == 0) {
                    // An unprefixed element is bound when the URI equals the current default. For
                    // example, default "" with nsURI "" gives 1, and any other URI gives 2.
                    if (elementPosition) {
                        //  Element:
                        String defnsURI = defaultNamespace;
                        if (nsURI == defnsURI || nsURI.equals(defnsURI)) {
                            return 1;
                        }
                        return 2;
                    }
                    // An unprefixed attribute has no default namespace, so only the empty URI
                    // counts as already bound.
                    return (nsURI.length() == 0) ?
                        1 :
                        2;
                } else if (prefix.equals("xml")) {
                    // "xml" is fixed to its standard URI. Any other URI throws, and a match gives
                    // 1 without consulting the bindings.
                    if (!nsURI.equals("http://www.w3.org/XML/1998/namespace")) {
                        String msg = "Namespace prefix 'xml' can not be bound to non-default namespace ('"+nsURI+"'); has to be the default 'http://www.w3.org/XML/1998/namespace'";
                        throw new ParseException2(msg);
                    }
                    return 1;
                } else { // Not 1.0 default prefix
                    String prevUri = null;
                    NamespaceBindings nc = this.namespaceStack;
                    if (nc != null) {
                        prevUri = nc.findUri(prefix);
                    }
                    // The parent is asked only when the local bindings miss. If a local binding
                    // exists, it hides the parent's binding for the same prefix.
                    if (prevUri == null) {
                        NamespaceResolver ctxt = parentContext;
                        if (ctxt != null) {
                            prevUri = ctxt.getNamespaceURI(prefix);
                        }
                    }
                    if (prevUri == null) {
                        return 0;
                    }
                    // The identity check is a shortcut before equals.
                    return (prevUri == nsURI || prevUri.equals(nsURI)) ?
                        1 : 2;
                }
        }

        public final String getDefaultNamespace() { return defaultNamespace; }

        public final String resolvePrefixedName(String prefix, String localName, int[] problemCode)
        {
                // Takes ownership of the bindings the same way bindPrefix does before the call, so
                // work done inside resolveName cannot reach a shared scope. problemCode and
                // parentContext are passed through unchanged.
                if (namespaceStack == null) {
                    namespaceStack = NamespaceBindings.create();
                } else if (hasNamespaceStack) {
                    namespaceStack = namespaceStack.copy();
                    hasNamespaceStack = false;
                }

                return namespaceStack.resolveName(prefix, parentContext, localName, problemCode);
        }

        /**
         * Uses the given bindings with src's default namespace and parent. Non-null bindings are
         * treated as shared until the first write.
         */
        protected XmlNamespaceSupport(XmlNamespaceSupport src, NamespaceBindings nsByPrefix)
        {
                this.namespaceStack = nsByPrefix;
                this.hasNamespaceStack = (nsByPrefix != null);
                this.defaultNamespace = src.defaultNamespace;
                this.parentContext = src.parentContext;
        }
}

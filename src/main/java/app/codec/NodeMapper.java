package app.codec;

/**
 * Resolves a security handler with the given namespace resolver.
 */
public interface NodeMapper {
    AbstractSecurityHandler resolve(NamespaceResolver namespaceResolver) throws ParseException2;
}

package app.codec;

/**
 * Creates a validator that resolves prefixes with the given namespace resolver.
 */
public interface NodeMapper {
    AbstractSecurityHandler createValidator(NamespaceResolver namespaceResolver) throws ParseException2;
}

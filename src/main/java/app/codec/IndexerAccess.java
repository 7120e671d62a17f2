/*
 * Resolves an indexer access on an expression through DataSourceBinder. It returns a bound
 * accessor when a binding is found. It returns an unbound one when the context is always null, or
 * when no binding exists but the described expression is enabled. Otherwise it throws.
 */
package app.codec;

final class IndexerAccess extends AbstractPropertyAccessor {

    static IndexerAccess create(final Expression context,
                                final Expression[] indices,
                                final Described expression) {

        // An always-null context yields an accessor with no binding and does not try to resolve.
        if (context.isAlwaysNull()) {
            return new IndexerAccess();
        }

        final var binding = DataSourceBinder.createCall(context,
                indices, expression);

        if (binding != null) {
            return new IndexerAccess(context, binding, indices);
        }

        // If binding fails but the expression reports enabled, an unbound accessor replaces the
        // exception.
        if (expression.isEnabled()) {
            return new IndexerAccess();
        }

        throw new UnexpectedStateException(StringUtils5.format("Can not resolve an indexer on type '{0}'.",
                context.getType()));
    }


    private IndexerAccess() {
    }

    private IndexerAccess(final Expression context, final BoundInvoker invoker,
            final Expression[] arguments) {
        super(context, invoker, arguments);
    }

    @Override
    final int getIndex() {
        return 15;
    }
}

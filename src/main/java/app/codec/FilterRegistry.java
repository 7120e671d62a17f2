package app.codec;

/**
 * The built-in sequence functions of the expression engine, installed for every template run.
 */
final class FilterRegistry {
    static final NodeFactory[] FILTERS = {GroupByOperator.INSTANCE, OrderByFunctions.INSTANCE, AggregateEvaluator.INSTANCE};

    private FilterRegistry() {
    }
}

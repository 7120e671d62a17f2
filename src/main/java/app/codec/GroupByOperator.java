/*
 * Adds a grouping operation to the expression layer. A one-argument GroupBy call on an iterable
 * expression, whose argument resolves to a key function, becomes a GroupByValue. At evaluation
 * that value splits the source items into GroupEntry objects, each holding one key and its items.
 * A Key child on a GroupEntry-typed expression yields that entry's key. The type hooks translate
 * between the two marker types, describing a grouped result as iterating GroupEntry elements and
 * an entry through the source expression.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class GroupByOperator implements NodeFactory {
    /**
     * Both names come from LookupStrings and are compared null-safely with member names in
     * createChild and findChild.
     */
    private static String groupByName = LookupStrings.lookup("GroupBy");
    private static String keyName = LookupStrings.lookup("Key");
    /**
     * Single shared instance; the constructor is private.
     */
    static NodeFactory INSTANCE = new GroupByOperator();

    /**
     * Marker type that tags a value as the list of groups; it appears only in type comparisons.
     */
    private interface GroupedIterable extends Iterable {
    }

    /**
     * One group: its key plus the list of its items, iterated in source order.
     */
    private static class GroupEntry implements Iterable {
        private Iterable group;
        private Object value;

        GroupEntry(Object value2, Iterable group2) {
            this.value = value2;
            this.group = group2;
        }

        final Object getValue() {
            return this.value;
        }

        @Override // java.lang.Iterable
        public Iterator iterator() {
            return this.group.iterator();
        }
    }

    private GroupByOperator() {
    }

    @Override // app.codec.NodeFactory
    public final ExprNode simplify(ExprNode document) {
        // A GroupEntry-typed node simplifies to a GroupedIterable-typed descriptor carrying the
        // same value, the ExpressionPair.
        if (document.getType() == GroupEntry.class) {
            return ValueFactory.create(GroupedIterable.class, document.getValue(), null);
        }
        return null;
    }

    @Override // app.codec.NodeFactory
    public final ValueProvider createChild(ValueProvider iterable, String elementName, ValueProvider[] elementArgs, Described rootDescriptor) {
        Expression itExpr = (Expression) iterable;
        Expression[] args = (Expression[]) elementArgs;
        if (!Iterable.class.isAssignableFrom(itExpr.getType())) {
            return null;
        }
        if (args.length != 1) {
            return null;
        }
        if (!StringUtils5.equalsNullSafe(elementName, groupByName)) {
            return null;
        }
        ResourceHolder keyFunction = PropertyFinders.findProperty(args[0]);
        if (keyFunction == null) {
            return null;
        }
        return new GroupByValue(itExpr, keyFunction, new ExpressionPair(keyFunction.getBody(), itExpr));
    }

    @Override // app.codec.NodeFactory
    public final ValueProvider findChild(ValueProvider document, String childName) {
        Expression entryExpr = (Expression) document;
        if (entryExpr.getType() != GroupEntry.class) {
            return null;
        }
        if (!StringUtils5.equalsNullSafe(childName, keyName)) {
            return null;
        }
        return new PairValue(entryExpr);
    }

    @Override // app.codec.NodeFactory
    public final ExprNode normalize(ExprNode document, Described rootDescriptor) {
        if (document.getType() == GroupedIterable.class) {
            return document;
        }
        if (document.getType() == GroupEntry.class) {
            // Both types carry the ExpressionPair built in createChild, and group items are
            // described through its source part.
            return DataSourceBinder.resolveWrappedDescriptor(((ExpressionPair) document.getValue()).getValue(), rootDescriptor);
        }
        return null;
    }

    @Override // app.codec.NodeFactory
    public final ExprNode resolve(ExprNode document, Described rootDescriptor) {
        // The element type of a grouped result is GroupEntry, keeping the ExpressionPair so later
        // lookups on entries still reach the key body and the source.
        if (document.getType() == GroupedIterable.class) {
            return ValueFactory.create(GroupEntry.class, document.getValue(), null);
        }
        if (document.getType() == GroupEntry.class) {
            return DataSourceBinder.resolveConvertedDescriptor(((ExpressionPair) document.getValue()).getValue(), rootDescriptor);
        }
        return null;
    }

    private static final class GroupByValue implements ValueProvider {
        private ExpressionPair pair;
        private ResourceHolder keyFunction;
        private Expression source;

        GroupByValue(Expression source2, ResourceHolder keyFunction2, ExpressionPair pair2) {
            this.source = source2;
            this.keyFunction = keyFunction2;
            this.pair = pair2;
        }

        @Override // app.codec.ValueProvider
        public final Class getType() {
            return GroupedIterable.class;
        }

        /* Groups the source items by key in order of first appearance; items with a null key share one group. */
        @Override
        public final Object evaluate() throws Exception {
            // keyArray first collects distinct keys in first-seen order, then each slot is
            // replaced by its GroupEntry. E.g. items with keys a, b, a, null, b give keys [a, b,
            // null] and groups [1st, 3rd], [2nd, 5th], [4th].
            ArrayList<Object> keyArray = new ArrayList<>();
            // Non-null keys are matched through their equals and hashCode.
            HashMap<Object, ArrayList<Object>> keyToList = new HashMap<>();
            ArrayList<Object> noKeyList = null;
            Iterator<?> it2 = ((Iterable) this.source.evaluate()).iterator();
            while (it2.hasNext()) {
                Object item = it2.next();
                // The key function reads its input from the first parameter, so each item is bound
                // there before evaluation.
                this.keyFunction.getParameters()[0].setValue(item);
                Object key = this.keyFunction.getBody().evaluate();
                if (key == null) {
                    // Null keys are kept in noKeyList, and a single null is recorded in keyArray
                    // at its first occurrence, so the null group keeps its position.
                    if (noKeyList == null) {
                        noKeyList = new ArrayList<>();
                        ArrayListUtil.addReturnIndex(keyArray, key);
                    }
                    ArrayListUtil.addReturnIndex(noKeyList, item);
                } else {
                    ArrayList<Object> list = keyToList.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        keyToList.put(key, list);
                        ArrayListUtil.addReturnIndex(keyArray, key);
                    }
                    ArrayListUtil.addReturnIndex(list, item);
                }
            }
            // Unbinds the parameter after the loop; if the source or the key function throws, this
            // line is not reached and the last item stays bound.
            this.keyFunction.getParameters()[0].clearValue();
            for (int i = 0; i < keyArray.size(); i++) {
                Object key2 = keyArray.get(i);
                // A null key maps to noKeyList, which is non-null whenever a null key was
                // recorded; other keys map to the list made when they were first seen.
                Iterable group = key2 != null ? keyToList.get(key2) : noKeyList;
                keyArray.set(i, new GroupEntry(key2, group));
            }
            return keyArray;
        }

        @Override
        public final Object getValue() {
            return this.pair;
        }

        @Override
        public final Object getDefaultValue() {
            return null;
        }
    }

    private static final class ExpressionPair {
        private ClassDescriptor2 keyExpr;
        private ClassDescriptor2 valueExpr;

        ExpressionPair(ClassDescriptor2 pairKey, ClassDescriptor2 pairValue) {
            this.keyExpr = pairKey;
            this.valueExpr = pairValue;
        }

        final ClassDescriptor2 getValue() {
            return this.valueExpr;
        }

        final ClassDescriptor2 getKey() {
            return this.keyExpr;
        }
    }

    private static final class PairValue implements ValueProvider {
        private Expression pair;

        PairValue(Expression pair2) {
            this.pair = pair2;
        }

        /**
         * Descriptor of the key function body, reached through the ExpressionPair held as the
         * entry expression's value.
         */
        private ClassDescriptor2 getTarget() {
            return ((ExpressionPair) this.pair.getValue()).getKey();
        }

        @Override // app.codec.ValueProvider
        public final Class getType() {
            return getTarget().getType();
        }

        @Override
        public final Object evaluate() throws Exception {
            return ((GroupEntry) this.pair.evaluate()).getValue();
        }

        @Override
        public final Object getValue() {
            return getTarget().getValue();
        }

        @Override
        public final Object getDefaultValue() {
            return getTarget().getDefaultValue();
        }
    }
}

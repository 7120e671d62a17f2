/*
 * Builds sort operations for expression calls: OrderBy or OrderByDescending on an Iterable-typed
 * target with one comparable key selector yields a value that, when evaluated, copies the elements
 * into a new list and sorts it. That value reports the private IterableType marker as its type, so
 * a following ThenBy or ThenByDescending call can find it and append a lower-priority key to its
 * comparator chain. Requests this factory does not handle return null.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

final class OrderByFunctions implements NodeFactory {
	private static String orderByName = LookupStrings.lookup("OrderBy");
	private static String orderByDescendingName = LookupStrings.lookup("OrderByDescending");
	private static String thenByName = LookupStrings.lookup("ThenBy");
	private static String thenByDescendingName = LookupStrings.lookup("ThenByDescending");
	static NodeFactory INSTANCE = new OrderByFunctions();
	
	private OrderByFunctions() {}

	/**
	 * Returns 1 for the ascending name, 2 for the descending name and 0 otherwise.
	 */
	private static int matchName(String name, String ascendingName, String descendingName) {
		if (StringUtils5.equalsNullSafe(name, ascendingName)) return 1;
		else if (StringUtils5.equalsNullSafe(name, descendingName)) return 2;
		else return 0;
	}
	/**
	 * Only a one-argument call supplies a selector; other argument counts give null, so
	 * createChild declines the call.
	 */
	private static ResourceHolder getKeySelector(Expression[] args) {
		return (args.length == 1)? PropertyFinders.findComparableProperty(args[0]) : null;
	}
	public final ValueProvider createChild(ValueProvider target, String name, ValueProvider[] args, Described context) {
		int i;
		ResourceHolder selector;
		ValueProvider ret;
		Expression source = (Expression)target;
		Expression[] arguments = (Expression[])args;
		// isAssignableFrom also accepts an already ordered value, so OrderBy on it starts a fresh
		// ordering over that sorted result.
		if ((Iterable.class.isAssignableFrom(source.getType())) && ((i = matchName(name, orderByName, orderByDescendingName)) != 0)
		&& ((selector = getKeySelector(arguments)) != null)) {
			ChainedComparator comparator = new ChainedComparator(selector, (i == 1));
			ret = new OrderedIterableValue(source, new OrderedExpression(comparator, source));
		} else ret = null;
		
		if (ret == null) {
			// ThenBy needs the exact marker type, so it applies only to an OrderBy result, whose
			// shared comparator it extends in place before returning that same value.
			if ((source.getType() == IterableType.class) && ((i = matchName(name, thenByName, thenByDescendingName)) != 0)
			 && ((selector = getKeySelector(arguments)) != null)) {
				((OrderedExpression)source.getValue()).getComparator().append(selector, (i == 1));
				ret = source;
			 } else ret = null;
		}
		
		return ret;
	}
	/**
	 * normalize and resolve unwrap an ordered value to its source expression before descriptor
	 * lookup; other nodes give null.
	 */
	public final ExprNode normalize(ExprNode node, Described d) {
		return (node.getType() != IterableType.class)? null
				: DataSourceBinder.resolveWrappedDescriptor(
					((OrderedExpression)node.getValue()).getExpression(), d);
	}
	public final ExprNode resolve(ExprNode node, Described d) {
		return (node.getType() != IterableType.class)? null
				: DataSourceBinder.resolveConvertedDescriptor(
					((OrderedExpression)node.getValue()).getExpression(), d);
	}
	public final ExprNode simplify(ExprNode node) { return null; }
	public final ValueProvider findChild(ValueProvider a, String b) { return null; }
	

	/**
	 * Never implemented; it serves only as the type tag for ordered values.
	 */
	private interface IterableType extends Iterable {};
	
	private static final class ChainedComparator implements java.util.Comparator {
		private ChainedComparator.ComparatorLink head;
		
		ChainedComparator(ResourceHolder selector, boolean descending) {
			head = new ComparatorLink(selector, descending);
		}
		/**
		 * Key extraction writes each element into the selector's first parameter and resets it
		 * afterwards. A shared selector therefore must not be used by concurrent comparisons.
		 */
		private int compareChain(Object one, Object two, ComparatorLink link) {
			// Checked exceptions are rethrown as RuntimeException because compare cannot declare
			// them.
			try {
				link.getSelector().getParameters()[0].setValue(one);
				Object a = link.getSelector().getBody().evaluate();
				link.getSelector().getParameters()[0].setValue(two);
				Object b = link.getSelector().getBody().evaluate();
				link.getSelector().getParameters()[0].clearValue();
				// Nulls sort before non-null keys and two nulls tie.
				int i = (a != null)? ((b != null)? ((Comparable)a).compareTo(b) : 1)
						: (b != null)? -1 : 0;
							
				// The flag is true for the ascending names and then keeps the natural result;
				// false negates it. Keys 3 and 5 give i = -1, so OrderBy puts 3 first and
				// OrderByDescending puts 5 first. A tie defers to the next link.
				return (i != 0)? (link.isDescending()? i : -i)
					: ((link.getNext() != null)?  compareChain(one, two, link.getNext()) : 0);
				
			} catch (Exception x) { throw new RuntimeException(x); }
		}
		public final int compare(Object a, Object b) {
			return compareChain(a, b, this.head);
		}
		/**
		 * Appends at the tail, so the new key ranks below every existing one.
		 */
		final void append(ResourceHolder selector, boolean descending) {
			ComparatorLink i = head;
			while (i.getNext() != null) i = i.getNext();
			i.setNext(new ComparatorLink(selector, descending));
		}
		private static final class ComparatorLink {
			private ResourceHolder selector;
			private boolean descending;
			private ChainedComparator.ComparatorLink next;
			ComparatorLink(ResourceHolder selector, boolean descending) {
				this.selector = selector;
				this.descending = descending;
			}
			final ChainedComparator.ComparatorLink getNext() { return next; }
			final ResourceHolder getSelector() { return selector; }
			final boolean isDescending() { return descending; }
			final void setNext(ChainedComparator.ComparatorLink node) { this.next = node; }
		}
	}
	
	private static final class OrderedExpression {
		private ChainedComparator comparator;
		private ClassDescriptor2 expression;
		OrderedExpression(ChainedComparator comparator,	ClassDescriptor2 expression) {
			this.comparator = comparator;
			this.expression = expression;
		}
		final ChainedComparator getComparator() { return comparator; }
		final ClassDescriptor2 getExpression() { return expression; }
	}
	
	private static final class OrderedIterableValue implements ValueProvider {
		private Expression source;
		private OrderedExpression ordering;
		OrderedIterableValue(Expression _source, OrderedExpression i) { source = _source; ordering= i; }
		public final Class getType() { return IterableType.class; }
		public final Object evaluate() throws Exception {
			Iterable data = (Iterable)source.evaluate();
			Collection col = Adapters.cast(data, Collection.class);
			// Capacity comes from the source's size when it can be viewed as a Collection.
			ArrayList objects = new ArrayList((col != null)? col.size() : 0);
			for (Iterator i = data.iterator(); i.hasNext(); )
				ArrayListUtil.addReturnIndex(objects, i.next());
			// Sorting runs on the copied list and is skipped for fewer than two elements;
			// Collections.sort is stable, so fully tied elements keep their source order.
			if (objects.size() > 1) Collections.sort(objects, ordering.getComparator());
			return objects;
		}
		/**
		 * Lets ThenBy, normalize and resolve reach the comparator and the source expression.
		 */
		public final Object getValue() { return ordering; }
		public final Object getDefaultValue() { return null; }

	}
}

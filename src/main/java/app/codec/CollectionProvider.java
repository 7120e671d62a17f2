/*
 * Supplies a collection of items, possibly failing with CollectionException.
 */
package app.codec;

import java.util.Collection;

public interface CollectionProvider<T>
{
	Collection<T> getItems() throws CollectionException;
}

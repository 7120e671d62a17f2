package app.codec;

/**
 * A class used to create a pair of objects.
 */
public class ObjectPair {

	/**
	 * The first object.
	 */
	private Object first;

	/**
	 * The second object.
	 */
	private Object second;

	/**
	 * Initialize a new instance of ObjectPair class with object type parameter.
	 */
	public ObjectPair( Object first, Object second ) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Gets the first item in the pair.
	 */
	public final Object getFirst( ) {
		return first;
	}

	/**
	 * Determines whether the specified Object is equal to the current Object.
	 * 
	 * @param obj the object to compare with the current object.
	 * 
	 * @return true if the specified object is equal to the current object; otherwise, false.
	 */
	@Override
	public boolean equals( Object obj ) {
		// Pairs are equal only when both elements match position by position.
		ObjectPair pair = TypeCaster.cast( obj, ObjectPair.class );

		if ( pair == null ) {
			return false;
		}
		else if ( !IdentityUtils.areEqual( first, pair.first ) ) {
			return false;
		}
		else if ( !IdentityUtils.areEqual( second, pair.second ) ) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Returns a hash code for this Object.
	 * 
	 * @return a hash code for the current Object.
	 */
	@Override
	public int hashCode( ) {
		int firstHashCode = first != null ? first.hashCode( ) : 0;
		int secondHashCode = second != null ? second.hashCode( ) : 0;
		// A null element contributes 0 to the hash. (a, b) and (b, a) share a hash although they
		// are unequal, and two equal elements hash to 0.
		return firstHashCode ^ secondHashCode;
	}

	/**
	 * Gets the second item in the pair.
	 */
	public final Object getSecond( ) {
		return second;
	}
}

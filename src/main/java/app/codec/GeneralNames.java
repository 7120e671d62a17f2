package app.codec;

/**
 * A sequence of general names.
 */
public final class GeneralNames extends AbstractEncodable {

	private final GeneralName[] names;

	/**
	 * Every element is converted here, so a malformed entry fails at construction rather than on
	 * later use.
	 */
	private GeneralNames( AsnSequence seq ) {
		names = new GeneralName[seq.size( )];

		for ( int i = 0; i != seq.size( ); i++ ) {
			names[i] = GeneralName.getInstance( seq.getObjectAt( i ) );
		}
	}

	/**
	 * Returns the given object as GeneralNames, or null if it is null.
	 */
	public static GeneralNames getInstance( Object obj ) {
		// An existing GeneralNames is returned as is rather than rebuilt.
		if ( obj instanceof GeneralNames ) {
			return (GeneralNames) obj;
		}
		else if ( obj != null ) {
			return new GeneralNames( AsnSequence.getInstance( obj ) );
		}
		else {
			return null;
		}
	}

	@Override
	public final Asn1Primitive2 toValue( ) {
		return new DerSequence2( names );
	}

	/**
	 * Generate a string representation of this GeneralNames
	 */
	@Override
	public final String toString( ) {
		StringBuffer buffer = new StringBuffer( );
		String separator = StringUtils3.getLineSeparator( );

		buffer.append( "GeneralNames:" );
		buffer.append( separator );

		for ( int i = 0; i != names.length; i++ ) {
			buffer.append( "    " );
			buffer.append( names[i] );
			buffer.append( separator );
		}

		return buffer.toString( );
	}
}

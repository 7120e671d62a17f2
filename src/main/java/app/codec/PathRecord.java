/*
 * Writes a context-specific tagged value in DER form. Explicit tagging wraps the inner encoding in
 * its own tag and length, implicit tagging writes the inner encoding under the new tag, and
 * constructed mode writes empty content. encodedLength covers the same three cases, so its result
 * can size what encode writes.
 */
package app.codec;

import java.io.IOException;

public final class PathRecord extends TaggedObject
{
	private static final byte[] EMPTY = new byte[0];
	
	public PathRecord(boolean isConstructed, int tagNo, AsnConvertible obj)
	{
		super(isConstructed, tagNo, obj);
	}

	@Override
	final void encode(DerWriter strm)
		throws IOException
	{
		if (!constructed)
		{
			Asn1Primitive2 primitive = baseObject.toValue().toDERObject();
			
			if (explicit)
			{
				strm.writeTag(0xa0, tagNo);
				strm.writeLength(primitive.encodedLength());
				strm.writeObject(primitive);
			}
			else
			{
				//
				// need to mark constructed types...
				//
				int flags = (primitive.isConstructed())
					? 0xa0
					: 0x80;
				
				strm.writeTag(flags, tagNo);
				strm.writeImplicitObject(primitive);
			}
		}
		else
		{
			strm.writeTaggedBytes(0xa0, tagNo, EMPTY);
		}
	}
	
    @Override
    final boolean isConstructed()
    {
    	if (constructed)
    	{
    		return true;
    	}
    	
    	if (explicit)
    	{
    		return true;
    	}
    	
    	return baseObject.toValue().toDERObject().isConstructed();
    }

    @Override
    final int encodedLength() throws IOException
    {
    	if (!constructed)
    	{
    		int          encSize = baseObject.toValue().toDERObject().encodedLength();
    
    		if (explicit)
    		{
    			return Asn1Lengths.tagLength(tagNo) + Asn1Lengths.sizeOfLength(encSize) + encSize;
    		}
    		else
    		{
    			// Implicit tagging drops the inner object's own tag, which is counted here as one
    			// byte.
    			encSize -= 1;
    
    			return Asn1Lengths.tagLength(tagNo) + encSize;
    		}
    	}
    	
    	// This is the tag plus one length byte for the empty content that encode writes in this
    	// case.
    	return (Asn1Lengths.tagLength(tagNo) + 1);
    }
}

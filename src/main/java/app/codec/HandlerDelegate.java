/*
 * Writer delegate that also forwards raw text, DTD and full end-element calls to its current
 * writer.
 */
package app.codec;

public class HandlerDelegate extends DelegatingWriter 
implements Handler2
{
	protected Handler2 parentNode;
	
	public HandlerDelegate(){super(null);}
	
	@Override
	public final void
	setDelegate(MarkupWriter writer)
	{
		super.setDelegate(writer);
		// The writer must also be a Handler2, or this cast throws. Until this runs, parentNode is
		// null and the three forwarding methods cannot be used.
		parentNode= (Handler2)writer;
	}

	@Override
	public void writeRaw(String text) throws ParseException2 {
		parentNode.writeRaw(text);
	}

	@Override
	public void writeDTD(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
		parentNode.writeDTD(rootName, systemId, publicId, internalSubset);
	}

	@Override
	public void writeFullEndElement() throws ParseException2 {
		parentNode.writeFullEndElement();
	}
}//HandlerDelegate

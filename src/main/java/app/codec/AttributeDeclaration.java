/*
 * Builds an attribute declaration from the pull parser's current start element. The "id", "fixed"
 * and "value" attributes fill named properties and any other attribute is kept as an extra one;
 * then child events are read. Any exception is printed, and the partly filled declaration is still
 * returned.
 */
package app.codec;

public final class AttributeDeclaration 
extends SchemaBase 
{
	static AttributeDeclaration 
	parse(PullParser xmlParser)
	{
		AttributeDeclaration decl= new AttributeDeclaration();
		
		try
		{
			for(int i= 0; i< xmlParser.getAttributeCount(); i++)
			{
				String key= xmlParser.getAttributeQName(i);
				String value= xmlParser.getAttributeValueByIndex(i);
				
				if("id".equals(key))
					decl.setName(value);
				else if("fixed".equals(key))
					decl.setFixed(Boolean.parseBoolean(value));
				else if("value".equals(key))
					decl.setValue(value);
				else
					decl.addAttribute(key, value);
			}
			
			// steps becomes 2 after the first annotation, so a second annotation ends the loop
			// just as any other child element does.
			int steps= 1;
			
			eventLoop:
			while(xmlParser.hasNext())
			{
				xmlParser.next();
				
				switch(xmlParser.getEventType())
				{
					// end of element
					case 2:
					break eventLoop;
					
					// start of element
					case 1:
					if(steps<=1 && "annotation".equals(xmlParser.getLocalName()))
					{
						decl.setAnnotation(SchemaElement2.parseElement(xmlParser));
						steps= 2;
					}
					else break eventLoop;
					break;
				}
			}//eventLoop
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
		
		return decl;
	}//parse

	@Override
	public final int 
	getFacetKind()
	{
		return 2048;
	}
}//AttributeDeclaration

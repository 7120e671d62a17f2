package app.codec;

import java.util.Map;

public interface FontLookup2
{
	 /**
	  * Builds an attribute table from a map of parameters; failures surface as FixedBitWriter.
	  */
	 BindingIndex getAttributes(Map p) throws FixedBitWriter;
}

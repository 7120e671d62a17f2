package app.codec;

import java.util.Map;

public interface FontLookup2
{
	 /**
	  * Builds a font from a map of properties; failures surface as FixedBitWriter.
	  */
	 BindingIndex createFont(Map p) throws FixedBitWriter;
}

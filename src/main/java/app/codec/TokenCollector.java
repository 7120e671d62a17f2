/*
 * Turns a text element into layout tokens. A TokenScanner splits the text, a LazyObjectArray
 * splits each token further by font, and each piece becomes a SpaceChunk or a MeasuredTextRun.
 */
package app.codec;

import java.util.ArrayList;

final class TokenCollector 
{
	private ArrayList tokens = new ArrayList();

	private TokenScanner lexer = new TokenScanner();

	private FontTables context;

	public TokenCollector(FontTables context) 
	{
		this.context = context;
	}

	/**
	Splits the text of the element into text runs and space chunks.
	*/
	public final ArrayList tokenize(TextElement element) throws Exception 
	{
		// Each call fills a fresh collector, so the returned list holds only this element's tokens
		// and this instance's list is never touched.
		TokenCollector collector = new TokenCollector(this.context);
		collector.lexer.setInput(element.getText());
		while (collector.lexer.nextToken()) 
		{
			SizedFont style = element.getResources().getFont();
			AbstractTokenizer splitter = new LazyObjectArray(collector.lexer.getToken(), style);
			while (splitter.moveNext()) 
			{
				String str = splitter.getText();
				FontFile f;
				// A single-code-point piece may get a substitute font from the lookup; the
				// element's size settings are kept and only the font file is swapped.
				if (splitter.isSingleCodePoint())
					f = collector.context.getDocumentSource().getPathFactory().lookup(splitter.getCurrentFont(), str.charAt(0));
				else
					f = null;
				SizedFont fontFromParent2 = element.getResources().getFont();
				if (f != null)
					fontFromParent2 = new SizedFont(fontFromParent2.getSizePoints(), fontFromParent2.getFontSize(), f);
				Object obj;
				switch (collector.lexer.getTokenType())
				{
                	// Type 2 becomes a space chunk, types 0, 1 and 3 become text runs, and any
                	// other type throws.
                	case 2:
                		obj = new SpaceChunk(element, fontFromParent2, collector.lexer.getTokenType());
                    	break;
                	case 0:
                    case 1:
                    case 3:
                    	obj = new MeasuredTextRun(element, fontFromParent2, str, collector.lexer.getTokenType());
                    	break;
               		default:
                    	throw new IllegalArgumentException();
				}
				ArrayListUtil.addReturnIndex(collector.tokens, obj);
			}
		}
		return collector.tokens;
	}
}

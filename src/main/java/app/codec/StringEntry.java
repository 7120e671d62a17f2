/*
 * Paint source holding a text string, whose getFonts reports a single TextSource built from that
 * text.
 */
package app.codec;

import java.util.ArrayList;

public final class StringEntry extends PaintSource {

	private String text;
	
	public StringEntry(String text, int index) {
		super(index);
		this.text = text;
	}
	
	public final String getText() {
		return text;
	}
	
	@Override
	final ArrayList getFonts() {
		ArrayList list = new ArrayList(1);
		ArrayListUtil.addReturnIndex(list, new TextSource(text));
		return list;
	}

}

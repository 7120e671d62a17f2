/*
 * Plain data holders for font information: an array of FontEntry records with a default flag,
 * slots pairing an XmlAttributeNode with an index, and a slot list collecting pending slots.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class FontTable {
	
	
	public static final class FontSlot {
int index;
XmlAttributeNode tables;

public FontSlot(XmlAttributeNode tables, int index) {
	this.index = index;
	this.tables = tables;
} 
	}
	public static final class FontSlotList {

		FontSlot[] slots;

XmlAttributeNode tables;
  List<FontSlot> pending = new ArrayList<FontSlot>();

  public FontSlotList(XmlAttributeNode tables) {
   this.tables = tables;
  }

	}
	
	public static final class FontEntry {
public boolean flag1, flag2, flag3;				
public String fontFile;
		public String fontName = "";
	}
	
public FontEntry[] entries;
public boolean hasDefault;

	public FontTable() {
	}

	}

/*
 * Turns a subset of a FontFile into PostScript, a CMap named after the subset's parent and a
 * composefont line. encode() keeps only the code points for which the subset gives a glyph id.
 */
package app.codec;

import java.util.Iterator;

final class CMapEncoder {
	private StringBuilder buffer=new StringBuilder();
	
	private TiffDirectoryBase cmap;
	
	private CMapMappingWriter cmapWriter;
	
	CMapEncoder(FontFile font) {
		cmap=font.newSubset(false,true,false);
		cmapWriter=new CMapMappingWriter(cmap);
		cmap.getGlyphId(0x20);
	}
	
	final String getCmapName() {
		return cmap.getParent().getDisplayName();
	}
	
	final void writeTo(ByteChannel c) throws Exception {
		cmap.writePostScript(c);
		
		PdfContentWriter w=new PostScriptWriter(c);
		cmapWriter.writeCMap(w,StringUtils5.format("AWCMap{0}",getCmapName()));
		
		w.writeNameLine("/AW{0} /AWCMap{0} [/{0}] composefont pop",getCmapName());
	}
	
	final String encode(String x) {
		// The shared buffer is emptied first, so each call returns only this string's kept code
		// points.
		buffer.setLength(0);
		Iterator i=new CodePointIterator(x).iterator();
		while(i.hasNext()) {
			int v=(Integer) i.next();
			int mapped=cmap.getGlyphId(v);
			if(mapped>=0) StringUtil.appendIfNotNull(buffer,CodePoints.codePointToString(v));
		}
		return buffer.toString();
	}
}

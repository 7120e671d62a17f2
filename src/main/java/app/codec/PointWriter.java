/*
 * Writes a styled text item to the output of a ParserContext2 as a font name, a size and then
 * glyph runs made of fixed tag bytes and arrays of 16-bit glyph codes and widths. writePoint
 * resolves the font and gathers a glyph code and a width for each code point. It then writes a
 * fill run and an outline run, in that order, for each colour that is not transparent. With no
 * transform or an identity transform, one run carries all glyphs at the item's packed position;
 * otherwise writeSpans writes each glyph as its own run at a transformed position.
 */
package app.codec;

import java.util.Iterator;

final class PointWriter {
    private ParserContext2 writer;
    
    PointWriter(ParserContext2 pw) {
        this.writer = pw;
    }
    
    // Writes every glyph as its own run, each position shifted by the preceding advances and mapped through the transform.
    private void writeSpans(StyledTextItem style, short[] glyphs, short[] advances, boolean isStroke, ArgbColor color) throws Exception {
        int index = 0;
        float offset = 0f;
        
        for (Iterator<Integer> it = (new CodePointIterator(style.getText())).iterator(); it.hasNext();) {
            it.next();
            
            // Adds the unsigned width of the previous glyph, so widths 500 and 600 place three
            // glyphs at offsets 0, 500 and 1100.
            offset += index == 0 ? 0 : (advances[index - 1] & 0xFFFF);
            
            // The low 32 bits of getAngleBits are read as a float and shifted by the offset, while
            // the high half is kept unchanged.
            long position = FloatPairUtil.packFloats(Float.intBitsToFloat((int) style.getAngleBits()) + offset, 
            FloatPairUtil.unpackHigh(style.getAngleBits()));
            
            // Each run here holds a single glyph and is written without widths.
            writeSpan(style.getTransform().transformPoint(position), new short[] {
                glyphs[index]
            }, null, isStroke, color);
            
            index++;
        }
    }
    
    private void writeSpan(long pixelCoords, short[] glyphs, short[] metrics, boolean isStroke, ArgbColor color) throws Exception {
        // The colour is written before the position for every run, and stroke runs then also write
        // writeEmpty(false).
        writer.getWalker().writeColor(color, isStroke);
        
        if (isStroke)
            writer.getWalker().writeEmpty(false);
            
        writer.getHost().writeRealBits(pixelCoords);
        
        writer.getHost().writeTagByte((byte) 76);
        writer.getHost().writeByte((byte) 107);
        writer.getHost().writeShortArray(glyphs);
        writer.getHost().writeTagByte((byte) -85);
        
        // Widths are written only when given and non-empty, so runs from writeSpans leave them
        // out.
        if (metrics != null && metrics.length > 0) {
            writer.getHost().writeShortArray(metrics);
            writer.getHost().writeTagByte((byte) -81);
        }
        
        // The closing bytes differ: a fill run ends with one byte, a stroke run with three.
        if (!isStroke)
            writer.getHost().writeByte((byte) 168);
        else {
            writer.getHost().writeByte((byte) 169);
            
            writer.getHost().writeByte((byte) 132);
            
            writer.getHost().writeByte((byte) 134);
        }
    }
    
    final void writePoint(StyledTextItem style) throws Exception {
        // Nothing is written when both the fill and outline colours are transparent.
        if (!(style.getFillColor().isTransparent() && style.getOutlineColor().isTransparent())) {
            
            SizedFont fontSpec = style.getFont();
            
            Attribute primaryFont = writer.getResolver().resolve(fontSpec);
        
            writer.getHost().writeStringAttr(primaryFont.getName());
            
            writer.getHost().writeTagByte((byte) 168);
            
            writer.getHost().writeShortTagged((short) 590);
            writer.getHost().writeTagByte((byte) 170);
            
            writer.getHost().writeFloatAttr(style.getFont().getSizePoints());
            
            writer.getHost().writeTagByte((byte) 166);
            
            writer.getHost().writeByte((byte) 111);
            
            int numChars = style.getText().length();
            short[] glyphs = new short[numChars];
            short[] metrics = new short[numChars];
            
            // A subset is made only when the resolved font is not enabled; otherwise fontEntry
            // stays null and the loop never touches it.
            TiffDirectoryBase fontEntry = primaryFont.isEnabled() ? null : primaryFont.getParent().newSubset(false);
            
            int index = 0;
            
            for (Iterator<Integer> it = (new CodePointIterator(style.getText())).iterator(); it.hasNext();) {
                int ch = it.next().intValue();
                
                if (!primaryFont.isEnabled()) {
                    // Each code point is looked up in the subset; the value stored below is still
                    // the code point itself.
                    fontEntry.getGlyphId(ch);
                }
                
                // Code points beyond 16 bits are written as glyph 0.
                int code = ch > 65535 ? -1 : ch;
                glyphs[index] = code < 0 ? (short) 0 : (short) code;
                    
                // Each width comes from the font's width in points, converted by
                // ValueConverter.floatToShort.
                metrics[index] = ValueConverter.floatToShort(style.getFont().getCharWidthPoints(ch));
                index++;
            }
            
            boolean hasColor = false;
            
            // hasColor is true only for a non-identity transform, and it picks per-glyph runs over
            // a single run.
            if (style.getTransform() != null && !style.getTransform().isIdentity())
                hasColor = true;
                
            if (!style.getFillColor().isTransparent())
                if (hasColor) {
                    writeSpans(style, glyphs, metrics, false, style.getFillColor());
                } else {
                    // The untransformed path uses the packed position as it is and includes the
                    // widths.
                    writeSpan(style.getAngleBits(), glyphs, metrics, false, style.getFillColor());
                }
                
            if (!style.getOutlineColor().isTransparent()) if (hasColor) {
                writeSpans(style, glyphs, metrics, true, style.getOutlineColor());
            } else {
                writeSpan(style.getAngleBits(), glyphs, metrics, true, style.getOutlineColor());
            }
        }
    }
}

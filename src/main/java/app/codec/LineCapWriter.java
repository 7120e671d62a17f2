/*
 * Maps a line-cap code onto a fill record; each accepted code picks a cap command and a level,
 * which are written to the start or end side.
 */
package app.codec;

final class LineCapWriter {
   
	/**
	 * comma selects the start side (cap plus transform value) or the end side (cap plus matrix
	 * value), and either way the state's level is set to 1.
	 */
	private static void applyCap(FillRecord record, int command, int level, boolean comma) {
   
      GraphicsState2 g = record.getState();
      if (comma) {
         record.setStartCap(command);
         g.getTransform().setValue(level);
      } else {
         record.setEndCap(command); 
         g.getMatrix().setValue(level);
      }

      g.setLevel(1);
	}
   
	static void setLineCap(FillRecord record, int lineCap, boolean comma) { 
      switch (lineCap) { 
         // Codes 0, 1, 2, 0x10 and 0xf0 pass through as the command with level 0, and the rest map
         // to command 2 or 0 with a fixed level. For example, 0x12 with comma false sets end cap 0
         // and matrix value 4.
         case 0: case 1: case 2: case 0x10: applyCap(record, lineCap, 0, comma); break;
         case 3: applyCap(record, 2, 0, comma); break;
         case 0x11: applyCap(record, 0, 2, comma); break;
         case 0x12: applyCap(record, 0, 4, comma); break;
         case 0x13: applyCap(record, 0, 3, comma); break;
         case 0x14: applyCap(record, 0, 1, comma); break;
         case 0xf0: applyCap(record, lineCap, 0, comma); break;
         case 0xff: applyCap(record, 0, 6, comma); break;
         // Any other code throws before the record is touched.
         default: throw new IllegalArgumentException("Parameter name: lineCap");
      }
	}
}

package app.codec;

/**
 * Spells out numbers as words. Subclasses supply the word tables and flags; this class decides
 * which tables to use and how to join the words.
 */
abstract class NumberWordWriter {
   /**
    * True when the first i entries of values are all zero. Also true for i of 0 or less, since
    * nothing is checked.
    */
   protected static boolean allZero(IntList values, int i) {
      for(int i0 = 0; i0 < i; ++i0) {
         if (values.get(i0) != 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * Needs both flags set and is never true for writers that put the unit before the tens.
    */
   private boolean needsSeparator(boolean cardinal, boolean hasPrevious) {
      return hasPrevious && cardinal && !this.isUnitBeforeTens();
   }

   /**
    * The separator is added only when separate is set and the builder already has text, so output
    * never starts with a separator.
    */
   protected static void appendSeparated(StringBuilder sb, String string, boolean separate, String separator) {
      if (separate && sb.length() != 0) {
         StringUtil.appendIfNotNull(sb, separator);
      }

      StringUtil.appendIfNotNull(sb, string);
   }

   boolean isOptional(boolean cardinal, int value, IntList values, int groupIndex) {
      return cardinal || !this.isSingular();
   }

   protected void appendCompound(StringBuilder sb, int tens, int unit, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
      boolean separated = this.needsSeparator(cardinal, hasPrevious);
      // Tens and unit are joined by a space only when cardinal is clear and the unit does not come
      // first. Otherwise a hyphen is used.
      String string = !cardinal && !this.isUnitBeforeTens() ? this.getSpace() : this.getHyphen();
      String string0;
      // some languages put the unit before the tens
      if (this.isUnitBeforeTens()) {
         // The unit word here always uses the cardinal table, whatever cardinal is.
         string0 = this.getUnitWord(unit, true) + string + this.getTensWord(tens, cardinal);
      } else {
         string0 = this.getTensWord(tens, cardinal) + string + this.getUnitWord(unit, cardinal);
      }

      NumberWordWriter.appendSeparated(sb, string0, true, separated ? this.getSeparator() : this.getSpace());
   }

   protected void appendUnits(StringBuilder sb, int unit, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
      boolean separated = this.needsSeparator(cardinal, hasPrevious);
      // A 1 is written as the literal "eins" only for a unit-first writer with cardinal set and
      // notLowestGroup clear. Every other case uses the unit table.
      String string = unit != 1 || !this.isUnitBeforeTens() || notLowestGroup || !cardinal ? this.getUnitWord(unit, cardinal) : "eins";
      NumberWordWriter.appendSeparated(sb, string, true, separated ? this.getHyphen() : this.getSpace());
   }

   void appendOrdinalSuffix(StringBuilder sb) {
      StringUtil.appendIfNotNull(sb, this.getOrdinalSuffix());
   }

   abstract String formatGroup(int groupIndex, boolean cardinal, int value, IntList values);

   protected String getHyphen() {
      return "-";
   }

   protected String getSeparator() {
      return " ";
   }

   protected String getSpace() {
      return " ";
   }

   protected abstract String[] getOrdinalTens();

   protected abstract String[] getCardinalTens();

   protected abstract String getOrdinalSuffix();

   protected abstract String[] getOrdinalUnits();

   protected abstract String[] getCardinalUnits();

   abstract String getZeroWord(boolean cardinal);

   /**
    * The tens digit 2..9 maps to index 0..7, so a 45 uses index 2. Digits below 2 would give a
    * negative index.
    */
   protected final String getTensWord(int i, boolean cardinal) {
      return cardinal ? this.getCardinalTens()[i - 2] : this.getOrdinalTens()[i - 2];
   }

   abstract String getConjunction();

   /**
    * Values 1..19 map to index 0..18, so both unit tables need at least 19 entries.
    */
   protected final String getUnitWord(int i, boolean cardinal) {
      return cardinal ? this.getCardinalUnits()[i - 1] : this.getOrdinalUnits()[i - 1];
   }

   String getSuffix(int number, boolean cardinal) {
      return "";
   }

   String getPrefix(int number, boolean cardinal) {
      return "";
   }

   final void appendWord(StringBuilder sb, String string, boolean separate) {
      NumberWordWriter.appendSeparated(sb, string, separate, this.getSpace());
   }

   protected void appendTens(StringBuilder sb, int tens, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
      this.appendWord(sb, this.getTensWord(tens, cardinal), true);
   }

   boolean capitalizesFirstLetter() {
      return false;
   }

   abstract void appendGroup(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest, boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex);

   /**
    * 45 splits into tens 4 and unit 5 and becomes a compound, 40 becomes a tens word, and 1..19
    * are unit words. A value of 0 or less appends nothing.
    */
   void appendNumber(StringBuilder sb, int value, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
      if (value >= 20) {
         int tens = value / 10;
         int unit = value - tens * 10;
         if (unit == 0) {
            this.appendTens(sb, tens, hundreds, cardinal, hasPrevious, notLowestGroup, cardinalNumber, values, groupIndex);
         } else {
            this.appendCompound(sb, tens, unit, hundreds, cardinal, hasPrevious, notLowestGroup, cardinalNumber, values, groupIndex);
         }
      } else if (value > 0) {
         this.appendUnits(sb, value, hundreds, cardinal, hasPrevious, notLowestGroup, cardinalNumber, values, groupIndex);
      }
   }

   protected boolean isUnitBeforeTens() {
      return false;
   }

   boolean writesOneBeforeGroup() {
      return false;
   }

   boolean isSingular() {
      return false;
   }

   /** True where an exact 1000 is written without a count before the thousand word. */
   boolean omitsOneBeforeThousand() {
      return false;
   }
}

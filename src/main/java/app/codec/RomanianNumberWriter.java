/*
 * Supplies Romanian words and rules to NumberWordWriter. It provides unit and tens tables, group
 * words for the second and third thousand groups, the hundreds word, the zero word and a space as
 * the hyphen. Ordinal numbers above one get their own prefix and suffix. The base class drives the
 * calls; the overrides here return words or append them to its StringBuilder.
 */
package app.codec;

final class RomanianNumberWriter extends NumberWordWriter {

   /**
    * Both getCardinalUnits and getOrdinalUnits return this same array, so cardinal and ordinal
    * units share one table; tens is shared the same way.
    */
   private static String[] units = new String[]{"", "", "trei", "patru", "cinci", "", "\u0219apte", "opt", "", "zece", "unsprezece", "doisprezece", "treisprezece", "paisprezece", "cincisprezece", "\u0219aisprezece", "\u0219aptesprezece", "optsprezece", "nou\u0103sprezece"};
   private static String[] tens = new String[]{"dou\u0103zeci", "treizeci", "patruzeci", "cincizeci", "\u0219aizeci", "\u0219aptezeci", "", "nou\u0103zeci"};


   private String formatSmallGroup(int digit, boolean cardinal, int groupIndex) {
      // Digits 1 and 2 are answered here rather than by getUnitWord. All other digits use the base
      // table lookup.
      if(digit != 1) {
         return digit != 2?this.getUnitWord(digit, cardinal):"";
      } else if(groupIndex < 2) {
         return "";
      } else {
         return "";
      }
   }

   private String unitWord(int digit, boolean cardinal, boolean cardinalNumber, int groupIndex, boolean hasPrevious) {
      // Any group above the lowest goes through formatSmallGroup, so the ordinal rules below apply
      // only to group 0.
      if(groupIndex > 0) {
         return this.formatSmallGroup(digit, cardinal, groupIndex);
      }
      // When cardinalNumber is false, digit 8 becomes "optu", and a lone 1 with no preceding word
      // gets its own return value.
      if(!cardinalNumber) {
         if(digit == 1 && !hasPrevious) {
            return "";
         }
         if(digit == 8) {
            return "optu";
         }
      }
      return this.getUnitWord(digit, cardinal);
   }

   @Override
   protected final String[] getCardinalTens() {
      return tens;
   }

   @Override
   protected final String[] getOrdinalUnits() {
      return units;
   }

   @Override
   final String getSuffix(int number, boolean cardinal) {
      // isPluralForm holds only for ordinals above one. Those numbers switch to "ulea" from one
      // million up and take a separate branch below that. For example, ordinal 2000000 gives
      // "ulea", while cardinal numbers always use the base suffix.
      if(isPluralForm(number, cardinal)) {
         return number < 1000000?"":"ulea";
      } else {
         return super.getSuffix(number, cardinal);
      }
   }

   @Override
   final String formatGroup(int thousandIndex, boolean cardinal, int groupValue, IntList digits) {
      // Only indexes 1 to 3 have words; any other index throws IllegalArgumentException.
      switch(thousandIndex) {
      case 1:
         // For the thousands group, the last two digits of the group value choose between two
         // forms: the values 1, 2 and 1 to 19 share one branch, and 0 or 20 and above take the
         // other.
         int lastTwo = groupValue % 100;
         return lastTwo == 1 || lastTwo == 2 || lastTwo != 0 && lastTwo < 20?"":"";
      case 2:
         return "milion";
      case 3:
         return "miliard";
      default:
         throw new IllegalArgumentException("Parameter name: thousandIndex");
      }
   }

   @Override
   protected final void appendCompound(StringBuilder builder, int tensDigit, int unitDigit, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList digits, int groupIndex) {
      String tensWord = this.getTensWord(tensDigit, cardinal);
      // groupIndex 0 and hasPrevious true mean a compound unit never takes the formatSmallGroup
      // path or the lone-1 case. The tens and unit words are joined with no separator.
      String unitsWord = this.unitWord(unitDigit, cardinal, cardinalNumber, 0, true);
      NumberWordWriter.appendSeparated(builder, tensWord + unitsWord, true, this.getSpace());
   }

   @Override
   protected final String[] getCardinalUnits() {
      return units;
   }

   @Override
   protected final void appendUnits(StringBuilder builder, int digit, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList digits, int groupIndex) {
      String word = this.unitWord(digit, cardinal, cardinalNumber, groupIndex, hasPrevious);
      NumberWordWriter.appendSeparated(builder, word, true, this.getSpace());
   }

   @Override
   protected final String[] getOrdinalTens() {
      return tens;
   }

   @Override
   protected final void appendTens(StringBuilder builder, int tensDigit, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList digits, int groupIndex) {
      this.appendWord(builder, this.getTensWord(tensDigit, cardinal), true);
   }

   @Override
   final String getPrefix(int number, boolean cardinal) {
      return isPluralForm(number, cardinal)?"":super.getPrefix(number, cardinal);
   }

   @Override
   final void appendGroup(StringBuilder builder, int hundreds, boolean cardinal, boolean hasRest, boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList digits, int groupIndex) {
      // The hundreds digit is always formatted as a cardinal in group 0. "sute" follows it unless
      // the digit is 1.
      String word = this.formatSmallGroup(hundreds, true, 0);
      this.appendWord(builder, word, true);
      if(hundreds == 1) {
         this.appendWord(builder, "", true);
      } else {
         this.appendWord(builder, "sute", true);
      }

   }

   /**
    * True only for ordinals (cardinal false) greater than one.
    */
   private static boolean isPluralForm(int number, boolean cardinal) {
      return !cardinal && number > 1;
   }

   @Override
   final String getZeroWord(boolean cardinal) {
      return "zero";
   }

   @Override
   protected final String getHyphen() {
      return " ";
   }

   @Override
   final boolean writesOneBeforeGroup() {
      return true;
   }

   @Override
   final String getConjunction() {
      return "";
   }

   @Override
   protected final String getOrdinalSuffix() {
      return "";
   }
}

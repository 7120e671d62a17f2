package app.codec;

final class RomanianNumberWriter extends NumberWordWriter {

   private static String[] units = new String[]{"", "", "trei", "patru", "cinci", "", "\u0219apte", "opt", "", "zece", "unsprezece", "doisprezece", "treisprezece", "paisprezece", "cincisprezece", "\u0219aisprezece", "\u0219aptesprezece", "optsprezece", "nou\u0103sprezece"};
   private static String[] tens = new String[]{"dou\u0103zeci", "treizeci", "patruzeci", "cincizeci", "\u0219aizeci", "\u0219aptezeci", "", "nou\u0103zeci"};


   private String formatSmallGroup(int digit, boolean inflected, int groupIndex) {
      if(digit != 1) {
         return digit != 2?this.getUnitWord(digit, inflected):"";
      } else if(groupIndex < 2) {
         return "";
      } else {
         return "";
      }
   }

   private String unitWord(int digit, boolean inflected, boolean fullForm, int groupIndex, boolean standalone) {
      if(groupIndex > 0) {
         return this.formatSmallGroup(digit, inflected, groupIndex);
      }
      if(!fullForm) {
         if(digit == 1 && !standalone) {
            return "";
         }
         if(digit == 8) {
            return "optu";
         }
      }
      return this.getUnitWord(digit, inflected);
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
   final String getSuffix(int number, boolean inflected) {
      if(isPluralForm(number, inflected)) {
         return number < 1000000?"":"ulea";
      } else {
         return super.getSuffix(number, inflected);
      }
   }

   @Override
   final String formatGroup(int thousandIndex, boolean inflected, int groupValue, IntList digits) {
      switch(thousandIndex) {
      case 1:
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
   protected final void appendCompound(StringBuilder builder, int tensDigit, int unitDigit, int hundreds, boolean inflected, boolean standalone, boolean isLast, boolean fullForm, IntList digits, int groupIndex) {
      String tensWord = this.getTensWord(tensDigit, inflected);
      String unitsWord = this.unitWord(unitDigit, inflected, fullForm, 0, true);
      NumberWordWriter.appendSeparated(builder, tensWord + unitsWord, true, this.getSpace());
   }

   @Override
   protected final String[] getCardinalUnits() {
      return units;
   }

   @Override
   protected final void appendUnits(StringBuilder builder, int digit, int tensDigit, boolean inflected, boolean standalone, boolean isLast, boolean fullForm, IntList digits, int groupIndex) {
      String word = this.unitWord(digit, inflected, fullForm, groupIndex, standalone);
      NumberWordWriter.appendSeparated(builder, word, true, this.getSpace());
   }

   @Override
   protected final String[] getOrdinalTens() {
      return tens;
   }

   @Override
   protected final void appendTens(StringBuilder builder, int tensDigit, int unitDigit, boolean inflected, boolean standalone, boolean isLast, boolean fullForm, IntList digits, int groupIndex) {
      this.appendWord(builder, this.getTensWord(tensDigit, inflected), true);
   }

   @Override
   final String getPrefix(int number, boolean inflected) {
      return isPluralForm(number, inflected)?"":super.getPrefix(number, inflected);
   }

   @Override
   final void appendGroup(StringBuilder builder, int hundreds, boolean inflected, boolean standalone, boolean isLast, boolean fullForm, boolean hasRest, IntList digits, int groupIndex) {
      String word = this.formatSmallGroup(hundreds, true, 0);
      this.appendWord(builder, word, true);
      if(hundreds == 1) {
         this.appendWord(builder, "", true);
      } else {
         this.appendWord(builder, "sute", true);
      }

   }

   private static boolean isPluralForm(int number, boolean inflected) {
      return !inflected && number > 1;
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

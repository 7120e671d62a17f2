/*
 * Holds a changeable list-separator string; the package-private constructor limits creation to
 * app.codec.
 */
package app.codec;

public final class Separator {
     /**
      * Stays a comma until setListSeparator is called.
      */
     private String listSeparator = ",";
    
     
        Separator() { }
        

        public final void setListSeparator(String s) {
            this.listSeparator = s;
        }
        
        public final String getListSeparator() {
            return this.listSeparator;
        }
}

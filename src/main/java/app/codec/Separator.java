package app.codec;

public final class Separator {
     /**
      * Stays a comma until setDelimiter is called.
      */
     private String delimiter = ",";
    
     
        Separator() { }
        

        public final void setDelimiter(String s) {
            this.delimiter = s;
        }
        
        public final String getDelimiter() {
            return this.delimiter;
        }
}

package app.codec;

import java.util.ArrayList;

public interface ResultSource {
    
    /**
     * A raw ArrayList, with no element type fixed here.
     */
    ArrayList getEntries();
    
    Sized getHeader();
}

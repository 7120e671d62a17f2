/*
 * Maps a name within a list of references to an int result.
 */
package app.codec;

import java.util.ArrayList;

public interface NodeLookup {
  int lookup(ArrayList refs, String name) throws Exception;
}

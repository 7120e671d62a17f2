/*
 * Declares a single-method contract that turns one raw ArrayList into another, given a Scalable
 * context.
 */
package app.codec;

import java.util.ArrayList;

public interface ArrayListTransformer {
    public ArrayList transform(ArrayList items, Scalable context) throws Exception;
}

/*
 * Keeps a shared, mutable list of observers; notifyObservers casts each entry to ShapeObserver and
 * tells it to clear its annotation stream, while subclasses supply the transform.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class ObserverHost {
    private ArrayList observers = new ArrayList();

    protected final void notifyObservers() {
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            ((ShapeObserver)it.next()).clearAnnotationStream();
        }
    }

    public abstract AffineTransform getTransform();

    public final ArrayList getObservers() {
        return observers;
    }

}

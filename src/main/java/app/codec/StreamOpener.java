package app.codec;

import java.io.IOException;

/**
 * Eine Schnittstelle, die ein {@link PrimitiveObject} liefert.
 */
public interface StreamOpener {

    
    /**
     * Liefert das Objekt.
     *
     * @return &lt;PrimitiveObject&gt;
     */
    public PrimitiveObject open() throws IOException;
}

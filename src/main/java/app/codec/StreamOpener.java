package app.codec;

import java.io.IOException;

/**
 * Eine Schnittstelle, die ein {@link Asn1Primitive2} liefert.
 */
public interface StreamOpener {

    
    /**
     * Liefert das Objekt.
     *
     * @return &lt;Asn1Primitive2&gt;
     */
    public Asn1Primitive2 open() throws IOException;
}

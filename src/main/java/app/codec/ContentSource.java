package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Content that CMS signing processes: the object itself and its bytes as signed.
 */
public interface ContentSource {

    Object getContent();

    void write(OutputStream out) throws IOException, CertProcessingException;
}

/*
 * Supplies a content header, a FontDescriptor body and readable content.
 */
package app.codec;

public interface Resolver {
    Object readContent() throws Exception;

    ContentHeader getHeader();

    FontDescriptor getBody() throws Exception;
}

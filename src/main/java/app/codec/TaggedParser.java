package app.codec;

/**
 * An ASN.1 tagged object as read from a stream: its tag number and its loaded value.
 */
public interface TaggedParser extends StreamOpener {

    int getTagNo();
}

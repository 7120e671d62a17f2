package app.codec;

/**
 * The header of a content item handed out by a Resolver, read before its content and body.
 */
public interface ContentHeader {
}

package app.codec;

/**
 * Base of DocumentNode.
 */
abstract class HolderBase {
}

/*
 * Re-exports six ModeTable object identifiers under this interface, so implementing or importing
 * code can refer to them by short names.
 */
package app.codec;

/**
 * Aliases for identifiers defined in ModeTable.
 *
 */
public interface Modes {
	ObjectIdentifier CONTENT_TYPE = ModeTable.CONTENT_TYPE;
	ObjectIdentifier MESSAGE_DIGEST = ModeTable.MESSAGE_DIGEST;
	ObjectIdentifier SIGNING_TIME = ModeTable.SIGNING_TIME;
	ObjectIdentifier COUNTER_SIGNATURE = ModeTable.COUNTER_SIGNATURE;
	ObjectIdentifier CONTENT_HINT = ModeTable.CONTENT_HINT;
	ObjectIdentifier ALGORITHM_PROTECTION = ModeTable.ALGORITHM_PROTECTION;
}

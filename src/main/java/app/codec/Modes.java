package app.codec;

/**
 * Aliases for identifiers defined in ModeTable.
 *
 */
public interface Modes {
	ObjectIdentifier MODE_1 = ModeTable.MODE_1;
	ObjectIdentifier MODE_2 = ModeTable.MODE_2;
	ObjectIdentifier MODE_3 = ModeTable.MODE_3;
	ObjectIdentifier MODE_4 = ModeTable.MODE_4;
	ObjectIdentifier MODE_5 = ModeTable.MODE_5;
	ObjectIdentifier MODE_6 = ModeTable.MODE_6;
}

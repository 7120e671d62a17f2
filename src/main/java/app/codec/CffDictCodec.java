/*
 * Decodes and encodes CFF DICT byte streams. decode reads each byte, pushes integer and real
 * operands into a CffDictReader and passes each operator code to flushOperator, then wraps the
 * reader's operand store in a ConfigAccessor. encode works the other way from a ConfigAccessor
 * table that maps each operator to its operand list. It writes operators in operatorMap order,
 * each preceded by its operands in the shortest integer form, except listOperators, which always
 * use the five-byte form. Real numbers pass through nibble lists in readReal and writeReal, and
 * the two static tables are filled once and only read afterwards.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class CffDictCodec {
    /**
     * Operators whose operands encode writes as byte 29 plus four big-endian bytes, whatever their
     * value; isListOperator searches it linearly.
     */
    private static int[] listOperators;
    /**
     * Maps each known operator code to its position in the encoded output, with escaped operators
     * stored as 1200 plus the second byte; encode sorts by these values.
     */
    private static CharMapTable operatorMap;

    static {
        operatorMap = new CharMapTable();
        listOperators = new int[]{15, 16, 17, 18, 19, 1236, 1237};
        operatorMap.put(1220, 0);
        operatorMap.put(1230, 1);
        operatorMap.put(0, 2);
        operatorMap.put(1, 3);
        operatorMap.put(1200, 4);
        operatorMap.put(2, 5);
        operatorMap.put(3, 6);
        operatorMap.put(4, 7);
        operatorMap.put(1201, 8);
        operatorMap.put(1202, 9);
        operatorMap.put(1203, 10);
        operatorMap.put(1204, 11);
        operatorMap.put(1205, 12);
        operatorMap.put(1206, 13);
        operatorMap.put(1207, 14);
        operatorMap.put(13, 15);
        operatorMap.put(5, 16);
        operatorMap.put(1208, 17);
        operatorMap.put(14, 18);
        operatorMap.put(15, 19);
        operatorMap.put(16, 20);
        operatorMap.put(17, 21);
        operatorMap.put(1221, 22);
        operatorMap.put(1222, 23);
        operatorMap.put(1223, 24);
        operatorMap.put(1231, 25);
        operatorMap.put(1232, 26);
        operatorMap.put(1233, 27);
        operatorMap.put(1234, 28);
        operatorMap.put(1235, 29);
        operatorMap.put(1237, 30);
        operatorMap.put(1236, 31);
        operatorMap.put(1238, 32);
        operatorMap.put(18, 33);
        operatorMap.put(6, 34);
        operatorMap.put(7, 35);
        operatorMap.put(8, 36);
        operatorMap.put(9, 37);
        operatorMap.put(1209, 38);
        operatorMap.put(1210, 39);
        operatorMap.put(1211, 40);
        operatorMap.put(10, 41);
        operatorMap.put(11, 42);
        operatorMap.put(1212, 43);
        operatorMap.put(1213, 44);
        operatorMap.put(1214, 45);
        operatorMap.put(1217, 46);
        operatorMap.put(1218, 47);
        operatorMap.put(1219, 48);
        operatorMap.put(20, 49);
        operatorMap.put(21, 50);
        operatorMap.put(19, 51);
    }

    public static ConfigAccessor decode(byte[] array) {
        final CffDictReader cffDictReader = new CffDictReader(array);
        while (!cffDictReader.isAtEnd()) {
            // The mask turns Java's signed byte into 0-255, so the range tests below compare
            // correctly.
            final int intValue = cffDictReader.readByte() & 0xFF;
            // Bytes 0 to 21 are operators handed to flushOperator; only 12 reads one more byte, so
            // 12 followed by 5 becomes 1205.
            if (intValue >= 0 && intValue <= 21) {
                if (intValue == 12) {
                    // escaped two-byte operator, stored as 1200 + second byte
                    cffDictReader.flushOperator((cffDictReader.readByte() & 0xFF) + 1200);
                    continue;
                }
                cffDictReader.flushOperator(intValue);
                continue;
            }
            if (intValue >= 32 && intValue <= 246) {
                // One-byte integer: 32 gives -107, 139 gives 0 and 246 gives 107.
                cffDictReader.pushInt(intValue - 139);
                continue;
            }
            if (intValue >= 247 && intValue <= 250) {
                final int b1 = cffDictReader.readByte() & 0xFF;
                final int b0Offset = intValue - 247;
                // Two-byte positive integer from 108 to 1131: 247,0 gives 108, and 250,255 gives
                // 3*256+255+108 = 1131.
                cffDictReader.pushInt(b0Offset * 256 + b1 + 108);
                continue;
            }
            if (intValue >= 251 && intValue <= 254) {
                final int b1 = cffDictReader.readByte() & 0xFF;
                final int b0Offset = intValue - 251;
                // Negative mirror of the previous case: 251,0 gives -108, and 254,255 gives -1131.
                cffDictReader.pushInt(-b0Offset * 256 - b1 - 108);
                continue;
            }
            if (intValue == 28) {
                // The short cast sign-extends the 16-bit value, so bytes 0xFF,0xFF push -1.
                cffDictReader.pushInt((short)((cffDictReader.readByte() & 0xFF) << 8 | (cffDictReader.readByte() & 0xFF)));
                continue;
            }
            if (intValue == 29) {
                // Four big-endian bytes; the int result carries the sign directly.
                cffDictReader.pushInt((cffDictReader.readByte() & 0xFF) << 24 | (cffDictReader.readByte() & 0xFF) << 16
                        | (cffDictReader.readByte() & 0xFF) << 8 | (cffDictReader.readByte() & 0xFF));
                continue;
            }
            if (intValue == 30) {
                // real number packed as nibbles, terminated by a 0xF nibble
                final ArrayList<Integer> nibbles = new ArrayList<Integer>();
                while (true) {
                    // Each byte holds two nibbles, high first. A 15 in either nibble ends the
                    // number, and a 15 in the high nibble discards the low one. Bytes 0x1A,0x2F
                    // give nibbles 1,10,2 and the value 1.2.
                    final int b = cffDictReader.readByte() & 0xFF;
                    final int highNibble = (b & 0xF0) >> 4;
                    final int lowNibble = b & 0xF;
                    if (highNibble != 15) {
                        ArrayListUtil.addReturnIndex(nibbles, highNibble);
                        if (lowNibble != 15) {
                            ArrayListUtil.addReturnIndex(nibbles, lowNibble);
                            continue;
                        }
                    }
                    cffDictReader.pushReal(readReal(nibbles));
                    break;
                }
            }
        }
        // Bytes 22 to 27, 31 and 255 match no branch and are passed over without reading further.
        return new ConfigAccessor(cffDictReader.getOperandStore());
    }

    private static boolean isListOperator(final int n) {
        for (int length = CffDictCodec.listOperators.length, i = 0; i < length; ++i) {
            if (n == CffDictCodec.listOperators[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes n as byte 30 followed by packed nibbles built from NumberText.formatDoubleDefault's
     * text. Digits map to 0-9, '.' to 10, 'E' to 11, 'E-' to 12 and '-' to 14, and any other
     * character throws. For -1.5 the nibbles are 14,1,10,5, then terminator 15 and one pad 15,
     * giving bytes 30, 0xE1, 0xA5, 0xFF.
     */
    private static void writeReal(final DataWriter byteWriter, final double n) throws Exception {
        final String formatDoubleDefault = NumberText.formatDoubleDefault(n);
        final ArrayList<Integer> list = new ArrayList<Integer>();
        int i = 0;
        while (i < formatDoubleDefault.length()) {
            final int next = i + 1;
            final char char1 = formatDoubleDefault.charAt(i);
            if (char1 == '-') {
                ArrayListUtil.addReturnIndex(list, 14);
                i = next;
            }
            else if (char1 != '.') {
                if (char1 == 'E') {
                    // An exponent sign folds into the E nibble: 'E-' becomes 12 and 'E+' becomes
                    // 11, each consuming two characters, while a bare 'E' consumes one.
                    if (formatDoubleDefault.charAt(next) == '-') {
                        ArrayListUtil.addReturnIndex(list, 12);
                        i = next + 1;
                    }
                    else if (formatDoubleDefault.charAt(next) == '+') {
                        ArrayListUtil.addReturnIndex(list, 11);
                        i = next + 1;
                    }
                    else {
                        ArrayListUtil.addReturnIndex(list, 11);
                        i = next;
                    }
                }
                else {
                    switch (char1) {
                        default: {
                            throw new IllegalArgumentException("Invalid nibble value.");
                        }
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            ArrayListUtil.addReturnIndex(list, char1 - '0');
                            i = next;
                            break;
                        }
                    }
                }
            }
            else {
                ArrayListUtil.addReturnIndex(list, 10);
                i = next;
            }
        }
        // Nibble 15 is what stops decode's nibble loop.
        ArrayListUtil.addReturnIndex(list, 15);
        int pair = 0;
        // pad to a whole number of bytes
        if (list.size() % 2 == 1) {
            ArrayListUtil.addReturnIndex(list, 15);
        }
        byteWriter.writeByte((byte)30);
        while (pair < list.size() / 2) {
            final int intValue = list.get(pair * 2);
            // High nibble first, matching the order in which decode reads them.
            byteWriter.writeByte((byte)(short)(intValue << 4 | list.get(pair * 2 + 1)));
            ++pair;
        }
    }

    /**
     * Rebuilds the number text from nibbles using the inverse of writeReal's mapping, then parses
     * it. Nibble 13 or 15 throws, though decode never passes 15.
     */
    private static double readReal(final ArrayList<Integer> list) {
        final StringBuilder sb = new StringBuilder();
        for (final Integer n : list) {
            switch (n) {
                default: {
                    throw new IllegalArgumentException("Invalid nibble value.");
                }
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    StringUtil.appendIfNotNull(sb, NumberText.formatIntPlainAlt(n));
                    continue;
                }
                case 10: {
                    StringUtil.appendIfNotNull(sb, ".");
                    continue;
                }
                case 12: {
                    StringUtil.appendIfNotNull(sb, "E-");
                    continue;
                }
                case 11: {
                    StringUtil.appendIfNotNull(sb, "E");
                    continue;
                }
                case 14: {
                    StringUtil.appendIfNotNull(sb, "-");
                    continue;
                }
            }
        }
        return NumberText.parseDoubleOrZero(sb.toString());
    }

    /**
     * Byte 29 followed by four big-endian bytes, five bytes in all; decode reads any int back
     * unchanged.
     */
    private static void writeLargeInt(final DataWriter byteWriter, final int n) throws Exception {
        byteWriter.writeByte((byte)29);
        byteWriter.writeIntBE(n);
    }

    /**
     * Writes every operator in configAccessor's table, each after its operand list, so the output
     * order comes from operatorMap and not from the table.
     */
    public static void encode(final DataWriter byteWriter, final ConfigAccessor configAccessor) throws Exception {
        final int size = configAccessor.getTable().size();
        final int[] array = new int[size];
        final IntHashMap.Enumerator enumerator = configAccessor.getTable().enumerator();
        int n = 0;
        while (enumerator.moveNext()) {
            array[n] = enumerator.currentKey();
            ++n;
        }
        // bubble sort the operators by their position in operatorMap
        int i;
        // Keys for which CharMapTable.isSpecialKey holds sort after all others; among the rest,
        // lower operatorMap values come first. Passes repeat until one makes no swap.
        do {
            i = 0;
            for (int k = 0; k < size - 1; ++k) {
                final int first = array[k];
                final int second = array[k + 1];
                final int firstOrder = operatorMap.get(first);
                final int secondOrder = operatorMap.get(second);
                final boolean inOrder = CharMapTable.isSpecialKey(first) && CharMapTable.isSpecialKey(second)
                        || !CharMapTable.isSpecialKey(first) && (CharMapTable.isSpecialKey(second) || firstOrder <= secondOrder);
                if (!inOrder) {
                    array[k] = array[k + 1];
                    array[k + 1] = first;
                    i = 1;
                }
            }
        } while (i != 0);
        for (int index = 0; index < size; ++index) {
            final int operator = array[index];
            final ArrayList list = (ArrayList)configAccessor.getTable().get(operator);
            // The operator must be encodable: 0 to 21 except the escape byte 12, or 1200 to 1455,
            // so that operator minus 1200 fits the escape's second byte.
            if (!(operator >= 0 && operator <= 21 && operator != 12 || operator >= 1200 && operator <= 1455)) {
                throw new IllegalStateException("Invalid operator.");
            }
            // For listed operators each operand takes exactly five bytes regardless of value, and
            // a Double operand throws.
            final boolean listOperator = isListOperator(operator);
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                if (!listOperator) {
                    if (next instanceof Integer) {
                        final int intValue = (Integer)next;
                        // The shortest integer form is chosen: one byte for -107 to 107, so 0
                        // becomes 139.
                        if (intValue >= -107 && intValue <= 107) {
                            byteWriter.writeByte((byte)(short)(intValue + 139));
                            continue;
                        }
                        if (intValue >= 108 && intValue <= 1131) {
                            // For 1000: rest is 892, b0 = 892/256 + 247 = 250 and b1 = 892%256 =
                            // 124, which decode reads back as 3*256+124+108.
                            final int rest = intValue - 108;
                            final short b0 = (short)(rest / 256 + 247);
                            final short b1 = (short)(rest % 256);
                            byteWriter.writeByte((byte)b0);
                            byteWriter.writeByte((byte)b1);
                            continue;
                        }
                        if (intValue >= -1131 && intValue <= -108) {
                            // Negating first means -1000 also gives rest 892, written as bytes
                            // 254, 124.
                            final int rest = -intValue - 108;
                            final short b0 = (short)(rest / 256 + 251);
                            final short b1 = (short)(rest % 256);
                            byteWriter.writeByte((byte)b0);
                            byteWriter.writeByte((byte)b1);
                            continue;
                        }
                        // Byte 28 plus a big-endian short covers what the two-byte forms cannot.
                        if (intValue >= -32768 && intValue <= 32767) {
                            byteWriter.writeByte((byte)28);
                            byteWriter.writeShortBE((short)intValue);
                            continue;
                        }
                        writeLargeInt(byteWriter, intValue);
                        continue;
                    }
                    if (!(next instanceof Double)) {
                        throw new IllegalStateException("Unsupported operand type.");
                    }
                    writeReal(byteWriter, (Double)next);
                    continue;
                }
                // these operators always take a full 32-bit operand
                if (!(next instanceof Integer)) {
                    throw new IllegalStateException("Unsupported operand type.");
                }
                writeLargeInt(byteWriter, (Integer)next);
            }
            // Codes from 1200 upward go out as byte 12 and then the low part, undoing decode's
            // +1200.
            if (operator >= 1200) {
                byteWriter.writeByte((byte)12);
                byteWriter.writeByte((byte)(operator - 1200));
            }
            else {
                byteWriter.writeByte((byte)operator);
            }
        }
    }
}

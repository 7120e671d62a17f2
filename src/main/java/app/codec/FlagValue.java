/*
 * Supplies two shared NodeLookup instances that return the constants 1 and 0; of(boolean) picks
 * one of them, and lookup ignores its labels and labelName arguments.
 */
package app.codec;

import java.util.ArrayList;

/**
 * 選択／未選択（1 または 0）の固定値を返す {@link NodeLookup}
 */
public final class FlagValue implements NodeLookup {

    private static NodeLookup trueValue = new FlagValue(1);
    private static NodeLookup falseValue = new FlagValue(0);

    private int value;

    private FlagValue(int flagvalue) {
        value = flagvalue;
    }

    /** 属性値に対応する {@link NodeLookup} インスタンスを返します */
    public static NodeLookup of(boolean flagvalue) {
        // No new instances are created, so callers may compare results by reference.
        return (flagvalue)? trueValue : falseValue;
    }

    /** @return 固定値を返します */
    @Override
    final public int lookup(ArrayList labels, String labelName) {
        return value;
    }




}

/*
 * Each call builds a new root SymbolTable; the factory keeps no state.
 */
package app.codec;

/**
 * Creates root symbol tables.
 */
public final class SymbolTableFactory {
    private SymbolTableFactory() {
    }

    public static SymbolTable create() {
        return new SymbolTable((char) 0);
    }
}

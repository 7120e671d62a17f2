/*
 * Parses the text after a DOCTYPE keyword into the root name, public and system ids and the
 * internal subset. It then scans the subset for general entity declarations and keeps them by
 * name. A small Cursor walks the text by position: name reads up to whitespace or a delimiter, and
 * quoted reads a quoted literal. getEntities hands out the map itself.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed document type declaration: root name, public and system id, the internal subset and
 * the general entities it declares.
 */
public final class DtdSubset implements DtdInfo {
    private String rootName;
    private String publicId;
    private String systemId;
    private String internalSubset;
    private final HashMap<String, EntityDeclaration> entities = new HashMap<>();

    private DtdSubset() {
    }

    /** Parses the declaration text that follows "&lt;!DOCTYPE". */
    public static DtdSubset parse(String text) {
        DtdSubset dtd = new DtdSubset();
        Cursor c = new Cursor(text);
        dtd.rootName = c.name();
        // When this word is neither PUBLIC nor SYSTEM, both ids stay null. Example: for html
        // PUBLIC "p" "s" [ ... ], the root is html, the public id is p and the system id is s.
        String keyword = c.name();
        if ("PUBLIC".equals(keyword)) {
            dtd.publicId = c.quoted();
            dtd.systemId = c.quoted();
        } else if ("SYSTEM".equals(keyword)) {
            dtd.systemId = c.quoted();
        }
        // Takes the text between the first '[' after the ids and the last ']', so a ']' inside the
        // subset does not cut it short. Without both brackets, internalSubset stays null and no
        // entities are read.
        int open = text.indexOf('[', c.pos);
        int close = text.lastIndexOf(']');
        if (open >= 0 && close > open) {
            dtd.internalSubset = text.substring(open + 1, close);
            dtd.readEntities(dtd.internalSubset);
        }
        return dtd;
    }

    private void readEntities(String subset) {
        int at = 0;
        // Each pass finds the next declaration; 8 is the length of the search text.
        while ((at = subset.indexOf("<!ENTITY", at)) >= 0) {
            Cursor c = new Cursor(subset);
            c.pos = at + 8;
            c.skipSpace();
            if (c.pos < subset.length() && subset.charAt(c.pos) == '%') {
                // parameter entity: only for use inside the DTD
                at = c.pos;
                continue;
            }
            String name = c.name();
            c.skipSpace();
            String value = null, pub = null, sys = null;
            // A quoted literal is an internal value. Otherwise PUBLIC reads a public literal and
            // then a system literal, while any other word reads only a system literal.
            if (c.pos < subset.length() && (subset.charAt(c.pos) == '"' || subset.charAt(c.pos) == '\'')) {
                value = c.quoted();
            } else {
                String keyword = c.name();
                if ("PUBLIC".equals(keyword)) {
                    pub = c.quoted();
                }
                sys = c.quoted();
            }
            if (name.length() > 0 && !entities.containsKey(name)) {
                // the first declaration of an entity is binding
                entities.put(name, new EntityDeclaration(name, value, pub, sys));
            }
            // Math.max guarantees progress even when the cursor read nothing past the keyword.
            at = Math.max(c.pos, at + 8);
        }
    }

    public Map<String, EntityDeclaration> getEntities() {
        return entities;
    }

    @Override
    public String getRootName() {
        return rootName;
    }

    @Override
    public String getPublicId() {
        return publicId;
    }

    @Override
    public String getSystemId() {
        return systemId;
    }

    @Override
    public String getInternalSubset() {
        return internalSubset;
    }

    private static final class Cursor {
        final String text;
        int pos;

        Cursor(String text) {
            this.text = text;
        }

        void skipSpace() {
            while (pos < text.length() && text.charAt(pos) <= ' ') {
                pos++;
            }
        }

        String name() {
            skipSpace();
            int start = pos;
            while (pos < text.length() && text.charAt(pos) > ' ' && "[]>\"'".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            return text.substring(start, pos);
        }

        String quoted() {
            skipSpace();
            // Returns null without moving when no quote is present; an unclosed quote runs to the
            // end of the text.
            if (pos >= text.length() || (text.charAt(pos) != '"' && text.charAt(pos) != '\'')) {
                return null;
            }
            int end = text.indexOf(text.charAt(pos), pos + 1);
            if (end < 0) {
                end = text.length();
            }
            String value = text.substring(pos + 1, end);
            // Moves past the closing quote, clamped to the text length when the quote was
            // unclosed.
            pos = Math.min(end + 1, text.length());
            return value;
        }
    }
}

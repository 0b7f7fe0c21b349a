/*
 * Stand-in for the push SDK's own JSON reader (its full reader would outgrow its one caller,
 * PromoteNameToValue): a reader over a text that only tells what kind of token comes next.
 * i is the peeked kind (0: not peeked yet; 12, 13, 14: a name in single quotes, in double
 * quotes, unquoted; 8, 9, 10: a value in single quotes, in double quotes, unquoted).
 */
package com.google.gson.jpush.b;

public class a {
    protected int i;
    protected final String text;
    protected int pos;

    public a(String text) {
        this.text = text;
    }

    /** Peeks the next token: skips white space and a name separator, then looks at the quote. */
    public static int access$5900(a reader) {
        String s = reader.text;
        while (reader.pos < s.length() && (Character.isWhitespace(s.charAt(reader.pos)) || s.charAt(reader.pos) == ',')) {
            reader.pos++;
        }
        if (reader.pos == s.length()) {
            reader.i = 17;
        } else {
            char c = s.charAt(reader.pos);
            reader.i = c == '"' ? 13 : c == '\'' ? 12 : Character.isLetterOrDigit(c) || c == '_' ? 14 : 2;
        }
        return reader.i;
    }

    /** Line of the reader's position, counted from 1. */
    public static int access$6700(a reader) {
        int line = 1;
        for (int n = 0; n < reader.pos; n++) {
            if (reader.text.charAt(n) == '\n') {
                line++;
            }
        }
        return line;
    }

    /** The peeked kind. */
    public int f() {
        return i;
    }

    /** Column of the reader's position, counted from 1. */
    public int u() {
        return pos - text.lastIndexOf('\n', pos - 1);
    }

    /** Path of the reader's position. */
    public String q() {
        return "$";
    }
}

/*
 * Maps a reader's cached peek code to a new value: 13 becomes 9, 12 becomes 8 and 14 becomes 10. A
 * cached value of 0 is first refreshed through access$5900. An h reader is handed to its own o()
 * method instead. Any other code raises an IllegalStateException whose text joins four strings
 * decoded once in the static initializer with details read from the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class PromoteNameToValue extends u {
    /**
     * Four message fragments decoded at class load; the error path joins them in index order 2, 1,
     * 0, 3 between the reader details.
     */
    private static final String[] MESSAGES;

    static {
        String[] strArr = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR each character with a repeating five-value key
            while (pos < chars.length) {
                int key;
                // The key cycles with the position modulo 5, so position 7 takes the case-2 key,
                // 97, and position 10 starts the cycle again with 110.
                switch (pos % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            // Each decoded fragment is interned and stored at the same index it had in the encoded
            // array.
            strArr[n] = new String(chars).intern();
        }
        MESSAGES = strArr;
    }

    // Turns a pending name token into the matching value token
    @Override
    public final void a(a reader) {
        // An h reader does its own conversion through o(), so the peek-code mapping below runs
        // only for other readers.
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int peeked = reader.i;
        // A cached code of 0 is replaced by the result of access$5900 before the mapping is
        // checked.
        if (peeked == 0) {
            peeked = a.access$5900(reader);
        }
        if (peeked == 13) {
            reader.i = 9;
        } else if (peeked == 12) {
            reader.i = 8;
        } else if (peeked == 14) {
            reader.i = 10;
        } else {
            // Any code outside 12, 13 and 14 fails here with the reader's state folded into the
            // message.
            throw new IllegalStateException(MESSAGES[2] + reader.f() + MESSAGES[1] + a.access$6700(reader) + MESSAGES[0] + reader.u() + MESSAGES[3] + reader.q());
        }
    }
}

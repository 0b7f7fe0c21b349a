/*
 * Stand-in for the push SDK's tree reader (see com.google.gson.jpush.b.a): its pending name,
 * whatever its quotes, becomes a string value.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

public class h extends a {

    public h(String text) {
        super(text);
    }

    public void o() {
        int peeked = i == 0 ? access$5900(this) : i;
        if (peeked < 12 || peeked > 14) {
            throw new IllegalStateException("Expected a name but was " + peeked);
        }
        i = 9;
    }
}

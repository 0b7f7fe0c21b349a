/*
 * Checks PromoteNameToValue.a by building readers from short inputs and asserting the reader's i
 * field afterwards, and that input "}" throws IllegalStateException.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;

import com.google.gson.jpush.internal.a.h;

import org.junit.Test;

public class PromoteNameToValueTest {

    /**
     * Runs a once on a fresh PromoteNameToValue and returns i, the only state these tests look at.
     */
    private static int promote(a reader) {
        new PromoteNameToValue().a(reader);
        return reader.i;
    }

    @Test
    public void aPendingNameBecomesTheValueOfItsQuoteKind() {
        assertEquals(9, promote(new a(" \"name\":1")));
        assertEquals(8, promote(new a("'name':1")));
        assertEquals(10, promote(new a("name:1")));
        // An empty reader whose i is set to 13 before the call still ends at 9, like the
        // double-quoted input.
        a peeked = new a("");
        peeked.i = 13;
        assertEquals(9, promote(peeked));
    }

    @Test
    public void aTreeReaderIsHandedToItsOwnPromotion() {
        // An h built from single-quoted text ends at 9, not the 8 that an a gives for single
        // quotes.
        assertEquals(9, promote(new h("'name'")));
    }

    @Test(expected = IllegalStateException.class)
    public void anythingElseThrows() {
        promote(new a("}"));
    }
}

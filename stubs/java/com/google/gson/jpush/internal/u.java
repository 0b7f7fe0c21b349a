/* Stand-in for the push SDK's reader access type (see com.google.gson.jpush.b.a). */
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

public abstract class u {

    public abstract void a(a reader);
}

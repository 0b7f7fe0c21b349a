/* Stand-in for the WeChat SDK's request base (billing and another app, not rebuilt). */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public abstract int getType();

    /** The request as the extras of the intent that hands it to the WeChat app. */
    public abstract void toBundle(Bundle bundle);
}

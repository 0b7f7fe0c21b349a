/* Stand-in for the WeChat SDK's response (billing and another app, not rebuilt). */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

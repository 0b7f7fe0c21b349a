/* Stand-in for the WeChat SDK's constants (billing and another app, not rebuilt). */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}

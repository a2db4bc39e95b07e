// Stand-in for the response class of the WeChat SDK (com.tencent.mm.sdk), which no registry serves:
// errCode 0 is success; this billing stand-in only ever answers ERR_USER_CANCEL.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
}

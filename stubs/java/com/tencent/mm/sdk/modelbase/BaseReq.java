// Stand-in for the request base class of the WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

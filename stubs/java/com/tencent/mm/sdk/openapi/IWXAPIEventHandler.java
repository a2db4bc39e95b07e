// Stand-in for the WeChat SDK's (com.tencent.mm.sdk) callback for requests and responses that WeChat
// hands to the app; no registry serves the SDK.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

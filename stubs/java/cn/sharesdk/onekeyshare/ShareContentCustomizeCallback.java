// Stand-in for the OnekeyShare (cn.sharesdk.onekeyshare) callback that adapts the shared content to a
// platform; no registry serves ShareSDK.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

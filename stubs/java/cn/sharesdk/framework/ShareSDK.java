// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: a plain stand-in with no
// network; its platforms never share (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

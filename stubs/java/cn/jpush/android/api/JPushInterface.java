// Stand-in for JPush's push client (cn.jpush.android.api), which no registry serves: a plain stand-in
// with no push server. Setting the alias and tags succeeds at once (code 0) and nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}

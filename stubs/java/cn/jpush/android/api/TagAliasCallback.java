// Stand-in for JPush's (cn.jpush.android.api) callback for setting the push alias and tags; no
// registry serves JPush.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success. */
    void gotResult(int code, String alias, Set<String> tags);
}

/* Stand-in for the JPush client's TagAliasCallback (not served by any registry): the result of setAliasAndTags, 0 = success. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}

/* Stand-in for Android-PullToRefresh ILoadingLayout (only an apklib is served): the labels of a loading layout. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}

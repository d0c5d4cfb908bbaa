/*
 * Gives fragment-hosting activities the same loading, content, empty and retry overlay as
 * BaseActivity. setMainView wraps the main view in a FrameLayout, stacks fragment_progress over it
 * and shows loading. startLoadTask runs FragmentActivityLoadTask with a handler that calls
 * showContent. onActivityResult also hands results on to the fragment whose tag is stored in
 * curFragmentTag, looked up through fragmentManager.
 */
package com.xr.snatch.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xr.snatch.R;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public FragmentTransaction mFragmentTransaction;
	/**
	 * Read only in onActivityResult; while null, results are not forwarded.
	 */
	public FragmentManager fragmentManager;
	/**
	 * Must name the fragment that should receive activity results.
	 */
	public String curFragmentTag = "";

	/**
	 * Bound to the main thread's Looper because the activity is constructed there; every message
	 * goes to onHandleMessage.
	 */
	protected Handler handler = new FragmentActivityMessageHandler(this);// 消息处理器

	/**
	 * 界面布局
	 */
	protected View contentView;// 内容页面
	protected LayoutInflater inflater;// 布局生成器
	protected LinearLayout progressContainer; // 加载的loading容器
	protected RelativeLayout contentContainer;// 主界面容器
	protected View refreshLayout;// 出错的重新加载容器
	protected TextView emptyTextView;// 空内容的显示

	/** 忽略 */
	protected void onHandleMessage(Message msg) {
	}

	/**
	 * 设置主界面
	 */
	private void setProgress(View view) {
		// Runs once; the view needs a parent ViewGroup, and inflater must be set first or the
		// container fields stay null.
		if (contentView == null) {
			View mainContain = view;
			ViewGroup.LayoutParams params = mainContain.getLayoutParams();// 获取主界面参数
			ViewGroup p = (ViewGroup) mainContain.getParent();
			// 添加新FrameLayout,替换主界面位置，在该布局内放置新的界面
			FrameLayout parent = new FrameLayout(this);
			int index = p.indexOfChild(mainContain);
			p.removeView(mainContain);
			// 主配置原来界面
			p.addView(parent, index, params);
			// fills the wrapper, which took over its place and params
			parent.addView(mainContain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// 添加新的界面,progress，其位置与主界面重叠
			if (inflater != null) {
				contentView = inflater
						.inflate(R.layout.fragment_progress, null);
				progressContainer = (LinearLayout) contentView
						.findViewById(R.id.progress_container);
				contentContainer = (RelativeLayout) contentView
						.findViewById(R.id.content_container);
				refreshLayout = contentView.findViewById(R.id.refresh_llayout);
				emptyTextView = (TextView) contentView
						.findViewById(R.id.progress_empty);
				parent.addView(contentView);
				// The tag keeps the original view for showMainView.
				progressContainer.setTag(view);
				view.setVisibility(View.GONE);
			}
			p.invalidate();// 更新整个界面
		}
	}

	protected void showLoading() {
		if (progressContainer != null) {
			progressContainer.setVisibility(View.VISIBLE);
		}
		if (contentContainer != null) {
			contentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示主界面
	 */
	public void showMainView() {
		if (progressContainer != null) {
			((View) progressContainer.getTag()).setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
		}
		if (contentContainer != null) {
			contentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示主界面内容
	 */
	protected void showContent() {
		if (progressContainer != null) {
			progressContainer.setVisibility(View.GONE);
		}
		if (contentContainer != null) {
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始加载任务
	 */
	protected void startLoadTask() {
		taskHandler = new FragmentActivityLoadHandler(this);
		// The handler binds to the calling thread's Looper and is stored before the worker starts.
		new Thread(new FragmentActivityLoadTask(this)).start();
	}

	Handler taskHandler;

	/**
	 * 设置主界面
	 * 
	 * @param mainView
	 */
	protected void setMainView(View mainView) {
		View maincontain = mainView;
		if (maincontain == null) {
			Log.i("INFO", "maincontain is null");
		} else {
			setProgress(maincontain);
			// 设置到显示Progress界面
			showLoading();
			if (refreshLayout != null) {
				refreshLayout
						.setOnClickListener(new FragmentActivityRetryClickListener(
								this));
			}
		}
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 显示没有内容的消息
	 */
	public void showEmptyMessage(String string) {
		if (progressContainer != null) {
			progressContainer.setVisibility(View.GONE);
		}
		if (contentContainer != null) {
			contentContainer.setVisibility(View.GONE);
		}
		if (emptyTextView != null) {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText(string);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("INFO", "--base-onActivityResult--");
		// The result is forwarded only when fragmentManager is assigned and curFragmentTag names an
		// added fragment.
		if (fragmentManager == null) {
			return;
		}
		// No fragment with that tag gives null, and the result is then dropped.
		Fragment fragment = fragmentManager.findFragmentByTag(curFragmentTag);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}

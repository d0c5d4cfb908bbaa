/*
 * Hosts three record tabs in a single container and switches fragments when a tab is clicked.
 * onCreate injects the annotated views, creates the three fragments once and shows the first, then
 * sets one shared click listener on the back button and tabs. Each click clears all tab
 * highlights, then highlights the clicked tab and puts the matching fragment in the container.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragmentActivity;
import com.xr.snatch.usercenter.record_win.WinLotteryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝记录的主界面Activity
 */
@ContentView(R.layout.activity_record_robtreasure)
public class RobTreasureRecordActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.rtr_backbtn)private RelativeLayout backBtn;
	
	@ViewInject(R.id.rtr_all)private TextView allTab;

	@ViewInject(R.id.rtr_underway)private TextView underwayTab;
	
	@ViewInject(R.id.rtr_shown)private TextView shownTab;
	
	@ViewInject(R.id.rtr_bg_1)private View allTabBg;
	
	@ViewInject(R.id.rtr_bg_2)private View underwayTabBg;
	
	@ViewInject(R.id.rtr_bg_3)private View shownTabBg;
	
	private FragmentManager fragmentManager;

	/**
	 * Filled once in setupFragments, in tab order: all, underway, shown. The same instances are
	 * reused on every switch.
	 */
	private List fragments;

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before bindClickListeners, because the tab fields stay null until it
		// runs.
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		setupFragments();
		bindClickListeners();
	}
	
	/**
	 * 创建碎片并初始化
	 *  
	 */
	private void setupFragments() {
		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList(3);
		fragments.add((Fragment)(new AllRecordFragment()));
		fragments.add((Fragment)(new UnderwayFragment()));
		fragments.add((Fragment)(new WinLotteryFragment()));
		// The first tab's fragment is shown at start without any click.
		fragmentManager.beginTransaction().replace(R.id.rtr_gridFragment, (Fragment)fragments.get(0)).commit();
	}
	
	/**
	 * 绑定点击监听器
	 */
	private void bindClickListeners(){
		TabClickListener clickListener = new TabClickListener();
		backBtn.setOnClickListener(clickListener);
		allTab.setOnClickListener(clickListener);
		underwayTab.setOnClickListener(clickListener);
		shownTab.setOnClickListener(clickListener);
	}
	
	/**
	 * Tab点击事件监听器
	 *
	 */
	class TabClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Every click first resets all three tabs to black and hides their underlines,
			// including the back button. Only a tab case then restores one highlight.
			allTabBg.setVisibility(View.INVISIBLE);
			underwayTabBg.setVisibility(View.INVISIBLE);
			shownTabBg.setVisibility(View.INVISIBLE);
			allTab.setTextColor(getResources().getColor(R.color.black));
			underwayTab.setTextColor(getResources().getColor(R.color.black));
			shownTab.setTextColor(getResources().getColor(R.color.black));
			switch(view.getId()){
			case R.id.rtr_backbtn://点击返回监听器
				RobTreasureRecordActivity.this.finish();
				
				break;
			
			case R.id.rtr_all://点击全部监听器
				allTab.setTextColor(getResources().getColor(R.color.titlebar));
				allTabBg.setVisibility(View.VISIBLE);
				// replace removes the current fragment's view. AllRecordFragment then rebuilds its
				// view and requests its list again when shown.
				RobTreasureRecordActivity.this.fragmentManager.beginTransaction().replace(R.id.rtr_gridFragment, (Fragment)fragments.get(0)).commit();
				break;
			
			case R.id.rtr_underway://点击进行中监听器
				underwayTab.setTextColor(getResources().getColor(R.color.titlebar));
				underwayTabBg.setVisibility(View.VISIBLE);
				RobTreasureRecordActivity.this.fragmentManager.beginTransaction().replace(R.id.rtr_gridFragment, (Fragment)fragments.get(1)).commit();
				break;
			
			case R.id.rtr_shown://点击已揭晓监听器
				shownTab.setTextColor(getResources().getColor(R.color.titlebar));
				shownTabBg.setVisibility(View.VISIBLE);
				RobTreasureRecordActivity.this.fragmentManager.beginTransaction().replace(R.id.rtr_gridFragment, (Fragment)fragments.get(2)).commit();
				break;
			}
			
		}
		
	}

}

/*
 * Shows the sub-categories of one main category in a grid and opens a goods page for the tapped
 * one. The category ID and the who value travel through the fragment arguments. initView reads
 * them back, shows a loading dialog and asks NMServerDao for the sub-category list, with the reply
 * going to classifyFragmentHandler. Each dataList entry is a map whose values the adapter copies
 * into the cell's holder. The click listener reads the holder back from the view tag and picks
 * ClassifyDetailActivity or TourismClassifyDetailActivity by the entry's flag.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类目item的页面选择
 *
 */
public class ClassifyFragment extends BaseFragment {

	@ViewInject(R.id.classify_gridView)
	private GridView gridView;
	
	@ViewInject(R.id.mainLayout)
	private FrameLayout mainLayout;
	
	private NMServerDao serverDao;
	
	/*
	 * 子分类的List;
	 */
	List dataList;
	CategoryAdapter adapter;
	
	/*
	 * 构造时传入的标记;
	 */
	public int who = 0;
	/*
	 * 类目的ID;
	 */
	private String classifyId;
	
	LoadingDialog loadingDialog;
	
	private XRHandler classifyFragmentHandler = new ClassifyFragmentHandler(this, getActivity());
	
	/**
	 * The no-argument constructor, which the system uses to recreate the fragment, leaves classifyId
	 * null and who 0 until initView reads them back from the arguments.
	 */
	public ClassifyFragment (String classifyId, int who) {
		this.classifyId = classifyId;
		this.who = who;
		// Keeping both values in the arguments lets initView read them the same way after the
		// fragment is recreated.
		Bundle args = new Bundle();
		args.putString("ID", classifyId);
		args.putInt("WHO", who);
		setArguments(args);
	}

	public ClassifyFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_normalmall_classifyfragment, null);
		this.inflater = inflater;
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		// getArguments() is set only by the two-argument constructor; the fields are overwritten
		// from it here.
		classifyId = getArguments().getString("ID");
		who = getArguments().getInt("WHO");
		setMainView(mainLayout);
		loadingDialog = new LoadingDialog(getActivity());
		serverDao = new NMServerDao(getActivity());
		adapter = new CategoryAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new CategoryItemClickListener());
		// Image loading pauses during flings only.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		
		// Shown before the request is sent, so it covers the wait for the reply to classifyFragmentHandler.
		loadingDialog.showProgress("正在加载...");
		Map map = new HashMap();
		map.put("JUDGEMETHOD", "MALL-SUBCLASSIFY");
		map.put("m_mainclassifyid", classifyId);
		// The reply goes to classifyFragmentHandler with result codes 17 and 18.
		serverDao.ServerRequestCallback(map, new ServerDaoRequestListener(classifyFragmentHandler, 17, 18));
	}
	
	class CategoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// getView filled this holder with the entry currently shown in the cell.
			CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) view.getTag();
			//类目flag的不同，进入到不一样的页面去展示商品;
			if (holder.flag != null && !holder.flag.isEmpty()) {
				// Flag "1" opens the regular goods list with ID and FLAG. Flag "2", or a missing
				// or empty flag, opens the tourism page with ID, TITLE and PIC. Any other value
				// does nothing.
				if (holder.flag.equals("1")) {
					Intent intent = new Intent(getActivity(), ClassifyDetailActivity.class);
					intent.putExtra("ID", holder.classifyId);
					intent.putExtra("FLAG", holder.flag);
					startActivity(intent);
				} else if (holder.flag.equals("2")) {
					Intent intent = new Intent(getActivity(), TourismClassifyDetailActivity.class);
					intent.putExtra("ID", holder.classifyId);
					intent.putExtra("TITLE", holder.name);
					intent.putExtra("PIC", holder.picUrl);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), TourismClassifyDetailActivity.class);
				intent.putExtra("ID", holder.classifyId);
				intent.putExtra("TITLE", holder.name);
				intent.putExtra("PIC", holder.picUrl);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void loadData() {
		
	}

	
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the map; the click listener uses the holder instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder = null;
			if (convertView == null) {
				// Inflates with the activity's LayoutInflater, not the stored inflater field.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_normalmall_classify, null);
				holder = new CategoryViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
			if (dataList != null) {
				Map map = (Map) dataList.get(position);
				// m_piclist is the grid image; m_lvyoupic is only kept for the tourism page's PIC
				// extra.
				String picUrl = (String) map.get("m_piclist");
				holder.name = (String) map.get("m_classifyname");
				holder.classifyId = (String) map.get("m_classifyid");
				holder.flag = (String) map.get("m_flag");
				holder.picUrl = (String) map.get("m_lvyoupic");
				
				ImageLoader.getInstance().displayImage(picUrl, holder.image, ImageOptions.defaultOptions());
				holder.nameView.setText(holder.name);
			}
			return convertView;
		}
		
		/**
		 * Holds both the cell views and the entry's data, so a tap needs only the view's tag.
		 */
		class CategoryViewHolder {
			private ImageView image ;
			private TextView nameView;
			public String name;
			public String classifyId;
			public String picUrl;
			public String flag;
		}
	}
}

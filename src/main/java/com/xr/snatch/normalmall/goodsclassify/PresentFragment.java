/*
 * Inflates a layout, injects pre_linear, and fills it with one full-width square image view per
 * URL in a fixed list of four, loading each through the shared ImageLoader. ImageAdapter and
 * ImageViewHolder describe a recycling list adapter over the same pictures: getView reuses rows
 * through a tag holder and reads the URL from imageList.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.application.App;

import java.util.ArrayList;
import java.util.List;

public class PresentFragment extends Fragment
{
	
	/**
	 * Filled by loadImages and read by position in ImageAdapter.getView.
	 */
	private List imageList;
	/**
	 * Kept so the adapter can inflate its rows.
	 */
	private LayoutInflater inflater;
	@ViewInject(R.id.pre_linear)
	private LinearLayout preLinear;
	
	public PresentFragment()
	{
	}
	
	public PresentFragment(List list)
	{

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView=inflater.inflate(R.layout.fragment_mall_goods_present, container, false);
		// Injection must come before loadImages, which uses preLinear.
		ViewUtils.inject(this, mainView);
		this.inflater=inflater;
		loadImages();
		return mainView;
	}



	private void loadImages(){
		imageList=new ArrayList();
		imageList.add("http://photo.enterdesk.com/2011-10-11/enterdesk.com-A4181402CBB103D493654954ACB1585F.jpg");
		imageList.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1205/31/c1/11821655_1338436205796.jpg");
		imageList.add("http://images.forwallpaper.com/files/images/7/76b4/76b419c2/695493/wallpapers-wood-android-wallpaperhd-wallpaper.jpg");
		imageList.add("http://fc03.deviantart.net/fs71/f/2013/006/2/3/235d39980d8adce4109bc9e421cc70fb-d5qp3r4.png");

		// Clearing first keeps repeated view creation from adding duplicate images.
		preLinear.removeAllViews();
		if (imageList!=null)
		{
				for(String imageUrl:(List<String>)imageList){
				ImageView imageView=new ImageView(getActivity());
				// Each image is App.width on both sides, so a width of 720 gives a 720 by 720
				// square.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(App.width, App.width));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
				preLinear.addView(imageView);
				}
		}
	}
	
	
	
	class ImageAdapter extends BaseAdapter{

		@Override
		public int getCount()
		{
			List list=new ArrayList();
			list.add("http://photo.enterdesk.com/2011-10-11/enterdesk.com-A4181402CBB103D493654954ACB1585F.jpg");
			list.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1205/31/c1/11821655_1338436205796.jpg");
			list.add("http://images.forwallpaper.com/files/images/7/76b4/76b419c2/695493/wallpapers-wood-android-wallpaperhd-wallpaper.jpg");
			list.add("http://fc03.deviantart.net/fs71/f/2013/006/2/3/235d39980d8adce4109bc9e421cc70fb-d5qp3r4.png");
			// Builds its own four-entry list, so the count is always 4.
			return (list==null)?0:list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageViewHolder holder=null;
			// A new row inflates image_present and stores a holder in its tag; a recycled row
			// reuses that holder.
			if (convertView==null)
			{
				holder=new ImageViewHolder();
				convertView=inflater.inflate(R.layout.image_present, null);
				holder.imageView=(ImageView)convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			}else{
				holder=(ImageViewHolder)convertView.getTag();
			}
			if (imageList!=null)
			{
				// Uses the fragment's imageList, which loadImages fills when the view is created.
				ImageLoader.getInstance().displayImage((String) imageList.get(position), holder.imageView, new PresentImageLoadingListener(this));
			}
			return convertView;
		}
		
	}
	
	class ImageViewHolder{
		private ImageView imageView;
	}
	

}

/*
 * Screen that shows images from the shared image helper in a grid. On creation it initializes the
 * helper, loads the image list with getImages(false), decodes a placeholder icon into a static
 * bitmap, and builds the bucket adapter from the list. Cancel clicks and grid item clicks go to
 * listener classes that hold this activity.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.xr.snatch.R;

import java.util.List;

/**
 * 图片分类列表页
 * 
 */
public class SelectPhotosActivity extends Activity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Static, so every instance shares it and it outlives this activity; each loadImages call
	 * replaces it with a newly decoded icon.
	 */
	public static Bitmap bimap ;

	List imageList;

	GridView gridView;
	BucketAdapter adapter;// 自定义的适配器
	ImageHelper imageHelper;
	private View cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_bucket);

		imageHelper = ImageHelper.getInstance();
		imageHelper.init(getApplicationContext());

		cancelButton = findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new SelectCancelClickListener(this));

		// loadImages has to run first, because initGridView passes imageList to the adapter.
		loadImages();
		initGridView();
	}

	private void loadImages() {
		imageList = imageHelper.getImages(false);
		bimap=BitmapFactory.decodeResource(
				getResources(), 
				R.drawable.icon_addpic_unfocused); 
	}

	private void initGridView() {

		gridView = (GridView) findViewById(R.id.gridview);

		adapter = new BucketAdapter(SelectPhotosActivity.this,
				imageList
				);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new BucketItemClickListener(this));
	}

}

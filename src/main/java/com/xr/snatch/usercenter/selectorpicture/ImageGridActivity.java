/*
 * Screen that shows a grid of the images passed in the intent under EXTRA_IMAGE_LIST. On creation
 * it initializes the shared image helper, wires the cancel and confirm buttons, and builds the
 * grid adapter from the list and this activity's handler. The adapter's responses and grid item
 * clicks go to separate listener classes that hold this activity.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.xr.snatch.R;

import java.util.List;

/**
 * 显示选中图片
 * 
 */
public class ImageGridActivity extends Activity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List imageList;

	GridView gridView;
	ImageGridAdapter adapter;
	ImageHelper imageHelper;
	Button confirmButton;
	RelativeLayout titleBar;
	private View cancelButton;
	/**
	 * Created during construction, before onCreate, so it already exists when initGridView passes
	 * it to the adapter.
	 */
	Handler handler = new GridHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_img_grid);

		imageHelper = ImageHelper.getInstance();
		imageHelper.init(getApplicationContext());
		cancelButton = findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// Has to be read before initGridView, which hands this list to the adapter.
		imageList = (List) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initGridView();


		confirmButton = (Button) findViewById(R.id.bt);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, imageList, handler);
		gridView.setAdapter(adapter);
		adapter.setResponseListener(new GridResponseListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

}

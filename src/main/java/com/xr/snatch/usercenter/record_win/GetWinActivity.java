/*
 * Lets the user enter delivery details for a goods item passed in through Intent extras, whose
 * picture, title, period and end time are shown on open. The three region buttons open an
 * AreaPickerDialog built from the bundled province_data.xml. Submitting checks that a province has
 * been chosen before sending an address-list request through ServerDao to GetWinRequestListener.
 * loadAddressData also fills the province, city and district lookup tables inherited from
 * AddressBaseActivity.
 */
package com.xr.snatch.usercenter.record_win;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.AddressBaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.service.ProvinceXmlHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.AreaPickerDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.xr.snatch.model.CityModel;
import com.xr.snatch.model.DistrictModel;
import com.xr.snatch.model.ProvinceModel;

@ContentView(R.layout.activity_getwin)
public class GetWinActivity extends AddressBaseActivity
{
	@ViewInject(R.id.gimg)
	ImageView goodsImage;
	@ViewInject(R.id.gtitle)
	TextView goodsTitle;
	@ViewInject(R.id.gperiod)
	TextView goodsPeriod;
	@ViewInject(R.id.gtime)
	TextView goodsTime;
	@ViewInject(R.id.name)
	EditText nameInput;
	@ViewInject(R.id.phone)
	EditText phoneInput;
	@ViewInject(R.id.btn1)
	TextView btnFirst;
	@ViewInject(R.id.btn2)
	TextView btnSecond;
	@ViewInject(R.id.btn3)
	TextView btnThird;
	@ViewInject(R.id.xxaddr)
	EditText addressInput;

	private String gid;
	String orderNo;

	String receiverName;
	String receiverPhone;
	String selectedRegion;
	String detailAddress;

	String userId;
	String session;

	Map userInfo;

	Map tempParams;
	Map extraParams;
	private Map addressParams;

	LoadingDialog progressDialog;

	ServerDao serverDao;

	private List<ProvinceModel> provinces3 = null;

	String selectedProvince = "";
	String selectedCity = "";
	String selectedDistrict = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// inject applies the @ContentView layout and fills the @ViewInject fields, so it has to
		// run before initData writes to those views.
		ViewUtils.inject(this);
		initData();
	}

	private void initData()
	{
		Intent intent = getIntent();
		serverDao = new ServerDao(this);
		String goodsTitle = intent.getStringExtra("TITLE");
		String goodsImgUrl = intent.getStringExtra("IMG");
		gid = intent.getStringExtra("GID");
		orderNo = intent.getStringExtra("ODO");
		String goodsPeriod = intent.getStringExtra("PERIOD");
		String endTime = intent.getStringExtra("TIME");
		// User id and session come from the stored login data and are kept for later requests.
		userInfo = AccessTokenKeeper.readAccessToken(this);
		userId = (String) userInfo.get("m_userid");
		session = (String) userInfo.get("m_session");
		ImageLoader.getInstance().displayImage(goodsImgUrl, goodsImage);
		// this. is needed because the local goodsTitle and goodsPeriod strings shadow the view
		// fields of the same names.
		this.goodsTitle.setText(goodsTitle);
		this.goodsPeriod.setText(goodsPeriod);
		this.goodsTime.setText(TimeFormatter.format(endTime));
	}


	/**
	 * All three region buttons open the same picker.
	 */
	@OnClick(
	{ R.id.btn1, R.id.btn2, R.id.btn3 })
	void onRegionClick(View v)
	{
		showRegionPicker();
	}

	// 提交收货信息
	@OnClick(R.id.btn_submit)
	void onSubmitClick(View v)
	{
		progressDialog = new LoadingDialog(this);
		
		receiverName = nameInput.getText().toString();
		receiverPhone = phoneInput.getText().toString();
		detailAddress = addressInput.getText().toString();
		// selectedProvince starts as an empty string, so the request is sent only once something
		// has set it; until then a toast asks for a region.
		if (selectedProvince.equals(""))
		{
			AppUtils.showToast(this, "请选择省市区");
		}
		else
		{
			// A fresh map is built on each submit, holding the method, user id and session.
			addressParams = new HashMap();
			addressParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
			addressParams.put("m_name", userInfo.get("m_userid"));
			addressParams.put("m_session", userInfo.get("m_session"));
			serverDao.ServerRequestCallback(addressParams, requestListener);
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View view)
	{
		finish();
	}

	private void showRegionPicker()
	{
		// The asset is parsed again on every open, so provinces3 and the inherited tables are
		// rebuilt each time the picker is shown.
		loadAddressData();
		ArrayList<String> provincesArrayList = new ArrayList<String>(); // 每个省份
		ArrayList<ArrayList<String>> citiesArrayList = new ArrayList<ArrayList<String>>(); // 每个省分包含的地级市、都ArrayLsit放
		ArrayList<ArrayList<ArrayList<String>>> districtsArrayList = new ArrayList<ArrayList<ArrayList<String>>>(); // 每个地级市包含的县。再放到最外面的ArrayList<ArrayList<String>

		// The three lists line up by index: province i's cities are citiesArrayList.get(i), and
		// city j's districts are districtsArrayList.get(i).get(j). Example: one province with two
		// cities of three districts each gives [p], [[c0, c1]] and [[[d0, d1, d2], [d3, d4, d5]]].
		for (int i = 0; i < provinces3.size(); i++)
		{
			provincesArrayList.add(provinces3.get(i).getName());// 所有省份
		}
		System.out.println(provincesArrayList.toString());

		for (int i = 0; i < provinces3.size(); i++)// 遍历省份下的所有地级市
		{
			ArrayList<String> tmp = new ArrayList<String>(); // 构造地级市数组
			for (int j = 0; j < provinces3.get(i).getCityList().size(); j++)
			{
				tmp.add(provinces3.get(i).getCityList().get(j).getName());// 地级市中加入每个城市
			}
			citiesArrayList.add(tmp);// 所有地级市放入里面
		}
		System.out.println(citiesArrayList.toString());

		for (int i = 0; i < provinces3.size(); i++) // 遍历所有省份
		{
			ArrayList<ArrayList<String>> mm = new ArrayList<ArrayList<String>>(); // 每个省份中所有地级市m

			for (int j = 0; j < provinces3.get(i).getCityList().size(); j++)
			// 遍历地级市
			{
				ArrayList<String> hh = new ArrayList<String>();// 每个市中的所有县或区h
				for (int k = 0; k < provinces3.get(i).getCityList().get(j).getDistrictList().size(); k++)
				// 遍历区县
				{
					hh.add(provinces3.get(i).getCityList().get(j).getDistrictList().get(k).getName());
				}
				mm.add(hh);
			}
			districtsArrayList.add(mm);
		}
		System.out.println(districtsArrayList.toString());

		// The dialog receives the three lined-up lists, and the chosen area goes to
		// AddressCallback, which holds this activity.
		AreaPickerDialog myPickerDialog = new AreaPickerDialog(this, provincesArrayList, citiesArrayList, districtsArrayList);
		myPickerDialog.setOnAreaSelectedListener(new AddressCallback(this));
		myPickerDialog.show();
	}

	@Override
	protected void loadAddressData()
	{
		AssetManager asset = getAssets();
		try
		{
			// Parsing is streamed with SAX; ProvinceXmlHandler collects the province, city and
			// district models that getProvinces then returns.
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler xmlHandler = new ProvinceXmlHandler();
			parser.parse(input, xmlHandler);
			input.close();
			// 获取解析出来的数据
			provinces3 = xmlHandler.getProvinces();

			// Defaults come from the first province, its first city and that city's first
			// district, and are set only when the province and city lists are non-empty.
			if ((provinces3 != null) && (!provinces3.isEmpty()))
			{
				defaultProvince = provinces3.get(0).getName();
				List<CityModel> cityList = provinces3.get(0).getCityList();
				if ((cityList != null) && (!cityList.isEmpty()))
				{
					defaultCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0).getDistrictList();
					defaultDistrict = districtList.get(0).getName();
					defaultZipCode = districtList.get(0).getZipcode();
				}
			}

			// Flattens the model tree into the inherited lookups: province names in order, each
			// province name to its city names, each city name to its district names, and each
			// district name to its zip code. Because the maps are keyed by name, a repeated city
			// or district name keeps the entry written last.
			provinces = new String[provinces3.size()];
			for (int i = 0; i < provinces3.size(); i++)
			{
				// 遍历所有省的数据
				provinces[i] = provinces3.get(i).getName();
				List<CityModel> cities = provinces3.get(i).getCityList();
				String[] cityNames = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++)
				{
					// 遍历省下面的所有市的数据
					cityNames[j] = cities.get(j).getName();
					List<DistrictModel> districts = cities.get(j).getDistrictList();
					String[] distrinctNameArray = new String[districts.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districts.size()];
					for (int k = 0; k < districts.size(); k++)
					{
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(districts.get(k).getName(), districts.get(k).getZipcode());
						// 区/县对于的邮编，保存到zipCodesByDistrict
						zipCodesByDistrict.put(districts.get(k).getName(), districts.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到districtsByCity
					districtsByCity.put(cityNames[j], distrinctNameArray);
				}
				// 省-市的数据，保存到citiesByProvince
				citiesByProvince.put(provinces3.get(i).getName(), cityNames);
			}
		}
		catch (Throwable e)
		{
			// Any failure, such as a missing asset or bad XML, is only printed, and fields filled
			// before it keep their values.
			e.printStackTrace();
		}
	}

	/**
	 * Created at field initialization with this, so it is ready before onSubmitClick passes it to
	 * ServerDao.
	 */
	ServerDao.RequestListener requestListener = new GetWinRequestListener(this);
	private final String judgeMethod = "SNATCHTREATURE-UPDATESTATE";
	private final int updateStateWhat = 0x113;
	private final int errorWhat = 0x114;

	/**
	 * The handler is built the same way, from this activity at field initialization.
	 */
	Handler handler = new GetWinHandler(this);
}

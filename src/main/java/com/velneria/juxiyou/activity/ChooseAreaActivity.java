/*
 * Two-step picker for a province and then a city, both shown in one ListView. Provinces are loaded
 * from DBManager into provice. Tapping one fills citys and empties provice, and the empty provice
 * makes the next tap count as a city choice. The header text is built through messages 9, 10 and
 * 11, and the result goes back as the CITY extra with result code 10. Positions 31 and 32 instead
 * save the province under SAVE_PROVINCEANDCITY and return 10 with no data.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.ChooseAreaAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.db.DBManager;
import com.velneria.juxiyou.model.City;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends IBaseActivity implements
		View.OnClickListener {

	private ListView listview;
	private LinearLayout textTop;
	private ChooseAreaAdapter adapter;
	private List<City> provice = new ArrayList<City>();
	private List<City> citys = new ArrayList<City>();
	private DBManager dbManager;
	private ImageView back;
	private FontTextView text_address;
	private String cityName;
	private String provinceName;
	/**
	 * Position of the chosen province, used in updateUI to pick the header suffix.
	 */
	private int CurrentPos;
	private String[] textName;

	@Override
	public int getContentView() {
		return R.layout.activity_choose_area;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		textTop = findViewById(R.id.textTop);
		text_address = findViewById(R.id.text_address);
		listview = findViewById(R.id.listView);
		// Starts over provice with flag true; after a province is tapped it is replaced by a citys
		// adapter with flag false.
		adapter = new ChooseAreaAdapter(this, provice, true);
		listview.setAdapter(adapter);

	}

	@Override
	public void initData() {
		dbManager = new DBManager(this);
		// Opened once here; new_date queries it again later.
		dbManager.openDatabase();
		Cursor cursor = dbManager.queryAllProvice();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			provice.add(city);
		}
		cursor.close();
		Log.i("devtag", "Result88==" + provice.size());
		citys.clear();
		adapter.notifyDataSetChanged();

	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A non-empty provice means the tap is a province choice; both shoudong and
				// new_date empty it.
				if (provice.size() != 0) {
					CurrentPos = position;
					provinceName = provice.get(position).getProvince();
					listview.setAdapter(null);

					// These four positions take their city names from string arrays through
					// shoudong instead of the database.
					if (position == 0 || position == 1 || position == 2
							|| position == 3) {
						shoudong(provinceName);
					} else if (position == 31 || position == 32) {
						provinceName = provice.get(position).getProvince();
						PropertyConfig.getInstance(ChooseAreaActivity.this)
								.save("SAVE_PROVINCEANDCITY", provinceName);
						// Returns with no intent, so the caller gets no CITY extra in this case.
						setResult(10);
						finish();
						return;
					} else {
						new_date(provinceName);
					}
					adapter = new ChooseAreaAdapter(ChooseAreaActivity.this,
							citys, false);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(9);
				} else {
					cityName = citys.get(position).getName();
					handler.sendEmptyMessage(10);
					// Blocks further taps during the 300 ms delay before code 11 finishes the
					// screen.
					listview.setEnabled(false);
				}
			}
		});
	}

	private int isFirst = 0;

	private void new_date(String province) {
		Cursor cursor1 = dbManager.queryCurrentCitys(province);

		isFirst++;
		while (cursor1.moveToNext()) {
			City city = new City();
			city.setName(cursor1.getString(cursor1.getColumnIndex("city")));
			citys.add(city);
		}
		cursor1.close();
		provice.clear();
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 9:
			textTop.setVisibility(View.VISIBLE);
			text_address.setText(provinceName);
			// Example: position 5 with name P gives "P省", positions 0 to 3 give "P市", and 7, 12,
			// 13, 16 and 29 give just P.
			switch (CurrentPos) {
			case 0:
			case 1:
			case 2:
			case 3:
				text_address.setText(provinceName + "市");
				break;
			case 7:
			case 12:
			case 13:
			case 16:
			case 29:
				text_address.setText(provinceName);
				break;
			default:
				text_address.setText(provinceName + "省");
				break;
			}

			break;
		case 10:
			String province = text_address.getText().toString().trim();
			// Example: header "P市" plus city C gives "P市C区" for the four names checked; other
			// provinces get "市" instead of "区".
			if (provinceName.equals("北京") || provinceName.equals("上海")
					|| provinceName.equals("天津") || provinceName.equals("重庆")) {
				text_address.setText(province + cityName + "区");
			} else {
				text_address.setText(province + cityName + "市");
			}
			handler.sendEmptyMessageDelayed(11, 300);
			break;
		case 11:
			String city = text_address.getText().toString().trim();
			// 保存省份和城市
			Intent intent = new Intent();
			intent.putExtra("CITY", city);
			setResult(10, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter receives provinceName and hides the cityName field. Any name other than the
	 * four checked leaves citys empty.
	 */
	private void shoudong(String cityName) {
		provice.clear();
		citys.clear();
		listview.setAdapter(null);
		if (cityName.equals("北京")) {
			textName = getResources().getStringArray(R.array.BEIJIN);
			for (int i = 0; i < textName.length; i++) {
				City city = new City();
				city.setName(textName[i]);
				citys.add(city);
			}
		} else if (cityName.equals("上海")) {
			textName = getResources().getStringArray(R.array.SHANGHAI);
			for (int i = 0; i < textName.length; i++) {
				City city = new City();
				city.setName(textName[i]);
				citys.add(city);
			}
		} else if (cityName.equals("天津")) {
			textName = getResources().getStringArray(R.array.TIANJIN);
			for (int i = 0; i < textName.length; i++) {
				City city = new City();
				city.setName(textName[i]);
				citys.add(city);
			}
		} else if (cityName.equals("重庆")) {
			textName = getResources().getStringArray(R.array.CHONGQING);
			for (int i = 0; i < textName.length; i++) {
				City city = new City();
				city.setName(textName[i]);
				citys.add(city);
			}
		}
	}

}

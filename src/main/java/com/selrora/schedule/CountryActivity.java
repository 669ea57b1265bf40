/*
 * Shows a list of countries parsed from the country.json asset and marks the row given by the
 * "position" extra. Row taps move the single selection mark and update the selected name, dial
 * code and position. findSelectedCountry seeds these from the initially marked row, so confirming
 * without a tap still returns the starting choice. The top-right button returns all three to the
 * caller with RESULT_OK and closes the screen.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selrora.schedule.adapter.CountryAdapter;
import com.selrora.schedule.adapter.item.Country;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a country and its dial code.
 */
public class CountryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView countryList;
	private ImageButton ibtnBack;

	CountryAdapter adapter;
	private ImageButton ibtnRight;
	private TextView mainTitleText;
	private Tracker mTracker;
	/**
	 * Empty until findSelectedCountry or a row tap sets them; onClick returns them as they are.
	 */
	private String selectedCountry = "";
	private String selectedCode = "";
	/**
	 * Index into countries and the adapter, taken from the "position" extra with a default of 0.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.color_0c000000));
		setContentView(R.layout.activity_country);

		Intent intent = getIntent();

		selectedPosition = intent.getIntExtra("position", 0);

		mainTitleText = (TextView) findViewById(R.id.tv_mainTitle);
		ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
		ibtnRight = (ImageButton) findViewById(R.id.ibtn_right);
		ibtnRight.setVisibility(View.VISIBLE);
		ibtnRight.setOnClickListener(this);
		ibtnRight.setImageDrawable(getResources().getDrawable(R.drawable.selector_top_ok_btn));
		ibtnBack.setImageDrawable(getResources().getDrawable(R.drawable.selector_top_cancel_btn));
		mainTitleText.setText("\uc778\uc99d\ud558\uae30");
		countryList = (ListView) findViewById(R.id.lv_country);

		try {
			JSONObject jsonObject;
			// Each entry must have "dial_code" and "name". A JSONException ends the loop, and the
			// countries parsed before it are kept.
			JSONArray array = new JSONArray(loadCountriesJson());
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);
				Country country = new Country();
				country.setCode(jsonObject.getString("dial_code"));
				country.setName(jsonObject.getString("name"));
				countries.add(country);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The countries field is declared below onCreate, but its initializer runs at
		// construction, so the list is ready here.
		adapter = new CountryAdapter(CountryActivity.this, countries);
		countryList.setAdapter(adapter);
		countryList.setOnItemClickListener(this);
		// selectedPosition must be within the list; with an empty list, getItem throws here.
		adapter.getItem(selectedPosition).setSelected(true);

		// Must follow the setSelected above, because it scans for the flagged entry.
		findSelectedCountry();

		try {
			mTracker = ((Schedule)getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
			mTracker.setScreenName("국가선택");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ArrayList<Country> countries = new ArrayList<>();

	/**
	 * Sizes the buffer from available(), fills it with one read call and decodes it as UTF-8; on
	 * IOException it returns null.
	 */
	public String loadCountriesJson() {
		String json = null;
		try {
			InputStream is = getAssets().open("country.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.country, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Only ibtnRight registers this listener here, so any call returns the current selection
		// and finishes.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("country", selectedCountry);
		bundle.putString("code", selectedCode);
		bundle.putInt("position", selectedPosition);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// All flags are cleared first, so exactly one row stays marked.
		for (int j = 0; j < adapter.getCount(); j++) {
			adapter.getItem(j).setSelected(false);
		}

		adapter.getItem(position).setSelected(true);

		selectedPosition = position;
		selectedCountry = adapter.getItem(position).getName();
		selectedCode = adapter.getItem(position).getCode();

		// Redraws the rows so the moved mark becomes visible.
		adapter.notifyDataSetChanged();
	}

	/**
	 * If several entries are flagged the last one wins; if none are, the fields keep their current
	 * values.
	 */
	public void findSelectedCountry() {
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getSelected()) {
				selectedCode = countries.get(i).getCode();
				selectedCountry = countries.get(i).getName();
			}
		}
	}
}

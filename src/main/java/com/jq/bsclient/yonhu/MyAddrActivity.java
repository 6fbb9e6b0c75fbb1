/*
 * Lets the user pick a place by typing. Each edit of the keyword field sends a suggestion request
 * limited to the city passed in, and the answer replaces the list's contents. The suggestions list
 * is owned here and handed to SuggeAdapter, so the list on screen updates by clearing or filling
 * it and then calling notifyDataSetChanged. A tap returns the chosen SuggestionInfo as the result
 * and closes the screen, and onDestroy releases the search object.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.renroto.yonhu.adapter.SuggeAdapter;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker. Every change of the keyword asks the map's place suggestions within the city of
 * the "city" extra; tapping a suggestion returns it as RESULT_OK with the SuggestionInfo under
 * "k".
 */
public class MyAddrActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private ImageView btn_back;
	private TextView titletext;
	private EditText sug_key;
	private ListView sug_list;

	/**
	 * Stays empty when the "city" extra is absent, and is still passed as the city option of every
	 * request.
	 */
	private String city = "";
	/**
	 * Created in initView and destroyed in onDestroy.
	 */
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * The same list object the adapter was given, so it is always changed in place and never
	 * replaced.
	 */
	private List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
	private SuggeAdapter sugAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_myaddr);
		// getStringExtra returns null when the extra is absent, so the empty default is kept in
		// that case.
		if (getIntent().getStringExtra("city") != null) {
			city = getIntent().getStringExtra("city");
		}
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		sug_key = (EditText) findViewById(R.id.sug_key);
		sug_list = (ListView) findViewById(R.id.sug_list);
	}

	@Override
	protected void initView() {
		titletext.setText("我的地址");
		btn_back.setOnClickListener(this);

		sugAdapter = new SuggeAdapter(this, suggestions);
		sug_list.setAdapter(sugAdapter);
		sug_list.setOnItemClickListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// Each answer replaces the whole list, and a null answer leaves it empty.
				suggestions.clear();
				if (res != null && res.getAllSuggestions() != null) {
					for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
						// The callers read pt.latitude and pt.longitude, so a place without a
						// point cannot be offered.
						if (info.key != null && info.pt != null) {
							suggestions.add(info);
						}
					}
				}
				sugAdapter.notifyDataSetChanged();
			}
		});

		sug_key.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				// Blank or whitespace-only text clears the list locally and sends no request.
				if (key.length() == 0) {
					suggestions.clear();
					sugAdapter.notifyDataSetChanged();
					return;
				}
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
						.keyword(key).city(city));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back finishes without setResult, so the caller sees the default cancelled result.
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every entry has a non-null key and pt, because only such entries were added to the list.
		SuggestionResult.SuggestionInfo info = sugAdapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("k", info);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mSuggestionSearch != null) {
			// The null check covers the case where the screen is destroyed before initView ran.
			mSuggestionSearch.destroy();
		}
		super.onDestroy();
	}
}

/*
 * Loads image paths from the media store on a background task and shows them as a grid, keeping
 * track of which are ticked. onCreate reads isSingle, builds the image-loader options and wires
 * the views. It then starts LoadPhotos, whose onPostExecute fills photos and refreshes
 * PhotoAdapter. Taps go through onItemClick, which either returns at once or toggles the path in
 * checked and redraws. photos and checked are the shared state the adapter reads on every draw,
 * and both the confirm button and a single tap end in returnPaths.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: a grid of the device's images, newest first. A tap ticks or unticks a photo and
 * "确定" returns the ticked ones. With the boolean extra "isSingle" a tap returns that one photo at
 * once. The result is RESULT_OK with the absolute file paths under "paths" (ArrayList of String).
 */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView btn_back;
	private TextView titletext, righttext, no_photo;
	private GridView photo_grid;

	/**
	 * Read once in onCreate. It decides whether the confirm button, the tick marks and the
	 * toggling are used at all.
	 */
	private boolean isSingle = false;
	/** Paths of all images, in grid order. */
	private List<String> photos = new ArrayList<String>();
	/** Ticked paths, in the order they were ticked. */
	private ArrayList<String> checked = new ArrayList<String>();
	private PhotoAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_gridview);
		isSingle = getIntent().getBooleanExtra("isSingle", false);
		// Thumbnails are cached in memory and show the plain bg_eee drawable while loading or on
		// failure. considerExifParams lets the loader rotate photos by their EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.bg_eee).showImageOnFail(R.drawable.bg_eee)
				.considerExifParams(true).build();
		// Views must be found before initView wires them. The adapter must exist before LoadPhotos
		// posts its result, because onPostExecute calls adapter.notifyDataSetChanged.
		findViewById();
		initView();
		new LoadPhotos().execute();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		no_photo = (TextView) findViewById(R.id.no_photo);
		photo_grid = (GridView) findViewById(R.id.photo_grid);
	}

	@Override
	protected void initView() {
		titletext.setText("选择图片");
		btn_back.setOnClickListener(this);
		righttext.setOnClickListener(this);
		// A single pick returns on the tap, so it needs no confirm button.
		righttext.setVisibility(isSingle ? View.GONE : View.VISIBLE);
		showCount();
		adapter = new PhotoAdapter();
		photo_grid.setAdapter(adapter);
		photo_grid.setOnItemClickListener(this);
	}

	private void showCount() {
		// With nothing ticked the button reads 确定; with three ticked it reads 确定(3).
		righttext.setText(checked.isEmpty() ? "确定" : "确定(" + checked.size() + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.righttext:
			// Confirming with nothing ticked only closes the screen. No result is set, so the
			// caller gets RESULT_CANCELED.
			if (checked.isEmpty()) {
				finish();
			} else {
				returnPaths(checked);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes photos, the same list the adapter draws from, so it names the
		// tapped image.
		String path = photos.get(position);
		if (isSingle) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			returnPaths(one);
			return;
		}
		// Ticking is a toggle keyed by path: a second tap on the same photo removes it.
		// remove(path) is List.remove(Object), not removal by index.
		if (checked.contains(path)) {
			checked.remove(path);
		} else {
			checked.add(path);
		}
		showCount();
		// Redraws so the tapped cell's tick image follows checked.
		adapter.notifyDataSetChanged();
	}

	private void returnPaths(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("paths", paths);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Reads the paths of the external images from the media store, newest first. */
	class LoadPhotos extends AsyncTask<String, String, List<String>> {

		@Override
		protected List<String> doInBackground(String... params) {
			List<String> result = new ArrayList<String>();
			Cursor cursor = null;
			try {
				// Reads only the DATA column, which holds the file path, sorted by DATE_MODIFIED
				// descending so the newest come first.
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Rows without a path are skipped, so the grid never shows an empty entry.
						if (path != null) {
							result.add(path);
						}
					}
				}
			} finally {
				// The cursor is closed even when reading throws.
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// Refills the same list object, which is the one the adapter reads.
			photos.clear();
			photos.addAll(result);
			adapter.notifyDataSetChanged();
			// The no-photo text shows only when the query gave nothing, including when no cursor
			// came back.
			no_photo.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so the image and the tick are set on every call, not only when a
			// cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(
						R.layout.item_photoalbum_gridview, parent, false);
			}
			ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
			ImageView check = (ImageView) convertView.findViewById(R.id.photo_check);
			String path = photos.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, photo, options);
			if (isSingle) {
				check.setVisibility(View.GONE);
			} else {
				check.setVisibility(View.VISIBLE);
				check.setImageResource(checked.contains(path) ? R.drawable.chex_yes : R.drawable.chex_no);
			}
			return convertView;
		}
	}
}

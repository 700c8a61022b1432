package com.quararex.recommend.ui;

import android.app.Activity;
import android.os.Bundle;

import com.quararex.recommend.listview.DownloadAdapter;
import com.quararex.recommend.listview.DragRefreshListView;

/** The downloads and their progress; the download notification opens it. */
public class DownloadActivity extends Activity {
	private static DownloadActivity instance;
	DownloadAdapter adapter;

	public static DownloadActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		adapter = new DownloadAdapter(this);
		DragRefreshListView list = new DragRefreshListView(this);
		list.setAdapterWithTime(adapter);
		setContentView(list);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Shows the tasks' new state; any thread may call it. */
	public void refresh() {
		runOnUiThread(adapter);
	}
}

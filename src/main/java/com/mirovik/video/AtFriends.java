/*
 * Lists the current user's friends in a pull-to-refresh list, lets the user check several of them,
 * and hands the checked ones back to the calling activity. onCreate builds the title bar and the
 * list. It then sends the first AtUsersRequest, with its offset taken from friends.size() and a
 * page size of 10, and shows a spinner. The response goes to AtFriendsResponseHandler. The fields
 * have no access modifier, so helper classes in the same package can reach the adapter, the list
 * and the handler. returnSelectedFriends reads the checked rows from mAdapter and ends the screen
 * with RESULT_OK.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovik.vku.api.AtUsersRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.PullToRefreshListView;
import com.mirovik.vku.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that contains friend names in current user's account,
 * supports multi selection and returns user's selection to caller
 * via intent.
 */
public class AtFriends extends Activity {
	/**
	 * Stays null until it is assigned outside this class; until then returnSelectedFriends returns
	 * two empty lists.
	 */
	AtFriendsAdapter mAdapter;
	ProgressDialog progressDialog;
	/**
	 * Its size is the offset of the next request, so what it holds decides which page loads next.
	 */
	List friends = new ArrayList();

	PullToRefreshListView friendsListView;
	ListView listView;
	TextView emptyText;
	boolean loading = false;

	private OnRefreshListener refreshListener = new AtFriendsLoadMoreListener(this);
    private OnRefreshListener loadMoreListener = new AtFriendsRefreshListener(this);

    Handler handler = new AtFriendsHandler(this);

	/**
	 * Returns selected friends to caller via an Intent.
	 * Caller should check result code equals RESULT_OK.
	 */
	final void returnSelectedFriends() {
		Intent intent = new Intent();
		ArrayList names = new ArrayList();
		ArrayList ids = new ArrayList();
		// Without an adapter both extras are still put, as empty lists, and the result is still
		// RESULT_OK.
		final int count;
		if (mAdapter != null) {
			count = mAdapter.getCount();
			// Names and ids are filled in the same pass, so entry i of at_names belongs to entry i
			// of at_ids; for example, checked rows 0 and 3 give two entries in each list.
			for (int n = 0; n < count; n++) {
				if (mAdapter.isChecked(n)) {
					AppLog.debug("AtFriends", "mAdapter.getName(" + n + "):" + mAdapter.getName(n));
					names.add(mAdapter.getName(n));
					ids.add(mAdapter.getId(n));
				}
			}
		}
		// These two keys are the ones MessageEditor.onActivityResult reads back.
		intent.putStringArrayListExtra("at_names", names);
		intent.putStringArrayListExtra("at_ids", ids);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.mid_titlebar);
		tv.setText(getString(R.string.lb_at_friend));
		tv = (TextView) findViewById(R.id.left_titlebar);
		tv.setBackgroundResource(R.drawable.bg_topbar_button);
		tv.setText(getString(R.string.lb_cancel));
		tv.setOnClickListener(new CloseAtFriendsListener(this));
		tv.setVisibility(View.VISIBLE);
		tv = (TextView) findViewById(R.id.right_titlebar);
		tv.setText(R.string.lb_done);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(new LoadFriendsClickListener(this));
	}

	// init views and load friends
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView and setFeatureInt after it, or the
		// custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.at_friends);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		initTitleBar();

		friendsListView = (PullToRefreshListView) findViewById(R.id.list_friends);
        friendsListView.setOnRefreshListener(refreshListener);
        friendsListView.setOnLoadMoreListener(loadMoreListener);
        listView = (ListView) friendsListView.getRefreshableView();
		listView.setDivider(null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Inflated with no parent; if inflation yields null, emptyText stays null and the list has
		// no empty view.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.space_show_empty_list, null);
		if (emptyView != null) {
			emptyText = (TextView) emptyView.findViewById(R.id.textEmptyView);
			listView.setEmptyView(emptyView);
		}
		AtUsersRequest request = new AtUsersRequest();
		request.userId = UserManager.getUserId();
		// friends is still empty at this point, so the first request asks for offset 0 and count
		// 10.
		request.offset = friends.size();
		request.count = 10;
		TransactionManager.getInstance().execute2(request,
				new AtFriendsResponseHandler(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tip_construct_views));
		progressDialog.show();
	}
}

/*
 * Builds the "more" screen from four string-array resources. Each array becomes a list of
 * SettingItem entries wrapped in a GroupListAdapter tied to one container in the layout, and
 * addGroups renders those items into the containers with dividers between them. The outbox entries
 * carry a hidden tip view, and setBadgeCount fills it from the outbox task count. A title-bar
 * button initializes the recommendation API lazily before opening its activity, and a broadcast
 * receiver for task updates lives from onCreate to onDestroy. Back is passed to the parent
 * activity when there is one.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.GroupListAdapter;
import com.mirovik.vku.view.SettingItem;
import com.quararex.recommend.api.RecommendAPI;

import java.util.ArrayList;

public class MoreShow extends Activity implements View.OnClickListener {
	private AnalyticsManager tracker;
	private Context context;
	private LayoutInflater inflater;
	// Define group layout container
	private ViewGroup outboxGroup;
	private ViewGroup searchGroup;
	private ViewGroup basicGroup;
	private ViewGroup miscGroup;

	/**
	 * Raw list of GroupListAdapter, filled by buildGroups in the order outbox, search, basic,
	 * misc.
	 */
	private ArrayList groups;
	/**
	 * Set only by a successful RecommendAPI.init; it stays false after a failed init, so the next
	 * tap tries again.
	 */
	private boolean recommendInitialized;
	
	/**
	 * Must run before buildGroups, which hands these containers to the adapters.
	 */
	void bindGroupViews() {
		// Assign views
		outboxGroup = (ViewGroup) findViewById(R.id.group_outbox);
		searchGroup = (ViewGroup) findViewById(R.id.group_search);
		basicGroup = (ViewGroup) findViewById(R.id.group_basic);
		miscGroup = (ViewGroup) findViewById(R.id.group_misc);
	}
	
	void addGroup(GroupListAdapter group) {
		// A null group is skipped; the title view is filled and shown only when the group reports
		// a name.
		if (group == null)
			return;
		
		ViewGroup container = group.getContainer();
		String groupName = group.getName();
		if (groupName != null) {
			TextView nameView = (TextView) container.findViewById(R.id.txt_group_title);
			nameView.setText(groupName);
			nameView.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < group.getCount(); i++) {
			View view = group.buildItemView(i);
			view.setClickable(true);
			container.addView(view);

			// A divider follows every item but the last: three items get dividers after items 0
			// and 1, and a single item gets none.
			if (group.getCount() > 1 && i < group.getCount() - 1) {
				ImageView seperator = new ImageView(this);
				seperator.setBackgroundResource(R.drawable.group_divider);
				container.addView(seperator);
			}
		}
	}
	
	void addGroups(ArrayList groups) {
		for (int i = 0; i < groups.size(); i++) {
			addGroup((GroupListAdapter) groups.get(i));
		}
	}
	
	// Builds the groups from the string arrays in the resources
	void buildGroups() {
		// The list is created only on the first call, so a second call would append another four
		// groups.
		if (groups == null)
			groups = new ArrayList();
		
		String[] outbox = getResources().getStringArray(R.array.group_outbox);
		ArrayList items = new ArrayList();
		for (int i = 0; i < outbox.length; i++) {
			SettingItem item = new SettingItem(this, null);
			item.setTitle(outbox[i]);
			
			// tipView and tipText are overwritten on each pass, so the fields end up holding the
			// last outbox item's views, and that tip is the one setBadgeCount updates.
			tipView = inflater.inflate(R.layout.group_tip, null);
			tipText = (TextView) tipView.findViewById(R.id.txt_tip);
			tipView.setVisibility(View.GONE);
			item.setIconView(tipView);
			item.setTargetClass(OutboxShow.class);
			item.setSubtitle("p_outbox");
			items.add(item);
		}
		GroupListAdapter account = new GroupListAdapter(this, outboxGroup, null, items);
		groups.add(account);
		
		String[] search = getResources().getStringArray(R.array.group_search);
		items = new ArrayList();
		for (int i = 0; i < search.length; i++) {
			SettingItem item = new SettingItem(this, null);
			// Only indices 0 and 1 get a target; any later entry is still enabled and titled but
			// has no target class or subtitle.
			switch (i) {
			case 0: // Add friend
				item.setTargetClass(AddFriends.class);
				item.setSubtitle("p_addfriend");
				break;
			case 1: // Search
				item.setTargetClass(Search.class);
				item.setSubtitle("p_search");
				break;
			}
			item.setEnabled(true);
			item.setTitle(search[i]);
			items.add(item);
		}
		GroupListAdapter link = new GroupListAdapter(this, searchGroup, null, items);
		groups.add(link);
		
		String[] basic = getResources().getStringArray(R.array.group_basic);
		items = new ArrayList();
		for (int i = 0; i < basic.length; i++) {
			SettingItem item = null;
			// Only index 0 creates an item, so any further entries in the basic array are dropped.
			switch (i) {
			case 0: // setting
				item = new SettingItem(this, VkuSetting.class);
				item.setSubtitle("p_setting");
				item.setTitle(basic[i]);
				items.add(item);
				break;
			}
		}
		
		GroupListAdapter stream = new GroupListAdapter(this, basicGroup, null, items);
		groups.add(stream);
		
		String[] misc = getResources().getStringArray(R.array.group_misc);
		items = new ArrayList();
		for (int i = 0; i < misc.length; i++) {
			Class clazz = null;
			String subtitle = null;
			switch (i) {
			case 0: // Feedback
				clazz = VkuSuggestion.class;
				subtitle = "p_feedback";
				break;
			case 1: // About
				clazz = VkuAbout.class;
				subtitle = "p_about";
				break;
			// Agreement keeps a null subtitle, and an index past 4 gets both a null class and a
			// null subtitle.
			case 2: // Agreement
				clazz = VkuUserAgreement.class;
				break;
			case 3: // Introduction
				clazz = VkuIntroduction.class;
				subtitle = "p_intro";
				break;
			case 4: // Version
				clazz = VkuVersion.class;
				subtitle = "p_ver";
				break;
			}
			SettingItem item = new SettingItem(this, clazz);
			item.setSubtitle(subtitle);
			item.setTitle(misc[i]);
			items.add(item);
		}
		GroupListAdapter system = new GroupListAdapter(this, miscGroup, null, items);
		groups.add(system);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_titlebar:
	        // Init and startService run until init first succeeds; after that each tap goes
	        // straight to openRecommendActivity, and a failed init opens nothing.
	        if (!recommendInitialized) {
	        	recommendInitialized = RecommendAPI.init(getApplicationContext(), "YOUR_APP_ID", "360");
	        	if (!recommendInitialized)
	        		break;
	        	
	        	RecommendAPI.startService(getApplicationContext(), "YOUR_APP_ID", "360");
	        }

			RecommendAPI.openRecommendActivity(this);
			break;
		}
	}
	
	void setBadgeCount(int count) {
		
		// Counts from 1 to 99 show as digits, 100 and above show as "N", and zero or less hides
		// the tip; for example, 7 shows "7" and 150 shows "N".
		if (count > 0) {
			if (count < 100)
				tipText.setText("" + count);
			else
				tipText.setText("N");
			
			if (tipView.getVisibility() != View.VISIBLE)
				tipView.setVisibility(View.VISIBLE);
		} else {
			if (tipView.getVisibility() == View.VISIBLE)
				tipView.setVisibility(View.GONE);
		}
	
	}
	
	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy");
		
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(taskReceiver);

		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is a parent activity, Back goes to it and its return value is used;
            // otherwise the default handling applies.
            Activity av = getParent();
            if (av != null) {
                return av.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		IntentFilter filter = new IntentFilter();
        filter.addAction("vku_broadcast_action_tasks");
		// taskReceiver is a field initializer, so it already exists when it is registered here.
		registerReceiver(taskReceiver, filter);
		
		context = this;
		tracker = AnalyticsManager.getInstance(this.getApplicationContext());
		inflater = LayoutInflater.from(context);
		// Assign titlebar text
		TextView tv = (TextView) findViewById(R.id.mid_titlebar);
		tv.setText(R.string.lb_more);
		findViewById(R.id.right_titlebar).setOnClickListener(this);

		// Order matters: the containers are looked up first, then the groups are built against
		// them and rendered; setBadgeCount needs tipView and tipText, which buildGroups creates.
		bindGroupViews();
		buildGroups();
		addGroups(groups);
		
		// Get outbox
		VKuOutBox outbox = VKuOutBox.getInstance(context);
		outboxCount = outbox.getTaskCount();
		
		setBadgeCount(outboxCount);
		// Reset on every create, so the first title-bar tap always runs RecommendAPI.init.
		recommendInitialized = false;
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		super.onResume();
		// tracker is assigned in onCreate, so the check only matters if a call comes before it.
		if (tracker != null)
			tracker.onAppEnterForeground();
	}
	
	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		if (tracker != null)
			tracker.onAppEnterBackground();
	}
	
	private View tipView;
	private TextView tipText;
	/**
	 * Set only in onCreate from the outbox task count and passed straight to setBadgeCount.
	 */
	int outboxCount;
	private BroadcastReceiver taskReceiver = new MoreShowTaskReceiver(this);
    private static String TAG = "MoreShow";
}

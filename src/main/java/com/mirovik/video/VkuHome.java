/*
 * Hosts four tab screens inside one ActivityGroup, running each tab's child activities through the
 * LocalActivityManager and swapping their decor views into the container. stackMap keys a Stack of
 * ScreenInfo by tab index, and rootActivities keeps each tab's ScreenActivity so it can receive
 * onShow and onHide. setRootScreenIndex2 switches tabs: it starts, restarts or re-attaches the
 * tab's top screen and updates the bottom-bar highlight. onCreate must set container, the manager
 * and stackMap before initScreens, because startScreen uses all three. The class also drives the
 * draft and new-message badges and a status notification, and onResume acts on intents that jump
 * to the space tab or open the outbox.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.LocationHelper;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 
 * @ClassName VkuHome
 * @Description 主activity
 * 
 */
public class VkuHome extends ActivityGroup implements Callbacks {

	private static Callbacks instance;
	Context context;
	NotificationManager notificationManager;
	private ViewGroup container;
	private LocalActivityManager localActivityManager;
	/**
	 * Maps a tab index (boxed Integer) to a raw Stack of ScreenInfo whose top is the screen
	 * currently shown for that tab, so every read needs a cast.
	 */
	private HashMap stackMap;
	private ScreenInfo[] screenInfos;
	/**
	 * Filled by startScreen for the current rootScreenIndex and read for onShow/onHide; it stays
	 * null until initScreens succeeds.
	 */
	private ScreenActivity[] rootActivities;

	private int pendingIndex;
	/**
	 * Set together with lastNotifyTimestamp in onNewIntent and consumed once in onResume.
	 */
	private boolean pendingOutboxReload = false;
	private long lastNotifyTimestamp = -1;

	private LocationHelper locationHelper;

	private String loginAccount;
	NewMsgCount newMsgState;

	/**
	 * Index of the visible tab (0 to 3), used as the key into stackMap, rootActivities and
	 * screenInfos.
	 */
	int rootScreenIndex;
	
	// views
	private View squareTab, feedTab, spaceTab, moreTab, cameraButton, tipView;
	private TextView tipText;
	private View spaceTipView;
	private ImageView squareIcon, feedIcon, spaceIcon, moreIcon;

	private BroadcastReceiver receiver = new TaskCountReceiver(this);
	Handler handler = new VkuHomeHandler(this);
	private ResultCallback outboxListener = new NewMsgCountListener(this);
	int outboxCount;
	AnalyticsManager tracker;

	/**
	 * Resets the old tab to its plain icon, then marks the next one, in that order, so when old
	 * equals next (re-entering tab 2) the tab ends up selected. An index outside 0..3 matches no
	 * case and changes nothing.
	 */
	private void updateTabHighlight(int old, int next) {
		// reset
		switch (old) {
		case 0:
			squareTab.setBackgroundDrawable(null);
			squareIcon.setBackgroundResource(R.drawable.square);
			break;

		case 1:
			feedTab.setBackgroundDrawable(null);
			feedIcon.setBackgroundResource(R.drawable.feed);
			break;

		case 2:
			spaceTab.setBackgroundDrawable(null);
			spaceIcon.setBackgroundResource(R.drawable.space);
			break;

		case 3:
			moreTab.setBackgroundDrawable(null);
			moreIcon.setBackgroundResource(R.drawable.more);
			break;
		}

		// update
		switch (next) {
		case 0:
			squareTab.setBackgroundResource(R.drawable.bottombar_sel_bg);
			squareIcon.setBackgroundResource(R.drawable.square_sel);
			break;

		case 1:
			feedTab.setBackgroundResource(R.drawable.bottombar_sel_bg);
			feedIcon.setBackgroundResource(R.drawable.feed_sel);
			break;

		case 2:
			spaceTab.setBackgroundResource(R.drawable.bottombar_sel_bg);
			spaceIcon.setBackgroundResource(R.drawable.space_sel);
			break;

		case 3:
			moreTab.setBackgroundResource(R.drawable.bottombar_sel_bg);
			moreIcon.setBackgroundResource(R.drawable.more_sel);
			break;
		}
		
		// Reports the move using screenTag names, so a switch from 1 to 2 is sent as
		// p_subscription to p_space.
		if(tracker!=null){
			tracker.trackNavigation(screenTag(old), screenTag(next));					
		}

	}

	void updateNewMsgIcon(NewMsgCount newMsgCount) {
		AppLog.debug("VkuHome", "updateNewMsgIcon NewMsgCount "+newMsgCount);
		// The badge shows only for a non-null count that has new messages; INVISIBLE keeps its
		// layout space.
		if(null != newMsgCount && newMsgCount.hasNewMsg()){
			spaceTipView.setVisibility(View.VISIBLE);
		} else {
			spaceTipView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Uses the fixed notification id 99, so each call replaces the previous message. Tapping it
	 * reopens this activity with action_got_new_msg, which onResume turns into a switch to tab 2.
	 */
	void showNewMsgNotification(String content, boolean withSound) {
		// 图标，对应的标题，即将出现的Toast，通知的时间
		Notification notification = new Notification(R.drawable.logo_32, content, System.currentTimeMillis());

        Intent notificationIntent = new Intent(this, VkuHome.class);
        notificationIntent.setAction("action_got_new_msg");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        notification.setLatestEventInfo(this, getString(R.string.message_notification_title),
        		content, contentIntent);

   		if (withSound) {
			// OR-ing keeps any other default flags already set on the notification.
			notification.defaults |= Notification.DEFAULT_SOUND;
   		}

        notificationManager.notify(99, notification);
	}
		
	// 更新草稿数
	final void showTipCount(int count) {
		// Counts 1 to 99 show as digits, 100 and up show as "N", and zero or negative hides the
		// tip. For example 7 shows "7" and 150 shows "N".
		if (count > 0) {
			if (count < 100) {
				tipText.setText(count + "");
			} else {
				tipText.setText("N");
			}
			if (tipView.getVisibility() != View.VISIBLE) {
				tipView.setVisibility(View.VISIBLE);
			}
		} else {
			if (tipView.getVisibility() == View.VISIBLE) {
				tipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Drops the saved stacks of tabs 1 and 2 and destroys their root activities by request-code
	 * id, so the next start builds them anew. It runs when the login account changes.
	 */
	private void notifyPendingRoots() {
		if ((null != screenInfos) && (null != stackMap)) {
			if (1 <= screenInfos.length
					&& stackMap
							.containsKey(1)) {
				stackMap.remove(1);
				removeActivityById(screenInfos[1].requestCode + "");
			}
			if (2 <= screenInfos.length
					&& stackMap.containsKey(2)) {
				stackMap.remove(2);
				removeActivityById(screenInfos[2].requestCode + "");
			}
		}
	}

	/**
	 * Acts only when the index is in range and the tab has a stack entry. startScreen files the
	 * new screen under rootScreenIndex, not under index, so callers must already have set
	 * rootScreenIndex to index.
	 */
	private void restartRootScreen(final int index) {
		AppLog.debug("VkuHome", "curr activity is null or stack is empty:"
				+ index);
		if ((index < screenInfos.length) && (stackMap.containsKey(index))) {
			stackMap.remove(index);
			removeActivityById(screenInfos[index].requestCode + "");
			startScreen(screenInfos[index]);
		}
	}

	/**
	 * Returns the analytics tag for tabs 0 to 3 and null for any other id.
	 */
	final String screenTag(int id) {
		String tag = null;
		switch (id) {
		case 0:
			tag = "p_square";
			break;
		case 1:
			tag = "p_subscription";
			break;
		case 2:
			tag = "p_space";
			break;
		case 3:
			tag = "p_more";
			break;
		default:
			break;
		}
		return tag;
	}
	
	/**
	 * Binds the tab, camera and tip views and their listeners. It then seeds the draft badge from
	 * the outbox task count and the message badge from DataManager. It reads context, so it must
	 * run after onCreate assigns it.
	 */
	private void initViews() {
		squareTab = findViewById(R.id.square);
		squareIcon = (ImageView) squareTab.findViewById(R.id.ico_square);
		squareTab.setOnClickListener(new SquareClickListener(this));
		
		feedTab = findViewById(R.id.feed);
		feedIcon = (ImageView) feedTab
				.findViewById(R.id.ico_feed);
		feedTab.setOnClickListener(new FeedClickListener(this));
		
		spaceTab = findViewById(R.id.space);
		spaceIcon = (ImageView) spaceTab.findViewById(R.id.ico_space);
		spaceTab.setOnClickListener(new SpaceClickListener(this));
		
		moreTab = findViewById(R.id.more);
		moreIcon = (ImageView) moreTab
				.findViewById(R.id.ico_more);
		moreTab.setOnClickListener(new MoreClickListener(this));

		cameraButton = findViewById(R.id.camera);
		cameraButton.setOnLongClickListener(new ImportLongClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));

		spaceTipView = findViewById(R.id.space_tip);
		
		tipView = findViewById(R.id.tip);
		tipText = (TextView) findViewById(R.id.txt_tip);
		
		outboxCount = VKuOutBox.getInstance(context.getApplicationContext())
			.getTaskCount();
		showTipCount(outboxCount);
		
		// update new msg status
		updateNewMsgIcon(DataManager.getInstance().getNewMsgCount());
	}

	final void openLogin() {
		startActivity(new Intent(context,VkuLogin.class));
	}

	final boolean checkNetwork(int index) {
		// A user id equal to DataConstants.EMPTY is treated as offline: the tab index is kept in
		// pendingIndex and a toast explains. If the toast throws, the exception is swallowed and
		// the method falls through to return true.
		if (UserManager.getUserId() == DataConstants.EMPTY) {
			pendingIndex = index;
			try {
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_network), Toast.LENGTH_SHORT)
						.show();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Destroys every child activity before finishing this host.
	 */
	final void exitApp() {
		AppLog.debug("VkuHome", "doExit");
		if (tracker != null) {
			tracker.onAppTerminate();
		}	
		localActivityManager.removeAllActivities();
		finish();
	}

	/**
	 * Runs when the index changes, and always for index 2 so the space tab can be re-entered. It
	 * hides the old root, shows the new one, updates the highlight and stores the index. A missing
	 * stack starts the tab for the first time, and an empty stack restarts it. Otherwise it
	 * re-attaches the top screen. Exceptions are only printed, so after a failure rootScreenIndex
	 * has already moved.
	 */
	public void setRootScreenIndex2(final int index) {
		AppLog.debug("VkuHome", "setRootScreenIndex(mRootScreen|index):"
				+ rootScreenIndex + "|" + index);

		if (rootScreenIndex != index || index == 2) {

			if (null != rootActivities[rootScreenIndex]) {
				rootActivities[rootScreenIndex].onHide();
			}
			if (null != rootActivities[index]) {
				rootActivities[index].onShow();
			}
			updateTabHighlight(rootScreenIndex, index);
			rootScreenIndex = index;
			try {
				Stack stack = (Stack) stackMap.get(rootScreenIndex);
				if (null == stack) {
					// 压入子页面
					startScreen(screenInfos[rootScreenIndex]);
				} else {
					AppLog.debug("VkuHome", "stack.size:" + stack.size());
					if (stack.size() == 0) {
						AppLog.debug("VkuHome", "EmptyStackException, restart it");
						restartRootScreen(rootScreenIndex);
					} else {
						// 登录账号变化时，重新启动订阅页和空间页
						if (loginAccount == null|| !loginAccount.equals(UserManager.getUserId())) {
							if (rootScreenIndex == 1
									|| rootScreenIndex == 2) {

								AppLog.debug("VkuHome", "login account has been changed");
								loginAccount = UserManager.getUserId();
								// This also removes the current tab's stack, so the startScreen
								// below creates a fresh one.
								notifyPendingRoots();
								// 重新启动该页面
								startScreen(screenInfos[rootScreenIndex]);
								// Returning here skips re-attaching the old top view, which
								// belonged to the previous account.
								return;
							}
						}

						ScreenInfo curInfo = (ScreenInfo) stack.peek();
						// If the manager has no current activity, the stored anchorView may be
						// stale, so the tab is restarted instead.
						if (localActivityManager.getCurrentActivity() != null && curInfo != null) {
							container.removeAllViews();
							container.addView(curInfo.anchorView);
						} else {
							restartRootScreen(rootScreenIndex);
						}
					}
				}
			} catch (EmptyStackException exception) {
				exception.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts or resumes the child activity whose id is the request code as a string. Only when a
	 * window comes back is the ScreenInfo pushed onto the current tab's stack and its decor view
	 * shown. A ScreenActivity it starts replaces the tab's entry in rootActivities.
	 */
	public void startScreen(ScreenInfo info) {
		Stack stack = (Stack) stackMap.get(rootScreenIndex);
		if (null == stack) {
			AppLog.debug("VkuHome", "stack is null, mRootScreen:"
					+ rootScreenIndex);
			// The stack is created lazily on the first screen started for a tab.
			stackMap.put(rootScreenIndex, new Stack());
			stack = (Stack) stackMap.get(rootScreenIndex);
		}

		try {
			AppLog.debug("VkuHome", "startActivity:" + info.requestCode + "|"
					+ info.intent.toString());
			Window window = localActivityManager.startActivity(info.requestCode
					+ "", info.intent);
			if (window != null) {
				info.anchorView = window.getDecorView();
				stack.push(info);
				container.removeAllViews();
				container.addView(info.anchorView);
			}else {
				AppLog.debug("VkuHome", "mManager.startActivity return null");
			}

			Activity currentActivity = localActivityManager
					.getActivity(info.requestCode + "");
			if (currentActivity instanceof ScreenActivity) {
				rootActivities[rootScreenIndex] = (ScreenActivity) currentActivity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An out-of-range default index returns before anything is stored, leaving screenInfos and
	 * rootActivities null. With four screens and index 0, HotShow starts as tab 0.
	 */
	public void initScreens(ScreenInfo[] screenInfos, int defaultIndex) {
		if (defaultIndex < 0 || defaultIndex >= screenInfos.length)
			return;

		this.screenInfos = screenInfos;
		rootScreenIndex = defaultIndex;
		rootActivities = new ScreenActivity[this.screenInfos.length];
		startScreen(this.screenInfos[rootScreenIndex]);
	}

	/**
	 * Destroys the child without calling finish. It then removes the id's entries from the
	 * manager's private mActivities map and mActivityArray list through reflection, so that id no
	 * longer maps to the old record. It returns true whenever a manager exists, even if the
	 * reflective cleanup threw.
	 */
	public boolean removeActivityById(String id) {
		if (localActivityManager != null) {
			localActivityManager.destroyActivity(id, false);
			try {
				// 通过反射从 LocalActivityManager 的内部集合中移除该 id 的记录
				Field mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mActivitiesField != null) {
					mActivitiesField.setAccessible(true);
					Map mActivities = (Map) mActivitiesField.get(localActivityManager);
					if (mActivities != null) {
						mActivities.remove(id);
					}
					Field mActivityArrayField = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if (mActivityArrayField != null) {
						mActivityArrayField.setAccessible(true);
						ArrayList mActivityArray = (ArrayList) mActivityArrayField.get(localActivityManager);
						if (mActivityArray != null) {
							for (Object record : mActivityArray) {
								Field idField = record.getClass().getDeclaredField("id");
								if (idField != null) {
									idField.setAccessible(true);
									String recordId = (String) idField.get(record);
									if (id.equals(recordId)) {
										mActivityArray.remove(record);
										// Breaking right after the remove stops the for-each from
										// going on over a list it has just changed.
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/*
	 * 准备所有的screen，顺序必须与底部标签的索引一致（广场、订阅、空间、更多），因为程序会根据Index来取相应的screen
	 * */
	protected ScreenInfo[] prepareScreenInfos(){
		// Each ScreenInfo's first argument becomes its LocalActivityManager id, so the ids "0" to
		// "3" name the four tab roots.
		AppLog.debug("VkuHome", "prepareScreenInfos");
		return new ScreenInfo[] {
				new ScreenInfo(0,new Intent(context, HotShow.class)), 
				new ScreenInfo(1,new Intent(context, FeedShow.class)),
				new ScreenInfo(2,new Intent(context, SpaceShow.class)), 
				new ScreenInfo(3,new Intent(context, MoreShow.class)) };
	}
	
	protected int getDefaultScreenIndex(){
		// 默认启动第一个
		return 0;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug("VkuHome", "onCreate");
		// A window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		setContentView(R.layout.home);
		IntentFilter filter = new IntentFilter();
		filter.addAction("vku_broadcast_action_tasks");
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, filter);

		// Assigned before initScreens and initViews, which build intents and look up the outbox
		// with it.
		context = this;

		container = (ViewGroup) findViewById(R.id.container);
		localActivityManager = getLocalActivityManager();
		stackMap = new HashMap();
		instance = this;
		outboxCount = 0;
		
		locationHelper = new LocationHelper(getApplicationContext());
		locationHelper.requestLocation();
		
		// Baseline account for the account-change check in setRootScreenIndex2.
		loginAccount = UserManager.getUserId();

		// Screens start before the views are bound; the tracker is not yet set, so no navigation
		// is reported for this first start.
		initScreens(prepareScreenInfos(), getDefaultScreenIndex());
		
		initViews();

		tracker = AnalyticsManager.getInstance(getApplicationContext());
		tracker.onAppLaunch(outboxListener);
	}

	@Override
	public void onDestroy() {
		AppLog.debug("VkuHome", "onDestroy");
		if (tracker != null) {
			tracker.onAppTerminate();
		}
		
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
		if (stackMap != null) {
			stackMap.clear();
		}

		// Clears the saved stacks and unregisters the receiver before the framework destroys the
		// group.
		unregisterReceiver(receiver);
		super.onDestroy();

		TransactionManager.getInstance().clearAll();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back asks for confirmation in a dialog instead of leaving, and the key is always
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppLog.debug("VkuHome", "onKeyUp(KeyEvent.KEYCODE_BACK)");
			new AlertDialog.Builder(this).setMessage(R.string.tip_exit_app).setPositiveButton(R.string.lb_confirm, new RetryDialogListener(this)).setNegativeButton(R.string.lb_cancel, new DismissDialogListener(this)).show();
			handled = true;
		} else { 
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.debug("VkuHome", "onNewIntent");
		super.onNewIntent(intent);
		// Stores the new intent so onResume, which reads getIntent(), sees its action.
		setIntent(intent);
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				AppLog.debug("VkuHome", "action:" + action);
				if (action.equals("com.mirovik.vku.action.RELOADOUTBOX")) {
					long time = intent.getLongExtra("notify_timestamp", -1);
					AppLog.debug("VkuHome", "timestamp:" + time);
					// A missing extra reads as -1 and never triggers a reload. A repeated timestamp
					// is also ignored, so one notification opens the outbox at most once.
					if (time != -1 && time != lastNotifyTimestamp) {
						pendingOutboxReload = true;
						lastNotifyTimestamp = time;
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		AppLog.debug("VkuHome", "onPause:" + rootScreenIndex);
		super.onPause();
		// isFinishing is true only on a real exit, so the notification service keeps running while
		// the app is just in the background.
		if (isFinishing()) {
			AppLog.debug("VkuHome", "isFinishing, stop notification service");
			stopService(new Intent(context, VkuNotifyService.class));
		}
	}

	@Override
	protected void onResume() {
		AppLog.debug("VkuHome", "onResume");
		super.onResume();
		
		if (tracker != null) {
			tracker.onAppEnterForeground();
		}	
		if ((null != getIntent())) {
			final String action = getIntent().getAction();
			if (action != null) {
				AppLog.debug("VkuHome", "action:" + action);
				if(action.equals("action_got_new_msg")){
					// The action is cleared first so later resumes do not switch tabs again. The
					// early return skips onShow, which setRootScreenIndex2 already called.
					getIntent().setAction(null);
					setRootScreenIndex2(2);
					return;
				}
			}
		}
		// Opens the outbox once per accepted notification; in that branch the current root gets no
		// onShow.
		if (pendingOutboxReload) {
			final Intent intent = new Intent(context, OutboxShow.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			pendingOutboxReload = false;
		} else {
			// Guards against rootActivities left null when initScreens returned early.
			if(rootActivities != null){
				if( rootActivities[rootScreenIndex] != null){
					rootActivities[rootScreenIndex].onShow();
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		AppLog.debug("VkuHome", "onStop");
		super.onStop();
		
		if (tracker != null) {
			tracker.onAppEnterBackground();
		}
		
		// Mirrors onResume, so the visible tab's root is told it is hidden whenever the host
		// stops.
		if(rootActivities != null){
			if( rootActivities[rootScreenIndex] != null){
				rootActivities[rootScreenIndex].onHide();
			}
		}
	}
}

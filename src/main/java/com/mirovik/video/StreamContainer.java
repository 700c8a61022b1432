package com.mirovik.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.HotKindVideoRequest;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;
import com.mirovik.vku.view.PullToRefreshListView;
import com.mirovik.vku.view.PullToRefreshView;
import com.mirovik.vku.view.StreamAdapter;
import com.mirovik.vku.view.StreamMenu;
import com.mirovik.vku.view.ViewTouchAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

/**
 * Shows video streams split into kinds (tabs) with one StreamCategory page per kind. The list
 * always shows the adapter of the page at currentKind, and view updates are posted to handler as
 * numbered messages.
 */
public class StreamContainer implements TaskQueueHandler {
	Context context;
	String kind;
	ViewGroup rootView;
	PullToRefreshView labelWallRefresh;
	ImageView labelWallImage;
	ArrayList pages;
	View labelsPanel;
	PullToRefreshListView pullRefreshList;
	View.OnClickListener labelClickListener = new VideoItemClickListener2(this);
	ListView listView;
	private TextView labelTab, locationTab, userTab, recommendTab;
	private TextView titleText;
	int currentKind;
	private int kindCount;
	private StreamListener listener;
	boolean pendingRefresh = false;
	private ViewTouchAction headerRefreshListener = new ArrowTouchListener(this);
	private com.mirovik.vku.view.RefreshCallback2 pullDownListener = new RefreshListener(
			this);
	private com.mirovik.vku.view.RefreshCallback2 pullUpListener = new LoadMoreRefreshListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new StreamScrollListener(
			this);
	private TransactionListener loadCallback = new StreamDetailCallback(this);
	private View emptyView;
	long lastRefreshTime = 0;
	Handler handler = new StreamContainerHandler(this);
	private ProgressDialog progressDialog;
	com.mirovik.vku.history.AnalyticsManager stats;

	/**
	 * The order of the init calls matters. initLabels sets kindCount and currentKind, initPages
	 * uses kindCount to build the pages, and setAdapter then picks the page at currentKind.
	 */
	public StreamContainer(Context paramContext, ViewGroup paramViewGroup,
			String paramString) {
		this.context = paramContext;
		this.kind = paramString;
		this.rootView = paramViewGroup;
		this.stats = com.mirovik.vku.history.AnalyticsManager
				.getInstance(this.context.getApplicationContext());
		this.progressDialog = new ProgressDialog(this.context);
		// Style 0 is ProgressDialog.STYLE_SPINNER.
		this.progressDialog.setProgressStyle(0);
		this.progressDialog.setMessage(this.context
				.getString(R.string.tip_loading));
		initLabels();
		initList();
		initPages();
		this.listView.setAdapter(((StreamCategory) this.pages
				.get(this.currentKind)).adapter);
	}

	// Returns the visible item view at the position and closes the menu open in another item
	private View findItemView(int paramInt) {
		int j = this.listView.getFirstVisiblePosition();
		int i = this.listView.getLastVisiblePosition();
		AppLog.debug("StreamContainer", "targetPosition:" + paramInt);
		// Only on-screen positions have a child view. The child index is the position minus the
		// first visible one: first visible 5 and target 7 gives child 2.
		if ((paramInt >= j) && (paramInt <= i)) {
			for (int k = j; k <= i; k++) {
				if (k != paramInt) {
					StreamMenu localStreamMenu = (StreamMenu) this.listView
							.getChildAt(k - j).findViewById(
									R.id.menu_container);
					if (localStreamMenu.getVisibility() == 0) {
						localStreamMenu.hide(false);
						// Only the first open menu found in another item is closed.
						break;
					}
				}
			}
			return this.listView.getChildAt(paramInt - j);
		}
		return null;
	}

	// Returns the visible item view at the position and hides the time shown in another item
	private View findItemViewHidingTime(int paramInt) {
		int j = this.listView.getFirstVisiblePosition();
		int i = this.listView.getLastVisiblePosition();
		AppLog.debug("StreamContainer", "targetPosition:" + paramInt);
		if ((paramInt >= j) && (paramInt <= i)) {
			for (int k = j; k <= i; k++) {
				if (k != paramInt) {
					TextView localTextView = (TextView) this.listView
							.getChildAt(k - j).findViewById(R.id.txt_time);
					if (localTextView.getVisibility() == 0) {
						// 4 is View.INVISIBLE, so the row keeps its layout space.
						localTextView.setVisibility(4);
						break;
					}
				}
			}
			return this.listView.getChildAt(paramInt - j);
		}
		return null;
	}

	/**
	 * Maps a kind index 0..3 to the name sent to analytics. Any other index gives null.
	 */
	private String kindName(int paramInt) {
		String str = null;
		if (paramInt == 0)
			str = "label";
		if (paramInt == 1)
			str = "location";
		if (paramInt == 2)
			str = "user";
		if (paramInt == 3)
			str = "recommend";
		return str;
	}

	/**
	 * The inverse of kindName: an unknown name gives -1, and a null name throws
	 * NullPointerException.
	 */
	int kindIndexOf(String paramString) {
		int i;
		if (paramString.equals("label"))
			i = 0;
		else if (paramString.equals("location"))
			i = 1;
		else if (paramString.equals("user"))
			i = 2;
		else if (paramString.equals("recommend"))
			i = 3;
		else
			i = -1;
		return i;
	}

	/**
	 * Asks for 5 videos of one mark starting at paramInt. The result comes back through
	 * loadCallback.
	 */
	private void requestHotVideos(String paramString1, String paramString2,
			int paramInt) {
		AppLog.debug("StreamContainer", "getHotKindVideos");
		HotKindVideoRequest localHotKindVideoRequest = new HotKindVideoRequest();
		localHotKindVideoRequest.type = paramString1;
		localHotKindVideoRequest.id = paramString2;
		localHotKindVideoRequest.offset = paramInt;
		localHotKindVideoRequest.count = 5;
		TransactionManager.getInstance().executeWithListener(pageSource(),
				"label", localHotKindVideoRequest, this.loadCallback);
	}

	private void loadFirstPage(String paramString1, String paramString2) {
		requestHotVideos(paramString1, paramString2, 0);
	}

	void loadMoreVideos(String paramString, int paramInt) {
		StreamCategory localStreamCategory = (StreamCategory) this.pages
				.get(this.currentKind);
		requestHotVideos(localStreamCategory.typeName, paramString, paramInt);
	}

	/**
	 * The image key is "<type>:<vid>", so a loaded poster can be matched to its item. Nothing is
	 * requested without a brief or a thumbnail URL.
	 */
	private void loadPoster(String paramString, VideoBrief paramVideoBrief) {
		if (paramVideoBrief != null) {
			String str = paramVideoBrief.getThumbnailUrl(2);
			if (str != null)
				TransactionManager.getInstance().loadImageWithUrl(pageSource(),
						"bitmap", str,
						paramVideoBrief.getUserIconPath(2),
						new StringBuilder().append(paramString).append(":")
								.append(paramVideoBrief.vid).toString(),
						new StreamImageCallback(this));
		}
	}

	void refreshCurrent(boolean paramBoolean) {
		refreshPage((StreamCategory) this.pages.get(this.currentKind),
				paramBoolean);
	}

	/**
	 * With paramBoolean the offset is the page's total, so the next batch follows what is loaded.
	 * Without it the offset is 0 and the page reloads from the start. A null page or type is only
	 * logged.
	 */
	private void refreshPage(StreamCategory localStreamCategory,
			boolean paramBoolean) {
		if (localStreamCategory == null) {
			AppLog.debug("StreamContainer", "page is null");
		} else {
			String type = localStreamCategory.typeName;
			if (type == null) {
				AppLog.debug("StreamContainer", "illegal type");
			} else {
				int i = 0;
				if (paramBoolean)
					i = localStreamCategory.total;
				if (!this.progressDialog.isShowing())
					this.progressDialog.show();
				notifyLoadMore(UserManager.getUserId(), type, i);
			}
		}
	}

	/**
	 * Without a listener no request is made, and a dialog shown by refreshPage stays up until
	 * something dismisses it.
	 */
	private void notifyLoadMore(String paramString1, String paramString2,
			int paramInt) {
		if (this.listener != null)
			this.listener.requestFeeds(paramString1, paramString2, paramInt);
	}

	private void initLabels() {
		this.labelsPanel = this.rootView.findViewById(R.id.labels);
		this.labelsPanel.setOnClickListener(new NoOpClickListener(this));
		this.titleText = ((TextView) this.rootView.findViewById(R.id.title));
		this.labelWallImage = ((ImageView) this.rootView
				.findViewById(R.id.labelwall));
		// The label wall views may be absent from the layout, so both are null-checked.
		if (this.labelWallImage != null)
			this.labelWallImage.setOnClickListener(new ArrowToggleListener(
					this));
		this.labelWallRefresh = ((PullToRefreshView) this.rootView
				.findViewById(R.id.label_wall));
		if (this.labelWallRefresh != null) {
			this.labelWallRefresh.setOnRefreshListener(this.pullDownListener);
			this.labelWallRefresh.setOnLoadMoreListener(this.pullUpListener);
			this.labelWallRefresh.setTouchCallback(this.headerRefreshListener);
		}
		View localView = this.rootView.findViewById(R.id.labels);
		this.labelTab = ((TextView) localView.findViewById(R.id.label));
		this.labelTab.setOnClickListener(new StreamTabZeroListener(this));
		this.locationTab = ((TextView) localView.findViewById(R.id.location));
		this.locationTab.setOnClickListener(new StreamTabOneListener(this));
		this.userTab = ((TextView) localView.findViewById(R.id.user));
		this.userTab.setOnClickListener(new StreamTabTwoListener(this));
		this.rootView.findViewById(R.id.title_box).setOnClickListener(
				new ToggleArrowClickListener(this));
		// The square variant has a fourth recommend tab and starts on it. The others have three
		// tabs and start on the first. kindCount sets how many pages initPages creates.
		if ("video_square".equals(this.kind)) {
			this.recommendTab = ((TextView) localView
					.findViewById(R.id.recommend));
			this.recommendTab.setOnClickListener(new StreamClickListener(this));
			this.kindCount = 4;
			this.currentKind = 3;
		} else {
			this.kindCount = 3;
			this.currentKind = 0;
		}
		// -1 as the old kind matches no case, so only the new tab is styled.
		updateLabelStyles(-1, this.currentKind);
	}

	private void initList() {
		this.pullRefreshList = ((PullToRefreshListView) this.rootView
				.findViewById(R.id.list_video));
		this.pullRefreshList.setOnRefreshListener(this.pullDownListener);
		this.pullRefreshList.setOnLoadMoreListener(this.pullUpListener);
		this.pullRefreshList.setLongClickable(true);
		this.pullRefreshList.setTouchCallback(this.headerRefreshListener);
		this.listView = ((ListView) this.pullRefreshList.getRefreshableView());
		this.listView.setRecyclerListener(new StreamRecyclerListener(this));
		AppLog.debug("StreamContainer", "mListView.isLongClickable:"
				+ this.listView.isLongClickable());
		this.listView.setOnItemLongClickListener(new StreamLongClickListener(
				this));
		this.listView.setDivider(null);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setOnScrollListener(this.scrollListener);
		// Until setEmptyView is called, the listener's clearEmptyView and showEmptyView callbacks
		// are skipped.
		this.emptyView = null;
	}

	/**
	 * Page j is created for kind j, so pages.get(currentKind) finds the current page. All adapters
	 * post to the same handler.
	 */
	private void initPages() {
		if (this.pages == null)
			this.pages = new ArrayList();
		for (int j = 0; j < this.kindCount; j++) {
			StreamAdapter localStreamAdapter = new StreamAdapter(this.context);
			localStreamAdapter.setHandler(this.handler);
			localStreamAdapter.setCategory(this.kind);
			StreamCategory localStreamCategory = new StreamCategory(this,
					localStreamAdapter, 0, j);
			this.pages.add(localStreamCategory);
		}
	}

	/**
	 * The source name passed with each request: "FeedShow" for the feed kind, "HotShow" otherwise.
	 */
	private String pageSource() {
		String str = "HotShow";
		if ("video_feed".equals(this.kind))
			str = "FeedShow";
		return str;
	}

	/**
	 * paramInt1 is the old kind and paramInt2 the new one. The tab bar and its animated copy in
	 * labels_animation are styled alike so they match. Case 3 needs recommendTab, which only the
	 * four-kind variant sets.
	 */
	private void updateLabelStyles(int paramInt1, int paramInt2) {
		TextView localTextView = null;
		switch (paramInt1) {
		case 0:
			localTextView = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.label);
			this.labelTab.setBackgroundDrawable(null);
			this.labelTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 1:
			localTextView = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.location);
			this.locationTab.setBackgroundDrawable(null);
			this.locationTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 2:
			localTextView = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.user);
			this.userTab.setBackgroundDrawable(null);
			this.userTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 3:
			localTextView = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.recommend);
			this.recommendTab.setBackgroundDrawable(null);
			this.recommendTab.setTextColor(android.graphics.Color.BLACK);
		}
		if (localTextView != null) {
			localTextView.setBackgroundDrawable(null);
			localTextView.setTextColor(android.graphics.Color.BLACK);
		}
		TextView tv = localTextView;
		switch (paramInt2) {
		case 0:
			tv = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.label);
			this.labelTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_label);
			this.labelTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 1:
			tv = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.location);
			this.locationTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_location);
			this.locationTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 2:
			tv = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.user);
			this.userTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_user);
			this.userTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 3:
			tv=(TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.recommend);
			this.recommendTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_recommend);
			this.recommendTab.setTextColor(android.graphics.Color.WHITE);
		}
		if (tv != null) {
			tv.setBackgroundResource(R.drawable.label_selected);
			tv.setTextColor(android.graphics.Color.WHITE);
		}
		// A statistic is recorded only when the kind actually changes. The page name depends on
		// square versus subscription.
		if ((this.stats != null) && (paramInt1 != paramInt2)) {
			String str = "p_subscription";
			if (this.kind.equals("video_square"))
				str = "p_square";
			this.stats.trackDiginto(str, kindName(paramInt1),
					kindName(paramInt2));
		}
	}

	final void showLabels() {
		Animation.AnimationListener local1 = new StreamAnimationListener(this);
		Animation localAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.label_down);
		this.rootView.findViewById(R.id.labels_animation).startAnimation(
				localAnimation);
		localAnimation.setAnimationListener(local1);
	}

	final void hideLabels() {
		Animation.AnimationListener local2 = new HideAnimationListener(this);
		// The static panel is hidden at once, and the animated copy then plays the slide-up.
		this.labelsPanel.setVisibility(8);
		Animation localAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.label_up);
		this.rootView.findViewById(R.id.labels_animation).startAnimation(
				localAnimation);
		localAnimation.setAnimationListener(local2);
	}

	/**
	 * While the label wall is visible it is the active refresh view. It is refilled from the
	 * current page only after a kind switch set pendingRefresh, and the list's refresh state is
	 * left alone.
	 */
	private void finishRefresh() {
		if ((this.labelWallRefresh != null)
				&& (this.labelWallRefresh.getVisibility() == 0)) {
			if (this.pendingRefresh) {
				ArrayList localArrayList1 = ((StreamCategory) this.pages
						.get(this.currentKind)).getStreams();
				this.labelWallRefresh.setLabelItems(localArrayList1, labelClickListener);
				this.labelWallRefresh.updateLayout();
				this.labelWallRefresh.onRefreshComplete();
				this.pendingRefresh = false;
			}
			return;
		}
		this.pullRefreshList.onRefreshComplete();
	}

	/**
	 * The result is handed to handler as message 1, with the offset in arg1, so views change on
	 * the handler's thread.
	 */
	public void setKindVideos(MarkProperty[] markProps, int paramInt) {
		AppLog.debug("StreamContainer", "setHotKind");
		Message localMessage = Message.obtain();
		localMessage.what = 1;
		localMessage.arg1 = paramInt;
		localMessage.obj = markProps;
		this.handler.sendMessage(localMessage);
	}

	/**
	 * Styles are updated before currentKind changes, because updateLabelStyles needs both the old
	 * and new kind. Then the new adapter is set and the page reloads from offset 0.
	 */
	final void switchKind(int paramInt1, int paramInt2) {
		if (this.labelsPanel.getVisibility() == 0) {
			hideLabels();
			((ImageView) this.rootView.findViewById(R.id.arrow))
					.setImageResource(R.drawable.down);
		}
		((StreamCategory) this.pages.get(paramInt1)).clearAll();
		updateLabelStyles(paramInt1, paramInt2);
		this.currentKind = paramInt2;
		if ((this.emptyView != null) && (this.listener != null))
			this.listener.clearEmptyView();
		this.listView
				.setAdapter(((StreamCategory) this.pages
						.get(this.currentKind)).adapter);
		refreshCurrent(false);
		// This makes finishRefresh refill the label wall when the load ends.
		if ((this.labelWallRefresh != null)
				&& (this.labelWallRefresh.getVisibility() == 0))
			this.pendingRefresh = true;
	}

	/**
	 * The dialog and pull-refresh are ended so the screen does not stay busy after a failed load.
	 * A duration of 0 is Toast.LENGTH_SHORT.
	 */
	final void onLoadError(int paramInt) {
		AppLog.debug("StreamContainer", new StringBuilder().append("error:")
				.append(paramInt).toString());
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		finishRefresh();
		Toast.makeText(this.context, this.context
				.getString(R.string.error_network), 0).show();
	}

	/**
	 * A null result is stored as a null bitmap on the current page.
	 */
	void loadPoster(String paramString1, String paramString2,
			Object paramObject) {
		Bitmap localBitmap = null;
		if (paramObject != null)
			localBitmap = (Bitmap) paramObject;
		StreamCategory localStreamCategory = (StreamCategory) this.pages
				.get(this.currentKind);
		localStreamCategory.addPoster(paramString1, paramString2, localBitmap);
	}

	/**
	 * Each mark gets its own first-page request, so N marks give N requests of 5 videos each.
	 */
	private void downloadMarkPosters(String paramString,
			MarkProperty[] paramArrayOfMarkProperty) {
		if (paramArrayOfMarkProperty == null) {
			AppLog.debug("StreamContainer", "marks are null");
		} else {
			for (int j = 0; j < paramArrayOfMarkProperty.length; j++) {
				loadFirstPage(paramString, paramArrayOfMarkProperty[j].id);
			}
		}
	}

	private void downloadNodePosters(String paramString,
			VideoBrief[] paramArrayOfVideoBrief) {
		if (paramArrayOfVideoBrief != null) {
			for (int i = 0; i < paramArrayOfVideoBrief.length; i++) {
				loadPoster(paramString, paramArrayOfVideoBrief[i]);
			}
		}
	}

	void downloadPosters2(AbsListView paramAbsListView) {
		if (paramAbsListView == null) {
			AppLog.debug("StreamContainer",
					"downloadPosters: AbsListView is null");
		} else {
			int j = paramAbsListView.getFirstVisiblePosition();
			int i = paramAbsListView.getLastVisiblePosition();
			AppLog.debug("StreamContainer", "downloadPosters(first|last):" + j
					+ "|" + i);
			if (i == -1) {
				// the list is not laid out yet, try again later
				AppLog
						.debug("StreamContainer",
								"last is -1, reload after 500 ms");
				Message localMessage = Message.obtain();
				localMessage.what = 11;
				this.handler.sendMessageDelayed(localMessage, 500L);
			} else {
				// Once the list is laid out, a queued retry is no longer needed.
				this.handler.removeMessages(11);
				int k = j;
				while (k <= i) {
					int m = k - j;
					// Guards against a child count that is smaller than the visible range. Each
					// child's tag is its item key.
					if ((m >= 0) && (m < paramAbsListView.getChildCount())) {
						View localView = paramAbsListView.getChildAt(m);
						String str = (String) localView.getTag();
						if (str != null) {
							AppLog.debug("StreamContainer",
									"itemview.getTag():" + str);
							downloadPoster(str);
						}
					}
					k++;
				}
			}
		}
	}

	/**
	 * Requests a thumbnail for every video stored under the item key. An unknown key does nothing.
	 */
	private void downloadPoster(String paramString) {
		ArrayList localArrayList = ((StreamCategory) this.pages
				.get(this.currentKind)).getPosters(paramString);
		if (localArrayList != null) {
			int i = 0;
			while (i < localArrayList.size()) {
				AppLog.debug("StreamContainer", new StringBuilder().append(
						"load poster for:").append(paramString).append("|")
						.append(((VideoBrief) localArrayList.get(i)).title)
						.toString());
				loadPoster(paramString, (VideoBrief) localArrayList.get(i));
				i++;
			}
		}
	}

	void showOptionMenu(int paramInt, boolean paramBoolean) {
		View localView = findItemView(paramInt);
		if (localView != null) {
			StreamMenu localStreamMenu = (StreamMenu) localView
					.findViewById(R.id.menu_container);
			if (localStreamMenu != null)
				if (localStreamMenu.getVisibility() != 0) {
					AppLog.debug("StreamContainer", "show optview");
					localStreamMenu.setTag((String) localStreamMenu.getTag());
					localStreamMenu.setAnchorView(localView
							.findViewById(R.id.hsv_container));
					localStreamMenu.setMenuDataSource((StreamAdapter) this.listView
									.getAdapter());
					localStreamMenu.show(paramBoolean);
				} else {
					// The inverse flag is passed to hide.
					localStreamMenu.hide(paramBoolean ^ true);
				}
			else
				AppLog.debug("StreamContainer", "optview is null");
		}
	}

	/**
	 * Only one message 9 stays queued. If the last refresh was a second or more ago it runs at
	 * once, otherwise after 300 ms. For example, a call 400 ms after the last refresh waits 300
	 * ms.
	 */
	void scheduleRefresh(StreamAdapter paramStreamAdapter) {
		if (paramStreamAdapter != null) {
			this.handler.removeMessages(9);
			int i = 300;
			// refresh at once when the last refresh is a second or more ago
			if (System.currentTimeMillis() - this.lastRefreshTime >= 1000L) {
				AppLog.debug("StreamContainer",
						"1s is too long, need refresh right now");
				i = 0;
			} else {
				AppLog.debug("StreamContainer",
						new StringBuilder().append("refresh it with delay(ms):")
								.append(300).toString());
			}
			Message localMessage = Message.obtain();
			localMessage.what = 9;
			localMessage.obj = paramStreamAdapter;
			this.handler.sendMessageDelayed(localMessage, i);
		}
	}

	/**
	 * paramInt1 is the list position and paramInt2 the index into that item's videos. If any step
	 * finds nothing, the time label is made invisible.
	 */
	void updateTimeLabel(int paramInt1, int paramInt2) {
		View localView = findItemViewHidingTime(paramInt1);
		if (localView != null) {
			TextView localTextView = (TextView) localView
					.findViewById(R.id.txt_time);
			if (localTextView != null) {
				StreamAdapter localStreamAdapter = (StreamAdapter) this.listView.getAdapter();
				if (localStreamAdapter != null) {
					MarkProperty markProperty = (MarkProperty) localStreamAdapter
							.getItem(paramInt1);
					if (markProperty != null) {
						HashMap localObject = localStreamAdapter
								.findVideoSet(markProperty.id);
						if (localObject != null) {
							ArrayList localArrayList = (ArrayList) localObject
									.get(markProperty.id);
							if ((localArrayList != null) && (paramInt2 >= 0)
									&& (paramInt2 < localArrayList.size())) {
								VideoBrief videoBrief = (VideoBrief) localArrayList
										.get(paramInt2);
								localTextView.setText(VkuUtils.formatTimeAgo(
										this.context, videoBrief.time));
								localTextView.setVisibility(0);
								return;
							}
						}
					}
				}
				localTextView.setVisibility(4);
			}

		}
	}

	public void dismissProgress() {
		this.progressDialog.dismiss();
	}

	public void downloadVisiblePosters() {
		if (this.listView != null)
			downloadPosters2(this.listView);
	}

	public boolean isEmpty() {
		return (this.listView == null) || (this.listView.getCount() <= 0);
	}

	/**
	 * paramInt is the request offset, and 0 means the first batch. An empty first batch reports an
	 * empty kind, while an empty later batch only ends the refresh.
	 */
	void onVideoListResult(int paramInt,
			MarkProperty[] paramArrayOfMarkProperty) {
		if ((paramArrayOfMarkProperty == null)
				|| (paramArrayOfMarkProperty.length == 0)) {
			AppLog.debug("StreamContainer", "response is null or empty");
			if (this.progressDialog.isShowing())
				this.progressDialog.dismiss();
			if ((this.emptyView != null) && (this.listener != null)
					&& (paramInt == 0))
				this.listener.showEmptyView(this.currentKind);
			finishRefresh();
		} else {
			StreamCategory localStreamCategory = (StreamCategory) this.pages
					.get(this.currentKind);
			if (paramInt == 0)
				localStreamCategory.clearAll();
			localStreamCategory.setStreams(paramArrayOfMarkProperty);
			// paramInt is reused here for the first visible position. When the list is not at the
			// top, the selection moves two rows down if that row exists: 4 becomes 6.
			paramInt = this.listView.getFirstVisiblePosition();
			AppLog.debug("StreamContainer", "first visible position:"
					+ paramInt);
			if (paramInt != 0)
				if (paramInt + 2 < this.listView.getCount())
					this.listView.setSelection(paramInt + 2);

			downloadMarkPosters(localStreamCategory.typeName,
					paramArrayOfMarkProperty);
		}
	}
	
	/**
	 * 0 reloads posters for all visible rows. Otherwise posters are loaded for the given briefs.
	 */
	void handlePosterResult(int paramInt, String paramString,
			VideoBrief[] paramArrayOfVideoBrief) {
		if (this.listView != null) {
			if (paramInt == 0)
				downloadPosters2(this.listView);
			else if (paramArrayOfVideoBrief != null)
				downloadNodePosters(paramString, paramArrayOfVideoBrief);
		}
	}
	
	void handleLoadResult(int paramInt1, String paramString,
			Object paramObject) {
		// Results for a kind that is no longer shown are dropped. The old poster list for the key
		// is cleared before the new one is added.
		if ((paramInt1 == this.currentKind) && (paramObject != null)) {
			((StreamCategory) this.pages.get(this.currentKind))
					.clearPosterList(paramString);
			applyVideoResult(paramInt1, paramString, paramObject);
		}
	}
	
	void applyVideoResult(int paramInt, String paramString,
			Object paramObject) {
		if ((paramInt == this.currentKind) && (paramObject != null)) {
			VideoBrief[] arrayOfVideoBrief = (VideoBrief[]) paramObject;
			((StreamCategory) this.pages.get(this.currentKind)).addPosters(
					paramString, arrayOfVideoBrief);
		}
		// The dialog and refresh end even when the result is dropped.
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		finishRefresh();
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	/**
	 * Clears the posters of every page but keeps the pages.
	 */
	public void releaseAll() {
		for (int i = 0; pages != null && i < pages.size(); i++)
			((StreamCategory) pages.get(i)).clearPosters();

	}

	public void reloadCurrent() {
		refreshCurrent(false);
	}

	@Override
	public void process(Queue queue, int i) {
		// The holder under key -1 is taken and the slot emptied, so it is used once. A 0 is queued
		// first, then the fields in a fixed order.
		ResultHolder resultholder = (ResultHolder) ImageCache.getInstance()
				.getObject(-1);
		ImageCache.getInstance().putObject(-1, null);
		queue.add(0);
		queue.add(resultholder.title);
		queue.add(resultholder.url);
		queue.add(resultholder.count);
		queue.add(resultholder.list);
	}

	@Override
	public boolean isReady(Queue queue) {
		return false;
	}

	public void sendLoadMessage(int i) {
		Message message = Message.obtain();
		message.what = 10;
		message.arg1 = i;
		handler.sendMessage(message);
	}

	/**
	 * Setting an empty view also turns on the listener's empty and kind-change callbacks.
	 */
	public void setEmptyView(View view) {
		emptyView = view;
		listView.setEmptyView(emptyView);
	}

	public void setStreamListener(StreamListener streamlistener) {
		listener = streamlistener;
	}

	/**
	 * s is the type, s1 the mark id and i the new subscribed value, with -1 ignored. Only the
	 * current page of a matching type is changed.
	 */
	public void updateItemFlag(String s, String s1, int i) {
		if (s == null || s1 == null || i == -1) {
			return;
		}
		StreamCategory streamcategory = (StreamCategory) pages
				.get(currentKind);
		if (streamcategory == null || streamcategory.adapter == null
				|| !s.equals(streamcategory.typeName)) {
			return;
		} else {
			MarkProperty markproperty = streamcategory.adapter
					.findProperty(s1);
			if (markproperty == null || markproperty.subscribed == i
					|| kind == null) {
				return;
			} else {
				if (kind.equals("video_square")) {
					markproperty.subscribed = i;
				}
				// In the feed, unsubscribing removes the item. If it is the last item, the empty
				// result is reported before removal.
				if (kind.equals("video_feed") && i == 0) {
					AppLog.debug("StreamContainer", "removeItem");
					if (streamcategory.adapter.getCount() == 1
							&& emptyView != null && listener != null) {
						listener.showEmptyView(currentKind);
					}
					streamcategory.adapter.removeProperty(markproperty);
				}
				scheduleRefresh(streamcategory.adapter);
				return;
			}
		}
	}
	
}

/**
 * Listens to the labels' slide-up; the panel is already hidden when it starts, so nothing is left
 * to do.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final StreamContainer container;

    HideAnimationListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}

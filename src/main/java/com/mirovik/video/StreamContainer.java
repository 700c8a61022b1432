/*
 * Drives a pull-to-refresh list of marks split into three kinds, or four in the video_square
 * variant, each kept in a StreamCategory page with its own StreamAdapter. A tab click goes to
 * switchKind, which calls clearAll on the old page, restyles the tabs, swaps in the new page's
 * adapter and asks the StreamListener for a fresh batch from offset 0. setKindVideos posts
 * incoming marks to the handler, and onVideoListResult stores them in the current page and
 * requests the first five videos of each mark. Video lists and poster bitmaps later arrive keyed
 * by stream id and are added to the current page. The progress dialog, pendingRefresh and
 * finishRefresh end each load's busy state, and scheduleRefresh merges adapter redraws into one
 * delayed handler message.
 */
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

public class StreamContainer implements TaskQueueHandler {
	Context context;
	/**
	 * Only "video_square" and "video_feed" are checked: square adds the fourth tab and square
	 * analytics, feed switches the page source to FeedShow and removes items on unsubscribe.
	 */
	String kind;
	ViewGroup rootView;
	/**
	 * Both label wall views may be absent from the layout; every use first checks them for null.
	 */
	PullToRefreshView labelWallRefresh;
	ImageView labelWallImage;
	/**
	 * One StreamCategory per kind, stored at the kind's index; the list is untyped, so each get
	 * needs a cast.
	 */
	ArrayList pages;
	View labelsPanel;
	PullToRefreshListView pullRefreshList;
	/**
	 * Given to the label wall as the click listener of each stream item in finishRefresh.
	 */
	View.OnClickListener labelClickListener = new StreamLabelClickListener(this);
	/**
	 * The ListView inside pullRefreshList; all row, adapter and position lookups go through it.
	 */
	ListView listView;
	private TextView labelTab, locationTab, userTab, recommendTab;
	private TextView titleText;
	/**
	 * Index of the kind on screen and into pages; starts at 3 for video_square and 0 otherwise.
	 */
	int currentKind;
	/**
	 * Set to 3 or 4 in initLabels; initPages creates this many pages, so valid kind indexes run
	 * from 0 to kindCount - 1.
	 */
	private int kindCount;
	private StreamListener listener;
	/**
	 * Set by switchKind while the label wall is visible; finishRefresh then refills the wall once
	 * and clears the flag.
	 */
	boolean pendingRefresh = false;
	private ViewTouchAction headerRefreshListener = new ArrowTouchListener(this);
	private com.mirovik.vku.view.OnRefreshListener pullDownListener = new RefreshListener(
			this);
	private com.mirovik.vku.view.OnRefreshListener pullUpListener = new LoadMoreRefreshListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new StreamScrollListener(
			this);
	private TransactionListener loadCallback = new StreamDetailCallback(this);
	private View emptyView;
	/**
	 * Compared with the current time in scheduleRefresh; at 0 the last refresh counts as long
	 * past, so the first redraw is not delayed.
	 */
	long lastRefreshTime = 0;
	/**
	 * All adapters and this class post to this handler: message 1 carries marks with their offset,
	 * 9 an adapter to redraw, 10 an error code, and 11 is a delayed poster retry.
	 */
	Handler handler = new StreamContainerHandler(this);
	private ProgressDialog progressDialog;
	/**
	 * Application-wide analytics instance; updateLabelStyles skips tracking when it is null.
	 */
	com.mirovik.vku.history.AnalyticsManager stats;

	/**
	 * The order matters: initLabels sets kindCount and currentKind, which initPages and the
	 * adapter lookup at the end need, and initList must create listView before that lookup.
	 */
	public StreamContainer(Context context, ViewGroup rootView,
			String kind) {
		this.context = context;
		this.kind = kind;
		this.rootView = rootView;
		this.stats = com.mirovik.vku.history.AnalyticsManager
				.getInstance(this.context.getApplicationContext());
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(this.context
				.getString(R.string.tip_loading));
		initLabels();
		initList();
		initPages();
		this.listView.setAdapter(((StreamCategory) this.pages
				.get(this.currentKind)).adapter);
	}

	// Returns the visible item view at the position and closes the menu open in another item
	private View findItemView(int position) {
		int firstVisible = this.listView.getFirstVisiblePosition();
		int lastVisible = this.listView.getLastVisiblePosition();
		AppLog.debug("StreamContainer", "targetPosition:" + position);
		if ((position >= firstVisible) && (position <= lastVisible)) {
			// Child views are indexed from the first visible row, so with rows 10 to 14 shown,
			// position 12 is child 2; the loop stops at the first other row with an open menu, so
			// at most one menu is closed.
			for (int visiblePosition = firstVisible; visiblePosition <= lastVisible; visiblePosition++) {
				if (visiblePosition != position) {
					StreamMenu menu = (StreamMenu) this.listView
							.getChildAt(visiblePosition - firstVisible).findViewById(
									R.id.menu_container);
					if (menu.getVisibility() == View.VISIBLE) {
						menu.hide(false);
						break;
					}
				}
			}
			return this.listView.getChildAt(position - firstVisible);
		}
		return null;
	}

	// Returns the visible item view at the position and hides the time shown in another item
	private View findItemViewHidingTime(int position) {
		int firstVisible = this.listView.getFirstVisiblePosition();
		int lastVisible = this.listView.getLastVisiblePosition();
		AppLog.debug("StreamContainer", "targetPosition:" + position);
		if ((position >= firstVisible) && (position <= lastVisible)) {
			// Like the menu search, it stops at the first other visible time label, so at most one
			// is hidden per call.
			for (int visiblePosition = firstVisible; visiblePosition <= lastVisible; visiblePosition++) {
				if (visiblePosition != position) {
					TextView timeLabel = (TextView) this.listView
							.getChildAt(visiblePosition - firstVisible).findViewById(R.id.txt_time);
					if (timeLabel.getVisibility() == View.VISIBLE) {
						// The row keeps its layout space.
						timeLabel.setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
			return this.listView.getChildAt(position - firstVisible);
		}
		return null;
	}

	/**
	 * Maps 0 to 3 to the kind names sent to analytics; any other index, such as the -1 of the
	 * first styling call, gives null.
	 */
	private String kindName(int kindIndex) {
		String name = null;
		if (kindIndex == 0)
			name = "label";
		if (kindIndex == 1)
			name = "location";
		if (kindIndex == 2)
			name = "user";
		if (kindIndex == 3)
			name = "recommend";
		return name;
	}

	/**
	 * The inverse of kindName; unknown names give -1, and a null name throws NullPointerException
	 * from equals.
	 */
	int kindIndexOf(String name) {
		int kindIndex;
		if (name.equals("label"))
			kindIndex = 0;
		else if (name.equals("location"))
			kindIndex = 1;
		else if (name.equals("user"))
			kindIndex = 2;
		else if (name.equals("recommend"))
			kindIndex = 3;
		else
			kindIndex = -1;
		return kindIndex;
	}

	/**
	 * Asks for 5 videos of one mark starting at offset. The result comes back through
	 * loadCallback.
	 */
	private void requestHotVideos(String type, String streamId,
			int offset) {
		AppLog.debug("StreamContainer", "getHotKindVideos");
		HotKindVideoRequest request = new HotKindVideoRequest();
		request.type = type;
		request.id = streamId;
		request.offset = offset;
		request.count = 5;
		TransactionManager.getInstance().executeWithListener(pageSource(),
				"label", request, this.loadCallback);
	}

	/**
	 * Offset 0 asks for a mark's first five videos.
	 */
	private void loadFirstPage(String type, String streamId) {
		requestHotVideos(type, streamId, 0);
	}

	/**
	 * Uses the current page's typeName, so the stream id should belong to the kind on screen.
	 */
	void loadMoreVideos(String streamId, int offset) {
		StreamCategory page = (StreamCategory) this.pages
				.get(this.currentKind);
		requestHotVideos(page.typeName, streamId, offset);
	}

	/**
	 * The image key is "<streamId>:<vid>", so a loaded poster can be matched to its item. Nothing is
	 * requested without a brief or a thumbnail URL.
	 */
	private void loadPoster(String streamId, VideoBrief videoBrief) {
		if (videoBrief != null) {
			String thumbnailUrl = videoBrief.getThumbnailUrl(2);
			if (thumbnailUrl != null)
				TransactionManager.getInstance().loadImageWithUrl(pageSource(),
						"bitmap", thumbnailUrl,
						videoBrief.getUserIconPath(2),
						new StringBuilder().append(streamId).append(":")
								.append(videoBrief.vid).toString(),
						new StreamImageCallback(this));
		}
	}

	void refreshCurrent(boolean loadMore) {
		refreshPage((StreamCategory) this.pages.get(this.currentKind),
				loadMore);
	}

	/**
	 * With loadMore the offset is the page's total, so the next batch follows what is loaded.
	 * Without it the offset is 0 and the page reloads from the start. A null page or type is only
	 * logged.
	 */
	private void refreshPage(StreamCategory page,
			boolean loadMore) {
		if (page == null) {
			AppLog.debug("StreamContainer", "page is null");
		} else {
			String type = page.typeName;
			if (type == null) {
				AppLog.debug("StreamContainer", "illegal type");
			} else {
				// With loadMore, a page whose total is 15 asks the listener for offset 15; without
				// it the offset stays 0.
				int offset = 0;
				if (loadMore)
					offset = page.total;
				// Checked first, so a refresh started while another is loading leaves the open
				// dialog as it is.
				if (!this.progressDialog.isShowing())
					this.progressDialog.show();
				notifyLoadMore(UserManager.getUserId(), type, offset);
			}
		}
	}

	/**
	 * With no listener set, the request is dropped without any message.
	 */
	private void notifyLoadMore(String userId, String type,
			int offset) {
		if (this.listener != null)
			this.listener.requestFeeds(userId, type, offset);
	}

	private void initLabels() {
		// The labels panel gets a click listener of its own, so clicks on its empty space go there
		// and not to views behind it.
		this.labelsPanel = this.rootView.findViewById(R.id.labels);
		this.labelsPanel.setOnClickListener(new NoOpClickListener(this));
		this.titleText = ((TextView) this.rootView.findViewById(R.id.title));
		this.labelWallImage = ((ImageView) this.rootView
				.findViewById(R.id.labelwall));
		// labelwall and label_wall are optional in the layout, so their wiring is skipped when
		// absent.
		if (this.labelWallImage != null)
			this.labelWallImage.setOnClickListener(new ArrowToggleListener(
					this));
		this.labelWallRefresh = ((PullToRefreshView) this.rootView
				.findViewById(R.id.label_wall));
		if (this.labelWallRefresh != null) {
			// The wall shares the list's pull-down, pull-up and touch listeners, so both views
			// start the same refresh logic.
			this.labelWallRefresh.setOnRefreshListener(this.pullDownListener);
			this.labelWallRefresh.setOnLoadMoreListener(this.pullUpListener);
			this.labelWallRefresh.setTouchCallback(this.headerRefreshListener);
		}
		View labelsView = this.rootView.findViewById(R.id.labels);
		this.labelTab = ((TextView) labelsView.findViewById(R.id.label));
		this.labelTab.setOnClickListener(new StreamTabZeroListener(this));
		this.locationTab = ((TextView) labelsView.findViewById(R.id.location));
		this.locationTab.setOnClickListener(new StreamTabOneListener(this));
		this.userTab = ((TextView) labelsView.findViewById(R.id.user));
		this.userTab.setOnClickListener(new StreamTabTwoListener(this));
		this.rootView.findViewById(R.id.title_box).setOnClickListener(
				new ToggleArrowClickListener(this));
		// The square variant gets a fourth tab and starts on it (index 3); other variants start on
		// index 0 and leave recommendTab null.
		if ("video_square".equals(this.kind)) {
			this.recommendTab = ((TextView) labelsView
					.findViewById(R.id.recommend));
			this.recommendTab.setOnClickListener(new StreamClickListener(this));
			this.kindCount = 4;
			this.currentKind = 3;
		} else {
			this.kindCount = 3;
			this.currentKind = 0;
		}
		// oldKind -1 matches no case, so only the new tab is styled; since -1 differs from the new
		// kind, analytics is still called with a null old name.
		updateLabelStyles(-1, this.currentKind);
	}

	private void initList() {
		this.pullRefreshList = ((PullToRefreshListView) this.rootView
				.findViewById(R.id.list_video));
		// Same listeners as the label wall, so pulling either view triggers the same refresh.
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
		// Dividers are turned off for rows, header and footer, so the rows' own layout provides
		// any spacing.
		this.listView.setDivider(null);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setOnScrollListener(this.scrollListener);
		// Until setEmptyView is called, the listener's clearEmptyView and showEmptyView callbacks
		// are skipped.
		this.emptyView = null;
	}

	/**
	 * Page kindIndex is created for kind kindIndex, so pages.get(currentKind) finds the current page. All adapters
	 * post to the same handler.
	 */
	private void initPages() {
		// pages is created only when null, so a second call would append another set after the
		// first.
		if (this.pages == null)
			this.pages = new ArrayList();
		for (int kindIndex = 0; kindIndex < this.kindCount; kindIndex++) {
			StreamAdapter adapter = new StreamAdapter(this.context);
			adapter.setHandler(this.handler);
			adapter.setCategory(this.kind);
			// Each page gets its own adapter, all posting to the shared handler and sharing this
			// container's kind as category.
			StreamCategory page = new StreamCategory(this,
					adapter, 0, kindIndex);
			this.pages.add(page);
		}
	}

	/**
	 * video_feed requests use FeedShow; every other kind, video_square included, uses HotShow.
	 */
	private String pageSource() {
		String source = "HotShow";
		if ("video_feed".equals(this.kind))
			source = "FeedShow";
		return source;
	}

	/**
	 * oldKind is the old kind and newKind the new one. The tab bar and its animated copy in
	 * labels_animation are styled alike so they match. Case 3 needs recommendTab, which only the
	 * four-kind variant sets.
	 */
	private void updateLabelStyles(int oldKind, int newKind) {
		// The first switch resets the old tab to black with no background; the second highlights
		// the new tab and sets the title.
		TextView oldTabCopy = null;
		switch (oldKind) {
		case 0:
			oldTabCopy = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.label);
			this.labelTab.setBackgroundDrawable(null);
			this.labelTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 1:
			oldTabCopy = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.location);
			this.locationTab.setBackgroundDrawable(null);
			this.locationTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 2:
			oldTabCopy = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.user);
			this.userTab.setBackgroundDrawable(null);
			this.userTab.setTextColor(android.graphics.Color.BLACK);
			break;
		case 3:
			oldTabCopy = (TextView) this.rootView.findViewById(
					R.id.labels_animation).findViewById(R.id.recommend);
			this.recommendTab.setBackgroundDrawable(null);
			this.recommendTab.setTextColor(android.graphics.Color.BLACK);
		}
		// oldTabCopy is null when oldKind is outside 0 to 3, as on the first call with -1.
		if (oldTabCopy != null) {
			oldTabCopy.setBackgroundDrawable(null);
			oldTabCopy.setTextColor(android.graphics.Color.BLACK);
		}
		// Starting newTabCopy at oldTabCopy means a newKind outside 0 to 3 highlights the old copy
		// again right after it was reset.
		TextView newTabCopy = oldTabCopy;
		switch (newKind) {
		case 0:
			newTabCopy = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.label);
			this.labelTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_label);
			this.labelTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 1:
			newTabCopy = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.location);
			this.locationTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_location);
			this.locationTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 2:
			newTabCopy = (TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.user);
			this.userTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_user);
			this.userTab.setTextColor(android.graphics.Color.WHITE);
			break;
		case 3:
			newTabCopy=(TextView) this.rootView.findViewById(R.id.labels_animation)
					.findViewById(R.id.recommend);
			this.recommendTab.setBackgroundResource(R.drawable.label_selected);
			this.titleText.setText(R.string.lb_recommend);
			this.recommendTab.setTextColor(android.graphics.Color.WHITE);
		}
		if (newTabCopy != null) {
			newTabCopy.setBackgroundResource(R.drawable.label_selected);
			newTabCopy.setTextColor(android.graphics.Color.WHITE);
		}
		// Only a real change is tracked; the page name is p_square for video_square and
		// p_subscription otherwise.
		if ((this.stats != null) && (oldKind != newKind)) {
			String pageName = "p_subscription";
			if (this.kind.equals("video_square"))
				pageName = "p_square";
			this.stats.trackDiginto(pageName, kindName(oldKind),
					kindName(newKind));
		}
	}

	/**
	 * Plays label_down on the labels_animation copy of the tabs and hands its callbacks to
	 * StreamAnimationListener.
	 */
	final void showLabels() {
		Animation.AnimationListener animationListener = new StreamAnimationListener(this);
		Animation animation = AnimationUtils.loadAnimation(this.context,
				R.anim.label_down);
		this.rootView.findViewById(R.id.labels_animation).startAnimation(
				animation);
		animation.setAnimationListener(animationListener);
	}

	final void hideLabels() {
		Animation.AnimationListener animationListener = new HideAnimationListener(this);
		// The real panel is hidden at once, before label_up starts, so only the copy is seen
		// sliding up.
		this.labelsPanel.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this.context,
				R.anim.label_up);
		this.rootView.findViewById(R.id.labels_animation).startAnimation(
				animation);
		animation.setAnimationListener(animationListener);
	}

	/**
	 * When the label wall is visible, only the wall is finished, and only if a switch left
	 * pendingRefresh set; otherwise the list's pull-refresh is completed.
	 */
	private void finishRefresh() {
		if ((this.labelWallRefresh != null)
				&& (this.labelWallRefresh.getVisibility() == View.VISIBLE)) {
			if (this.pendingRefresh) {
				ArrayList streams = ((StreamCategory) this.pages
						.get(this.currentKind)).getStreams();
				// Refills the wall from the current page's streams, then relayouts it before
				// ending its refresh state.
				this.labelWallRefresh.setLabelItems(streams, labelClickListener);
				this.labelWallRefresh.updateLayout();
				this.labelWallRefresh.onRefreshComplete();
				this.pendingRefresh = false;
			}
			return;
		}
		this.pullRefreshList.onRefreshComplete();
	}

	/**
	 * Posts the marks and their offset as message 1, so they are handled through the handler
	 * instead of on the caller's stack.
	 */
	public void setKindVideos(MarkProperty[] markProps, int offset) {
		AppLog.debug("StreamContainer", "setHotKind");
		Message message = Message.obtain();
		message.what = 1;
		message.arg1 = offset;
		message.obj = markProps;
		this.handler.sendMessage(message);
	}

	final void switchKind(int oldKind, int newKind) {
		// Closing an open tab panel also turns the title arrow back to the down image.
		if (this.labelsPanel.getVisibility() == View.VISIBLE) {
			hideLabels();
			((ImageView) this.rootView.findViewById(R.id.arrow))
					.setImageResource(R.drawable.down);
		}
		((StreamCategory) this.pages.get(oldKind)).clearAll();
		updateLabelStyles(oldKind, newKind);
		this.currentKind = newKind;
		if ((this.emptyView != null) && (this.listener != null))
			this.listener.clearEmptyView();
		// The new page's adapter is set before refreshCurrent, which reads pages.get(currentKind),
		// so the request is for the new kind.
		this.listView
				.setAdapter(((StreamCategory) this.pages
						.get(this.currentKind)).adapter);
		refreshCurrent(false);
		// Set after the request is sent, so the finishRefresh that ends this load refills the wall
		// with the new kind's items.
		if ((this.labelWallRefresh != null)
				&& (this.labelWallRefresh.getVisibility() == View.VISIBLE))
			this.pendingRefresh = true;
	}

	/**
	 * The dialog and pull-refresh are ended so the screen does not stay busy after a failed load.
	 */
	final void onLoadError(int errorCode) {
		AppLog.debug("StreamContainer", new StringBuilder().append("error:")
				.append(errorCode).toString());
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		finishRefresh();
		Toast.makeText(this.context, this.context
				.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores a loaded bitmap, or null when there is no thumbnail, always on the current page; a
	 * non-Bitmap object throws ClassCastException.
	 */
	void loadPoster(String streamId, String videoId,
			Object thumbnail) {
		Bitmap bitmap = null;
		if (thumbnail != null)
			bitmap = (Bitmap) thumbnail;
		StreamCategory page = (StreamCategory) this.pages
				.get(this.currentKind);
		page.addPoster(streamId, videoId, bitmap);
	}

	/**
	 * For every mark, requests its first five videos with the given type; a null array is only
	 * logged.
	 */
	private void downloadMarkPosters(String type,
			MarkProperty[] marks) {
		if (marks == null) {
			AppLog.debug("StreamContainer", "marks are null");
		} else {
			for (int i = 0; i < marks.length; i++) {
				loadFirstPage(type, marks[i].id);
			}
		}
	}

	/**
	 * Requests a poster for each brief of one stream; a null array does nothing and null briefs
	 * are skipped inside loadPoster.
	 */
	private void downloadNodePosters(String streamId,
			VideoBrief[] videos) {
		if (videos != null) {
			for (int i = 0; i < videos.length; i++) {
				loadPoster(streamId, videos[i]);
			}
		}
	}

	void downloadPosters2(AbsListView absListView) {
		if (absListView == null) {
			AppLog.debug("StreamContainer",
					"downloadPosters: AbsListView is null");
		} else {
			int firstVisible = absListView.getFirstVisiblePosition();
			int lastVisible = absListView.getLastVisiblePosition();
			AppLog.debug("StreamContainer", "downloadPosters(first|last):" + firstVisible
					+ "|" + lastVisible);
			if (lastVisible == -1) {
				// the list is not laid out yet, try again later
				AppLog
						.debug("StreamContainer",
								"last is -1, reload after 500 ms");
				// Message 11 repeats the scan after 500 ms; once rows exist, any pending 11 is
				// removed, so retries do not pile up.
				Message message = Message.obtain();
				message.what = 11;
				this.handler.sendMessageDelayed(message, 500L);
			} else {
				this.handler.removeMessages(11);
				int position = firstVisible;
				while (position <= lastVisible) {
					int childIndex = position - firstVisible;
					// Skips positions without an attached child, e.g. first 3, last 7 but only 4
					// children leaves position 7 (index 4) out.
					if ((childIndex >= 0) && (childIndex < absListView.getChildCount())) {
						View itemView = absListView.getChildAt(childIndex);
						// A row's tag must be a String stream id; untagged rows are skipped.
						String streamId = (String) itemView.getTag();
						if (streamId != null) {
							AppLog.debug("StreamContainer",
									"itemview.getTag():" + streamId);
							downloadPoster(streamId);
						}
					}
					position++;
				}
			}
		}
	}

	/**
	 * Requests a poster for every brief the current page holds for the stream; with no list
	 * nothing is loaded.
	 */
	private void downloadPoster(String streamId) {
		ArrayList videos = ((StreamCategory) this.pages
				.get(this.currentKind)).getPosters(streamId);
		if (videos != null) {
			int i = 0;
			while (i < videos.size()) {
				AppLog.debug("StreamContainer", new StringBuilder().append(
						"load poster for:").append(streamId).append("|")
						.append(((VideoBrief) videos.get(i)).title)
						.toString());
				loadPoster(streamId, (VideoBrief) videos.get(i));
				i++;
			}
		}
	}

	/**
	 * Shows the row's menu when hidden, after findItemView has closed an open menu in another row,
	 * and hides it when shown; longPress goes to show as is and to hide inverted.
	 */
	void showOptionMenu(int position, boolean longPress) {
		View itemView = findItemView(position);
		if (itemView != null) {
			StreamMenu menu = (StreamMenu) itemView
					.findViewById(R.id.menu_container);
			if (menu != null)
				if (menu.getVisibility() != View.VISIBLE) {
					AppLog.debug("StreamContainer", "show optview");
					// Sets the menu's own tag again, which requires it to be a String or null.
					menu.setTag((String) menu.getTag());
					menu.setAnchorView(itemView
							.findViewById(R.id.hsv_container));
					// The menu reads from the adapter on the list, which is the current page's
					// adapter.
					menu.setMenuDataSource((StreamAdapter) this.listView
									.getAdapter());
					menu.show(longPress);
				} else {
					menu.hide(!longPress);
				}
			else
				AppLog.debug("StreamContainer", "optview is null");
		}
	}

	void scheduleRefresh(StreamAdapter adapter) {
		if (adapter != null) {
			// A pending message 9 is dropped first, so a burst of calls ends in one redraw.
			this.handler.removeMessages(9);
			// Example: with the last refresh 400 ms ago the delay is 300 ms; at 1500 ms ago it is
			// 0.
			int delay = 300;
			// refresh at once when the last refresh is a second or more ago
			if (System.currentTimeMillis() - this.lastRefreshTime >= 1000L) {
				AppLog.debug("StreamContainer",
						"1s is too long, need refresh right now");
				delay = 0;
			} else {
				AppLog.debug("StreamContainer",
						new StringBuilder().append("refresh it with delay(ms):")
								.append(300).toString());
			}
			Message message = Message.obtain();
			message.what = 9;
			message.obj = adapter;
			this.handler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * position is the list position and videoIndex the index into that item's videos. If any step
	 * finds nothing, the time label is made invisible.
	 */
	void updateTimeLabel(int position, int videoIndex) {
		// The video is found through the mark id twice: the adapter returns the mark's video set,
		// and that map holds the mark's briefs under the same id.
		View itemView = findItemViewHidingTime(position);
		if (itemView != null) {
			TextView timeLabel = (TextView) itemView
					.findViewById(R.id.txt_time);
			if (timeLabel != null) {
				StreamAdapter adapter = (StreamAdapter) this.listView.getAdapter();
				if (adapter != null) {
					MarkProperty mark = (MarkProperty) adapter
							.getItem(position);
					if (mark != null) {
						HashMap videoSet = adapter
								.findVideoSet(mark.id);
						if (videoSet != null) {
							ArrayList videos = (ArrayList) videoSet
									.get(mark.id);
							// videoIndex 2 with three briefs shows the third brief's age; 3 is out
							// of range and falls through to hide the label.
							if ((videos != null) && (videoIndex >= 0)
									&& (videoIndex < videos.size())) {
								VideoBrief videoBrief = (VideoBrief) videos
										.get(videoIndex);
								timeLabel.setText(VkuUtils.formatTimeAgo(
										this.context, videoBrief.time));
								timeLabel.setVisibility(View.VISIBLE);
								return;
							}
						}
					}
				}
				timeLabel.setVisibility(View.INVISIBLE);
			}

		}
	}

	public void dismissProgress() {
		// Dismisses whether or not the dialog is showing, unlike the other paths, which check
		// isShowing first.
		this.progressDialog.dismiss();
	}

	public void downloadVisiblePosters() {
		if (this.listView != null)
			downloadPosters2(this.listView);
	}

	public boolean isEmpty() {
		// True before the list exists or when its count is zero or less.
		return (this.listView == null) || (this.listView.getCount() <= 0);
	}

	/**
	 * offset is the request offset, and 0 means the first batch. An empty first batch reports an
	 * empty kind, while an empty later batch only ends the refresh.
	 */
	void onVideoListResult(int offset,
			MarkProperty[] marks) {
		if ((marks == null)
				|| (marks.length == 0)) {
			AppLog.debug("StreamContainer", "response is null or empty");
			// The dialog is closed and the refresh ended on empty results too, so the screen does
			// not stay busy.
			if (this.progressDialog.isShowing())
				this.progressDialog.dismiss();
			if ((this.emptyView != null) && (this.listener != null)
					&& (offset == 0))
				this.listener.showEmptyView(this.currentKind);
			finishRefresh();
		} else {
			StreamCategory page = (StreamCategory) this.pages
					.get(this.currentKind);
			// clearAll runs only for the first batch; a later batch goes to setStreams without it.
			if (offset == 0)
				page.clearAll();
			page.setStreams(marks);
			// offset is reused here for the first visible position. When the list is not at the
			// top, the selection moves two rows down if that row exists: 4 becomes 6.
			offset = this.listView.getFirstVisiblePosition();
			AppLog.debug("StreamContainer", "first visible position:"
					+ offset);
			if (offset != 0)
				if (offset + 2 < this.listView.getCount())
					this.listView.setSelection(offset + 2);

			// Then each mark gets its own request for its first five videos, with the page's
			// typeName.
			downloadMarkPosters(page.typeName,
					marks);
		}
	}
	
	/**
	 * Mode 0 rescans the visible rows for posters; any other mode loads posters only for the given
	 * stream's videos.
	 */
	void handlePosterResult(int mode, String streamId,
			VideoBrief[] videos) {
		if (this.listView != null) {
			if (mode == 0)
				downloadPosters2(this.listView);
			else if (videos != null)
				downloadNodePosters(streamId, videos);
		}
	}
	
	void handleLoadResult(int kindIndex, String streamId,
			Object videos) {
		// A result for another kind, or null videos, is dropped here without ending the dialog or
		// refresh; otherwise the stream's poster list is cleared before the new videos are added.
		if ((kindIndex == this.currentKind) && (videos != null)) {
			((StreamCategory) this.pages.get(this.currentKind))
					.clearPosterList(streamId);
			applyVideoResult(kindIndex, streamId, videos);
		}
	}
	
	void applyVideoResult(int kindIndex, String streamId,
			Object videos) {
		// Briefs are added only for the current kind, but the dialog and refresh are always ended,
		// so a late result still clears the busy state; videos must be a VideoBrief array.
		if ((kindIndex == this.currentKind) && (videos != null)) {
			((StreamCategory) this.pages.get(this.currentKind)).addPosters(
					streamId, (VideoBrief[]) videos);
		}
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		finishRefresh();
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	public void releaseAll() {
		// Calls clearPosters on every page, not only the current one; a null pages list is
		// skipped.
		for (int i = 0; pages != null && i < pages.size(); i++)
			((StreamCategory) pages.get(i)).clearPosters();

	}

	public void reloadCurrent() {
		// Reloads the current kind from offset 0.
		refreshCurrent(false);
	}

	@Override
	public void process(Queue queue, int type) {
		// Takes the ResultHolder stored under key -1 in ImageCache and empties that slot, then
		// queues the value 0 followed by title, url, count and list, in that order; a missing
		// holder throws NullPointerException.
		ResultHolder holder = (ResultHolder) ImageCache.getInstance()
				.getObject(-1);
		ImageCache.getInstance().putObject(-1, null);
		queue.add(0);
		queue.add(holder.title);
		queue.add(holder.url);
		queue.add(holder.count);
		queue.add(holder.list);
	}

	@Override
	public boolean isReady(Queue queue) {
		// Always reports not ready, whatever the queue holds.
		return false;
	}

	/**
	 * Posts errorCode as message 10, so the error is handled on the handler and not on the
	 * caller's stack.
	 */
	public void sendLoadMessage(int errorCode) {
		Message message = Message.obtain();
		message.what = 10;
		message.arg1 = errorCode;
		handler.sendMessage(message);
	}

	public void setEmptyView(View view) {
		// Also enables the listener's empty-view callbacks, which the rest of this class skips
		// while emptyView is null.
		emptyView = view;
		listView.setEmptyView(emptyView);
	}

	public void setStreamListener(StreamListener streamListener) {
		listener = streamListener;
	}

	/**
	 * type is the type, streamId the mark id and subscribed the new subscribed value, with -1 ignored. Only the
	 * current page of a matching type is changed.
	 */
	public void updateItemFlag(String type, String streamId, int subscribed) {
		if (type == null || streamId == null || subscribed == -1) {
			return;
		}
		StreamCategory page = (StreamCategory) pages
				.get(currentKind);
		if (page == null || page.adapter == null
				|| !type.equals(page.typeName)) {
			return;
		} else {
			MarkProperty mark = page.adapter
					.findProperty(streamId);
			// Nothing changes when the mark is unknown, its flag already equals the new value, or
			// kind is null.
			if (mark == null || mark.subscribed == subscribed
					|| kind == null) {
				return;
			} else {
				// Square keeps the item and updates its flag; the feed removes it when the new
				// value is 0.
				if (kind.equals("video_square")) {
					mark.subscribed = subscribed;
				}
				if (kind.equals("video_feed") && subscribed == 0) {
					AppLog.debug("StreamContainer", "removeItem");
					// The count is read before removal, so 1 means the item being removed is the
					// last row, and the empty view is shown for the current kind.
					if (page.adapter.getCount() == 1
							&& emptyView != null && listener != null) {
						listener.showEmptyView(currentKind);
					}
					page.adapter.removeProperty(mark);
				}
				// The redraw is scheduled in every case reaching here, including a feed item whose
				// flag is not 0 and kinds matching neither branch.
				scheduleRefresh(page.adapter);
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
    /**
     * Stored by the constructor; none of the three callbacks reads it.
     */
    final StreamContainer container;

    HideAnimationListener(StreamContainer streamContainer) {
        container = streamContainer;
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

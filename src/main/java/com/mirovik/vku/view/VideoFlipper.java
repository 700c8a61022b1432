/*
 * Pages through a list of videos with a horizontal flip. It keeps three panes (previous, current
 * and next), each a VideoCommentPanel whose root view sits in the behind_left, before or
 * behind_right frame. When a flip starts, switchMode snapshots the current and target panes into a
 * HorizontalSlideView. When the flip ends, setPlaying rotates the panes, moves currentIndex and
 * refills a missing neighbor through loadPrevPage or loadNextPage. Video detail comes from the
 * cached VideoProperty list or from loadDetail, and results return as messages to
 * VideoFlipHandler; index -1 stands for the single detail view in front of the list.
 */
package com.mirovik.vku.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mirovik.video.R;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.api.VideoDetailRequest;
import com.mirovik.vku.api.VideoDetailResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

import java.util.ArrayList;

public class VideoFlipper implements View.OnTouchListener, PlaybackListener {

	/**
	 * These values are the flip direction: RIGHT moves to the next video, LEFT to the previous
	 * one, and UNKNOWN is the state between flips.
	 */
	private static final int FLIP_DIRECTION_UNKNOWN = 0;
	private static final int FLIP_DIRECTION_LEFT = -1;
	private static final int FLIP_DIRECTION_RIGHT = 1;
	
	/**
	 * pageLoader is bound to the handler when the list start is reached; navigator is asked for
	 * more videos after the last one.
	 */
	ViewFactory pageLoader;
	ListDataCallback navigator;
	
	Context context;
	View container;
	HorizontalSlideView flipView;
	ProgressDialog progressDialog;
	
	/**
	 * The three view slots mirror the three page slots. A null view means that neighbor has not
	 * been built, and switchMode treats that side as an edge.
	 */
	View currentView = null;
	View previousView = null;
	View nextView = null;
	VideoCommentPanel currentPage = null;
	VideoCommentPanel previousPage = null;
	VideoCommentPanel nextPage = null;
	String fromTag;
	String fromName;
	/**
	 * Holds VideoProperty entries indexed by currentIndex; the constructor fills it with entries
	 * that carry only a vid.
	 */
	ArrayList videos = new ArrayList();
	int currentIndex = -1;
	/**
	 * firstVideoId is the first video reached in this run and currentVideoId is the one on screen;
	 * both are passed to the current page and both are cleared at index -1.
	 */
	String currentVideoId = null;
	String firstVideoId = null;
	private int direction;
	private Bitmap currentSnapshot = null;
	private Bitmap nextSnapshot = null;
	/**
	 * endReached marks that no more videos can be requested, and backAvailable that nothing more
	 * can load before the start. At an edge, switchMode uses these flags to draw a black frame
	 * instead of a loading frame.
	 */
	private boolean endReached = false;
	private boolean backAvailable = false;
	/**
	 * Receives messages from postMessage and postFlipFrame, and is also handed to pageLoader and
	 * navigator.
	 */
	private Handler handler = new VideoFlipHandler(this);
	private com.mirovik.vku.history.AnalyticsManager manager;
	
	/**
	 * Only the vid of each VideoBrief is copied into a new VideoProperty, so each video's other
	 * detail has to arrive through loadDetail. Index -1 puts the video_detail layout in the front
	 * frame; any other index puts the video_page layout there.
	 */
	public VideoFlipper(Context context, View container, int index, ArrayList videos) {
		this.context = context;
		manager = com.mirovik.vku.history.AnalyticsManager.getInstance(this.context.getApplicationContext());
		this.container = container;
		FrameLayout before = (FrameLayout) this.container.findViewById(R.id.before);
		
		currentIndex = index;
		if (videos != null) {
			for (int i=0; i< videos.size(); i++){
				VideoProperty tempDetail = new VideoProperty();
				tempDetail.vid = ((VideoBrief)videos.get(i)).vid;
				this.videos.add(tempDetail);
			}
		}
		if (currentIndex == -1) {
			before.addView(LayoutInflater.from(this.context)
					.inflate(R.layout.video_detail, null));
		} else {
			before.addView(LayoutInflater.from(this.context)
					.inflate(R.layout.video_page, null));
		}
		flipView = new HorizontalSlideView(context);
		flipView.setSlideListener(this);
	}
	
	void postMessage(int what, Object info) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = info;
		// Removing pending messages with the same code first keeps only the newest one queued, so
		// repeated requests collapse into one.
		handler.removeMessages(what);
		handler.sendMessage(msg);
	}
	
	@SuppressWarnings("deprecation")
	private void setSnapshots(Bitmap current, Bitmap next) {
		currentSnapshot = current;
		nextSnapshot = (next == null) ? null : next;
		flipView.setBitmaps(current, next);
		FrameLayout before = (FrameLayout) container.findViewById(R.id.before);
		currentView.setVisibility(View.INVISIBLE);
		before.addView(flipView);
		flipView.requestFocus();
	}
	
	/**
	 * Calls finish on the executor for "VideoShow" before queueing the info request; VideoHeader's
	 * image loads use the same key. The reply goes to a VideoPageCallback tied to this vid.
	 */
	private void loadDetail(String vid) {
		Log.d("VideoFlip", "getDetail : " + vid);
		TransactionManager transactionManager = TransactionManager.getInstance();
		transactionManager.getExecutor().finish("VideoShow");
		VideoDetailRequest request = new VideoDetailRequest();
		request.vid = vid;
		request.uid = UserManager.getUserId();
		transactionManager.executeWithListener("VideoShow", "info", request, new VideoPageCallback(this, vid));
	}
	
	/**
	 * A video counts as loaded once its title is non-null.
	 */
	private boolean hasDetail(VideoProperty video) {
		return video.title != null;
	}
	
	void onError(int error) {
		AppLog.debug("VideoFlip", "error:" + error);
		showNetworkError();
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap createBlankBitmap() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The bitmap is half the screen width by the full height, in RGB_565, filled black; for
		// example, a 1080x1920 display gives a 540x1920 bitmap.
		Bitmap bg = Bitmap.createBitmap(display.getWidth() / 2, display.getHeight(), Bitmap.Config.RGB_565);
		Canvas bgc = new Canvas(bg);
		bgc.drawColor(Color.BLACK);
		return bg;
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap createLoadingBitmap() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Bitmap bg = Bitmap.createBitmap(display.getWidth() / 2, display.getHeight(), Bitmap.Config.RGB_565);
		Canvas bgc = new Canvas(bg);
		bgc.drawColor(Color.BLACK);
		Bitmap hudicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mbprogress_hudicon);
		Rect src = new Rect();
		src.top = 0;
		src.left = 0;
		src.bottom = hudicon.getHeight();
		src.right = hudicon.getWidth();
		Rect dst = new Rect();
		// Centers the icon in the half-width bitmap. With a 1080x1920 display and a 100x100 icon,
		// dst spans left 220 to right 320 and top 910 to bottom 1010.
		dst.left = (display.getWidth() / 2 - hudicon.getWidth()) / 2;
		dst.top = (display.getHeight() - hudicon.getHeight()) / 2;
		dst.bottom = (display.getHeight() - hudicon.getHeight()) / 2 + hudicon.getHeight();
		dst.right = (display.getWidth() / 2 - hudicon.getWidth()) / 2 + hudicon.getWidth();
		bgc.drawBitmap(hudicon, src, dst, null);
		return bg;
	}

	public void showNetworkError() {
		// The toast appears only while the progress dialog is showing, so an error that arrives
		// after the dialog is gone shows nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			Toast toast = Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	public void setScale(float scale) {}
	
	/**
	 * Jumps to index without animation and empties all three frames. The panes shift forward only
	 * when index is exactly one past currentIndex. For the new index, cached detail is posted as
	 * message 0 inside a VideoDetailResponse; otherwise it is fetched with loadDetail.
	 */
	public void goToIndex(int index) {
		if (currentIndex != index) {
			flipView.setBidirectional(false);
			FrameLayout before = (FrameLayout) container.findViewById(R.id.before);
			FrameLayout left = (FrameLayout) container.findViewById(R.id.behind_left);
			FrameLayout right = (FrameLayout) container.findViewById(R.id.behind_right);		
			before.removeAllViews();
			left.removeAllViews();
			right.removeAllViews();
			// The condition reduces to index == currentIndex + 1. For example, 3 to 4 reuses the
			// prepared next pane, while 3 to 5 or 3 to 2 skips this block.
			if (currentIndex - index != 1 && index - currentIndex == 1){
				previousView = currentView;
				currentView = nextView;
				nextView = null;
				previousPage = currentPage;
				currentPage = nextPage;
				nextPage = null;
				if (previousView != null) {
					left.addView(previousView);
				}
				if (nextView != null) {
					right.addView(nextView);
				}
				// When no next pane was prepared, a plain video_page layout stands in until detail
				// arrives.
				if (currentView == null) {
					currentView = LayoutInflater.from(context)
							.inflate(R.layout.video_page, null);
				}
				currentView.setVisibility(View.VISIBLE);
				before.addView(currentView);
				before.invalidate();
			}
			currentIndex = index;
			if (currentIndex != -1 && hasDetail((VideoProperty) videos.get(currentIndex))) {
				VideoDetailResponse response;
				response = new VideoDetailResponse();
				response.detail = (VideoProperty) videos.get(currentIndex);
				postMessage(0, response);
			} else if (currentIndex != -1) {
				loadDetail(((VideoProperty)videos.get(currentIndex)).vid);
			}
			// firstVideoId is set once and then kept, while currentVideoId follows the index.
			if (currentIndex != -1) {
				if (firstVideoId == null)
					firstVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
				currentVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
				if (currentPage != null)
					currentPage.updateVideoInfo(firstVideoId, currentVideoId);
			} else {
				currentVideoId = null;
				firstVideoId = null;
			}
		}
	}
	
	public void setNavigator(ListDataCallback callback) {
		this.navigator = callback;
	}
	
	public void setPageLoader(ViewFactory viewFactory) {
		this.pageLoader = viewFactory;
	}
	
	/**
	 * Must run after setPageLoader, because it checks pageLoader. When an index is set,
	 * currentVideoId is taken from the list, and firstVideoId is taken from the list only if none
	 * was passed. It then opens a spinner dialog, which showNetworkError dismisses on error.
	 */
	public void initialize(String firstVideoId, String currentVideoId, 
			String tag, String source) {
		this.fromTag = tag;
		this.fromName = source;
		this.firstVideoId = firstVideoId;
		this.currentVideoId = currentVideoId;
		if (currentIndex != -1) {
			if (this.firstVideoId == null)
				this.firstVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
			this.currentVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
		}
		if (currentIndex == -1 && pageLoader != null){
			pageLoader.bindHandler(handler, 1);
		} else {
			loadDetail(((VideoProperty) videos.get(currentIndex)).vid);
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getString(R.string.tip_construct_views));
		progressDialog.show();
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean switchMode(boolean full) {
		if (currentView == null) {
			AppLog.debug("VideoFlip", "mCurrentView is null");
			return false;
		}
		currentView.setDrawingCacheEnabled(true);
		Bitmap cache = currentView.getDrawingCache();
		if (cache == null) {
			AppLog.debug("VideoFlip", "mCurrentView.getDrawingCache() is null");
			return false;
		}
		// The snapshot is taken before the cache is disabled and destroyed.
		currentSnapshot = Bitmap.createBitmap(cache);
		currentView.setDrawingCacheEnabled(false);
		currentView.destroyDrawingCache();
		// When the flip side has no neighbor, the slide becomes bidirectional against a
		// placeholder: a loading frame while more may still arrive, or a black frame once isAtEnd
		// or canGoBack holds.
		if (previousView == null && !full || 
				nextView == null && full) {
			flipView.setBidirectional(true);
			if (nextView == null && full && !isAtEnd()) {
				setSnapshots(currentSnapshot, createLoadingBitmap());
			}
			else if (previousView == null && !full && !canGoBack()) {
				setSnapshots(currentSnapshot, createLoadingBitmap());
			}
			else
				setSnapshots(currentSnapshot, createBlankBitmap());
			return true;
		}
		View targetView;
		if (full) {
			// direction is recorded here and read by setPlaying when the flip ends.
			direction = FLIP_DIRECTION_RIGHT;
			targetView = nextView;
		} else {
			direction = FLIP_DIRECTION_LEFT;
			targetView = previousView;
		}
		targetView.setDrawingCacheEnabled(true);
		Bitmap targetViewCache = targetView.getDrawingCache();
		if (targetViewCache == null) {
			AppLog.debug("VideoFlip", "nextView.getDrawingCache() null");
			return false;
		}
		nextSnapshot = Bitmap.createBitmap(targetViewCache);
		targetView.setDrawingCacheEnabled(false);
		targetView.destroyDrawingCache();
		setSnapshots(currentSnapshot, nextSnapshot);
		return true;
	}
	
	/**
	 * At index -1, or at index 0 without a pageLoader, nothing lies before the current pane: back
	 * is marked available, the previous slot is cleared and message 4 is posted. At index 0 with a
	 * pageLoader, the loader is bound to the handler instead. Otherwise the previous pane is built
	 * only when that video's detail is cached, and message 2 is posted either way.
	 */
	public void loadPrevPage() {
		if (currentIndex == -1) {  // in detail view
			setBackAvailable(true);
			previousView = null;
			previousPage = null;
			postMessage(4, null);
		} else if (currentIndex == 0) {	
			if (pageLoader == null) {
				setBackAvailable(true);
				previousView = null;
				previousPage = null;
				postMessage(4, null);
			} else {
				pageLoader.bindHandler(handler, 1);
			}
		} else {
			if (hasDetail((VideoProperty) videos.get(currentIndex - 1))) {
				previousPage = new VideoCommentPanel(context, null, UserManager.getUserId(),
						 ((VideoProperty) videos.get(currentIndex - 1)).vid);
				previousPage.setListTouchListener(this);
				previousPage.updateVideoHeader(this.fromTag, this.fromName, 
						(VideoProperty) videos.get(currentIndex - 1));
				previousView = previousPage.getRootView();
			}
			postMessage(2, null);
		}
	}
	
	/**
	 * Unlike postMessage, this does not remove queued frame messages (code 6), so every frame
	 * count is delivered.
	 */
	public void postFlipFrame(int frames) {
		Message msg = Message.obtain();
		msg.what = 6;
		msg.arg1 = frames;
		handler.sendMessage(msg);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void setPlaying(boolean interrupted) {
		FrameLayout before = (FrameLayout) container.findViewById(R.id.before);
		FrameLayout left = (FrameLayout) container.findViewById(R.id.behind_left);
		FrameLayout right = (FrameLayout) container.findViewById(R.id.behind_right);
		flipView.setBidirectional(false);
		before.removeAllViews();
		left.removeAllViews();
		right.removeAllViews();
		// The snapshots are needed only during the flip, and recycling frees their pixel memory
		// before new neighbors are built.
		currentSnapshot.recycle();
		nextSnapshot.recycle();
		currentSnapshot = null;
		nextSnapshot = null;
		System.gc();
		AppLog.debug("VideoFlip", "" + interrupted);
		if (!interrupted) {
			if (direction == FLIP_DIRECTION_RIGHT) {
				previousView = currentView;
				currentView = nextView;
				nextView = null;
				previousPage = currentPage;
				currentPage = nextPage;
				nextPage = null;
				left.addView(previousView);
			} else if (direction == FLIP_DIRECTION_LEFT) {
				nextView = currentView;
				currentView = previousView;
				previousView = null;
				nextPage = currentPage;
				currentPage = previousPage;
				previousPage = null;
				right.addView(nextView);
			}
			if (direction == FLIP_DIRECTION_LEFT) {
				AppLog.debug("VideoFlip", "LEFT:" + currentIndex);
				// For example, a LEFT flip from index 0 moves to -1, the detail view in front of
				// the list, and both ids are then cleared below.
				if (currentIndex != 0)	
					currentIndex--;
				else
					currentIndex = -1;
			} else if (direction == FLIP_DIRECTION_RIGHT) {
				AppLog.debug("VideoFlip", "RIGHT:" + currentIndex);
				// A RIGHT flip at the last index keeps the index; any RIGHT flip also clears
				// backAvailable.
				if (currentIndex != videos.size() - 1)
					currentIndex++;
				
				setBackAvailable(false);
			}
			if (manager != null)
				manager.trackScroll(direction);
		} else {
			AppLog.debug("VideoFlip", "back to reuse side views");
			if (previousView != null) {
				left.addView(previousView);
			}
			if (nextView != null) {
				right.addView(nextView);
			}
		}
		currentView.setVisibility(View.VISIBLE);
		before.addView(currentView);
		direction = FLIP_DIRECTION_UNKNOWN;
		// Only one side is refilled per flip, although loadNextPage at the last index also calls
		// loadPrevPage.
		if (previousView == null)
			loadPrevPage();
		else if (nextView == null)
			loadNextPage();
		// When a finished flip lands on a pane that was never built, the detail is requested now,
		// either from the cache as message 0 or through loadDetail.
		if (!interrupted && currentPage == null && currentIndex != -1) {
			if (hasDetail((VideoProperty) videos.get(currentIndex))) {
				VideoDetailResponse response;
				response = new VideoDetailResponse();
				response.detail = (VideoProperty) videos.get(currentIndex);
				postMessage(0, response);
			} else {
				loadDetail(((VideoProperty) videos.get(currentIndex)).vid);
			}
		}
		if (currentIndex != -1) {
			if (firstVideoId == null)
				firstVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
			currentVideoId = ((VideoProperty) videos.get(currentIndex)).vid;
			if (currentPage != null)
				currentPage.updateVideoInfo(firstVideoId, currentVideoId);
		} else {
			currentVideoId = null;
			firstVideoId = null;
		}
	}
	
	/**
	 * Offsets -1, 0 and 1 select the previous, current and next page; any other offset, or a slot
	 * that was never built, gives null.
	 */
	public VideoCommentPanel getPage(int offset) {
		VideoCommentPanel panel = null;
		
		switch (offset) {
			case -1:
				panel = previousPage;
				break;
			case 0:
				panel = currentPage;
				break;
			case 1:
				panel = nextPage;
				break;
			default:
				break;
		}
		return panel;
	}

	/**
	 * At the last index there is no next page. Without a navigator, or once isAtEnd holds,
	 * endReached is set, and isAtEnd reads that flag as the end of the list. The previous side
	 * is then refreshed.
	 */
	public void loadNextPage() {
		if (currentIndex == videos.size() - 1) {
			nextView = null;
			nextPage = null;
			if (navigator != null && !isAtEnd()) {
				navigator.requestList(5, handler, 5);
			} else
				setEndReached(true);
			loadPrevPage();
		} else {
			// The next pane is built only when its detail is cached; message 3 is posted in both
			// cases.
			if (hasDetail((VideoProperty) videos.get(currentIndex + 1))) {
				nextPage = new VideoCommentPanel(context, null, UserManager.getUserId(),
						((VideoProperty) videos.get(currentIndex + 1)).vid);
				nextPage.setListTouchListener(this);
				nextPage.updateVideoHeader(this.fromTag, this.fromName, 
						(VideoProperty) videos.get(currentIndex + 1));
				nextView = nextPage.getRootView();
			}
			postMessage(3, null);
		}
	}
	
	public void setEndReached(boolean reached) {
		endReached = reached;
	}

	public int getVideoCount() {
		return videos.size();
	}
	
	public void setBackAvailable(boolean back) {
		backAvailable = back;
	}

	/**
	 * True only at the last index after endReached has been set.
	 */
	public boolean isAtEnd() {
		return endReached && currentIndex == videos.size() - 1;
	}
	
	public boolean canGoBack() {
		return backAvailable;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Page lists register this object as their touch listener, so their touches reach
		// flipView, which decides on flips.
		return flipView.onTouch(view, event);
	}
}

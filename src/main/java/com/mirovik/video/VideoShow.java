/*
 * Shows a swipeable video pager with a comment panel, plus a title bar that lets the user follow a
 * user or subscribe to a label. isReady takes the launch data from a queue in a fixed order and
 * stores it in what, extraId, labelId, type, position and itemList. onCreate reads those fields,
 * but only inside the ImageCache.getInstance().checkQueue(this) branch. The code in what picks
 * both the header and the list provider handed to VideoFlipper. Follow and subscribe toggles send
 * their request through UserManager and post a Message to the handler; broadcastActionResult turns
 * that Message into a toast and an app-wide broadcast.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.ListDataCallback;
import com.mirovik.vku.view.VideoCommentPanel;
import com.mirovik.vku.view.VideoFlipper;
import com.mirovik.vku.view.ViewFactory;

import java.util.ArrayList;
import java.util.Queue;

public class VideoShow extends Activity implements TaskQueueHandler {
	/**
	 * Stays -1 until isReady sets it; onCreate checks it against itemList's bounds before reading
	 * an item.
	 */
	private int position = -1;
	private String publishPvid = null;
	private String publishVid = null;
	private Handler handler = new VideoShowHandler(this);
	/**
	 * Selector code from the queue: 0, 1, 2, 3 and 5 get providers in createHeaderView and
	 * createListView.
	 */
	private int what;
    String labelId, title,relationText, extraId, type;
    private String leftText;
    int relation;
    /**
     * Null until onCreate passes the checkQueue branch, so every user null-checks it.
     */
    VideoFlipper commentsView;
    /**
     * Registered for "action_comment" in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new CommentBroadcastReceiver(this);
    private ArrayList itemList;
    private Context context;
    private String category;
    TextView rightTitle;
    private TextView leftTitle;
	private TextView midTitle;
	private AnalyticsManager statsReporter;

    private void initTitleBar() {
    	leftTitle = (TextView) findViewById(R.id.left_titlebar);
    	rightTitle = (TextView) findViewById(R.id.right_titlebar);
    	midTitle = (TextView) findViewById(R.id.mid_titlebar);
    }

    /**
     * Reads the Message layout built by toggleFollow and toggleFeed. arg2 == 1 marks a relation
     * change, arg1 is the action, and what is 1 for follow or 2 for subscribe. Other arg2 values
     * do nothing.
     */
    void broadcastActionResult(Message message) {
    	if (message.arg2 == 1) {
    		/* 关注与取消关注广播 */
    		Intent intent = new Intent();
    		// arg1 == 1 is treated as "add"; every other action value takes the cancel branch.
    		if (message.arg1 == 1) {
    			if (message.what == 1) {
    				// Only a follow changes the stored follow count, by +1 here and -1 on cancel;
    				// subscriptions leave it alone.
    				UserManager.addFollowCount(1);
    				Toast.makeText(VideoShow.this, R.string.succ_add_follow, Toast.LENGTH_SHORT).show();
    				intent.setAction("action_relation");
    			}
    			else {
    				Toast.makeText(VideoShow.this, R.string.succ_add_feed, Toast.LENGTH_SHORT).show();
    				intent.setAction("action_feed");
    			}
    		}
    		else {
    			if (message.what == 1) {
    				UserManager.addFollowCount(-1);
    				Toast.makeText(VideoShow.this, R.string.succ_cancel_follow, Toast.LENGTH_SHORT).show();
    				intent.setAction("action_relation");
    			}
    			else {
    				Toast.makeText(VideoShow.this, R.string.succ_cancel_feed, Toast.LENGTH_SHORT).show();
    				intent.setAction("action_feed");
    			}
    		}
			// Receivers get the label id, the raw action value and the type; context is assigned
			// in onCreate.
			intent.putExtra("base_id", labelId);
    		intent.putExtra("base_result", message.arg1);
			intent.putExtra("base_type", type);
    		context.sendBroadcast(intent);
    	}
    }

    /**
     * Must run after initTitleBar, because it writes to the three views that initTitleBar looks
     * up.
     */
    private void updateTitleBar() {
		if (leftText != null) {
			leftTitle.setText(leftText);
			leftTitle.setOnClickListener(new FinishClickListener(
					VideoShow.this));
			leftTitle.setVisibility(View.VISIBLE);
		} else {
			leftTitle.setVisibility(View.INVISIBLE);
		}
		if (title != null) {
            midTitle.setText(title);
		}
		// relation == 2 hides the follow button even when relationText is set.
		if (relationText != null && relation != 2) {
			rightTitle.setText(relationText);
			rightTitle.setOnClickListener(new FollowClickListener(this));
            // The button is hidden when the label is the logged-in user, so a user can't follow
            // themself.
            if (type.equals("user") && 
            		(null != labelId) && (labelId.equals(UserManager.getUserId())))
            {
            	rightTitle.setVisibility(View.INVISIBLE);
            } 
            else
            {
                rightTitle.setVisibility(View.VISIBLE);
            }
		} else {
			rightTitle.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * The Message is posted right after the request is handed to UserManager, without waiting for
     * AttentionResponseListener. what = 1 tells broadcastActionResult this is a follow, not a
     * subscription.
     */
    final void toggleFollow(int action) {
    	UserManager.sendAction(action, labelId, new AttentionResponseListener(this));
    	Message message = Message.obtain();
    	message.what = 1;
    	message.arg1 = action;
    	message.arg2 = 1;
    	handler.sendMessage(message);
        if (statsReporter != null) {
            statsReporter.trackFollow("p_video",
                    String.valueOf(labelId), action);
        }
    }

    /**
     * Expects the count text as "(N)". For example, "(7)" becomes substring "7", so the view shows
     * "(8)". Text of two characters or fewer is left as is, but the panel is still refreshed.
     */
    final void refreshCommentCount() {
		AppLog.debug("VideoShow", "need refresh comments");
		if (commentsView != null) {
			VideoCommentPanel commentsPanel = commentsView
					.getPage(0);
			if (commentsPanel != null) {
				TextView countView = (TextView) commentsPanel.getRootView()
						.findViewById(R.id.txt_comm_count);
				String countText = countView.getText().toString();
				if (countText.length() > 2) {
					Integer commentCount = Integer.valueOf(countText
							.substring(1, countText.length() - 1));
					AppLog.debug("VideoShow", "count:" + commentCount);
					countView.setText("(" + (commentCount.intValue() + 1) + ")");
				}
				commentsPanel.refreshComments();
			}
		}
	}

    final void toggleFeed(int action) {
		AppLog.debug("VideoShow", "subFeed action=" + action + ", mLabelId="
				+ labelId + ", mType=" + type);
		UserManager.sendActionWithDesc(action, labelId, type, new SubLabelResponseListener(
                this));
		Message message = Message.obtain();
		message.what = 2;
		message.arg1 = action;
		message.arg2 = 1;
		handler.sendMessage(message);
        if (statsReporter != null) {
            statsReporter.trackSubscribe("p_video",
                    title, action);
        }
	}

    /**
     * reason is only logged; every reason gets the same network-error view.
     */
    final void showError(int reason) {
		AppLog.debug("VideoShow", "error:" + reason);
		if (commentsView != null) {
			commentsView.showNetworkError();
		}
	}

    /**
     * Codes 1, 2, 3 and any unsupported code return null, so VideoFlipper gets no header.
     */
    private ViewFactory createHeaderView(int type) {
		ViewFactory headerView = null;
		switch (type) {
		case 0: {
			headerView = new VideoHeaderHolder(VideoShow.this);
			break;
		}
		case 1: 
		case 2: 
		case 3: {
			break;
		}
		case 5: {
			headerView = new HeadViewPolicyGenerator(VideoShow.this);
			break;
		}
		default:
			AppLog.debug("VideoShow", "type is not supported");
		}
		return headerView;
	}

    /**
     * Code 3 and unsupported codes return null; codes 1 and 2 get a list provider but no header.
     */
    private ListDataCallback createListView(int type) {
		ListDataCallback listData = null;
		switch (type) {
		case 0: {
			listData = new CommentPageLoader(VideoShow.this);
			break;
		}
		case 1: {
			listData = new VideoShowInfoLoader(VideoShow.this);
			break;
		}
		case 2: {
			listData = new VideoShowCommentLoader(VideoShow.this);
			break;
		}
		case 3: {
			break;
		}
		case 5: {
			listData = new VideoShowFavoriteLoader(VideoShow.this);
			break;
		}
		default:
			AppLog.debug("VideoShow", "type is not supported");
		}
		return listData;
	}

    /**
     * what = 3 keeps a refresh request apart from the follow (1) and subscribe (2) Messages.
     */
    public void requestRefresh(int id) {
		Message message = Message.obtain();
		message.what = 3;
		message.arg1 = id;
		handler.sendMessage(message);
	}

    @Override
    public void process(Queue q, int reason) {

	}

	@Override
	public boolean isReady(Queue queue) {
		// A null or empty queue returns false and leaves every field at its default.
		if (queue == null || queue.isEmpty()) {
			AppLog.debug("VideoShow", "externalize queue is null");
            return false;
		}
		// The queue must hold, in order: what, then extraId only when what is 1 or 2, then
		// labelId, then type only when labelId is non-empty, then position, then itemList. For
		// example, what 0 uses [0, "L", "user", 4, list], and what 1 uses [1, extra, "L", "user",
		// 4, list].
		what = (Integer) queue.poll();
		if (what == 1
				|| what == 2) {
			extraId = (String) queue.poll();
		}
		labelId = (String) queue.poll();
		if (labelId != null && labelId.length() != 0) {
			type = (String) queue.poll();
		}
		AppLog.debug("VideoShow", "mWhat|mLabelId|mType:" + what+"@@"+labelId+"@@"+type);
		// Auto-unboxing the polled value means a missing or non-Integer entry here throws rather
		// than leaving position at -1.
		position = (Integer) queue.poll();
		itemList = (ArrayList) queue.poll();
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_show);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		// The receiver is registered before the checkQueue branch, so it is in place however setup
		// goes; onDestroy unregisters it without a check.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_comment");
		registerReceiver(receiver, filter);

		context = this;
        statsReporter = AnalyticsManager.getInstance(getApplicationContext());

		View showView = findViewById(R.id.view_video_show);

		// 从cache里面取存储的对象
		if (ImageCache.getInstance().checkQueue(this)) {
			// Looks up the title views that updateTitleBar writes to below.
			initTitleBar();
			Intent intent = getIntent();
			if (intent != null) {
				category = intent.getStringExtra("category");
				// A known category fixes the back label; an unknown category leaves leftText null,
				// which hides the left title. Without a category, the caller's "backto" text is
				// used.
				if (category != null) {
					if (category.equals("video_square")) {
						leftText = getString(R.string.lb_square);
					} else if (category
							.equals("video_feed")) {
						leftText = getString(R.string.lb_feed_video);
					}
				} else {
					leftText = intent.getStringExtra("backto");
				}

				title = intent.getStringExtra("title");

				relation = intent.getIntExtra("relation", -1);
				AppLog.debug("VideoShow", "mRelation:" + relation);
				// type comes from the queue. A user label gets follow or unfollow wording, any
				// other label gets subscribe wording. relation 0 means "not yet", and any other
				// value except -1 shows the cancel wording.
				if (type != null && relation != -1) {
					if (type.equals("user")) {
						if (relation == 0) {
							relationText = getString(R.string.menu_follow);
						} else {
							relationText = getString(R.string.menu_follow_cancel);
						}
					} else {
						if (relation == 0) {
							relationText = getString(R.string.menu_feed);
						} else {
							relationText = getString(R.string.menu_feed_cancel);
						}
					}
				}

				updateTitleBar();
			}
			publishVid = intent.getStringExtra("publish_vid");
			publishPvid = intent.getStringExtra("publish_pvid");
			// The flipper opens at the queued position within the queued itemList.
			this.commentsView = new VideoFlipper(VideoShow.this, showView, position, itemList);
			this.commentsView.setPageLoader(createHeaderView(what));
			this.commentsView.setNavigator(createListView(what));
			this.commentsView.initialize(publishVid, publishPvid, title, type);
			// Touches anywhere on the window go to the flipper.
			getWindow().getDecorView().setOnTouchListener(
					VideoShow.this.commentsView);

            if (statsReporter != null) {
                String fromWhere = null;
                // Code 5 reports through trackDigintoVideoInside, using leftText as the source.
                // Other codes map the category to a page name, or to null when there is no
                // category.
                if (what != 5
                        && category != null) {
                    if (category.equals("video_square")) {
                        fromWhere = "p_square";
                    } else if (category.equals("video_feed")) {
                        fromWhere = "p_subscription";
                    } else {
                        fromWhere = "p_space";
                    }
                }
                String vid = null;
                // The bounds check keeps the -1 default, or a stale index, from reaching
                // itemList.get.
                if (itemList != null && position >= 0 && position < itemList.size()) {
                    VideoBrief videoBrief = (VideoBrief)itemList.get(position);
                    if (videoBrief != null) {
                        vid = String.valueOf(videoBrief.vid);
                    }
                }
                if (what == 5) {
                    statsReporter.trackDigintoVideoInside(leftText, title, position, vid);
                } else {
                    statsReporter.trackDigintoVideo(fromWhere, type, title, position, vid);
                }
            }
		}
	}

	@Override
	protected void onDestroy() {
		AppLog.debug("VideoShow", "onDestroy:" + isFinishing());
		unregisterReceiver(receiver);
		// Tells the shared executor to finish its "VideoShow" work as this screen is destroyed.
		TransactionManager.getInstance()
				.getExecutor().finish("VideoShow");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		AppLog.debug("VideoShow", "onPause - isFinishing():" + isFinishing());
		super.onPause();
	}
	
    @Override
    protected void onResume() {
        AppLog.debug("VideoShow", "onResume");
        super.onResume();
        // Pairs with onAppEnterBackground in onStop, so the analytics session follows the screen's
        // visibility.
        if (statsReporter != null) {
            statsReporter.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug("VideoShow", "onStop");
        super.onStop();
        if (statsReporter != null) {
            statsReporter.onAppEnterBackground();
        }
    }

}

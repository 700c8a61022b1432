/*
 * Slide-in action menu for one stream item, inflated from stream_menu with its buttons wired to
 * separate click listener classes. Callers set the data source, tag and anchor, then call show.
 * show reads the type, category and the item's properties from the adapter, updates button states,
 * records an analytics event and slides in; hide records another event and slides out. Relation
 * and feed requests send a UserManager action and post a message whose fields handleResult reads
 * to show a toast, adjust the follow count and broadcast the change.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.video.R;
import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

public class StreamMenu extends LinearLayout {
	
	// 数据
	MarkProperty streamProperty;
	
	Context context;
	
	View anchorView;
	
	/**
	 * Id of the item the menu acts on; set through setTag and sent with every action and
	 * broadcast.
	 */
	String tag;
	
	// 右键菜单数据源，用以获取当前文件属性
	StreamAdapter menuDataSource;
	
	/**
	 * System touch slop in pixels, the minimum leftward move that hides the menu.
	 */
	private int touchSlop;
	private int downX, downY;
	
	private View shotButton;
	private View feedButton;
	private View shareButton;
	
	private AnalyticsManager tracker;
	private String category;
	
	/**
	 * Item type from the data source; the value user switches the follow button wording.
	 */
	String type;
	
	Handler handler = new StreamMenuHandler(this);
	
	public StreamMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	
	public StreamMenu(Context context) {
		super(context);
		this.initView(context);
	}
	
	/**
	 * Sends the action with a response handler, then at once posts what 1, arg1 act and arg2 1. An
	 * arg2 of 1 is the only value handleResult acts on.
	 */
	void requestRelationChange(int act) {
		UserManager.sendAction(act, tag, new AttentionResponseHandler(this));
		
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = act;
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * Same as requestRelationChange, but it also sends the item type as the description and posts
	 * what 2.
	 */
	void requestFeedChange(int act) {
		UserManager.sendActionWithDesc(act, tag, this.type, new SubLabelResponseHandler(this));
		
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = act;
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * arg1 1 means an add and any other value a cancel; what 1 is a follow, which changes the
	 * follow count by one, and any other value is a feed. For example, requestRelationChange(1)
	 * leads to addFollowCount(1), the add-follow toast and an action_relation broadcast with
	 * base_result 1.
	 */
	void handleResult(Message msg) {
		if (msg.arg2 == 1) {
			Intent i = new Intent();
			if (msg.arg1 == 1) {
				if (msg.what == 1) {
					// 添加了关注
					UserManager.addFollowCount(1);
					
					Toast.makeText(context, R.string.succ_add_follow, Toast.LENGTH_SHORT).show();
					i.setAction("action_relation");
				} else {
					Toast.makeText(context, R.string.succ_add_feed, Toast.LENGTH_SHORT).show();
					i.setAction("action_feed");
				}
			} else {
				if (msg.what == 1) {
					// 取消了关注
					UserManager.addFollowCount(-1);
					
					Toast.makeText(context, R.string.succ_cancel_follow, Toast.LENGTH_SHORT).show();
					i.setAction("action_relation");
				} else {
					Toast.makeText(context, R.string.succ_cancel_feed, Toast.LENGTH_SHORT).show();
					i.setAction("action_feed");
				}
			}
			// Receivers get the item id, the action value and the type.
			i.putExtra("base_id", tag);
			i.putExtra("base_result", msg.arg1);
			i.putExtra("base_type", this.type);
			context.sendBroadcast(i);
		}
	}
	
	private void initView(Context context) {
		this.context = context;
		
		tracker = AnalyticsManager.getInstance(this.context.getApplicationContext());
		
		ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View menuLayout = inflater.inflate(R.layout.stream_menu, null);
		// -1 is MATCH_PARENT for both sides. The buttons are looked up after this because they
		// live in the inflated layout.
		addView(menuLayout, new LayoutParams(-1,-1));
		
		shotButton = findViewById(R.id.btn_shot);
		shotButton.setOnClickListener(new ShotClickListener(this));
		
		// 关注按钮
		feedButton = findViewById(R.id.btn_feed);
		feedButton.setOnClickListener(new FeedClickListener(this));
		
		// 分享按钮
		shareButton = findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new StreamMenuShareClickListener(this));
		
		View socialButton = findViewById(R.id.btn_topic);
		socialButton.setOnClickListener(new TopicClickListener(this));
	}
	
	/**
	 * Stores the results under key -1 in ImageCache and runs its queue for the data source before
	 * starting VideoShow. The title, relation and category extras are added only when a property
	 * was found.
	 */
	void openVideoShow(ResultHolder videos) {
		ImageCache.getInstance().putObject(-1, videos);
		ImageCache.getInstance().runQueue(menuDataSource, -1);
		
		Intent intent = new Intent(context, VideoShow.class);
		if (streamProperty != null) {
			intent.putExtra("title", this.streamProperty.name);
			AppLog.debug("StreamMenu", "mStreamProperty.dingyue1:"+this.streamProperty.subscribed);
			intent.putExtra("relation", this.streamProperty.subscribed);
			intent.putExtra("category", category);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 设置可见以显示
	 */
	public void show(boolean fromLongPress) {
		// 获取文件相关源
		if (menuDataSource != null) {
			// Without a data source the menu still opens, but the buttons keep their previous
			// state and nothing is tracked.
			this.type = menuDataSource.getType();
			category = menuDataSource.getCategory();
			
			streamProperty = menuDataSource.findProperty(tag);
			refreshButtons();
            
            if (tracker != null && streamProperty != null) {
                String methodString = fromLongPress ? "lpress" : "tap_show";
                // Tab label: video_square maps to p_square, any other category to p_subscription,
                // and a null category stays null.
                String tabString = category != null ? 
                        (category.equals("video_square") ? "p_square" : "p_subscription")
                        : null;       
                String segmentString = streamProperty.name;
                tracker.trackMenuClick(methodString, segmentString, tabString, this.type);
            }
		}
		
		// The view is made visible before the slide_right animation starts so that the animation
		// is seen.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_right);
		anim.setAnimationListener(new FadeOutListener(this));
		setVisibility(View.VISIBLE);
		startAnimation(anim);
	}
	
	/**
	 * Does nothing unless both a property and a type are known.
	 */
	private void refreshButtons() {
		if (streamProperty != null) {
			if (type != null) {
				TextView txtShot = (TextView)findViewById(R.id.txt_shot);
				ImageView imgShot = (ImageView)findViewById(R.id.img_shot);
				// A postVideo of 0 disables shooting and greys out its text and icon.
				if (streamProperty.postVideo == 0) {
					shotButton.setClickable(false);
					txtShot.setTextColor(0xFF696969);
					imgShot.setAlpha(100);
				} else {
					shotButton.setClickable(true);
					txtShot.setTextColor(0xFFFFFFFF);
					imgShot.setAlpha(255);
				}
				
				// 关注按钮状态
				TextView txtFeed = (TextView)findViewById(R.id.txt_feed);
				ImageView imgFeed = (ImageView)findViewById(R.id.img_feed);
				if (streamProperty.subscribed == 1) {	// 已关注
					if (type.equals("user")) {
						txtFeed.setText(context.getString(R.string.menu_follow_cancel));
					} else {
						txtFeed.setText(context.getString(R.string.menu_feed_cancel));
					}
				}else {	// 没有关注
					if (type.equals("user")) {
						txtFeed.setText(context.getString(R.string.menu_follow));
					} else {
						txtFeed.setText(context.getString(R.string.menu_feed));
					}
				}
				
				// The follow button is disabled for the signed-in user's own item or when
				// subscribed is 2; subscribed 1 only changes the label to the cancel wording.
				if ((streamProperty.id != null && streamProperty.id.equals(UserManager.getUserId()))
						|| streamProperty.subscribed == 2) {
					feedButton.setClickable(false);
					txtFeed.setTextColor(0xFF696969);
					imgFeed.setAlpha(100);
				} else {
					txtFeed.setTextColor(0xFFFFFFFF);
					feedButton.setClickable(true);
					imgFeed.setAlpha(255);
				}
			}
		}
	}
	
	public void hide(boolean fromTap) {
		// Only the setVisibility call depends on anchorView; tracking and the slide_left animation
		// always run.
		if (anchorView != null)
			anchorView.setVisibility(VISIBLE);
			
			if (tracker != null && streamProperty != null) {
                String methodString = fromTap ? "tap_hide" : "other_hide";
                String tabString = category != null ? 
                        (category.equals("video_square") ? "p_square" : "p_subscription")
                        : null;
                String segmentString = streamProperty.name;
                tracker.trackMenuClick(methodString, segmentString, tabString, this.type);
            }
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_left);
			anim.setAnimationListener(new FadeEndListener(this));
			startAnimation(anim);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLog.debug("StreamMenu", "onTouchEvent:" + event.getAction());
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			int dx = x - downX;
			// A leftward move beyond touchSlop while the menu is visible hides it; rightward moves
			// and taps do nothing.
			if (dx < 0 && Math.abs(dx) > touchSlop && getVisibility() == VISIBLE) {
				hide(false);
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AppLog.debug("StreamMenu", "onTouchEvent - ACTION_UP:" + x + "|" + y);
			
			break;
		}
		// Consumes every touch, so move events keep arriving after the down event.
		return true;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setMenuDataSource(StreamAdapter menuDataSource) {
		this.menuDataSource = menuDataSource;
	}

	/**
	 * Overloads rather than overrides View.setTag(Object), so the id lives only in this class's
	 * field and getTag() does not return it.
	 */
	public void setTag(String tag) {
		this.tag = tag;
		AppLog.debug("StreamMenu", "optview.getTag():" + this.tag);
	}
}

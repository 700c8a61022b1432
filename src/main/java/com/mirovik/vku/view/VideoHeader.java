/*
 * Fills the header of a video page from a VideoProperty: the publisher row, the title and cover,
 * the like and comment counts, and a row of tag buttons. The constructor finds the views in
 * rootView and attaches click listeners that hold this header. setVideo, setCategory and setSource
 * store state, and refresh then binds it to the views. Cover and portrait bitmaps load through
 * TransactionManager under the "VideoShow" key and return through callback objects that also hold
 * this header.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.video.VideoPlayer;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;

public class VideoHeader {
	private static final String TAG = "VideoHeader";
	
	private ImageView portraitView;
	private TextView publisherName;
	private TextView locationDate;
	private TextView viewCount;
	private View snapshotView;
	private ImageView playButton;
	private TextView titleView;
	ImageView favButton;
	TextView favCount;
	private ImageView commentButton;
	private TextView commentCount;
	private ImageView replyButton;
	private ImageView shareButton;
	private ImageView locationIcon;
	HorizontalViewContainer tagBar;
	com.mirovik.vku.history.AnalyticsManager manager;
	
	VideoProperty video;
	/**
	 * Cleared once playVideo has started the player activity.
	 */
	boolean launching = false;
	
	private View rootView;
	Context context;
	String category;
	private String extraTag;
	View footerView;
	/**
	 * Stops buildTags from adding the tag row a second time when refresh is called again.
	 */
	private boolean tagsBuilt = false;
	String sourceName = null;
	String sourceTag = null;
	Handler handler = new ShareHandler(this);

	/**
	 * rootView's layout must contain every id looked up by the bind steps. tagBar is created first
	 * because addLabelView places its view.
	 */
	public VideoHeader(Context context, View rootView) {		
		this.context = context;
		manager = com.mirovik.vku.history.AnalyticsManager.getInstance(this.context.getApplicationContext());
		this.rootView = rootView;
		tagBar = new HorizontalViewContainer(context);
		bindHeaderViews();
		bindVideoViews();
		addLabelView();
		bindActionButtons();
	}
	
	/**
	 * Type 1 only raises the user's favorite count by one. Any other type lowers it and broadcasts
	 * "action_like" with the video id and its ilike value, so video must already be set.
	 */
	void sendLikeAction(int type) {
		if (type == 1) {
			UserManager.addFavoriteCount(1);
		} else {
			UserManager.addFavoriteCount(-1);
			Intent intent = new Intent();
			intent.setAction("action_like");
			intent.putExtra("base_id", video.vid);
			intent.putExtra("base_result", video.ilike);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * A null image falls back to the default small portrait.
	 */
	void setUserImage(Bitmap image) {
		if (portraitView != null) {
			if (image != null) {
				AppLog.debug(TAG, "setUserImage");
				portraitView.setImageBitmap(image);
			} else
				portraitView.setImageResource(R.drawable.small_portrait_default);
			portraitView.invalidate();
		}
	}
	
	private void bindHeaderViews() {
		portraitView = (ImageView) rootView.findViewById(R.id.img_publisher_portrait);
		portraitView.setOnClickListener(new PublisherSpaceClickListener(this));
		publisherName = (TextView) rootView.findViewById(R.id.txt_publisher_name);
		locationIcon = (ImageView) rootView.findViewById(R.id.img_loc_ico);
		locationDate = (TextView) rootView.findViewById(R.id.txt_loc_date);
		viewCount = (TextView) rootView.findViewById(R.id.txt_view_count);
	}
	
	void setSnapshotBackground(Bitmap bitmap) {
		if (snapshotView != null)
			snapshotView.setBackgroundDrawable(new BitmapDrawable(null, bitmap));
	}
	
	/**
	 * The cover is requested only when the first thumbnail URL exists and domain is not -1; the
	 * user icon path at index 0 is sent with the same request.
	 */
	private void loadVideoImage(VideoProperty detail) {
		String videoImageUrl = detail.getThumbnailUrl(0);
		int domain = detail.domain;
		AppLog.debug(TAG, "getVideoImage:" + videoImageUrl);
		if (videoImageUrl == null || domain == -1) {
			AppLog.debug(TAG, "no poster");
		} else {  // fetch bitmap for header
			TransactionManager.getInstance().loadImageWithUrl("VideoShow", "bitmap",
				videoImageUrl, detail.getUserIconPath(0), null, new CoverLoadCallback(this));
		}
	}
	
	private void bindVideoViews() {
		snapshotView = rootView.findViewById(R.id.video_snapshot_view);
		playButton = (ImageView) rootView.findViewById(R.id.img_play);
		playButton.setOnClickListener(new LoadUrlClickListener(this));
		titleView = (TextView) rootView.findViewById(R.id.txt_video_title);
	}
		
	private void setVideoTitle(String title) {
		if (titleView != null && title != null)
			titleView.setText(title);
	}
	
	private void addLabelView() {
		FrameLayout holder = (FrameLayout) rootView.findViewById(R.id.label_videos);
		// The tag bar gets full width and a fixed height of 34*4 = 136 pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 34*4);
		holder.addView(tagBar.getView(), params);
	}
	
	private void loadUserImage(String url) {
		AppLog.debug(TAG, "getUserImage:" + url);
		TransactionManager.getInstance().loadImageWithUrl("VideoShow", "bitmap",
			url, null, null, new UserIconLoadCallback(this));
	}
	
	private void bindActionButtons() {
		favButton = (ImageView) rootView.findViewById(R.id.btn_fav);
		View favView = rootView.findViewById(R.id.view_fav);
		favView.setOnClickListener(new FavoriteClickListener(this));
		favCount = (TextView) rootView.findViewById(R.id.txt_fav_count);
		
		commentButton = (ImageView) rootView.findViewById(R.id.btn_comm);
		View commentView = rootView.findViewById(R.id.view_comm);
		commentView.setOnClickListener(new CommentClickListener(this));
		commentCount = (TextView) rootView.findViewById(R.id.txt_comm_count);
		
		replyButton = (ImageView) rootView.findViewById(R.id.btn_video_reply);
		View replyView = rootView.findViewById(R.id.view_video_reply);
		replyView.setOnClickListener(new ReplyClickListener(this));
		
		shareButton = (ImageView) rootView.findViewById(R.id.btn_share);		
		View shareView = rootView.findViewById(R.id.view_share);
		shareView.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * A null URL sends the kvid instead of a direct path. The orientation and size extras are
	 * added when video is set, and category is passed through as given.
	 */
	private void playVideo(String videoUrl) {
		Intent intent = new Intent(context, VideoPlayer.class);
		if (videoUrl != null)
			intent.putExtra("video_path", videoUrl);
		else
			intent.putExtra("kvid", video.kvid);
		intent.putExtra("vid", video.vid);
		if (video != null) {
			intent.putExtra("video_orientation", video.orientation);
			intent.putExtra("video_width", video.videoWidth);
			intent.putExtra("video_height", video.videoHeight);
		}
		intent.putExtra("category", category);
	    context.startActivity(intent);	
	    launching = false;
	}
	
	/**
	 * A video with ready == 1 plays by kvid; any other value plays the URL from getVideoUrl. With
	 * no video set, nothing happens.
	 */
	final void startPlayback() {
		if (video != null) {
			if (video.ready == 1)
				playVideo(null);
			else {
				AppLog.debug(TAG, "vready: " + video.ready);
				String url = video.getVideoUrl();
				AppLog.debug(TAG, "temp play url = " + url);
				playVideo(url);
			}
		}
	}

	private void bindVideoDetail() {
		if (video != null) {
			publisherName.setText(video.userName);
			viewCount.setText(Integer.valueOf(video.viewTimes).toString());
			
			// For example, timestamp "2 hours ago" and location "Park" give the timestamp, then
			// the time_format_at string, a space and "Park". Without a location or a timestamp the
			// icon is hidden, and a null timestamp leaves the old text in place.
			String timestamp = VkuUtils.formatTimeAgo(context, video.time);
			if (video.location == null || video.location.equals("") || timestamp == null) {
				// The icon is hidden but keeps its space in the row.
				locationIcon.setVisibility(View.INVISIBLE);
				if (timestamp != null)
					locationDate.setText(timestamp);
			} else {
				locationIcon.setVisibility(View.VISIBLE);
				locationDate.setText(timestamp
						+ context.getString(R.string.time_format_at) + " " + video.location);
			}
			
			AppLog.debug(TAG, "uid:" + video.uid);
			AppLog.debug(TAG, "uname:" + video.userName);
			AppLog.debug(TAG, "udomain:" + video.udomain);
			AppLog.debug(TAG, "vlocation:" + video.location);
			// The portrait URL takes udomain as the host number and the uid followed by 2 as the
			// file name. udomain -1 means there is no portrait, so the default image is shown.
			if (video.udomain != -1) {
				String userImageUrl = String.format("http://i%d.media.example/user/%s%d.jpg",
						video.udomain, video.uid, 2);
				AppLog.debug(TAG, "uimageurl:" + userImageUrl);
				// fetch user icon and set view
				loadUserImage(userImageUrl);
			} else {
				setUserImage(null);
			}
		}
	}
	
	private void bindHeader() {
		if (video != null) {
			setVideoTitle(video.title);
			loadVideoImage(video);
		}
	}
	
	/**
	 * Runs once per header. When the video has labels, category must be set before refresh,
	 * because each label name is compared with it; the matching label is disabled and loses its
	 * background. Each tag view carries a LabelInfo with the label id and its position for
	 * LabelClickListener.
	 */
	private void buildTags() {
		if (tagsBuilt)
			return;
		tagsBuilt = true;
		final LinearLayout tagsLayout = (LinearLayout) rootView.findViewById(R.id.tags);
		for (int i=0; i< video.labels.length; i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.video_tag_item, null);
			TextView tagView = (TextView) v.findViewById(R.id.txt_label);
			tagView.setText(video.labels[i].name);
			if (category.equals(video.labels[i].name)) {
				v.setClickable(false);
				v.setEnabled(false);
				v.setBackgroundDrawable(null);
			} else {
				v.setClickable(true);
				v.setEnabled(true);
			}
			LabelInfo labelInfo = new LabelInfo();
			labelInfo.labelName = video.labels[i].id;
			labelInfo.position = i;
			v.setTag(labelInfo);
			v.setOnClickListener(new LabelClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins are 10 on the left and 5 on the right.
			params.setMargins(10, 0, 5, 0);
			tagsLayout.addView(v, params);
		}
	}
	
	/**
	 * Counts are shown in parentheses; for example, likesNum 12 becomes "(12)". A nonzero ilike
	 * switches the like icon to its selected image, and zero leaves the icon as it is.
	 */
	private void bindCounts() {
		if (video != null) {
			AppLog.debug(TAG, "mVideoDetail.ilike:" + video.ilike);
			if (video.ilike != 0)
				favButton.setImageResource(R.drawable.toolbar_ilike_sel);
			String favs = "(" + video.likesNum + ")";
			favCount.setText(favs);
			String comms = "(" + video.commentNum + ")";
			commentCount.setText(comms);
		}
	}
	
	/**
	 * Binds the publisher row, then the title and cover, the counts and the tags. Call it after
	 * setVideo, and after setCategory when the video has tags.
	 */
	public void refresh() {
		bindVideoDetail();
		bindHeader();
		bindCounts();
		buildTags();
	}
	
	public void setVideo(VideoProperty video) {
		this.video = video;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSource(String tag, String name) {
		this.sourceTag = tag;
		this.sourceName = name;
	}

	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}
}

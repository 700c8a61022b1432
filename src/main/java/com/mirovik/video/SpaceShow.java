/*
 * Shows one user's profile "space": a header with portrait, online or message icon, gender,
 * location and capped counters, above eight tabs (0 published videos, 1 follows, 2 fans, 3 liked
 * videos, 4 comments, 5 letters, 6 @me, 7 actions). Tabs 0–3 show in a pull-to-refresh grid whose
 * video and user adapters are backed by Vectors that this class fills from paged network replies.
 * Tabs 4–7 show in a list whose message adapter is filled through DataManager and uiHandler.
 * Network calls go through TransactionManager under requestTag, so onStop/onHide pause them,
 * onResume/onShow resume them and onDestroy finishes them. Small helper classes hold the activity
 * and call back into its package-private methods (addVideos, addUsers, onUserDetail,
 * updatePortrait, switchTab). onCreate must run initData before the title, header, lists and
 * adapters are set up, because those steps read uid.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.view.PullToRefreshGridView;
import com.mirovik.vku.view.PullToRefreshListView;
import com.mirovik.vku.view.PreviewData;
import com.mirovik.vku.view.OnRefreshListener;

import java.util.Vector;
import com.mirovik.vku.data.AppLog;

public class SpaceShow extends Activity implements ScreenActivity {

	private ImageView portraitView;
	private ImageView statusImage;
	private ImageView genderImage;
	private TextView locationText;
	private TextView followNumText;
	
	private TextView fanNumText;
	private TextView videoNumText;
	private TextView favNumText;
	private TextView commentNumText;
	private TextView letterNumText;
    private TextView atmeNumText;
	private TextView actionNumText;
    /**
     * Package-private so the edit and follow click listeners can change its text; its role depends
     * on updateUserInfo's branch: edit button, follow toggle or login prompt.
     */
    TextView rightTitle;
    private TextView midTitle;

    private View videoNumTab;
	private View followNumTab;
	private View fanNumTab;
	private View favNumTab;
	private View commentNumTab;
	private View letterNumTab;
    private View atmeNumTab;
	private View actionNumTab;
	
	private ViewGroup headerToolbar;
	
	/**
	 * Created in initData only when the logged-in user is viewing their own space, so it stays
	 * null on anyone else's space and every use checks for that.
	 */
	PortraitEditor portraitUploader;
	
	// 0 videos, 1 follows, 2 fans, 3 liked videos, 4 comments, 5 letters, 6 @me, 7 actions
	int tabType;
	/**
	 * Taken from the "uid" intent extra, or the logged-in user's id when that extra is absent;
	 * every request in this class asks about this user.
	 */
	String uid;
	private int screenWidth;
	/**
	 * Column counts and side paddings are computed once in initData from the screen width;
	 * applyAdapter applies the pair that matches the adapter it installs.
	 */
	private int videoColumns;
	private int videoPadding;
	private int userColumns;
	private int userPadding;

	/**
	 * Text for the left title button from the "backto" extra; when null, initTitleBar leaves that
	 * button hidden.
	 */
	private String backTo;
	/**
	 * "SpaceShow" plus the creation time in milliseconds; it groups this instance's requests so
	 * the executor can pause, resume and finish them together.
	 */
	private String requestTag;
	/**
	 * Blocks a second loadMessages while one is in flight; only onCommentsLoaded clears it, so a
	 * reply that never arrives leaves the message tabs unable to reload.
	 */
	private boolean isLoading;
	
	Context context;
	com.mirovik.vku.history.AnalyticsManager analytics;
	com.mirovik.vku.api.UserProfile userProfile;
	private ProgressDialog progressDialog;
	private Bitmap defaultPortrait;
	private PullToRefreshGridView gridRefresh;
	private PullToRefreshListView listRefresh;
	private GridView gridView;
	private ListView listView;
	/**
	 * Adapter of the visible grid tab, chosen by showTab; it stays null while a message tab (4–7)
	 * is shown, so every user of it checks for null.
	 */
	com.mirovik.vku.view.GridAdapter currentAdapter;
	private com.mirovik.vku.view.VideoGridAdapter videoAdapter;
	private com.mirovik.vku.view.UserPreviewAdapter userAdapter;
	private com.mirovik.vku.view.MessageListAdapter messageAdapter;
	private View emptyView;	
	private TextView emptyText;
	
    private OnRefreshListener refreshListener = new SpaceShowHeaderRefreshListener(this);
    private OnRefreshListener loadMoreListener = new SpaceShowFooterRefreshListener(this);
	
	/**
	 * Passed to videoAdapter.setData in initAdapters, so items added to or removed from this
	 * Vector are what the grid shows once the adapter is notified.
	 */
	private Vector videoList = null;
    /**
     * Shared with userAdapter in the same way that videoList is shared with videoAdapter.
     */
    private Vector userList = null;
    boolean isSelf = false;
    /**
     * Set once a profile has been shown; until then the receiver only applies user info changes.
     */
    boolean ready = false;
    TransactionListener followResultCallback = new FollowResultCallback(this);
    /**
     * Set by onStop and onHide, so that resume only restarts requests that were actually
     * paused.
     */
    private boolean wasStopped = false;
    /**
     * Stops loadPortrait from sending a second image request; onUserDetail sets it back to false,
     * and updatePortrait sets it to true.
     */
    private boolean portraitLoaded = false;
    /**
     * Receives the six actions registered in onCreate, including the "action_relation" broadcast
     * that onFollowResult sends itself.
     */
    private BroadcastReceiver loginReceiver = new SpaceShowReceiver(this);
    
    /**
     * Centres a grid row by splitting the leftover width evenly. Example at 2 px per dp on a 720
     * px screen: 2 columns of 280 px with 26 px spacing use 586 px, leaving 134 px, so each side
     * gets 67 px.
     */
    private int computeColumnPadding(int numCols, int colWidth, int hrzSpacing) {
    	int width = numCols * colWidth;
    	int hrzSpacing2 = hrzSpacing * (numCols - 1);
    	
    	// Because initData picks the largest column count that fits, this stays non-negative for
    	// one or more columns.
    	int restSpan = screenWidth - (width + hrzSpacing2);
    	
    	int padding = restSpan / 2;
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "mScreenWidth|numCol|colWidth|hrzSpacing|padding:" + screenWidth + "@@" + numCols + "@@" + colWidth + "@@" + hrzSpacing + "@@" + padding);
    	return padding;
    }
    
    /**
     * Attached to the grid only; the message list gets no scroll listener.
     */
    private AbsListView.OnScrollListener scrollListener = new SpaceShowScrollListener(this);

	/**
	 * Moves the highlight background from the old tab to the new one. Any type outside 0–7 clears
	 * nothing and selects nothing.
	 */
	private void updateSelectedItem(int oldType, int newType) {
		View currSel = null;
		
		// The video tab is cleared on every call, before the switch, whatever oldType is.
		videoNumTab.setBackgroundDrawable(null);
		
		switch(oldType) {
			
			case 0:
				videoNumTab.setBackgroundDrawable(null);
				break;
			case 1:
				followNumTab.setBackgroundDrawable(null);
				break;
			case 2:
				fanNumTab.setBackgroundDrawable(null);
				break;
			case 3:
				favNumTab.setBackgroundDrawable(null);
				break;
			case 4:
				commentNumTab.setBackgroundDrawable(null);
				break;
			case 5:
				letterNumTab.setBackgroundDrawable(null);
				break;
			case 6:
				atmeNumTab.setBackgroundDrawable(null);
				break;
			case 7:
				actionNumTab.setBackgroundDrawable(null);
				break;
		}

		switch(newType) {
			case 0:
				videoNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = videoNumTab;
				break;
			case 1:
				followNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = followNumTab;
				break;
			case 2:
				fanNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = fanNumTab;
				break;
			case 3:
				favNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = favNumTab;
				break;
			case 4:
				commentNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = commentNumTab;
				break;
			case 5:
				letterNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				currSel = letterNumTab;
				break;
			case 6:
				currSel = atmeNumTab;
				atmeNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				break;
			case 7:
				currSel = actionNumTab;
				actionNumTab.setBackgroundResource(R.drawable.attr_sel_bg);
				break;
		}
		
		// Asks the header toolbar to bring the newly highlighted tab into focus; skipped when the
		// toolbar or the tab is missing.
		if (headerToolbar != null && currSel != null) {
			headerToolbar.requestChildFocus(currSel, currSel);
		}
	}

    /**
     * Starts the load for a tab. For grid tabs, append uses the current list size as the server
     * offset; otherwise the list is emptied first and the offset is 0. Example: with 10 videos
     * loaded, appending requests offset 10, count 10.
     */
    void loadTab(int type, boolean append) {
        int size;
        
        switch (type) {
	        case 0:
	        case 3:
	        	size = 0;
	            if (videoList != null) {
	            	if (append)
	            		size = videoList.size();
	            	else
	            		videoList.clear();
	            }
	        	// Tabs 0 and 3 share videoList, so a fresh load of one tab also drops the other
	        	// tab's items.
	        	loadVideoTab(type, size);
	        	break;
	        case 1:
	        case 2:
	        	size = 0;
	            if (userList != null) {
	            	if (append)
	            		size = userList.size();
	            	else
	            		userList.clear();
	            }
	        	loadUserTab(type, size);
	        	break;
	        // Message tabs pass a mode string instead of an offset; DataManager is given the
	        // append flag to decide the paging.
	        case 4:
                loadMessages("comment", append);
	        	break;
	        case 5:
                loadMessages("letter", append);
	        	break;
            case 6:
                loadMessages("at", append);
	        	break;
	        case 7:
                loadMessages("action", append);
	        	break;
	        default:
	        	break;
        }
    }

    /**
     * Receives the what codes this class sends: 1 (own portrait), 5 (placeholder user bitmap), 7
     * (status result), 8 (grid image retry) and 12 (message load).
     */
    Handler uiHandler = new SpaceHandler(this);

    /**
     * Called with the downloaded portrait, or null to fall back to the default drawable. Either
     * way the portrait counts as loaded, so loadPortrait does nothing until onUserDetail resets
     * the flag.
     */
    void updatePortrait(Bitmap bitmap) {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "update portrait");
    	
        if (bitmap != null) {
        	portraitView.setImageBitmap(bitmap);
        } else {
        	portraitView.setImageResource(R.drawable.portrait_default);
        }
        
        portraitLoaded = true;
    }

    /**
     * Sets the grid's column count, width, padding and spacing for the adapter type before
     * attaching it. The dp sizes here (140/13 for videos, 73/4 for users) must match the ones in
     * initData, or the computed side padding stops centring the columns.
     */
    private void applyAdapter(BaseAdapter adapter) {
    	if (adapter instanceof com.mirovik.vku.view.VideoGridAdapter) {
    		gridView.setNumColumns(videoColumns);
            gridView.setColumnWidth(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 140.0F));
            gridView.setPadding(videoPadding, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 11.0F), videoPadding, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 11.0F));
            gridView.setVerticalSpacing(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 11.0F));
            gridView.setHorizontalSpacing(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 13.0F));
    	}
    	if (adapter instanceof com.mirovik.vku.view.UserPreviewAdapter) {
    		gridView.setNumColumns(userColumns);
            gridView.setColumnWidth(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 73.0F));
            gridView.setPadding(userPadding, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 8.0F), userPadding, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 8.0F));
            gridView.setVerticalSpacing(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 5.0F));
            gridView.setHorizontalSpacing(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 4.0F));
    	}

        gridView.setAdapter(adapter);
        // Lets the pull-to-refresh wrapper update itself for the adapter that was just installed.
        gridRefresh.onAdapterChanged();
    }

	/**
	 * For each of the four message kinds, a positive count removes the icon background and shows
	 * "+N"; a zero count or a null msgCount shows the plain icon with no text.
	 */
	void updateNewMsgIcons(com.mirovik.vku.api.NewMsgCount msgCount) {
        com.mirovik.vku.data.AppLog.debug("SpaceShow", "updateNewMsgIcon NewMsgCount " + msgCount);
        if (msgCount != null && msgCount.getCommentNum() > 0) {
        	commentNumText.setBackgroundDrawable(null);
            commentNumText.setText("+" + msgCount.getCommentNum());
        } else {
        	commentNumText.setBackgroundResource(R.drawable.comment_ico);
        	commentNumText.setText(null);
        }

        if (msgCount != null && msgCount.getLetterNum() > 0) {
        	letterNumText.setBackgroundDrawable(null);
            letterNumText.setText("+" + msgCount.getLetterNum());
        } else {
        	letterNumText.setBackgroundResource(R.drawable.letter_ico);
        	letterNumText.setText(null);
        }

        if (msgCount != null && msgCount.getAtNum() > 0) {
        	atmeNumText.setBackgroundDrawable(null);
            atmeNumText.setText("+" + msgCount.getAtNum());
        } else {
        	atmeNumText.setBackgroundResource(R.drawable.atme_ico);
        	atmeNumText.setText(null);
        }

        if (msgCount != null && msgCount.getActionNum() > 0) {
        	actionNumText.setBackgroundDrawable(null);
            actionNumText.setText("+" + msgCount.getActionNum());
        } else {
        	actionNumText.setBackgroundResource(R.drawable.action_ico);
        	actionNumText.setText(null);
        }
    }

    /**
     * Fills the title from the profile and chooses what the right title button does. A logged-in
     * owner for whom isPaike is true gets the edit button. A logged-in viewer of another space, or
     * a logged-in isPaike user, gets a follow toggle. Every other case, including an owner for
     * whom isPaike is false, gets a login prompt.
     */
    private void updateUserInfo(com.mirovik.vku.api.UserProfile profile) {
        if (profile != null) {
            if (profile.nickname != null) {
                midTitle.setText(profile.nickname);
                // The nickname is also used as the sort and filter key of both grid adapters.
                videoAdapter.setSortKey(profile.nickname);
                videoAdapter.setFilterKey(profile.nickname);
                userAdapter.setFilterKey(profile.nickname);
            }

            String loginId = com.mirovik.vku.data.UserManager.getUserId();
            if (loginId!= com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid) && com.mirovik.vku.data.UserManager.isPaike()) {
                rightTitle.setOnClickListener(new SpaceShowEditClickListener(this));
                updateEditButton(tabType);
            }else if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && (!loginId.equals(uid) || com.mirovik.vku.data.UserManager.isPaike())){
            	// Relation 0 or 1 shows the add-follow label; any other relation shows the
            	// remove-follow label.
            	if (profile.relation == 0 || profile.relation == 1)
            		rightTitle.setText(getString(R.string.lb_add_follow));
            	else
            		rightTitle.setText(getString(R.string.lb_remove_follow));
                	
                rightTitle.setVisibility(View.VISIBLE);
                // The profile is stored as the tag so the shared follow click listener can read
                // whom the button refers to.
                rightTitle.setTag(profile);
                rightTitle.setOnClickListener(new SpaceShowFollowClickListener(this));
            } else {
            	rightTitle.setText(getString(R.string.lb_login));
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setTag(profile);
                rightTitle.setOnClickListener(new SpaceShowFollowClickListener(this));
            }
        }
    }
    
    /**
     * Requests a video's thumbnail keyed by vid. It is skipped when the video has no thumbnail URL
     * or its domain is -1, so that item keeps showing no image.
     */
    private void loadVideoThumbnail(com.mirovik.vku.api.VideoProperty video) {
    	if (video != null) {
        	String url = video.getThumbnailUrl(1);
        	int domain = video.domain;
        	if (url == null || domain == -1) {
        		return;
        	}
        	TransactionManager.getInstance().loadImageWithUrl(requestTag, "bitmap", url, video.getUserIconPath(1), video.vid, new SpaceShowAvatarCallback(this));
    	}    	
    }

	/**
	 * Keeps the owner's follow list in step with a follow change; on other users' spaces it does
	 * nothing. Result 0 removes the first entry whose uid matches targetId and refreshes the
	 * counters. Result 1 only reloads details, and only when the list is empty.
	 */
	void onFollowChanged(String targetId, int result) {
    	String loginId = com.mirovik.vku.data.UserManager.getUserId();
    	if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid)) {
	    	if (targetId != null && result == 0 && userList != null && currentAdapter != null) {
	    		for (int i = 0; i < userList.size(); i++) {
	    			if (((com.mirovik.vku.api.UserProfile)userList.get(i)).uid.equals(targetId)) {
	    				userList.remove(i);
	    				// If that was the last entry, the owner's empty-state image for the
	    				// current tab is shown.
	    				if (userList.size() == 0) {
	    					showEmptyView(tabType);
	    				}
	    				reloadUserDetail();
	    				currentAdapter.notifyDataSetChanged();
                        break;
	    			}
	    		}
	    	}
	    	if (targetId != null && result == 1 && (userList == null 
	    			 || userList.size() == 0)) {
	    		reloadUserDetail();
	    	}
    	}
	}

	/**
	 * Uploads the portrait file of the given size type for the user.
	 */
	void uploadIconInfo(String uid, int type, String filePath) {
	    // The reply goes to UploadPortraitCallback under requestTag, so it is paused and finished
	    // along with the other requests.
	    com.mirovik.vku.api.UploadIconRequest request = new com.mirovik.vku.api.UploadIconRequest();
	    request.uid = uid;
	    request.type = type;
	    request.filePath = filePath;
	    TransactionManager.getInstance().executeWithListener(requestTag, "info", request, new UploadPortraitCallback(this));
	}

	/**
	 * Stores a downloaded thumbnail in the video adapter under the video id and redraws the grid.
	 */
	void updateVideoImage(String vid, Bitmap thumbnail) {
        videoAdapter.putImage(vid, thumbnail);
        videoAdapter.notifyDataSetChanged();
    }

	/**
	 * Applies a title and privacy change to the matching video, in place, only when the video grid
	 * is the current adapter; a null vid or title is ignored.
	 */
	void updateVideoTitle(String vid, String title, int privacy) {
		com.mirovik.vku.data.AppLog.debug("SpaceShow", "updateVideoTitle@@" + vid + "|" + title);
		if (vid == null || title == null) {
			return;
		}
		
		if (currentAdapter != null && currentAdapter instanceof com.mirovik.vku.view.VideoGridAdapter) {
			com.mirovik.vku.api.VideoProperty p = ((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).findItemById(vid);
			if (p != null) {
				p.title = title;
				p.privacy = privacy;
				currentAdapter.notifyDataSetChanged();
			}
		}
	}

    /**
     * Loads one message tab through DataManager, which reports back to uiHandler with what 12. A
     * fresh load clears the adapter first; an append keeps what is shown.
     */
    private void loadMessages(String mode, boolean append) {
        if (!isLoading) {
            isLoading = true;
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (messageAdapter != null && !append) {
                messageAdapter.clear();
            }
            messageAdapter.setMode(mode);
            DataManager.getInstance().postAsync(mode, com.mirovik.vku.data.UserManager.getUserId(), append, uiHandler, 12);
        }
    }

    TransactionListener publishVideosCallback = new UserVideoCallback(this);

    TransactionListener likedVideosCallback = new FavVideoCallback(this);

    /**
     * Handles a page of follows or fans. An empty page shows the empty view only when nothing is
     * loaded yet, so an empty page while appending keeps the existing items. Results are appended
     * to userList, which backs the adapter.
     */
    void addUsers(com.mirovik.vku.api.UserProfile[] result) {
    	if (result == null || result.length == 0) {
            if (userAdapter == null || userAdapter.getCount() == 0) {
            	showEmptyView(tabType);
            }
    	} else {
            if (userAdapter == null) {
                userAdapter = new com.mirovik.vku.view.UserPreviewAdapter(context);
            }
            com.mirovik.vku.data.AppLog.debug("SpaceShow", "before update mUserList.size():" + userList.size());
            for (int i = 0; i < result.length; i++) {
            	userList.add(result[i]);
            }
            com.mirovik.vku.data.AppLog.debug("SpaceShow", "after update mUserList.size():" + userList.size());
            userAdapter.notifyDataSetChanged();
            reloadUserDetail();
            // Starts portrait downloads for the items now on screen.
            updateGridImages();
        }

        // The spinner and the pull-to-refresh header are closed on every path, whether or not the
        // page had items.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        gridRefresh.onRefreshComplete();
    }

    /**
     * Same flow as addUsers for published or liked videos; the adapter's type label follows
     * tabType, "Publish" for tab 0 and "Like" otherwise.
     */
    void addVideos(com.mirovik.vku.api.VideoProperty[] result) {
    	if (result == null || result.length == 0) {
            if (videoAdapter == null || videoAdapter.getCount() == 0) {
                videoAdapter.notifyDataSetChanged();
                showEmptyView(tabType);
            }
    	} else {
            if (videoAdapter == null) {
                videoAdapter = new com.mirovik.vku.view.VideoGridAdapter(context);
                videoAdapter.setCategory(uid);
            }
            com.mirovik.vku.data.AppLog.debug("SpaceShow", "before update mVideoList.size():" + videoList.size());
            for (int i = 0; i < result.length; i++) {
            	videoList.add(result[i]);
            }
            com.mirovik.vku.data.AppLog.debug("SpaceShow", "after update mVideoList.size():" + videoList.size());

            videoAdapter.setType(tabType == 0 ? "Publish" : "Like");
            videoAdapter.notifyDataSetChanged();
            reloadUserDetail();
            updateGridImages();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
        gridRefresh.onRefreshComplete();
    }

    /**
     * Sets the empty-state image for a grid tab, only on the owner's own space; other users' empty
     * tabs keep the image that clearEmptyImage removed. The click listener is reset first so that
     * only the follows tab keeps its add-friends action.
     */
    private void showEmptyView(int type) {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "mEmptyView=" + emptyView + ", mUid=" + uid + ", VkuLoginUserMgr.getUid()=" + com.mirovik.vku.data.UserManager.getUserId() + ", mCurrAdapter=" + (currentAdapter != null ? currentAdapter.getCount() : 0) + ", mListAdapter=" + (messageAdapter != null ? messageAdapter.getCount() : 0));
		
		String loginId = com.mirovik.vku.data.UserManager.getUserId();
		if (emptyView != null && loginId != com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid)) {
	        ImageView emptyImage = (ImageView)emptyView.findViewById(R.id.img_empty);
	        emptyImage.setOnClickListener(null);
	        LinearLayout layout = (LinearLayout)emptyView.findViewById(R.id.view_ept_space);
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Images are anchored to the top by default; the published-videos image is anchored to
			// the bottom.
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	        switch (type) {
		        case 0:
		        	emptyImage.setImageResource(R.drawable.epp_pub_video);    		
					lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		            break;
	
		        case 1:
		        	emptyImage.setImageResource(R.drawable.epp_follow);    		
					emptyImage.setOnClickListener(new AddFriendsClickListener(this));
	        		break;
		        	
		        case 2:
		        	emptyImage.setImageResource(R.drawable.epp_follower);    		
		        	break;
		        	
		        case 3:
	            case 7:
		        	emptyImage.setImageResource(R.drawable.epp_ilike);    		
		        	break;
		        	
		        default:
		        	break;
	        }
	        // The image is removed and added again so that its new layout params, and with them
	        // the gravity, take effect.
	        layout.removeAllViews();
	        layout.addView(emptyImage, lp);
        }		
    }

    /**
     * Changes tabs in this order: drop the current adapter's data, refresh the counters, move the
     * highlight, store the new type, clear the empty image, show the matching view, then load page
     * one. tabType must be set before showTab and refreshTab, because the load callbacks read it.
     */
    void switchTab(int oldType, int newType) {
        if (currentAdapter != null)
            currentAdapter.clearData();
        reloadUserDetail();
        updateSelectedItem(oldType, newType);
        this.tabType = newType;
        clearEmptyImage();		
        showTab(tabType);
        refreshTab(tabType);
    }

    /**
     * Stores a fetched profile and redraws the header from it; a null profile is ignored. Setting
     * ready lets the receiver handle more than user-info changes, and clearing portraitLoaded
     * makes loadPortrait fetch the avatar again.
     */
    void onUserDetail(com.mirovik.vku.api.UserProfile profile) {
    	if (profile != null) {
	    	this.userProfile = profile;
	    	ready = true;
            String loginId = com.mirovik.vku.data.UserManager.getUserId();
	        // When the profile is the logged-in user's own, it also refreshes UserManager's cached
	        // copy.
	        if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && userProfile.uid.equals(loginId)) {
	        	com.mirovik.vku.data.AppLog.debug("SpaceShow", "update login user cache");
	        	com.mirovik.vku.data.UserManager.cacheUser(userProfile);    		
	        }
	        portraitLoaded = false;
	    	updateUserInfo(userProfile);
	    	updateUserStats(userProfile);
	    	loadPortrait();
    	}
    }

    /**
     * Removes every copy of a deleted video from the owner's list, only when the result is 0.
     */
    void onVideoRemoved(String vid, int result) {
		String loginId = com.mirovik.vku.data.UserManager.getUserId();
		if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid) && vid != null && result == 0 
				 && videoList != null && currentAdapter != null) {
			for (int i = 0; i < videoList.size(); i++) {
				if (((com.mirovik.vku.api.VideoProperty)videoList.get(i)).vid.equals(vid)) {
					videoList.remove(i);
					// The index is stepped back after each removal, so the element that moves into
					// slot i is checked as well.
					i--;
					if (videoList.size() == 0) {
						showEmptyView(tabType);
					}
					reloadUserDetail();
					currentAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Stores a downloaded portrait in the user adapter under the user id and redraws the grid.
	 */
	void updateUserBitmap(String uid, Bitmap image) {
        userAdapter.putImage(uid, image);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Computes layout sizes, resolves uid and the back label, and creates the portrait editor for
     * the owner. It must run before initHeader and the other init steps, which read uid.
     */
    private void initData() {
        context = this;
		analytics = com.mirovik.vku.history.AnalyticsManager.getInstance(getApplicationContext());
        userProfile = null;

        WindowManager wm = (WindowManager)getSystemService("window");

	    Display display = wm.getDefaultDisplay();

        screenWidth = display.getWidth();
        
        // Picks the largest n for which n columns plus n−1 gaps fit: n ≤ (W + s) / (w + s).
        // Example at 2 px per dp on a 720 px screen: (720 + 26) / (280 + 26) = 2 video columns.
        videoColumns = (screenWidth + com.mirovik.vku.data.ScreenUtil.dpToPx(this, 13.0F)) / 
    			(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 140.0F) + com.mirovik.vku.data.ScreenUtil.dpToPx(this, 13.0F));
        
        // Same rule for user cells: (720 + 8) / (146 + 8) = 4 columns at 2 px per dp.
        userColumns = (screenWidth + com.mirovik.vku.data.ScreenUtil.dpToPx(this, 4.0F)) / 
        			(com.mirovik.vku.data.ScreenUtil.dpToPx(this, 73.0F) + com.mirovik.vku.data.ScreenUtil.dpToPx(this, 4.0F));

        videoPadding = computeColumnPadding(videoColumns, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 140.0F), com.mirovik.vku.data.ScreenUtil.dpToPx(this, 13.0F));
        userPadding = computeColumnPadding(userColumns, com.mirovik.vku.data.ScreenUtil.dpToPx(this, 73.0F), com.mirovik.vku.data.ScreenUtil.dpToPx(this, 4.0F));

        // This small placeholder is what loadUserPortrait posts for users who have no avatar URL.
        defaultPortrait = ((BitmapDrawable) getResources().getDrawable(R.drawable.small_portrait_default)).getBitmap();

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            if (uid == null) {
                uid = com.mirovik.vku.data.UserManager.getUserId();
            }
            backTo = intent.getStringExtra("backto");
        }
	    String loginId = com.mirovik.vku.data.UserManager.getUserId();
        // isSelf and the portrait editor are set only when the logged-in id equals the space's
        // uid.
        if (loginId!= com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid)) {
        	isSelf = true;
		    portraitUploader = new PortraitEditor(context);
	        SpaceShowResultCallback listener = new SpaceShowResultCallback(this);
	        portraitUploader.setListener(listener);
        }

        // The millisecond suffix gives each instance its own tag, so pausing one instance's
        // requests does not touch another's.
        requestTag = "SpaceShow" + System.currentTimeMillis();
    }

    /**
     * Shows the grid or the list and attaches the grid adapter for the tab. Message tabs return
     * early with currentAdapter null and a blank empty text, so applyAdapter only ever runs for
     * tabs 0–3.
     */
    private void showTab(int tabType) {
        switchListVisibility(tabType);
        currentAdapter = null;
        switch (tabType) {
	        case 0:
	        case 3:
	            currentAdapter = videoAdapter; break;
	        case 1:
	        case 2:
	            currentAdapter = userAdapter; break;
            case 4:
            case 5:
            case 6:
            case 7:
                emptyText.setText("");
	            return;
        }
        if (currentAdapter != null) {
        	applyAdapter(currentAdapter);
        }
    }

    /**
     * Shows the spinner and sends the request for tab 0 (published) or tab 3 (liked) at the given
     * offset.
     */
    private void loadVideoTab(int type, int size) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (videoAdapter != null && size == -1) {
            videoAdapter.clearData();
        }
        if (type == 0) {
            requestPublishVideos(size);
        }
        if (type == 3) {
            requestLikedVideos(size);
        }
    }

    /**
     * Fills the header from a profile. The owner sees the online icon; others see the
     * private-message icon only when relation is 2, and it is otherwise left as it was (hidden at
     * start).
     */
    private void updateUserStats(com.mirovik.vku.api.UserProfile profile) {
    	if (profile != null) {
            String loginId = com.mirovik.vku.data.UserManager.getUserId();
    		if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid)) {
    			statusImage.setImageResource(R.drawable.ic_online);
    			statusImage.setVisibility(View.VISIBLE);
	    	} else if (profile.relation == 2) {
    			statusImage.setImageResource(R.drawable.private_msg);
    			statusImage.setVisibility(View.VISIBLE);
	    	}
	    	// The gender icon shows only for 'F' or 'M' and is hidden for any other value.
	    	if (profile.sex == 'F') {
	    		genderImage.setImageResource(R.drawable.gender_f);
		        genderImage.setVisibility(View.VISIBLE);
	    	} else if (profile.sex == 'M') {
	    		genderImage.setImageResource(R.drawable.gender_m);
		        genderImage.setVisibility(View.VISIBLE);
	    	} else {
	    		genderImage.setVisibility(View.GONE);
	    	}
		    // A null, empty or whitespace-only location shows the unknown-location text.
		    if (profile.location == null || profile.location.trim().equals("")) {
		        locationText.setText(getString(R.string.unknown_location));
		    } else {
		        locationText.setText(profile.location);
		    }
	        // Every counter shows the exact number up to 999 and "999+" above that, e.g. 1000
	        // shows "999+".
	        if(profile.uploadedVideoCount > 999) {
	        	videoNumText.setText("999+");
	        } else {
	        	videoNumText.setText("" + profile.uploadedVideoCount);
	        }
		    if(profile.followCount > 999) {
		    	followNumText.setText("999+");
		    } else {
		    	followNumText.setText("" + profile.followCount);
		    }
		    if(profile.fansCount > 999) {
		    	fanNumText.setText("999+");
		    } else {
		    	fanNumText.setText("" + profile.fansCount);
		    }
		    if(profile.likeCount > 999) {
		    	favNumText.setText("999+");
		    } else {
		    	favNumText.setText("" + profile.likeCount);
		    }
    	}
    }

    private void initTitleBar() {
        if (backTo != null) {
            TextView left = (TextView)findViewById(R.id.left_titlebar);
            left.setText(backTo);
            left.setVisibility(View.VISIBLE);

            left.setOnClickListener(new SpaceShowBackClickListener(this));
        }

        rightTitle = (TextView)findViewById(R.id.right_titlebar);
        midTitle = (TextView)findViewById(R.id.mid_titlebar);
    }

    /**
     * Right title state for the owner only. Tab 0 shows Edit or Done according to the adapter's
     * edit mode and hides per-item edit marks. Tab 3 turns those marks on and hides the button.
     * INVISIBLE, rather than GONE, keeps its space in the title bar.
     */
    private void updateEditButton(int tabType) {
    	String loginId = com.mirovik.vku.data.UserManager.getUserId();
    	if (loginId != com.mirovik.vku.data.DataConstants.EMPTY && loginId.equals(uid)) {
	        if (tabType == 0) {
	            if (currentAdapter instanceof com.mirovik.vku.view.VideoGridAdapter) {
	                ((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).setShowEdit(false);
		            if (!((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).isEditMode()) {
		            	rightTitle.setText(getString(R.string.lb_edit));
		            } else {
		            	rightTitle.setText(getString(R.string.lb_done));
		            }
	            }
            	rightTitle.setVisibility(View.VISIBLE);
	        } else {
	            if (tabType == 3 && currentAdapter instanceof com.mirovik.vku.view.VideoGridAdapter) {
	                ((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).setShowEdit(true);
	            }
	        	rightTitle.setVisibility(View.INVISIBLE);
	        }
    	}
    }

    /**
     * Same as loadVideoTab for tab 1 (follows) and tab 2 (fans).
     */
    private void loadUserTab(int type, int size) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (userAdapter != null && size == -1) {
            userAdapter.clearData();
        }
        if (type == 1) {
            requestFollows(size);
        }
        if (type == 2) {
            requestFans(size);
        }
    }

    /**
     * Downloads a user's avatar keyed by uid. Without a usable URL it posts what 5 with a
     * PreviewData carrying the uid and the default portrait, so the handler gets a placeholder
     * instead of a network result.
     */
    private void loadUserPortrait(com.mirovik.vku.api.UserProfile user) {
    	if (user != null) {
        	if (user.getAvatarUrl(0) != null && user.domain != -1) {
        		TransactionManager.getInstance().loadImageWithUrl(requestTag, "bitmap", user.getAvatarUrl(0), null, user.uid, new SpaceShowBitmapCallback(this));
        	} else {
        		PreviewData data = new PreviewData();
        		data.title = user.uid;
        		data.thumbnail = defaultPortrait;
	            Message msg = Message.obtain();
	            msg.what = 5;
	            msg.obj = data;
	            uiHandler.sendMessage(msg);
        	}
    	}	
    }

    /**
     * Finds the header views and wires the eight tab click listeners.
     */
    private void initHeader() {
        headerToolbar = (ViewGroup)findViewById(R.id.space_header_toolbar);
        findViewById(R.id.btn_portrait_edit).setOnClickListener(new PortraitEditClickListener(this));
        portraitView = (ImageView)findViewById(R.id.portrait);
        statusImage = (ImageView)findViewById(R.id.img_status);
        statusImage.setVisibility(View.INVISIBLE);
        statusImage.setOnClickListener(new SpaceShowPrivateMessageClickListener(this));
        genderImage = (ImageView)findViewById(R.id.img_gender);
        locationText = (TextView)findViewById(R.id.my_location);

        videoNumTab = findViewById(R.id.rl_video_num);
        videoNumTab.setOnClickListener(new VideoNumClickListener(this));
        followNumTab = findViewById(R.id.rl_follow_num);
        followNumTab.setOnClickListener(new FollowNumClickListener(this));
        fanNumTab = findViewById(R.id.rl_fan_num);
        fanNumTab.setOnClickListener(new FanListClickListener(this));
        favNumTab = findViewById(R.id.rl_fav_num);
        favNumTab.setOnClickListener(new FavorVideoClickListener(this));
        commentNumTab = findViewById(R.id.rl_comment_num);
        commentNumTab.setOnClickListener(new CommentOnMeClickListener(this));
        letterNumTab = findViewById(R.id.rl_letter_num);
        letterNumTab.setOnClickListener(new MessageOnMeClickListener(this));
        atmeNumTab = findViewById(R.id.rl_atme_num);
        atmeNumTab.setOnClickListener(new AtMeOnMeClickListener(this));
        actionNumTab = findViewById(R.id.rl_action_num);
        actionNumTab.setOnClickListener(new ActionOnMeClickListener(this));

        // The four message tabs exist only on the owner's space; on other spaces they are GONE.
        if (uid.equals(com.mirovik.vku.data.UserManager.getUserId())) {
            findViewById(R.id.rl_action).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_comment).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_letter).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_atme).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_action).setVisibility(View.GONE);
            findViewById(R.id.rl_comment).setVisibility(View.GONE);
            findViewById(R.id.rl_letter).setVisibility(View.GONE);
            findViewById(R.id.rl_atme).setVisibility(View.GONE);
        }

        followNumText = (TextView)findViewById(R.id.my_follow_num);
        fanNumText = (TextView)findViewById(R.id.my_fan_num);
        videoNumText = (TextView)findViewById(R.id.my_video_num);
        favNumText = (TextView)findViewById(R.id.my_fav_num);
        actionNumText = (TextView)findViewById(R.id.my_action_num);
        commentNumText = (TextView)findViewById(R.id.my_comment_num);
        letterNumText = (TextView)findViewById(R.id.my_letter_num);
        atmeNumText = (TextView)findViewById(R.id.my_atme_num);

        // Unread badges are drawn from DataManager's cached counts, only for the owner.
        if (uid != null && uid.equals(com.mirovik.vku.data.UserManager.getUserId())) {
            com.mirovik.vku.api.NewMsgCount msgCount = com.mirovik.vku.api.DataManager.getInstance().getNewMsgCount();
            updateNewMsgIcons(msgCount);
        }
    }

    /**
     * A fresh, non-append load of the tab from offset 0.
     */
    final void refreshTab(int tabType) {
        loadTab(tabType, false);
	}

	/**
	 * Handles a follow or unfollow reply; only status 1 has an effect. It shows a toast, adjusts
	 * the cached follow count by +1 (type 1) or -1 (any other type), then broadcasts
	 * "action_relation" with this uid and type, which this activity's own receiver also gets.
	 */
	final void onFollowResult(int type, int status) {
        if (status == 1) {
        	if (type == 1) {
        		Toast.makeText(this, R.string.succ_add_follow, Toast.LENGTH_SHORT).show();
        		com.mirovik.vku.data.UserManager.addFollowCount(1);
        	} else {
	        	Toast.makeText(this, R.string.succ_cancel_follow, Toast.LENGTH_SHORT).show();
	        	com.mirovik.vku.data.UserManager.addFollowCount(-1);
        	}
        	Intent intent = new Intent();
        	intent.setAction("action_relation");
        	intent.putExtra("base_id", uid);
        	intent.putExtra("base_result", type);
        	intent.putExtra("base_type", "user");
        	context.sendBroadcast(intent);
        }
	}
	
    /**
     * Both pull-to-refresh views share one refresh listener and one load-more listener; only the
     * visible one, grid or list, can fire them.
     */
    private void initLists() {
    	gridRefresh = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        gridRefresh.setOnRefreshListener(refreshListener);
        gridRefresh.setOnLoadMoreListener(loadMoreListener);
    	
    	listRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listRefresh.setOnRefreshListener(refreshListener);
        listRefresh.setOnLoadMoreListener(loadMoreListener);
    	
    	gridView = (GridView) gridRefresh.getRefreshableView();
        listView = (ListView) listRefresh.getRefreshableView();
        messageAdapter = new com.mirovik.vku.view.MessageListAdapter(this);
        listView.setAdapter(messageAdapter);
    	
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_space, null);
        // The grid shows emptyView when its adapter is empty; showEmptyView changes the image
        // inside it.
        gridView.setEmptyView(emptyView);

        View emptyMessage = LayoutInflater.from(this).inflate(R.layout.space_show_empty_list, null);
        if (emptyMessage != null) {
            listView.setEmptyView(emptyMessage);
            emptyText = (TextView) emptyMessage.findViewById(R.id.textEmptyView);
        }
        
    	gridView.setOnScrollListener(scrollListener);
    }

    /**
     * Pages of 10 videos starting at the given offset, answered through publishVideosCallback.
     */
    private void requestPublishVideos(int size) {
        com.mirovik.vku.api.UserPublishVideosRequest request = new com.mirovik.vku.api.UserPublishVideosRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        request.offset = size;
        request.count = 10;
        TransactionManager.getInstance().executeWithListener(requestTag, "info", request, publishVideosCallback);
    }
    
    /**
     * Creates both grid adapters and their backing Vectors. It runs before onCreate sets tabType,
     * so the type label starts from the field's default of 0.
     */
    private void initAdapters() {
        videoAdapter = new com.mirovik.vku.view.VideoGridAdapter(context);
        videoAdapter.setCategory(uid);
        videoList = new Vector();
        videoAdapter.setData(videoList);
        videoAdapter.setType(tabType == 0 ? "Publish" : "Like");
        
        userAdapter = new com.mirovik.vku.view.UserPreviewAdapter(context);
        userList = new Vector();
        userAdapter.setData(userList);
    }

    /**
     * Same paging as requestPublishVideos, for the liked-videos list.
     */
    private void requestLikedVideos(int size) {
        com.mirovik.vku.api.LikedVideosQuery request = new com.mirovik.vku.api.LikedVideosQuery();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        request.offset = size;
        request.count = 10;
        TransactionManager.getInstance().executeWithListener(requestTag, "info", request, likedVideosCallback);
    }
    
    private void clearEmptyImage() {
        if (emptyView != null) {
	        ImageView emptyImage = (ImageView)emptyView.findViewById(R.id.img_empty);
	        emptyImage.setImageDrawable(null);
        }
    }

    /**
     * User lists page 20 entries at a time, unlike the 10 used for videos.
     */
    private void requestFollows(int size) {
        com.mirovik.vku.api.FollowsRequest request = new com.mirovik.vku.api.FollowsRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        request.offset = size;
        request.count = 20;
        TransactionManager.getInstance().executeWithListener(requestTag, "info", request, followsCallback);
    }

    TransactionListener userDetailCallback = new SpaceShowUserDetailCallback(this);

    /**
     * Refreshes the header counters with no spinner, through execute2 rather than the tagged
     * executeWithListener.
     */
    void reloadUserDetail() {
    	com.mirovik.vku.api.UserDetailRequest request = new com.mirovik.vku.api.UserDetailRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        TransactionManager.getInstance().execute2(request, userDetailCallback);
    }

    private void requestFans(int size) {
        com.mirovik.vku.api.UserFansRequest request = new com.mirovik.vku.api.UserFansRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        request.offset = size;
        request.count = 20;
        TransactionManager.getInstance().executeWithListener(requestTag, "info", request, fansCallback);
    }

    /**
     * Toggles edit mode on the video grid and swaps the button label between Edit and Done,
     * sending the matching analytics event. It does nothing when the current adapter is not a
     * video grid.
     */
    final void toggleEditMode() {
        if (currentAdapter instanceof com.mirovik.vku.view.VideoGridAdapter) {
	        if (!((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).isEditMode()) {
	            ((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).setEditMode(true);
            	rightTitle.setText(getString(R.string.lb_done));
	            if (analytics != null)
	                analytics.trackEdit("start");
	        } else {
	            ((com.mirovik.vku.view.VideoGridAdapter)currentAdapter).setEditMode(false);
            	rightTitle.setText(getString(R.string.lb_edit));
	            if (analytics != null)
	                analytics.trackEdit("done");
	        }
	        currentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Closes the spinner and the grid refresh header and shows a network-error toast.
     */
    final void onNetworkError(int type) {
        com.mirovik.vku.data.AppLog.debug("SpaceShow", "error:" + type);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        gridRefresh.onRefreshComplete();
        Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Starts image downloads for visible grid items that have no image yet.
     */
    final void updateGridImages() {
    	if (gridView != null && currentAdapter != null) {
	    	int first = gridView.getFirstVisiblePosition();
			int last = gridView.getLastVisiblePosition();
			
			com.mirovik.vku.data.AppLog.debug("SpaceShow", "downloadImages(first|last):" + first + "|" + last);
			// A last position of -1 means the grid has no laid-out children yet, so the check is
			// repeated 500 ms later through what 8.
			if (last == -1) {
				com.mirovik.vku.data.AppLog.debug("SpaceShow", "last is -1, reload after 500 ms");
				Message msg = Message.obtain();
	            msg.what = 8;
	            uiHandler.sendMessageDelayed(msg, 500);
			} else {
				// A real pass cancels any retry still queued, so only one pass runs.
				uiHandler.removeMessages(8);
				for (int i = first; i <= last; i++) {
					// Children are indexed from the first visible position, e.g. with first 6 and
					// i 8 the child index is 2.
					int index = i - first;
					
					if (index < 0 || index >= gridView.getChildCount())
						continue;
					
					View view = gridView.getChildAt(index);
					// Each child's tag is read as its adapter position; a missing tag or a
					// position past the adapter's count skips that child.
					Integer pos =(Integer) view.getTag();
					
					if (pos == null || pos.intValue() >= currentAdapter.getCount())
						continue;
		
					if (tabType == 0 || tabType == 3) {
						com.mirovik.vku.api.VideoProperty video = (com.mirovik.vku.api.VideoProperty) currentAdapter.getItem(pos);
						if (video != null && !currentAdapter.hasImage(video.vid)) {
							loadVideoThumbnail(video);
						}
					} else if (tabType == 1 || tabType == 2) {
						com.mirovik.vku.api.UserProfile user = (com.mirovik.vku.api.UserProfile) currentAdapter.getItem(pos);
						if (user != null && !currentAdapter.hasImage(user.uid)) {
							loadUserPortrait(user);
						}
					}
				}
			}
    	}
    }

    /**
     * Grid tabs 0–3 show the grid and hide the list; message tabs 4–7 do the reverse.
     */
    private void switchListVisibility(int type) {
	    switch (type) {
	        case 0:
	        case 1:
	        case 2:
	        case 3:
	        	gridRefresh.setVisibility(View.VISIBLE);
	        	listRefresh.setVisibility(View.GONE);
	        	break;
	        case 4:
	        case 5:
            case 6:
	        case 7:
	        	gridRefresh.setVisibility(View.GONE);
	        	listRefresh.setVisibility(View.VISIBLE);
	        	break;
	    }
    }

    /**
     * First profile fetch, shown with the spinner and tagged, so it is paused with the other
     * requests.
     */
    private void getUserDetail() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        com.mirovik.vku.api.UserDetailRequest request = new com.mirovik.vku.api.UserDetailRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        com.mirovik.vku.data.AppLog.debug("SpaceShow", "getUserDetail(uid|cuid):" + request.uid + " | " + request.cuid);
        TransactionManager.getInstance().executeWithListener(requestTag, "info", request, userDetailCallback);
    }
    
    /**
     * Untagged profile fetch with no spinner, handled by UserDetailCallback rather than
     * userDetailCallback.
     */
    final void refreshUserDetail() {
    	com.mirovik.vku.api.UserDetailRequest request = new com.mirovik.vku.api.UserDetailRequest();
        request.uid = uid;
        request.cuid = com.mirovik.vku.data.UserManager.getUserId();
        com.mirovik.vku.data.AppLog.debug("SpaceShow", "getUserDetail(uid|cuid):" + request.uid + " | " + request.cuid);
        TransactionManager.getInstance().execute2(request, new UserDetailCallback(this));
    }

    /**
     * Fetches the avatar once per profile. Without a usable URL it posts what 1 with a null object
     * to the handler instead of making a request.
     */
    private void loadPortrait() {
    	if (!portraitLoaded) {
    		String url = userProfile.getAvatarUrl(0);
    		int domain = userProfile.domain;
    		com.mirovik.vku.data.AppLog.debug("SpaceShow", "getUserPortrait:" + url);
    		if (url != null && domain != -1) {
    			TransactionManager.getInstance().loadImageWithUrl(requestTag, "bitmap", userProfile.getAvatarUrl(0), null, null, new ImageCallback(this));
    		} else {
	            Message msg = Message.obtain();
	            msg.what = 1;
	            msg.obj = null;
	            uiHandler.sendMessage(msg);
        	}
    	}
    }

	@Override
	public void onShow() {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onShow");
        // Only requests paused by onHide or onStop are resumed.
        if (wasStopped) {
            TransactionManager.getInstance().getExecutor().resume(requestTag);
        }
        if (uid != null && uid.equals(com.mirovik.vku.data.UserManager.getUserId())) {
            com.mirovik.vku.api.NewMsgCount msgCount = com.mirovik.vku.api.DataManager.getInstance().getNewMsgCount();

            // On the owner's space, the first message kind with unread items wins, in the order
            // comments, letters, @me, actions. Example: 0 comments and 3 letters selects tab 5.
            // With nothing unread, a current message tab calls switchTab with its own type, so it
            // reloads.
            int targetType = tabType;
            if (msgCount.getCommentNum() > 0) {
                targetType = 4;
            } else if (msgCount.getLetterNum() > 0) {
                targetType = 5;
            } else if (msgCount.getAtNum() > 0) {
                targetType = 6;
            } else if (msgCount.getActionNum() > 0) {
                targetType = 7;
            }
            switch (targetType) {
            	case 4:
	            case 5:
                case 6:
	            case 7:
	            	switchTab(tabType, targetType);
	            	break;
            }
        }
        wasStopped = false;
	}

	TransactionListener followsCallback = new SpaceShowFollowCallback(this);
	
	TransactionListener fansCallback = new UserFanCallback(this);

	/**
	 * Passes a status result to the UI thread as what 7 with the result in arg1, so it may be
	 * called off the UI thread.
	 */
	public void postStatus(int result) {
		Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = result;
        uiHandler.sendMessage(msg);
	}

    /**
     * Appends a page of messages and ends the loading state. A nonzero error code puts the
     * server's message into the list's empty text, and the comments are still added.
     */
    protected void onCommentsLoaded(com.mirovik.vku.api.CommentsResponseBase response) {
        if (response.getErrorCode() != 0) {
            emptyText.setText(response.getErrorMsg());
        }
        messageAdapter.addMessages(response.getComments());
        messageAdapter.notifyDataSetChanged();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        listRefresh.onRefreshComplete();
        // Clearing the flag here is what allows the next loadMessages call to proceed.
        isLoading = false;
    }

	private ResultCallback newMsgCallback = new PortraitMessageCallback(this);

	@Override
	public void onHide() {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onHide");
        // Queued requests under requestTag wait until onShow or onResume resumes them.
        TransactionManager.getInstance().getExecutor().pause(requestTag);
        wasStopped = true;		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) is handled. Codes 1–3 drive the portrait editor's crop steps; code 4
        // reloads the owner's current tab when it is empty.
        if (resultCode == -1) {
            switch (requestCode) {
	            case 1: {
	            	if (portraitUploader != null) {
	            		portraitUploader.retryCrop();
	            	}
	            	break;
	            }
	            case 2: {
	            	if (portraitUploader != null && data != null) {
	            		portraitUploader.doCrop(data.getData());
		            }
	            	break;
	            }
	            case 3:
	                // Code 3 reads the cropped bitmap from the "data" extra and hands it to the
	                // portrait editor to save.
	                Bundle extras = data.getExtras(); if (extras != null) {
	                    Bitmap photo = extras.getParcelable("data");
	                	portraitUploader.saveCropped(photo);
	                }
	                break;
	            case 4:
	            	if (uid != null && uid.equals(com.mirovik.vku.data.UserManager.getUserId()) && currentAdapter.getCount() == 0) {
	            		refreshTab(tabType);
	            	}
	            	break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
        // Fetches the profile the first time the window is attached, while none has been loaded
        // yet.
        if (userProfile == null) {
        	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onAttachedToWindow - getUserDetail");
        	getUserDetail();
        }
        // onCreate only shows the tab; a grid tab whose adapter is still empty is loaded here.
        // Message tabs leave currentAdapter null, so they are not loaded by this step.
        if (currentAdapter != null && currentAdapter.getCount() == 0) {
        	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onAttachedToWindow(empty)");
        	refreshTab(tabType);
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The window feature must be requested before setContentView, so this call comes first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.space_show);

        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_like");
        filter.addAction("action_login");
        filter.addAction("action_relation");
        filter.addAction("action_delete");
        filter.addAction("action_user_info");
        filter.addAction("action_update_title");
        registerReceiver(loginReceiver, filter);
        
        // The spinner must exist before any load path runs, since all of them call isShowing on it
        // without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.tip_loading));

        initTitleBar();
        initHeader();
        initLists();
        initAdapters();
        
        // Starts on the videos tab unless the owner has unread messages, using the same priority
        // order as onShow.
        tabType = 0;
        if (uid != null && uid.equals(com.mirovik.vku.data.UserManager.getUserId())) {
            com.mirovik.vku.api.NewMsgCount msgCount = DataManager.getInstance().getNewMsgCount();
            if (msgCount.getCommentNum() > 0) {
                tabType = 4;
            } else if (msgCount.getLetterNum() > 0) {
                tabType = 5;
            } else if (msgCount.getAtNum() > 0) {
                tabType = 6;
            } else if (msgCount.getActionNum() > 0) {
                tabType = 7;
            }
            // Only the owner's space listens for new-message counts.
            com.mirovik.vku.api.DataManager.getInstance().registerNewMsgListener(newMsgCallback);
        }
        showTab(tabType);
	}

    @Override
    protected void onDestroy() {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onDestroy");
        com.mirovik.vku.api.DataManager.getInstance().unregisterNewMsgListener(newMsgCallback);

        unregisterReceiver(loginReceiver);
        // Ends every request still held under this instance's tag.
        TransactionManager.getInstance().getExecutor().finish(requestTag);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event){
        // Back is passed to a parent activity when one exists, so a hosting tab screen decides
        // what back does.
        if (code == KeyEvent.KEYCODE_BACK) {
        	Activity tabActivity = getParent();
            if (tabActivity != null) {
                return tabActivity.onKeyDown(code, event);
            }
        }
        return super.onKeyDown(code, event);
    }

	@Override
	protected void onPause() {
        super.onPause();
	}

	/**
	 * Same resume and unread-tab logic as onShow, plus the foreground analytics event.
	 */
	@Override
    protected void onResume() {
    	com.mirovik.vku.data.AppLog.debug("SpaceShow", "onResume");
        if (wasStopped) {
            TransactionManager.getInstance().getExecutor().resume(requestTag);
        }
        wasStopped = false;
        super.onResume();

        if (uid != null && uid.equals(com.mirovik.vku.data.UserManager.getUserId())) {
            com.mirovik.vku.api.NewMsgCount msgCount = com.mirovik.vku.api.DataManager.getInstance().getNewMsgCount();
            
            int targetType = tabType;
            if (msgCount.getCommentNum() > 0) {
                targetType = 4;
            } else if (msgCount.getLetterNum() > 0) {
                targetType = 5;
            } else if (msgCount.getAtNum() > 0) {
                targetType = 6;
            } else if (msgCount.getActionNum() > 0) {
                targetType = 7;
            }
            switch (targetType) {
            	case 4:
	            case 5:
                case 6:
	            case 7:
                    switchTab(tabType, targetType);
	            	break;
            }
        }

        // Reports the app coming to the foreground; onStop reports the matching background event.
        if (analytics != null)
        	analytics.onAppEnterForeground();
    }
    
    /**
     * Paused requests stay queued under requestTag until onResume or onShow restarts them.
     */
    @Override
    protected void onStop() {
        TransactionManager.getInstance().getExecutor().pause(requestTag);
        wasStopped = true;		
		super.onStop();
        if (analytics != null)
        	analytics.onAppEnterBackground();
	}
}

/**
 * Switches the space to the published-videos tab when the video counter is tapped.
 */
class VideoNumClickListener implements View.OnClickListener
{
	final SpaceShow space;
	VideoNumClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show video list" );
		// List type 0 is the video list of this space's user.
		space.switchTab( space.tabType, 0 );
	}
}

/**
 * Switches the space to the follow list when the follow counter is tapped.
 */
class FollowNumClickListener implements View.OnClickListener
{
	final SpaceShow space;
	FollowNumClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show follow list" );
		// List type 1 is the follow list of this space's user.
		space.switchTab( space.tabType, 1 );
	}
}

/**
 * Opens the portrait source dialog; only the owner's space has a portrait editor.
 */
class PortraitEditClickListener implements View.OnClickListener
{
	final SpaceShow space;
	PortraitEditClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		// portraitUploader is null on other users' spaces, so tapping there does nothing.
		if ( space.portraitUploader != null )
			space.portraitUploader.show();
	}
}

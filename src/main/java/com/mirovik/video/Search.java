/*
 * Searches videos or users by keyword and shows the results in a two-column video grid or a user
 * list. switchResultView shows one of the two and hides the other. performSearch checks the
 * keyword, shows a spinner, switches the view and sends a first-page request through
 * TransactionManager. Every callback class here only posts messages to SearchHandler, which calls
 * back into Search to append results, attach images, follow users and report errors. users and
 * videos are the Vectors given to the adapters, so they are cleared or appended in place.
 * searchScope (1 video, 2 user) is shared by the search button, the Enter key and the radio group.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.api.SearchUsersRequest;
import com.mirovik.vku.api.SearchVideosRequest;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.PullToRefreshGridView;
import com.mirovik.vku.view.PullToRefreshListView;
import com.mirovik.vku.view.RecommendUserAdapter;
import com.mirovik.vku.view.VideoGridAdapter;

import java.util.HashMap;
import java.util.Vector;
import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.api.SetAttentionRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.UserListResponse;
import com.mirovik.vku.api.VideoListResponse;
import com.mirovik.vku.view.PreviewData;

public class Search extends Activity {
    private Context context;
    private EditText keywordInput;
    private ImageView searchButton;
    private PullToRefreshListView userListView;
    private ListView userList;
    private RadioGroup typeGroup;
    private PullToRefreshGridView videoGridView;

    private GridView videoGrid;
    private AnalyticsManager sessionManager;

    private Vector<UserProfile> users;
    private Vector<VideoProperty> videos;
    private RecommendUserAdapter userAdapter;
    private VideoGridAdapter videoAdapter;
    private ProgressDialog progressDialog;
    /**
     * Starts from the "search_type" extra, defaulting to 1, and is set to 1 or 2 by the radio
     * group.
     */
    int searchScope = 0;
    /**
     * Records the kind of search last sent: 3 for video, 4 for user.
     */
    private int requestType = 0;
    private final int SEARCH_TYPE_VIDEO = 3;
    private final int SEARCH_TYPE_USER = 4;

    private String currentUserId;
    private String backTo;
    private String keyword;

    /**
     * Given to UserManager.sendAction for follow requests from message 4. Its replies come back as
     * message 8.
     */
    TransactionListener resultCallback = new SearchResultCallback(this);

    Handler handler = new SearchHandler(this);

    /**
     * Content width is column * width + (column - 1) * horSpacing, and the padding is half of the
     * screen width left over. For 2, 210 and 20 the content is 440, so a 480-wide display gets 20
     * on each side. A display narrower than the content gives a negative value.
     */
    private int calcGridPadding(int column, int width, int horSpacing) {
        int totalWidth = column * width + (column - 1) * horSpacing;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int widthLen = wm.getDefaultDisplay().getWidth();
        int padding = (widthLen - totalWidth) / 2;

        return padding;
    }

    /**
     * Prefers the bitmap wrapped as a BitmapDrawable and falls back to dbmp. When both are null,
     * the single entry keyed by id maps to null.
     */
    private HashMap buildPosterMap(String id, Bitmap bitmap, Drawable dbmp) {
        Drawable drawable = null;

        if (null != bitmap) {
            drawable = new BitmapDrawable(null, bitmap);
        } else if (null != dbmp) {
            drawable = dbmp;
        }

        HashMap posterMap = new HashMap();
        posterMap.put(id, drawable);

        return posterMap;
    }

    /**
     * The back label is the "backto" extra, or the default "more" label, and pressing it finishes
     * the activity.
     */
    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.mid_titlebar);
        String titleText = context.getString(R.string.lb_search);
        title.setText(titleText);

        TextView backButton = (TextView) findViewById(R.id.left_titlebar);

        if (null == backTo) {
            backButton.setText(R.string.lb_more);
        } else {
            backButton.setText(backTo);
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new SearchBackClickListener(this));
    }

    /**
     * Code 0 is success. Relation 1 counts as a new follow and adds 1 to the follow count, and any
     * other relation as a cancel that subtracts 1. A broadcast then carries the uid, relation and
     * type "user", so listeners elsewhere can update. A non-zero code does nothing: no toast, no
     * count change and no broadcast.
     */
    void onFollowResult(int relation, int code, String uid) {
        if (0 == code) {
            if (1 == relation) {
                Toast.makeText(Search.this,
                        Search.this.getString(R.string.succ_add_follow),
                        Toast.LENGTH_SHORT).show();
                UserManager.addFollowCount(1);
            } else {
                Toast.makeText(Search.this,
                        Search.this.getString(R.string.succ_cancel_follow),
                        Toast.LENGTH_SHORT).show();
                UserManager.addFollowCount(-1);
            }

            Intent intent = new Intent();
            intent.setAction("action_relation");
            intent.putExtra("base_id", uid);
            intent.putExtra("base_result", relation);
            intent.putExtra("base_type", "user");
            sendBroadcast(intent);
        }
    }

    /**
     * Requests 10 users starting at offset, by trimmed nickname, with the current user's id.
     * Offset 0 clears the list and notifies the adapter first, so a new keyword replaces old
     * results instead of appending to them.
     */
    private void searchUsers(String key, int offset) {
        SearchUsersRequest request = new SearchUsersRequest();
        request.nickname = key.trim();
        request.offset = offset;
        request.uid = currentUserId;
        request.count = 10;

        if (0 == offset) {
            users.clear();
            userAdapter.notifyDataSetChanged();
        }

        AppLog.debug("Search", "search user:" + key);

        TransactionManager.getInstance().execute2(request,
                new UserSearchCallback(this));
    }

    /**
     * The default small portrait is passed as a fallback, so a null bitmap still caches a drawable
     * for the uid.
     */
    void updateUserPortrait(String uid, Bitmap bmp) {
        Resources rs = getResources();
        Drawable dbmp = rs.getDrawable(R.drawable.small_portrait_default);
        HashMap poster = buildPosterMap(uid, bmp, dbmp);

        userAdapter.addCache(poster);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * The uid is the load tag that PortraitCallback returns as the id. A null url, produced when
     * domain is -1, skips the load.
     */
    private void loadPortrait(String uid, String url) {
        if (null != url) {
            TransactionManager.getInstance().loadImage(url, null, uid,
                    new PortraitCallback(this));
        } else {
            AppLog.debug("Search", "portait url is null");
        }
    }

    /**
     * Dismisses the spinner and ends the pull refresh, then appends the page and starts a portrait
     * load for each user. The no-result toast tests the whole list rather than this page, so an
     * empty later page after earlier results shows no toast. A null page, as sent for a null
     * response, only dismisses the spinner and may toast.
     */
    void showUserResults(UserProfile[] results) {
        if ((null != progressDialog) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        userListView.onRefreshComplete();

        if (null != results) {
            if (null == users) {
                users = new Vector();
            }

            for (int i = 0; i < results.length; i++) {
                users.add(results[i]);
                String url = buildPortraitUrl(results[i].uid, results[i].domain, 1);
                loadPortrait(results[i].uid, url);
            }

            userAdapter.notifyDataSetChanged();
        }

        AppLog.debug("Search", "after updated: " + users.size());

        if ((null == users) || (0 == users.size())) {
            String tip = String.format(Search.this
                    .getString(R.string.format_search_no_user), keyword);
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the page and tells the grid, then starts a thumbnail load per video tagged with its
     * vid, which VideoPosterCallback returns. As with users, the no-result toast depends on the
     * total list, not the page.
     */
    void showVideoResults(VideoProperty[] results) {
        if ((null != progressDialog) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (null != results) {
            AppLog
                    .debug("Search", "before update mVideoList.size():"
                            + videos.size());

            for (int i = 0; i < results.length; i++) {
                videos.add(results[i]);
            }

            videoAdapter.notifyDataSetChanged();

            for (int i = 0; i < results.length; i++) {
                TransactionManager.getInstance().loadImage(
                        results[i].getThumbnailUrl(1), null, results[i].vid,
                        new VideoPosterCallback(Search.this));
            }
        }

        if ((null == videos) || (0 == videos.size())) {
            String tip = String.format(Search.this
                    .getString(R.string.format_search_no_video), keyword);
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scope 1 checks the video button and 2 the user button. Other values leave the layout's
     * default. The change listener is set after the initial check, because check would otherwise
     * call switchResultView before onCreate has created the result views.
     */
    private void setupSearchControls() {
        keywordInput = (EditText) findViewById(R.id.et_search);
        searchButton = (ImageView) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        typeGroup = (RadioGroup) findViewById(R.id.search_type);
        if (searchScope == 1) {
            typeGroup.check(R.id.search_video);
        } else if (searchScope == 2) {
            typeGroup.check(R.id.search_user);
        }

        typeGroup.setOnCheckedChangeListener(new SearchTypeChangeListener(this));
    }

    // 1 shows the video grid, 2 shows the user list
    void switchResultView(int searchType) {
        if (1 == searchType) {
            userListView.setVisibility(View.GONE);

            if (null != users) {
                users.clear();
                userAdapter.notifyDataSetChanged();
            }

            // Only the user list's adapter is notified here. The video data is cleared without
            // telling the grid, which stays hidden in this branch.
            videoGridView.setVisibility(View.VISIBLE);
        } else if (2 == searchType) {
            userListView.setVisibility(View.VISIBLE);
            videoGridView.setVisibility(View.GONE);

            if (null != videos) {
                videos.clear();
            }
        }
    }

    /**
     * The adapter's sort key is the untrimmed keyword followed by the result label. The request
     * asks for 10 videos from offset by trimmed keyword. Offset 0 clears the videos without
     * notifying, and showVideoResults notifies after the new page is appended.
     */
    private void searchVideos(String key, int offset) {
        if (null != videoAdapter) {
            StringBuffer title = new StringBuffer(key);
            title.append(getString(R.string.lb_search_result));
            videoAdapter.setSortKey(title.toString());
        }

        SearchVideosRequest request = new SearchVideosRequest();
        request.keyword = key.trim();
        request.offset = offset;
        request.count = 10;

        if (0 == offset) {
            videos.clear();
        }

        AppLog.debug("Search", "search video:" + key);
        TransactionManager.getInstance().execute2(request,
                new VideoSearchCallback(this));
    }

    /**
     * The adapter stores the bitmap under the vid that tagged the load.
     */
    void updateVideoPoster(String vid, Bitmap bmp) {
        videoAdapter.putImage(vid, bmp);
    }

    /**
     * Reuses an existing users Vector, so the adapter and the search methods share one list.
     */
    private void setupUserList() {
        userListView = (PullToRefreshListView) findViewById(R.id.list_users);

        userList = (ListView) userListView.getRefreshableView();
        userList.setDivider(null);
        userList.setHeaderDividersEnabled(false);
        userList.setFooterDividersEnabled(false);

        userAdapter = new RecommendUserAdapter(this, handler);
        if (null == users) {
            users = new Vector<UserProfile>();
        }
        userAdapter.setItems(users);
        userList.setAdapter(userAdapter);
    }

    /**
     * A keyword that is empty after trimming only shows a tip. Otherwise the keyboard is hidden,
     * the spinner shown and the matching view selected before the first page (offset 0) is
     * requested, so results land in a cleared, visible list. Scope 1 searches videos and 2 users.
     */
    final void performSearch(int searchType) {
        keyword = keywordInput.getText().toString();

        if ((null == keyword) || (0 == keyword.trim().length())) {
            AppLog.debug("Search", "keyword is null");
            Toast.makeText(context, R.string.tip_search_keyword,
                    Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            if ((null != progressDialog) && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            switchResultView(searchType);

            if (1 == searchType) {
                requestType = SEARCH_TYPE_VIDEO;
                searchVideos(keyword, 0);
            } else if (2 == searchType) {
                requestType = SEARCH_TYPE_USER;
                searchUsers(keyword, 0);
            }
        }

    }

    /**
     * Two 210-wide columns with 20 spacing. The same three numbers are passed to calcGridPadding
     * so the side padding centres exactly this content, and changing one without the other shifts
     * the grid. The adapter gets the current user's id as category, the type "Search" and the
     * default back label as filter key.
     */
    private void setupVideoGrid() {
        videoGridView = (PullToRefreshGridView) findViewById(R.id.list_videos);

        videoGrid = (GridView) videoGridView.getRefreshableView();
        videoGrid.setNumColumns(2);
        videoGrid.setColumnWidth(210);
        videoGrid.setVerticalSpacing(16);
        videoGrid.setHorizontalSpacing(20);

        int padding = calcGridPadding(2, 210, 20);

        videoGrid.setPadding(padding, 16, padding, 16);

        videoAdapter = new VideoGridAdapter(this);
        videoAdapter.setCategory(currentUserId);
        videoAdapter.setType("Search");

        if (null == videos) {
            videos = new Vector();
        }

        videoAdapter.setData(videos);
        videoAdapter.setFilterKey(getString(R.string.lb_default_back));
        videoGrid.setAdapter(videoAdapter);
    }

    /**
     * The error code is only logged. The user sees the generic network message, and the spinner is
     * closed so the screen stays usable.
     */
    final void showNetworkError(int err) {
        AppLog.debug("Search", "error:" + err);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Toast.makeText(context, getString(R.string.error_network),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A domain of -1 means there is no portrait, and loadPortrait skips the null it gets.
     * Otherwise domain picks the numbered host, and uid followed directly by type forms the file
     * name.
     */
    public String buildPortraitUrl(String uid, int domain, int type) {
        return domain == -1 ? null : String
                .format("http://i%d.media.example/user/%s%d.jpg", domain, uid, type);
    }

    /**
     * Posts message 10 with vIndex in arg1.
     */
    public void sendPosterMessage(int vIndex) {
        Message msg = Message.obtain();
        msg.what = 10;
        msg.arg1 = vIndex;
        handler.sendMessage(msg);
    }

    /**
     * Setup runs title bar, controls, user list and then video grid, before any search, because
     * performSearch and switchResultView use the adapters and views these create. With a
     * "search_keyword" extra the text is filled in and searched at once in the given scope.
     * Without one, only the matching result view is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.search);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        context = this;
        sessionManager = AnalyticsManager.getInstance(getApplicationContext());
        currentUserId = UserManager.getUserId();

        Intent intent = getIntent();
        backTo = intent.getStringExtra("backto");
        keyword = intent.getStringExtra("search_keyword");
        searchScope = intent.getIntExtra("search_type", 1);

        setupTitleBar();
        setupSearchControls();
        setupUserList();
        setupVideoGrid();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.tip_loading));

        AppLog.debug("Search", "mSearchScope:" + searchScope);

        if ((null != keyword) && (null != keywordInput)) {
            keywordInput.setText(keyword);
            performSearch(searchScope);
        } else {
            switchResultView(searchScope);
        }
    }

    /**
     * Enter searches in the current scope. The event is still passed on to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            AppLog.debug("Search", "KeyEvent.KEYCODE_ENTER");
            performSearch(searchScope);
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reports the foreground state to the analytics manager, guarded in case it was not created.
     */
    @Override
    protected void onResume() {
        AppLog.debug("Search", "onResume");
        super.onResume();
        
        if (sessionManager != null) {
            sessionManager.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug("Search", "onStop");
        super.onStop();
        
        if (sessionManager != null) {
            sessionManager.onAppEnterBackground();
        }
    }
}

/**
 * Applies search results, images and follow replies on the UI thread. Messages 4 (follow button,
 * state in arg1 and uid in obj) and 6 (portrait, obj the UserProfile) come from the user list.
 */
class SearchHandler extends Handler {
    final Search search;

    SearchHandler(Search search) {
        this.search = search;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Message 1 carries a user page, possibly null, and message 2 a video page. Messages 3 and
        // 5 carry a PreviewData whose title field holds the uid or vid, not a title.
        case 1:
            search.showUserResults((UserProfile[]) msg.obj);
            break;
        case 2:
            search.showVideoResults((VideoProperty[]) msg.obj);
            break;
        case 3:
            search.updateUserPortrait(((PreviewData) msg.obj).title, ((PreviewData) msg.obj).thumbnail);
            break;
        case 4:
            // The follow request's reply reaches resultCallback, which posts it back here as
            // message 8.
            UserManager.sendAction(msg.arg1, (String) msg.obj, search.resultCallback);
            break;
        case 5:
            search.updateVideoPoster(((PreviewData) msg.obj).title, ((PreviewData) msg.obj).thumbnail);
            break;
        case 6:
            // Opens the tapped user's space, with the search label as its back text.
            Intent intent = new Intent(search, SpaceShow.class);
            intent.putExtra("uid", ((UserProfile) msg.obj).uid);
            intent.putExtra("backto", search.getString(R.string.lb_search));
            search.startActivity(intent);
            break;
        case 7:
            search.showNetworkError(msg.arg1);
            break;
        case 8:
            search.onFollowResult(msg.arg1, msg.arg2, (String) msg.obj);
            break;
        }
    }
}

/**
 * Hands a page of found users to the Search handler as message 1; failures go as message 7.
 */
class UserSearchCallback implements TransactionListener {
    final Search search;

    UserSearchCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        UserListResponse response = (UserListResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 1;
        // A null response posts a null page, which showUserResults treats as having no new users.
        msg.obj = response == null ? null : response.users;
        search.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}

/**
 * Hands a page of found videos to the Search handler as message 2; failures go as message 7.
 */
class VideoSearchCallback implements TransactionListener {
    final Search search;

    VideoSearchCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        VideoListResponse response = (VideoListResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 2;
        // A null response posts a null page, so showVideoResults appends nothing.
        msg.obj = response == null ? null : response.videos;
        search.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}

/**
 * Hands a loaded portrait (the load tag is its id) to the Search handler as message 3.
 */
class PortraitCallback implements ImageLoadCallback {
    final Search search;

    PortraitCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onLoaded(Object request, Bitmap bitmap) {
        PreviewData data = new PreviewData();
        data.title = (String) request;
        data.thumbnail = bitmap;
        search.handler.sendMessage(Message.obtain(search.handler, 3, data));
    }

    /**
     * A failed load posts nothing, so no default portrait is cached for that uid.
     */
    @Override
    public void onError(Object request, int errorCode) {
    }
}

/**
 * Hands a loaded poster (the load tag is its id) to the Search handler as message 5.
 */
class VideoPosterCallback implements ImageLoadCallback {
    final Search search;

    VideoPosterCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onLoaded(Object request, Bitmap bitmap) {
        PreviewData data = new PreviewData();
        data.title = (String) request;
        data.thumbnail = bitmap;
        search.handler.sendMessage(Message.obtain(search.handler, 5, data));
    }

    /**
     * A failed load posts nothing, so that video keeps whatever image its adapter shows without a
     * poster.
     */
    @Override
    public void onError(Object request, int errorCode) {
    }
}

/**
 * Hands a follow reply to the Search handler as message 8: the action in arg1, the reply's error
 * code in arg2 and the followed uid in obj.
 */
class SearchResultCallback implements TransactionListener {
    final Search search;

    SearchResultCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        ErrorCodeAckResponse response = (ErrorCodeAckResponse) transaction.getResponse();
        SetAttentionRequest request = (SetAttentionRequest) transaction.getRequest();
        // A null response posts nothing, so the user sees no toast and no relation broadcast is
        // sent.
        if (response != null)
            search.handler.sendMessage(Message.obtain(search.handler, 8, request.action, response.errorCode, request.targetId));
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}

/**
 * Searches in whatever scope the radio group last set.
 */
class SearchButtonClickListener implements View.OnClickListener {
    final Search search;

    SearchButtonClickListener(Search search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.performSearch(search.searchScope);
    }
}

/**
 * Closes the search screen, going back to its caller.
 */
class SearchBackClickListener implements View.OnClickListener {
    final Search search;

    SearchBackClickListener(Search search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.finish();
    }
}

/**
 * The video button selects scope 1 and the user button scope 2; the matching result view shows.
 */
class SearchTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final Search search;

    SearchTypeChangeListener(Search search) {
        this.search = search;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the user button maps to 1. A user-button id gives 2 and shows the user
        // list.
        search.searchScope = checkedId == R.id.search_user ? 2 : 1;
        search.switchResultView(search.searchScope);
    }
}

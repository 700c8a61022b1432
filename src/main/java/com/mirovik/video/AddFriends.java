/*
 * Activity that lists recommended users under three tabs tagged "nearby", "hotspot" and
 * "maybeknow", with a search bar that opens the Search screen. onCreate builds the UI only when a
 * user id is present, and initTabs then loads the nearby tab; each load asks TransactionManager
 * for 10 users at an offset. onRecommendUsersLoaded appends users to recommendUsers, the same
 * Vector the adapter shows, and starts an avatar load for each user that has one; updateAvatar
 * puts each image into the adapter's cache. Follow results become toasts and an "action_relation"
 * broadcast, which this activity also listens for, and updateRelation adjusts the matching user's
 * relation code.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.api.RecommendUserRequest;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.Vector;

public class AddFriends extends Activity
{
  /**
   * The tab whose String tag is the request type; showEmptyText compares it by identity with the
   * three tab fields.
   */
  View currentTab;
  private AnalyticsManager pageTracker;
  /**
   * Holds UserProfile entries and is handed to friendsAdapter through setItems, so changes here
   * show in the list after notifyDataSetChanged.
   */
  Vector recommendUsers;
  View hotTab;
  View maybeTab;
  View nearbyTab;
  private com.mirovik.vku.view.RecommendUserAdapter friendsAdapter;
  private String currentUserId;
  /**
   * Set to this in onCreate; it stays null until then.
   */
  private Context context;
  private ProgressDialog loadingDialog;
  private EditText searchInput;
  private ImageView searchButton;
  private PullToRefreshListView refreshListView;
  private com.mirovik.vku.view.OnRefreshListener refreshListener = new AddFriendsRefreshListener(this);
  private View emptyView;
  private ListView listView;
  private BroadcastReceiver relationReceiver = new RelationReceiver(this);
  /**
   * Also given to the adapter in initList; postRelationMessage sends its what 7 messages here.
   */
  Handler messageHandler = new AddFriendsHandler(this);
  TransactionListener friendCallback = new AddFriendsResponseCallback(this);

  /**
   * The bitmap wins over the drawable, and both null stores null. The result is a one-entry map
   * keyed by uid.
   */
  private HashMap buildImageMap(String uid, Bitmap bitmap, Drawable fallback)
  {
    Drawable image;
    if (bitmap != null)
      image = new BitmapDrawable(null, bitmap);
    else if (fallback == null)
      image = null;
    else
      image = fallback;
    HashMap imageMap = new HashMap();
    imageMap.put(uid, image);
    return imageMap;
  }

  /**
   * Called from onCreate after setContentView; clicks on the left label go to a BackClickListener
   * built on this activity.
   */
  private void initTitleBar()
  {
    ((TextView)findViewById(R.id.mid_titlebar)).setText(getString(R.string.lb_add_friend));
    TextView leftTitle = (TextView)findViewById(R.id.left_titlebar);
    leftTitle.setText(R.string.lb_more);
    leftTitle.setVisibility(View.VISIBLE);
    leftTitle.setOnClickListener(new BackClickListener(this));
  }

  /**
   * action of 1 means follow and anything else unfollow. Nothing happens unless status is 1.
   * This activity also receives the "action_relation" broadcast it sends.
   */
  void onFollowResult(int action, int status, String uid)
  {
    if (status == 1)
    {
      if (action == 1)
      {
        Toast.makeText(this, R.string.succ_add_follow, Toast.LENGTH_SHORT).show();
        // The follow count moves by +1 for action 1 and by -1 for any other action, but only on
        // status 1.
        com.mirovik.vku.data.UserManager.addFollowCount(1);
      }
      else
      {
        Toast.makeText(this, R.string.succ_cancel_follow, Toast.LENGTH_SHORT).show();
        com.mirovik.vku.data.UserManager.addFollowCount(-1);
      }
      Intent intent = new Intent();
      intent.setAction("action_relation");
      intent.putExtra("base_id", uid);
      intent.putExtra("base_result", action);
      intent.putExtra("base_type", "user");
      // Extras carry base_id as the uid, base_result as the action and base_type as "user"; it is
      // sent through context, which onCreate set to this activity.
      this.context.sendBroadcast(intent);
    }
  }

  /**
   * Gives the tab the normal background and black label text; it doesn't change currentTab or
   * start a load.
   */
  void setTabNormal(View tab)
  {
    tab.setBackgroundResource(R.drawable.tab_bg);
    ((TextView)tab.findViewById(R.id.txt_tab_des)).setTextColor(Color.BLACK);
  }

  /**
   * Opens SpaceShow with the user's uid and a default back label; a null user does nothing.
   */
  void openSpace(com.mirovik.vku.api.UserProfile user)
  {
    if (user != null)
    {
      Intent intent = new Intent(this.context, SpaceShow.class);
      intent.putExtra("uid", user.uid);
      intent.putExtra("backto", getString(R.string.lb_default_back));
      startActivity(intent);
    }
  }

  /**
   * Requests a page of 10 users starting at offset. A null type sends no request.
   */
  void loadRecommendUsers(String type, int offset)
  {
    // loadingDialog stays null when onCreate finishes early, so this check guards that case.
    if ((this.loadingDialog != null) && (!this.loadingDialog.isShowing()))
      this.loadingDialog.show();
    if (type != null)
    {
      RecommendUserRequest request = new RecommendUserRequest();
      request.userId = this.currentUserId;
      request.type = type;
      request.offset = offset;
      request.count = 10;
      com.mirovik.vku.data.AppLog.debug("AddFriends", "loadRecommendUsers:" + type);
      // The reply goes to a FriendRelationCallback built on this activity.
      TransactionManager.getInstance().execute2(request, new FriendRelationCallback(this));
    }
  }

  void updateAvatar(String uid, Bitmap bitmap)
  {
    // The default portrait is passed as fallback, so a null bitmap still caches an image for uid,
    // e.g. a failed load shows small_portrait_default.
    this.friendsAdapter.addCache(buildImageMap(uid, bitmap, getResources().getDrawable(R.drawable.small_portrait_default)));
    this.friendsAdapter.notifyDataSetChanged();
  }

  /**
   * url is null when buildAvatarUrl sees domain -1; then no request is made and only a debug line
   * is logged.
   */
  private void loadAvatar(String uid, String url)
  {
    if (url != null)
    {
      TransactionManager.getInstance().loadImage(url, null, uid, new AvatarLoadCallback(this));
    }
    else
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "portait url is null");
    }
  }

  void onRecommendUsersLoaded(UserProfile[] users)
  {
    // Refresh and dialog end first, so both end for null and empty results too.
    this.refreshListView.onRefreshComplete();
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
    // Null and empty arrays both show the current tab's empty text; an empty array still falls
    // through to notifyDataSetChanged.
    if ((users == null) || (users.length == 0))
      showEmptyText();
    if (users == null)
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "updateRecommendUsers is null");
    }
    else
    {
      if (this.recommendUsers == null)
        this.recommendUsers = new Vector();
      for (int i = 0; i < users.length; i++)
      {
        // Users are appended to existing entries, so a page loaded at a later offset extends the
        // list instead of replacing it.
        this.recommendUsers.add(users[i]);
        // Size 1 is joined straight after the uid in the path, e.g. uid "42" gives a file name
        // ending "421.jpg".
        String avatarUrl = buildAvatarUrl(users[i].uid, users[i].domain, 1);
        loadAvatar(users[i].uid, avatarUrl);
      }
      com.mirovik.vku.data.AppLog.debug("AddFriends", "after updated: " + this.recommendUsers.size());
      this.friendsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * onCreate runs this before initTabs, so the list, adapter and emptyView exist before the first
   * load's results arrive.
   */
  private void initList()
  {
    this.emptyView = LayoutInflater.from(this.context).inflate(R.layout.emptylist, null);
    this.refreshListView = ((PullToRefreshListView)findViewById(R.id.list_friends));
    this.refreshListView.setOnRefreshListener(this.refreshListener);
    this.listView = ((ListView)this.refreshListView.getRefreshableView());
    this.listView.setDivider(null);
    this.listView.setHeaderDividersEnabled(false);
    this.listView.setFooterDividersEnabled(false);
    this.listView.setEmptyView(this.emptyView);
    this.friendsAdapter = new com.mirovik.vku.view.RecommendUserAdapter(this, this.messageHandler);
    // Keeps any existing Vector so the activity and the adapter share one list instance.
    if (this.recommendUsers == null)
      this.recommendUsers = new Vector();
    this.friendsAdapter.setItems(this.recommendUsers);
    this.listView.setAdapter(this.friendsAdapter);
  }

  /**
   * Precondition: loadingDialog must exist, which holds only after onCreate passed the user id
   * check, since isShowing is called without a null check.
   */
  void onError(int errorCode)
  {
    com.mirovik.vku.data.AppLog.debug("AddFriends", "error:" + errorCode);
    if (this.loadingDialog.isShowing())
      this.loadingDialog.dismiss();
    this.refreshListView.onRefreshComplete();
    Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
  }

  /**
   * Highlights the tab, empties the adapter when there is one, makes the tab current and reloads
   * from offset 0 with its tag as request type; the previous tab's style is left as it was.
   */
  void selectTab(View tab)
  {
    tab.setBackgroundResource(R.drawable.tab_sel_bg);
    ((TextView)tab.findViewById(R.id.txt_tab_des)).setTextColor(Color.WHITE);
    if (this.friendsAdapter != null)
      this.friendsAdapter.clear2();
    this.currentTab = tab;
    // Cleared before the load so the previous tab's empty message doesn't stay visible during it.
    clearEmptyText();
    loadCurrentTab();
  }

  // Updates the relation code of the given user after a follow (1) or unfollow (0).
  final void updateRelation(String uid, int action)
  {
    if (this.recommendUsers != null)
    {
      for (int i = 0; i < this.recommendUsers.size(); i++)
      {
        if (uid.equals(((UserProfile)this.recommendUsers.get(i)).uid))
        {
          // Transitions: 0 with action 1 becomes 3, 1 with action 1 becomes 2, 2 with action 0
          // becomes 1, 3 with action 0 becomes 0; any other pair keeps relation unchanged, yet the
          // adapter is still notified.
          switch (((UserProfile)this.recommendUsers.get(i)).relation)
          {
          case 0:
            if (action == 1)
              ((UserProfile)this.recommendUsers.get(i)).relation = 3;
            break;
          case 1:
            if (action == 1)
            {
              UserProfile user = (UserProfile)this.recommendUsers.get(i);
              user.relation = (1 + user.relation);
            }
            break;
          case 2:
            if (action == 0)
            {
              UserProfile user = (UserProfile)this.recommendUsers.get(i);
              user.relation = (-1 + user.relation);
            }
            break;
          case 3:
            if (action == 0)
              ((UserProfile)this.recommendUsers.get(i)).relation = 0;
            break;
          default:
            break;
          }
          com.mirovik.vku.data.AppLog.debug("AddFriends", "user relation is changed");
          this.friendsAdapter.notifyDataSetChanged();
          // Only the first entry with a matching uid is updated. uid must not be null.
          return;
        }
      }
    }
  }

  /**
   * Search starts from the button's SearchClickListener; onKeyUp also calls doSearch on Enter.
   */
  private void initSearchBar()
  {
    findViewById(R.id.view_search_bar).setBackgroundResource(R.drawable.bg_search_bar);
    this.searchInput = ((EditText)findViewById(R.id.et_search));
    this.searchButton = ((ImageView)findViewById(R.id.btn_search));
    this.searchButton.setOnClickListener(new SearchClickListener(this));
  }

  /**
   * Blank or whitespace-only input only logs; otherwise the keyboard is hidden, Search opens with
   * search_type 2 and the untrimmed keyword, and the field is cleared.
   */
  final void doSearch()
  {
    if (this.searchInput != null)
    {
      String keyword = this.searchInput.getText().toString();
      // Trimming decides blankness, e.g. "  " is rejected while " bob " is sent with its spaces.
      if ((keyword != null) && (!keyword.trim().equals("")))
      {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(this.context, Search.class);
        intent.putExtra("backto", getString(R.string.lb_add_friend));
        intent.putExtra("search_type", 2);
        intent.putExtra("search_keyword", keyword);
        startActivity(intent);
        this.searchInput.setText(null);
      }
      else
      {
        com.mirovik.vku.data.AppLog.debug("AddFriends", "keyword is null");
      }
    }
  }

  /**
   * Each tag becomes the request type sent by loadRecommendUsers; nearby is made current directly,
   * without selectTab's styling, and loaded at once.
   */
  private void initTabs()
  {
    this.nearbyTab = findViewById(R.id.tab_nearby);
    this.nearbyTab.setTag("nearby");
    this.nearbyTab.setOnClickListener(new SortTabClickListener(this));
    this.hotTab = findViewById(R.id.tab_hot);
    this.hotTab.setTag("hotspot");
    this.hotTab.setOnClickListener(new TabClickListener(this));
    this.maybeTab = findViewById(R.id.tab_maybe);
    this.maybeTab.setTag("maybeknow");
    this.maybeTab.setOnClickListener(new ListTabClickListener(this));
    this.currentTab = this.nearbyTab;
    loadCurrentTab();
  }

  private void loadCurrentTab()
  {
    // Always starts at offset 0; the cast expects the String tags that initTabs sets.
    loadRecommendUsers((String)this.currentTab.getTag(), 0);
  }

  private void showEmptyText()
  {
    ImageView emptyImage = (ImageView)this.emptyView.findViewById(R.id.img_empty);
    // The image is gone, so only the text shows.
    emptyImage.setVisibility(View.GONE);
    TextView emptyText = (TextView)this.emptyView.findViewById(R.id.txt_empty);
    // A currentTab matching none of the three leaves the text as it was.
    if (this.currentTab == this.nearbyTab)
      emptyText.setText(R.string.lb_people_nearby_null);
    else if (this.currentTab == this.hotTab)
      emptyText.setText(R.string.lb_people_hot_null);
    else if (this.currentTab == this.maybeTab)
      emptyText.setText(R.string.lb_people_maybe_null);
  }

  private void clearEmptyText()
  {
    ((TextView)this.emptyView.findViewById(R.id.txt_empty)).setText(null);
  }

  // A server index of -1 means the user has no avatar.
  public String buildAvatarUrl(String uid, int domain, int size)
  {
    if (domain == -1)
      return null;
    Object[] formatArgs = new Object[3];
    formatArgs[0] = Integer.valueOf(domain);
    formatArgs[1] = uid;
    formatArgs[2] = Integer.valueOf(size);
    // For example domain 3, uid "42" and size 1 put 3 into the host and "421" into the file name.
    return String.format("http://i%d.avatars.example/user/%s%d.jpg", formatArgs);
  }

  public void postRelationMessage(int errorCode)
  {
    // Sent as what 7 with errorCode in arg1, so it is handled on messageHandler's thread.
    Message message = Message.obtain();
    message.what = 7;
    message.arg1 = errorCode;
    this.messageHandler.sendMessage(message);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt must come
    // after it.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.add_friends);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_relation");
    // Registered before the user id check, and onDestroy unregisters it, so registration and
    // unregistration pair up even when finish() runs here.
    registerReceiver(this.relationReceiver, filter);
    this.context = this;
    this.pageTracker = AnalyticsManager.getInstance(getApplicationContext());
    this.currentUserId = com.mirovik.vku.data.UserManager.getUserId();
    // Reference comparison: this matches only when getUserId returns the DataConstants.EMPTY
    // object itself.
    if (this.currentUserId == com.mirovik.vku.data.DataConstants.EMPTY)
    {
      Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
      finish();
    }
    else
    {
      // The dialog exists only on this branch, which is why onError's unguarded isShowing depends
      // on it.
      this.loadingDialog = new ProgressDialog(this);
      this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.loadingDialog.setMessage(getString(R.string.tip_loading));
      // initList must precede initTabs, because the load initTabs starts delivers into the list,
      // adapter and emptyView that initList creates.
      initTitleBar();
      initList();
      initSearchBar();
      initTabs();
    }
  }

  public void onDestroy()
  {
    // Matches the registerReceiver in onCreate; without it the activity's receiver would stay
    // registered after destruction.
    unregisterReceiver(this.relationReceiver);
    super.onDestroy();
  }

  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Enter starts a search on key up, and the event is still passed to super rather than
    // consumed.
    if (keyCode == KeyEvent.KEYCODE_ENTER)
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "KeyEvent.KEYCODE_ENTER");
      doSearch();
    }
    return super.onKeyUp(keyCode, event);
  }

  protected void onResume()
  {
    com.mirovik.vku.data.AppLog.debug("AddFriends", "onResume");
    super.onResume();
    // Foreground is reported on resume and background on stop, so each visible period gets one of
    // each when pageTracker is set.
    if (this.pageTracker != null)
      this.pageTracker.onAppEnterForeground();
  }

  protected void onStop()
  {
    com.mirovik.vku.data.AppLog.debug("AddFriends", "onStop");
    super.onStop();
    if (this.pageTracker != null)
      this.pageTracker.onAppEnterBackground();
  }
}

package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Lists recommended users under three tabs. Each tab's tag string is sent as the request type.
 */
public class AddFriends extends Activity
{
  View currentTab;
  private AnalyticsManager pageTracker;
  Vector recommendUsers;
  View hotTab;
  View maybeTab;
  View nearbyTab;
  private com.mirovik.vku.view.RecommendUserAdapter friendsAdapter;
  private String currentUserId;
  private Context context;
  private ProgressDialog loadingDialog;
  private EditText searchInput;
  private ImageView searchButton;
  private PullToRefreshListView refreshListView;
  private com.mirovik.vku.view.OnRefreshListener refreshListener = new AddFriendsRefreshListener(this);
  private View emptyView;
  private ListView listView;
  private BroadcastReceiver relationReceiver = new RelationReceiver(this);
  Handler messageHandler = new AddFriendsHandler(this);
  TransactionListener friendCallback = new AddFriendsResponseCallback(this);

  /**
   * The bitmap wins over the drawable, and both null stores null. The result is a one-entry map
   * keyed by paramString.
   */
  private HashMap buildImageMap(String paramString, Bitmap paramBitmap, Drawable paramDrawable)
  {
    Object localObject;
    if (paramBitmap != null)
      localObject = new BitmapDrawable(null, paramBitmap);
    else if (paramDrawable == null)
      localObject = null;
    else
      localObject = paramDrawable;
    HashMap localHashMap = new HashMap();
    localHashMap.put(paramString, localObject);
    return localHashMap;
  }

  private void initTitleBar()
  {
    ((TextView)findViewById(R.id.mid_titlebar)).setText(getString(R.string.lb_add_friend));
    TextView localTextView = (TextView)findViewById(R.id.left_titlebar);
    localTextView.setText(R.string.lb_more);
    localTextView.setVisibility(0);
    localTextView.setOnClickListener(new BackClickListener(this));
  }

  /**
   * paramInt1 of 1 means follow and anything else unfollow. Nothing happens unless paramInt2 is 1.
   * This activity also receives the "action_relation" broadcast it sends.
   */
  void onFollowResult(int paramInt1, int paramInt2, String uid)
  {
    if (paramInt2 == 1)
    {
      if (paramInt1 == 1)
      {
        Toast.makeText(this, R.string.succ_add_follow, 0).show();
        com.mirovik.vku.data.UserManager.addFollowCount(1);
      }
      else
      {
        Toast.makeText(this, R.string.succ_cancel_follow, 0).show();
        com.mirovik.vku.data.UserManager.addFollowCount(-1);
      }
      Intent localIntent = new Intent();
      localIntent.setAction("action_relation");
      localIntent.putExtra("base_id", uid);
      localIntent.putExtra("base_result", paramInt1);
      localIntent.putExtra("base_type", "user");
      this.context.sendBroadcast(localIntent);
    }
  }

  void setTabNormal(View paramView)
  {
    paramView.setBackgroundResource(R.drawable.tab_bg);
    ((TextView)paramView.findViewById(R.id.txt_tab_des)).setTextColor(-16777216);
  }

  void openSpace(com.mirovik.vku.api.UserProfile paramUserProfile)
  {
    if (paramUserProfile != null)
    {
      Intent localIntent = new Intent(this.context, SpaceShow.class);
      localIntent.putExtra("uid", paramUserProfile.uid);
      localIntent.putExtra("backto", getString(R.string.lb_default_back));
      startActivity(localIntent);
    }
  }

  /**
   * Requests a page of 10 users starting at paramInt. A null type sends no request.
   */
  void loadRecommendUsers(String paramString, int paramInt)
  {
    if ((this.loadingDialog != null) && (!this.loadingDialog.isShowing()))
      this.loadingDialog.show();
    if (paramString != null)
    {
      RecommendUserRequest localRecommendUserRequest = new RecommendUserRequest();
      localRecommendUserRequest.userId = this.currentUserId;
      localRecommendUserRequest.type = paramString;
      localRecommendUserRequest.offset = paramInt;
      localRecommendUserRequest.count = 10;
      com.mirovik.vku.data.AppLog.debug("AddFriends", "loadRecommendUsers:" + paramString);
      TransactionManager localTransactionManager = TransactionManager.getInstance();
      FriendRelationCallback localFriendRelationCallback = new FriendRelationCallback(this);
      localTransactionManager.execute2(localRecommendUserRequest, localFriendRelationCallback);
    }
  }

  /**
   * When the bitmap is null, the default small portrait is cached instead.
   */
  void updateAvatar(String paramString, Bitmap paramBitmap)
  {
    HashMap localHashMap = buildImageMap(paramString, paramBitmap, getResources().getDrawable(R.drawable.small_portrait_default));
    this.friendsAdapter.addCache(localHashMap);
    this.friendsAdapter.notifyDataSetChanged();
  }

  /**
   * A null URL, as returned for avatar index -1, skips the image request.
   */
  private void loadAvatar(String paramString1, String paramString2)
  {
    if (paramString2 != null)
    {
      TransactionManager localTransactionManager = TransactionManager.getInstance();
      AvatarLoadCallback localAvatarLoadCallback = new AvatarLoadCallback(this);
      localTransactionManager.loadImage(paramString2, null, paramString1, localAvatarLoadCallback);
    }
    else
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "portait url is null");
    }
  }

  /**
   * Results are appended to recommendUsers, not swapped in. An empty array shows the empty text
   * and still notifies the adapter.
   */
  void onRecommendUsersLoaded(UserProfile[] paramArrayOfUserProfile)
  {
    this.refreshListView.onRefreshComplete();
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
    if ((paramArrayOfUserProfile == null) || (paramArrayOfUserProfile.length == 0))
      showEmptyText();
    if (paramArrayOfUserProfile == null)
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "updateRecommendUsers is null");
    }
    else
    {
      if (this.recommendUsers == null)
        this.recommendUsers = new Vector();
      for (int i = 0; i < paramArrayOfUserProfile.length; i++)
      {
        this.recommendUsers.add(paramArrayOfUserProfile[i]);
        // Size 1 is requested for every list avatar.
        String str = buildAvatarUrl(paramArrayOfUserProfile[i].uid, paramArrayOfUserProfile[i].domain, 1);
        loadAvatar(paramArrayOfUserProfile[i].uid, str);
      }
      com.mirovik.vku.data.AppLog.debug("AddFriends", "after updated: " + this.recommendUsers.size());
      this.friendsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The adapter is given this same Vector, so later appends show after notifyDataSetChanged.
   * recommendUsers must not be replaced afterwards.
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
    if (this.recommendUsers == null)
      this.recommendUsers = new Vector();
    this.friendsAdapter.setItems(this.recommendUsers);
    this.listView.setAdapter(this.friendsAdapter);
  }

  /**
   * loadingDialog is not null-checked, so this must only run after onCreate has passed the user-id
   * check.
   */
  void onError(int paramInt)
  {
    com.mirovik.vku.data.AppLog.debug("AddFriends", "error:" + paramInt);
    if (this.loadingDialog.isShowing())
      this.loadingDialog.dismiss();
    this.refreshListView.onRefreshComplete();
    Toast.makeText(this.context, getString(R.string.error_network), 0).show();
  }

  void selectTab(View paramView)
  {
    paramView.setBackgroundResource(R.drawable.tab_sel_bg);
    ((TextView)paramView.findViewById(R.id.txt_tab_des)).setTextColor(-1);
    if (this.friendsAdapter != null)
      this.friendsAdapter.clear2();
    this.currentTab = paramView;
    clearEmptyText();
    // Each tab switch reloads from offset 0.
    loadCurrentTab();
  }

  // Updates the relation code of the given user after a follow (1) or unfollow (0).
  final void updateRelation(String paramString, int paramInt)
  {
    if (this.recommendUsers != null)
    {
      for (int i = 0; i < this.recommendUsers.size(); i++)
      {
        if (paramString.equals(((UserProfile)this.recommendUsers.get(i)).uid))
        {
          // On follow (1), 0 becomes 3 and 1 becomes 2. On unfollow (0), 2 becomes 1 and 3 becomes
          // 0. Other codes and directions stay unchanged.
          switch (((UserProfile)this.recommendUsers.get(i)).relation)
          {
          case 0:
            if (paramInt == 1)
              ((UserProfile)this.recommendUsers.get(i)).relation = 3;
            break;
          case 1:
            if (paramInt == 1)
            {
              UserProfile localUserProfile = (UserProfile)this.recommendUsers.get(i);
              localUserProfile.relation = (1 + localUserProfile.relation);
            }
            break;
          case 2:
            if (paramInt == 0)
            {
              UserProfile localUserProfile2 = (UserProfile)this.recommendUsers.get(i);
              localUserProfile2.relation = (-1 + localUserProfile2.relation);
            }
            break;
          case 3:
            if (paramInt == 0)
              ((UserProfile)this.recommendUsers.get(i)).relation = 0;
            break;
          default:
            break;
          }
          com.mirovik.vku.data.AppLog.debug("AddFriends", "user relation is changed");
          this.friendsAdapter.notifyDataSetChanged();
          // Only the first entry with a matching uid is updated. paramString must not be null.
          return;
        }
      }
    }
  }

  private void initSearchBar()
  {
    findViewById(R.id.view_search_bar).setBackgroundResource(R.drawable.bg_search_bar);
    this.searchInput = ((EditText)findViewById(R.id.et_search));
    this.searchButton = ((ImageView)findViewById(R.id.btn_search));
    this.searchButton.setOnClickListener(new SearchClickListener(this));
  }

  final void doSearch()
  {
    if (this.searchInput != null)
    {
      String str = this.searchInput.getText().toString();
      // An empty or whitespace-only keyword does nothing.
      if ((str != null) && (!str.trim().equals("")))
      {
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 2);
        Intent localIntent = new Intent(this.context, Search.class);
        localIntent.putExtra("backto", getString(R.string.lb_add_friend));
        localIntent.putExtra("search_type", 2);
        localIntent.putExtra("search_keyword", str);
        startActivity(localIntent);
        // The field is cleared only after the search screen has been started.
        this.searchInput.setText(null);
      }
      else
      {
        com.mirovik.vku.data.AppLog.debug("AddFriends", "keyword is null");
      }
    }
  }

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
    // Nearby is the default tab and is loaded straight away, without going through selectTab.
    this.currentTab = this.nearbyTab;
    loadCurrentTab();
  }

  private void loadCurrentTab()
  {
    // currentTab must be set and its tag must be a String.
    loadRecommendUsers((String)this.currentTab.getTag(), 0);
  }

  private void showEmptyText()
  {
    ImageView localImageView = (ImageView)this.emptyView.findViewById(R.id.img_empty);
    // 8 is GONE, so only the text shows.
    localImageView.setVisibility(8);
    TextView localTextView = (TextView)this.emptyView.findViewById(R.id.txt_empty);
    // Tabs are compared by identity with the three stored views.
    if (this.currentTab == this.nearbyTab)
      localTextView.setText(R.string.lb_people_nearby_null);
    else if (this.currentTab == this.hotTab)
      localTextView.setText(R.string.lb_people_hot_null);
    else if (this.currentTab == this.maybeTab)
      localTextView.setText(R.string.lb_people_maybe_null);
  }

  private void clearEmptyText()
  {
    TextView localTextView = (TextView)this.emptyView.findViewById(R.id.txt_empty);
    localTextView.setText(null);
  }

  // A server index of -1 means the user has no avatar.
  public String buildAvatarUrl(String paramString, int paramInt1, int paramInt2)
  {
    if (paramInt1 == -1)
      return null;
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = Integer.valueOf(paramInt1);
    arrayOfObject[1] = paramString;
    arrayOfObject[2] = Integer.valueOf(paramInt2);
    return String.format("http://i%d.avatars.example/user/%s%d.jpg", arrayOfObject);
  }

  public void postRelationMessage(int paramInt)
  {
    // Sent as what 7 with paramInt in arg1, so it is handled on messageHandler's thread.
    Message localMessage = Message.obtain();
    localMessage.what = 7;
    localMessage.arg1 = paramInt;
    this.messageHandler.sendMessage(localMessage);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 7 is FEATURE_CUSTOM_TITLE. It must be requested before setContentView, and setFeatureInt
    // must come after it.
    requestWindowFeature(7);
    setContentView(R.layout.add_friends);
    getWindow().setFeatureInt(7, R.layout.titlebar);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("action_relation");
    // Registered before the user-id check so that onDestroy's unregister always has a matching
    // registration, even after finish().
    registerReceiver(this.relationReceiver, localIntentFilter);
    this.context = this;
    this.pageTracker = AnalyticsManager.getInstance(getApplicationContext());
    this.currentUserId = com.mirovik.vku.data.UserManager.getUserId();
    // This is a reference comparison, so only the EMPTY instance itself counts as no user.
    if (this.currentUserId == com.mirovik.vku.data.DataConstants.EMPTY)
    {
      Toast.makeText(this, getString(R.string.error_network), 0).show();
      finish();
    }
    else
    {
      this.loadingDialog = new ProgressDialog(this);
      this.loadingDialog.setProgressStyle(0);
      this.loadingDialog.setMessage(getString(R.string.tip_loading));
      initTitleBar();
      // initList must run before initTabs. initTabs starts a load whose result uses the list, the
      // adapter and emptyView.
      initList();
      initSearchBar();
      initTabs();
    }
  }

  public void onDestroy()
  {
    unregisterReceiver(this.relationReceiver);
    super.onDestroy();
  }

  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // 66 is KEYCODE_ENTER.
    if (paramInt == 66)
    {
      com.mirovik.vku.data.AppLog.debug("AddFriends", "KeyEvent.KEYCODE_ENTER");
      doSearch();
    }
    return super.onKeyUp(paramInt, paramKeyEvent);
  }

  protected void onResume()
  {
    com.mirovik.vku.data.AppLog.debug("AddFriends", "onResume");
    super.onResume();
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

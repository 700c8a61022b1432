/*
 * Shows a settings screen with three groups of rows (profile, linked social accounts, app
 * preferences) and saves the edits. onCreate clones the current user into userInfo, seeds the
 * nickname, gender, birthday and message fields from it, then builds each group with buildGroups
 * and inflates its rows with addGroupItems. The package-visible fields are shared with the
 * listener objects, which are constructed with this activity, and with saveSettings. saveSettings
 * compares those fields with userInfo, writes the wifi-only choice to local preferences, and
 * either finishes the activity or sends an UpdateInfoRequest. onActivityResult with request code 1
 * retitles a social-account row after binding.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UpdateInfoRequest;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.GroupListAdapter;
import com.mirovik.vku.view.SettingItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VkuSetting extends Activity {
    /**
     * Set to this activity in onCreate; createOauthItem passes it to UserManager.getSnsInfo, and
     * the date picker is built with it.
     */
    Context context;
    static String TAG="VkuSetting";
    AnalyticsManager tracker;

    private ViewGroup userInfoGroup;
    private ViewGroup oauthGroup;
    private ViewGroup sysInfoGroup;
    private GroupListAdapter oauthGroupView;
    /**
     * GroupListAdapter objects in display order: user info, then OAuth accounts, then system
     * settings. onCreate inflates them in this order.
     */
    private ArrayList groups;
    private LayoutInflater inflater;
    /**
     * Item i comes from setting_oauth_account entry i, so the list index equals the row mode;
     * mapOauthIndex translates an SNS type into this index.
     */
    ArrayList oauthItems = new ArrayList();
    private RadioGroup genderGroup;

    /*用户信息部分*/
    private String nickname;
    /**
     * Compared with userInfo.sex in saveSettings; getGenderButtonId turns it into the checked
     * radio button.
     */
    char gender;
    String birthdayLabel;
    int birthYear;
    /**
     * Zero-based like Calendar.MONTH; the birthday label in onCreate adds 1 for display.
     */
    int birthMonth;
    int birthDay;
    /**
     * Reused across steps: it holds the birthday in onCreate, and after saveSettings it holds the
     * birthday that request.birthday is read from.
     */
    private Calendar calendar;

    /*系统设置信息部分*/
    boolean receiveMsg=false;
    /**
     * Starts false, but createAppItem mode 1 overwrites it from the wifi_only preference, which
     * defaults to true.
     */
    boolean wifiOnly=false;
    private String account;
    private String phoneNumber;
    EditText nicknameEdit;
    TextView birthdayText;
    DatePickerDialog datePicker;
    private TextView accountText;
    /**
     * Set only to true in the code shown, so once a profile change is seen, later saveSettings
     * calls take the request path.
     */
    private boolean changed=false;
    /**
     * Snapshot of wifi_only taken when its toggle row is built; saveSettings compares against it
     * to decide whether to write the preference.
     */
    private boolean wifiOnlyOriginal=false;

    /**
     * Clone of the current user. saveSettings writes detected changes into it and builds the
     * update request from its fields.
     */
    UserProfile userInfo;

    /**
     * All listeners are created once per activity instance and receive this activity, so they can
     * reach its package-visible fields.
     */
    private View.OnClickListener genderListener = new ClearCacheClickListener(this);
    private View.OnClickListener accountListener = new LogoutClickListener(this);
    private View.OnClickListener birthdayListener = new ShowDialogClickListener(this);
    private View.OnClickListener nicknameListener = new SoftInputToggleListener(this);
    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);
    Handler saveHandler = new VkuSettingHandler(this);

    /**
     * Parse a gender label to its gender character.
     */
    char parseGender(String gender) {
        if (gender != null) {
            if (gender.equals(this.getString(R.string.lb_male))) {
                return 'M';
            } else if (gender.equals(this.getString(R.string.lb_female))) {
                return 'F';
            }
        }
        return 'S';
    }

    /**
     * 根据性别常量得到性别选项按钮的ID
     */
    private int getGenderButtonId(char gender) {
        AppLog.debug(TAG, "getGenderButtonId:" + gender);
        int genderButtonId = R.id.male;
        if (gender == 'M') {
            genderButtonId = R.id.male;
        } else if (gender == 'F') {
            genderButtonId = R.id.female;
        } else {
            genderButtonId = R.id.unknown;
        }
        return genderButtonId;
    }

    /**
     * Map index of an OAUTH account with SNS type constant.
     */
    private int mapOauthIndex(int snsType) {
        int index = -1;
        switch (snsType) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 1;
                break;
            case 5:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Create a user info item.
     */
    private SettingItem createUserItem(String title, int mode) {

        SettingItem setting = new SettingItem(this, null);
        ViewGroup widget = null;
        View.OnClickListener listener = null;
        boolean enabled = false;
        switch (mode) {
            case 0:
                widget = (ViewGroup) inflater.inflate(R.layout.group_edit, null);
                nicknameEdit = (EditText) (widget.findViewById(R.id.group_edit));
                nicknameEdit.setText(nickname);
                // Puts the cursor after the existing nickname. nickname must be non-null here; it
                // is loaded from userInfo in onCreate.
                nicknameEdit.setSelection(nickname.length());
                listener = nicknameListener;
                enabled = true;
                break;
            case 1:
                // Account users get a row that opens ChangePwd; the device's guest user has none.
                if (UserManager.isPaike()) {
                    setting.setTitle(title);
                    setting.setTargetClass(ChangePwd.class);
                    return setting;
                }
                // A null item is skipped by buildGroups, so the user group can have fewer rows
                // than the string array.
                return null;
            case 2:
                widget = (ViewGroup) inflater.inflate(R.layout.group_radio_button, null);
                genderGroup = (RadioGroup) (widget.findViewById(R.id.radio_group));
                // The initial check is made before the change listener is attached, so setting the
                // stored gender does not notify GenderChangeListener.
                genderGroup.check(this.getGenderButtonId(gender));
                AppLog.debug(TAG, "mRadioGroup id:" + genderGroup.getCheckedRadioButtonId());
                genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
                break;
            case 3:
                widget = (ViewGroup) inflater.inflate(R.layout.group_text, null);
                birthdayText = (TextView) (widget.findViewById(R.id.group_text));
                birthdayText.setText(birthdayLabel);
                listener = birthdayListener;
                enabled = true;
                break;
            default:
                break;
        }
        setting.setTitle(title);
        setting.setIconView(widget);
        setting.setVisible(false);
        setting.setEnabled(enabled);
        setting.setTargetClass(null);
        setting.setClickListener(listener);
        return setting;
    }

    /**
     * Update the title of an OAUTH item after its binding state changed.
     */
    void updateOauthItem(int snsType, int bindState) {

        if (oauthGroup == null || this.oauthItems == null) {
            return;
        }

        int index = mapOauthIndex(snsType);
        // Guards oauthItems.get against the -1 from mapOauthIndex and against a list shorter than
        // the mapped index.
        if (index < 0 || index >= oauthItems.size())
            return;

        SettingItem targetItem = (SettingItem) oauthItems.get(index);
        String[] oauthAccounts = getResources().getStringArray(R.array.setting_oauth_account);
        // The item must exist and the index must also fit the string array, because the title is
        // rebuilt from that array.
        if (targetItem != null && index < oauthAccounts.length) {
            if (bindState == 0) {
                targetItem.setTitle(oauthAccounts[index]);
            }
            if (bindState == 1) {
                targetItem.setTitle(getString(R.string.lb_dismiss) + oauthAccounts[index]);
            }

            AppLog.debug(TAG, "updateOauth(index|action)" + index + "|" + bindState);

            // Container children include divider images, so a child index does not equal an item
            // index; the loop below finds the row by comparing titles instead.
            if (oauthGroup != null && index < oauthGroup.getChildCount()) {
                AppLog.debug(TAG, "mGroupOauth.getChildCount():" + oauthGroup.getChildCount());
                for (int idx = 0; idx < oauthGroup.getChildCount(); ++idx) {
                    View context = oauthGroup.getChildAt(idx);
                    // Dividers and other children without view_group_item are skipped.
                    if (context.findViewById(R.id.view_group_item) != null) {
                        View v = context.findViewById(R.id.view_group_item);
                        SettingItem setting = (SettingItem) v.getTag();
                        AppLog.debug(TAG, "setting.getItemName():" + setting.getTitle());
                        if (setting != null && setting.getTitle().equals(targetItem.getTitle())) {
                            TextView textView = (TextView) v.findViewById(R.id.item_name);
                            if (textView != null) {
                                AppLog.debug(TAG, "set item name:" + targetItem.getTitle());
                                textView.setText(targetItem.getTitle());
                                // Stops at the first matching row after its text is replaced.
                                oauthGroup.invalidate();
                                return;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Set toggle button state.
     */
    void setToggleState(View widget, boolean state) {
        ImageView onImage = (ImageView) widget.findViewById(R.id.img_toggle_on);
        ImageView offImage = (ImageView) widget.findViewById(R.id.img_toggle_off);
        if (state) {
            onImage.setVisibility(View.VISIBLE);
            offImage.setVisibility(View.GONE);
        } else {
            onImage.setVisibility(View.GONE);
            offImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Add group items.
     */
    private void addGroupItems(GroupListAdapter adapter) {
        if (adapter != null) {
            ViewGroup group = adapter.getContainer();
            TextView titleView = (TextView) group.findViewById(R.id.txt_group_title);
            String groupName = adapter.getName();
            if (groupName != null && titleView != null) {
                titleView.setText(groupName);
                titleView.setVisibility(View.VISIBLE);
            }
            for (int idx = 0; idx < adapter.getCount(); ++idx) {
                group.addView(adapter.buildItemView(idx));
                // True only between items, so no divider follows the last row.
                if (adapter.getCount() > 1 && idx < adapter.getCount() - 1) {
                    ImageView divider = new ImageView(this);
                    divider.setBackgroundResource(R.drawable.group_divider);
                    group.addView(divider);
                }
            }
        }
    }

    /**
     * Create an OAUTH account item.
     */
    private SettingItem createOauthItem(String title, int mode) {

        SettingItem item = new SettingItem(this, null);
        View.OnClickListener listener = null;
        switch (mode) {
            case 0:
                boolean tencentBind = UserManager.getSnsInfo(context, 1) != null;
                if (tencentBind) {
                    title = getString(R.string.lb_dismiss) + title;
                }
                listener = new BindDialog(this);
                break;
            case 1:
                boolean sinaBind = UserManager.getSnsInfo(context, 3) != null;
                if (sinaBind) {
                    title = getString(R.string.lb_dismiss) + title;
                }
                listener = new ReportOwner(this);
                break;
            case 2:
                boolean qqBind = UserManager.getSnsInfo(context, 2) != null;
                if (qqBind) {
                    title = getString(R.string.lb_dismiss) + title;
                }
                listener = new RegDialogOwner(this);
                break;
            case 3:
                boolean renrenBind = UserManager.getSnsInfo(context, 5) != null;
                if (renrenBind) {
                    title = getString(R.string.lb_dismiss) + title;
                }
                listener = new VideoOwner(this);
                break;
            default:
                title = null;
                break;
        }
        item.setTitle(title);
        item.setVisible(true);
        item.setEnabled(true);
        item.setClickListener(listener);
        return item;
    }

    /**
     * Find container views by ID.
     */
    private void findGroupViews() {
        userInfoGroup = (ViewGroup) findViewById(R.id.group_user_info);
        oauthGroup = (ViewGroup) findViewById(R.id.group_oauth_info);
        sysInfoGroup = (ViewGroup) findViewById(R.id.group_sys_info);
    }

    /**
     * Create system setting item.
     */
    private SettingItem createAppItem(String title, int mode) {

        SettingItem setting = new SettingItem(this, null);
        View.OnClickListener listener = null;
        ViewGroup widget = null;
        boolean enabled = true;
        switch (mode) {
            case 0:
                widget = (ViewGroup) inflater.inflate(R.layout.group_toggle_button, null);
                widget.setOnClickListener(new VkuSettingToggleListener(this));
                setToggleState(widget, receiveMsg);
                enabled = false;
                break;
            case 1:
                widget = (ViewGroup) inflater.inflate(R.layout.group_toggle_button, null);
                widget.setOnClickListener(new VkuSettingSecondToggleListener(this));
                SharedPreferences prefs = this.getSharedPreferences("local_config", Context.MODE_PRIVATE);
                // A missing preference counts as wifi-only on. The value is also kept in
                // wifiOnlyOriginal so saveSettings can detect a change.
                wifiOnly = prefs.getBoolean("wifi_only", true);
                wifiOnlyOriginal = wifiOnly;
                setToggleState(widget, wifiOnly);
                enabled = false;
                break;
            case 2:
                listener = genderListener;
                break;
            case 3:
                widget = (ViewGroup) inflater.inflate(R.layout.group_text, null);
                accountText = (TextView) (widget.findViewById(R.id.group_text));
                // Falls back to the stored phone number when the account name is null or empty.
                if (account == null || account.length() == 0) {
                    accountText.setText(phoneNumber);
                } else {
                    accountText.setText(account);
                }
                listener = accountListener;
                // The row is enabled and checkable only when UserManager.isPaike() is true.
                enabled = UserManager.isPaike();
                setting.setCheckable(UserManager.isPaike());
                break;
            default:
                enabled = false;
                break;
        }
        setting.setTitle(title);
        setting.setVisible(false);
        setting.setEnabled(enabled);
        setting.setIconView(widget);
        setting.setClickListener(listener);
        return setting;
    }

    /**
     * Save user information.
     */
    final void saveSettings() {
        String temp = nicknameEdit.getText().toString().trim();
        AppLog.debug(TAG, "nickname:" + temp);
        // A blank or unchanged nickname is not saved, so clearing the field keeps the old name.
        if (temp != null && temp.length() > 0 && !temp.equals(nickname)) {
            userInfo.nickname = temp;
            changed = true;
        }
        if (userInfo.sex != gender) {
            userInfo.sex = gender;
            changed = true;
        }

        AppLog.debug(TAG, "mGender:" + gender);
        // The birthday is compared only when the profile already has one; otherwise the picked
        // date is not sent. Example: stored month index 4 and birthMonth 5 differ, so the calendar
        // moves to the new date, keeping the stored time of day.
        if (userInfo.birthday != null) {
            calendar.setTime(userInfo.birthday);
            if (birthYear != calendar.get(Calendar.YEAR)
                    || birthMonth != calendar.get(Calendar.MONTH)
                    || birthDay != calendar.get(Calendar.DAY_OF_MONTH)) {
                calendar.set(birthYear, birthMonth, birthDay);
                userInfo.birthday = calendar.getTime();
                changed = true;
            }
        }

        // Parses as (rmsgCount == 1) != receiveMsg. Example: rmsgCount 0 and receiveMsg true give
        // false != true, which is true, so rmsgCount becomes 1.
        if (userInfo.rmsgCount == 1 != receiveMsg) {
            userInfo.rmsgCount = receiveMsg ? 1 : 0;
            changed = true;
        }

        // The preference is written synchronously with commit before any finish, and the tracker's
        // upload mode follows it.
        if (wifiOnly != wifiOnlyOriginal) {
            SharedPreferences prefs = VkuSetting.this.getSharedPreferences("local_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("wifi_only", wifiOnly);
            editor.commit();
            if (tracker != null) {
                tracker.setUploadWifiOnly(wifiOnly);
            }
        }

        // The message carries what 1 and arg1 0, and is sent only when the wifi-only choice alone
        // changed.
        if (!changed) {
            if (wifiOnly != wifiOnlyOriginal) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = 0;
                saveHandler.sendMessage(msg);
            }
            this.finish();

        } else {
            UpdateInfoRequest request = new UpdateInfoRequest();
            request.uid = userInfo.uid;
            request.nickname = userInfo.nickname;
            request.gender = userInfo.sex;
            request.receiveMsg = userInfo.rmsgCount;
            AppLog.debug(TAG, "request.receivemsg:" + request.receiveMsg);
            if (userInfo.birthday != null) {
                // Relies on calendar having been set from userInfo.birthday above. The millisecond
                // time is divided into whole seconds, e.g. 1000000 ms becomes 1000.
                request.birthday = calendar.getTimeInMillis() / 1000;
            }
            TransactionManager.getInstance().execute2(request,
                    new SettingUpdateCallback(this));
        }

    }

    /**
     * Build all groups.
     */
    private void buildGroups() {
        // Groups are appended in the order user, OAuth, system, which sets the on-screen order.
        if (groups == null) {
            groups = new ArrayList();
        }
        GroupListAdapter group;

        /* user info */
        String[] texts = getResources().getStringArray(R.array.setting_user_info);
        ArrayList userItems = new ArrayList();
        for (int idx = 0; idx < texts.length; ++idx) {
            SettingItem item = createUserItem(texts[idx], idx);
            // Drops the null the password row returns for users without an account.
            if (item != null)
                userItems.add(item);
        }
        group = new GroupListAdapter(this, userInfoGroup, getString(R.string.lb_group_basic), userItems);
        groups.add(group);

        /* oauth account */
        String[] oauthStrings = getResources().getStringArray(R.array.setting_oauth_account);
        // Items are appended to the field, so the index-equals-mode rule used by updateOauthItem
        // holds only when this runs once.
        for (int idx = 0; idx < oauthStrings.length; ++idx) {
            SettingItem item = createOauthItem(oauthStrings[idx], idx);
            oauthItems.add(item);
        }
        oauthGroupView = new GroupListAdapter(this, oauthGroup, getString(R.string.lb_group_oauth), oauthItems);
        groups.add(oauthGroupView);

        /* system info */
        texts = getResources().getStringArray(R.array.setting_app_info);
        ArrayList sysItems = new ArrayList();
        for (int idx = 0; idx < texts.length; ++idx) {
            SettingItem item = createAppItem(texts[idx], idx);
            sysItems.add(item);
        }
        group = new GroupListAdapter(this, sysInfoGroup, getString(R.string.lb_group_sys), sysItems);
        groups.add(group);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    AppLog.debug(TAG, "onActivityResult - bind succ");
                    int snsType = data.getIntExtra("sns_type", -1);
                    updateOauthItem(snsType, 1);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
        // the custom title bar to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.setting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        context = this;
        tracker = AnalyticsManager.getInstance(getApplicationContext());

        if (UserManager.getUserId() == DataConstants.EMPTY) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        inflater = LayoutInflater.from(context);

        /*获得各个生日相关信息*/
        calendar = Calendar.getInstance();
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DATE);

        userInfo = UserManager.getCurrentUser().clone();
        if (userInfo != null) {
            nickname = userInfo.nickname;
            gender = userInfo.sex;
            Date birthdate = userInfo.birthday;
            if (birthdate != null) {
                // A birthday later than now is replaced with the epoch instant. Example label:
                // year 1990 and month index 4 give 1990, lb_year, 5, lb_month, then the day and
                // lb_day.
                if (birthdate.getTime() > calendar.getTimeInMillis())
                    calendar.setTimeInMillis(0);
                else
                    calendar.setTime(userInfo.birthday);
                birthYear = calendar.get(Calendar.YEAR);
                birthMonth = calendar.get(Calendar.MONTH);
                birthDay = calendar.get(Calendar.DATE);
                birthdayLabel = birthYear
                        + getString(R.string.lb_year)
                        + (birthMonth + 1)
                        + getString(R.string.lb_month)
                        + birthDay
                        + getString(R.string.lb_day);
                AppLog.debug(TAG, "birthday@@" + birthdayLabel);
            }

            // Receiving messages counts as on only when rmsgCount is exactly 1.
            receiveMsg = userInfo.rmsgCount == 1;
            SharedPreferences sp = getSharedPreferences("vku_setup", Context.MODE_PRIVATE);
            // Read here for the account row that createAppItem mode 3 builds.
            account = sp.getString("account", null);
            phoneNumber = sp.getString("phone_number", null);
        }

        TextView titlebarLeftButton = (TextView) findViewById(R.id.left_titlebar);
        titlebarLeftButton.setText(R.string.lb_more);
        titlebarLeftButton.setVisibility(View.VISIBLE);
        titlebarLeftButton.setOnClickListener(new SettingBackClickListener(this));

        TextView titlebarRightButton = (TextView) findViewById(R.id.right_titlebar);
        titlebarRightButton.setText(R.string.lb_done);
        titlebarRightButton.setVisibility(View.VISIBLE);
        titlebarRightButton.setOnClickListener(new SubmitClickListener(this));

        ((TextView) findViewById(R.id.mid_titlebar)).setText(R.string.lb_setting);

        // If the dialog cannot be built from the stored date, the fallback month 1 is February,
        // because DatePickerDialog months are zero-based.
        try {
            datePicker = new DatePickerDialog(context, dateSetListener, birthYear, birthMonth, birthDay);
        } catch (Exception e) {
            e.printStackTrace();
            datePicker = new DatePickerDialog(context, dateSetListener, 1970, 1, 1);
        }

        // Containers are found first, then the adapters are built, then each group's rows are
        // inflated in group order.
        findGroupViews();
        buildGroups();
        for (int groupIdx = 0; groupIdx < groups.size(); ++groupIdx) {
            GroupListAdapter group = (GroupListAdapter) groups.get(groupIdx);
            addGroupItems(group);
        }
    }

    @Override
    protected void onResume() {
        AppLog.debug(TAG, "onResume");
        super.onResume();
        // The shared analytics tracker is told the app is in the foreground on resume and in the
        // background on stop.
        if (tracker != null) {
            tracker.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug(TAG, "onStop");
        super.onStop();
        if (tracker != null) {
            tracker.onAppEnterBackground();
        }
    }
}

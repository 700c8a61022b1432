/*
 * Wraps an analytics agent in a lazily created singleton that builds JSON events and hands them to
 * the agent. onAppLaunch must succeed first: it initializes the agent and sets launched, and until
 * then sendEvent and the setters do nothing. Each track method fills a BaseEvent or NavEvent,
 * turns it into JSON with buildEventJson or buildNavJson, adds extra keys, and sends it under a
 * group such as video, nav or p_video. A successful launch also registers a new-message listener
 * and starts a repeating alarm for VkuMessageService. The alarm runs every two minutes in the
 * foreground and every fifteen in the background, switched by onAppEnterBackground and
 * onAppEnterForeground and cancelled by onAppTerminate.
 */
package com.mirovik.vku.history;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.mirovik.video.VkuMessageService;
import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.JsonUtil;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.GeoLocation;
import com.mirovik.vku.data.LogSwitch;
import com.quararex.analytics.AnalyticsAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析日志工具类
 */
public class AnalyticsManager {
    private AnalyticsAgent sdk;
    private Context context;
    private String appKey;
    /**
     * True only between a successful initialize in onAppLaunch and onAppTerminate. sendEvent, the
     * setters, getSessionId and the background and foreground switches all check it.
     */
    private boolean launched;

    /**
     * When LogSwitch.enabled is set, it picks the test app key and turns on the agent's debug
     * mode; otherwise it uses the release key. The key is only read later, in onAppLaunch.
     */
    private AnalyticsManager(Context context) {
        this.context = context;
        this.inBackground = false;
        this.launched = false;
        sdk = AnalyticsAgent.getInstance();
        if (LogSwitch.enabled) {
            appKey = "YOUR_TEST_APP_KEY";
            sdk.enableDebug();
        } else {
            appKey = "YOUR_APP_KEY";
        }
    }

    private static AnalyticsManager instance;

    /**
     * Creates the instance on the first call and returns it on every later call. The context
     * passed later is ignored, so the first context is the one used for system services and
     * preferences.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    /**
     * Writes only the fields that are set: null strings and a level of 0 are left out, while pv is
     * always written. For example, level 1, from p_more and to p_video gives {action:parallel,
     * level:1, from:p_more, to:p_video, pv:1}. A JSONException returns null, and sendEvent drops a
     * null object.
     */
    private JSONObject buildNavJson(NavEvent event) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            if (event.action != null) {
                obj.put("action", event.action);
            }
            if (event.level != 0) {
                obj.put("level", event.level);
            }
            if (event.from != null) {
                obj.put("from", event.from);
            }
            if (event.to != null) {
                obj.put("to", event.to);
            }
            if (event.label != null) {
                obj.put("label", event.label);
            }
            if (event.fromTitle != null) {
                obj.put("from_title", event.fromTitle);
            }
            if (event.toTitle != null) {
                obj.put("to_title", event.toTitle);
            }
            obj.put("pv", event.pv);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes action, label and err only when they are non-null, so an event with only an action
     * gives {action:...}. A JSONException returns null.
     */
    private JSONObject buildEventJson(BaseEvent event) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            if (event.action != null) {
                obj.put("action", event.action);
            }
            if (event.label != null) {
                obj.put("label", event.label);
            }
            if (event.err != null) {
                obj.put("err", event.err);
            }
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds value unless it is -1, and vid unless it is null, to the given object and returns that
     * object. A null json, or any exception, returns null, so the nav event is not sent.
     */
    private JSONObject attachVideoInfo(JSONObject json, VideoInfo videoInfo) {
        if (json != null) {
            try {
                if (videoInfo.value != -1) {
                    json.put("value", videoInfo.value);
                }
                if (videoInfo.vid != null) {
                    json.put("vid", videoInfo.vid);
                }
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * trackNavigation passes level 1 with no label, and trackDiginto passes level 2 with a label;
     * both go to the nav group with pv 1.
     */
    private void trackParallelNav(int level, String label, String from, String to) {
        NavEvent navEvent = new NavEvent();
        navEvent.action = "parallel";
        navEvent.level = level;
        navEvent.label = label;
        navEvent.from = from;
        navEvent.to = to;
        navEvent.pv = 1;
        JSONObject obj = buildNavJson(navEvent);
        sendEvent("nav", obj);
    }

    /**
     * The label names the player step. The decoded video id and the owner are added, and value is
     * added unless it is -1, which trackVideoEvent passes to mean no value.
     */
    private void trackPlayEvent(String label, String vid, String owner, int value) {
        BaseEvent startEvent = new BaseEvent();
        startEvent.action = "play";
        startEvent.label = label;//start,stop,pause,resume,seek,consume
        JSONObject json = buildEventJson(startEvent);
        if (json != null) {
            try {
                json.put("vid", JsonUtil.decodeId(vid));
                json.put("owner", owner);
                if (value != -1) {
                    json.put("value", value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    /**
     * Single path to the agent. Events are dropped when not launched or when a builder returned
     * null, so anything tracked before onAppLaunch or after onAppTerminate is lost.
     */
    private void sendEvent(String eventType, JSONObject json) {
        if (launched && json != null) {
            AppLog.debug(TAG, "trackEvent@@" + json.toString());
            sdk.trackEvent(eventType, json);
        }
    }

    private void trackVideoEvent(String label, String vid, String owner) {
        trackPlayEvent(label, vid, owner, -1);
    }

    private static String TAG = "VkuAnalyticMgr";

    /**
     * Created in onAppLaunch and reused to cancel and reschedule the same alarm; it is null until
     * then.
     */
    private PendingIntent alarmIntent;
    /**
     * Ensures the background and foreground switches each act once per transition.
     */
    private boolean inBackground;
    /**
     * Kept so that onAppTerminate unregisters the same listener that launch registered.
     */
    private ResultCallback launchCallback;

    /**
     * Finds this app's process by package name and returns true when its importance is anything
     * other than foreground. A null list, or no matching process, returns false, which makes
     * onAppEnterBackground do nothing.
     */
    private boolean isOtherAppOnTop() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    AppLog.debug(TAG, "importance:" + info.importance);
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Ends the session before releasing the agent, then removes the listener and the alarm.
     * Clearing launched lets a later onAppLaunch initialize the agent again.
     */
    public void onAppTerminate() {
        AppLog.debug(TAG, "onAppTerminate@@mIsLaunched:" + launched);
        if (launched) {
            sdk.endSession();
            launched = false;
            sdk.release();
            DataManager.getInstance().unregisterNewMsgListener(launchCallback);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(alarmIntent);
            }
        }
    }

    /**
     * The char widens to int when passed to JSONObject.put, so value holds its character code; for
     * example, 'f' gives 102.
     */
    public void trackRegister(char sex) {
        BaseEvent event = new BaseEvent();
        event.label = "submit";
        event.action = "register";
        JSONObject json = buildEventJson(event);
        if (json != null) {
            try {
                json.put("value", sex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("p_reg", json);
    }

    /**
     * -1 maps to left and 1 maps to right. Any other value leaves the label null, so the JSON is
     * just {action:scroll}.
     */
    public void trackScroll(int way) {
        BaseEvent scrollEvent = new BaseEvent();
        scrollEvent.action = "scroll";
        if (way == -1) {
            scrollEvent.label = "left";
        } else if (way == 1) {
            scrollEvent.label = "right";
        } else {
            scrollEvent.label = null;
        }
        JSONObject obj = buildEventJson(scrollEvent);
        sendEvent("p_video", obj);
    }

    /**
     * If initialize returns false, launched stays false and nothing else is set up, so a later
     * call tries again. On success it applies the stored wifi_only preference (default true),
     * registers the callback for new messages, and starts a 120000 ms repeating wakeup alarm whose
     * first trigger is now.
     */
    public void onAppLaunch(ResultCallback callback) {
        AppLog.debug(TAG, "onAppLaunch@@mIsLaunched:" + launched);
        if (launched) {
            AppLog.debug(TAG, "Already Launched");
        } else {
            launched = sdk.initialize(this.context, appKey, null, 300, "360");
            if (launched) {
                SharedPreferences prefs = context.getSharedPreferences("local_config", Context.MODE_PRIVATE);
                boolean wifiOnly = prefs.getBoolean("wifi_only", true);
                // Must come after launched is assigned, because setUploadWifiOnly ignores the call
                // otherwise.
                setUploadWifiOnly(wifiOnly);
                final Intent intent = new Intent(context, VkuMessageService.class);
                alarmIntent = PendingIntent.getService(context, 0, intent, 0);
                launchCallback = callback;
                DataManager.getInstance().registerNewMsgListener(launchCallback);
                final long now = SystemClock.elapsedRealtime();
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    // Removes any alarm already set for this PendingIntent before the new schedule
                    // is set.
                    am.cancel(alarmIntent);
                    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now, 2 * 60 * 1000, alarmIntent);
                }
            }
        }
    }

    /**
     * Ignored before launch; onAppLaunch calls it with the saved preference once the agent is up.
     */
    public void setUploadWifiOnly(boolean wifiOnly) {
        if (launched) {
            sdk.setWifiOnly(wifiOnly);
        }
    }

    /**
     * Coordinates are sent only when both strings are present and parse as doubles; a parse
     * failure is printed and skipped. The address is still sent afterwards, even when it is null.
     */
    public void setLocationInfo(GeoLocation locationInfo) {
        AppLog.debug(TAG, "setLocInfo@@mIsLaunched:" + launched);
        if (launched && locationInfo != null) {
            if (locationInfo.latitude != null && locationInfo.longitude != null) {
                try {
                    double latitude = Double.valueOf(locationInfo.latitude);
                    double longitude = Double.valueOf(locationInfo.longitude);
                    AppLog.debug(TAG, "setLocationCoordinate:" + latitude + "@@" + longitude);
                    sdk.setLocation(latitude, longitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLog.debug(TAG, "setLocationGeo:" + locationInfo.address);
            sdk.setLocationGeo(locationInfo.address);
        }
    }

    public void trackEdit(String label) {
        BaseEvent event = new BaseEvent();
        event.label = label;
        event.action = "edit";
        JSONObject json = buildEventJson(event);
        sendEvent("p_space", json);
    }

    /**
     * Uses the same p_reg group as trackRegister, with the error text in err and no value key.
     */
    public void trackRegisterError(String label, String error) {
        BaseEvent event = new BaseEvent();
        event.label = label;
        event.action = "register";
        event.err = error;
        JSONObject json = buildEventJson(event);
        sendEvent("p_reg", json);
    }

    /**
     * Only 1 means subscribe; 0 or any other number is reported as unsubscribe. The topic is added
     * as an extra key.
     */
    public void trackSubscribe(String label, String topic, int subscribe) {
        BaseEvent event = new BaseEvent();
        event.label = label;
        if (subscribe == 1) {
            event.action = "subscribe";
        } else {
            event.action = "unsubscribe";
        }
        JSONObject json = buildEventJson(event);
        if (json != null) {
            try {
                json.put("topic", topic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("p_video", json);
    }

    /**
     * Sends the upload step with an optional error and the decoded video id to the video group.
     */
    public void trackUpload(String label, String vid, String error) {
        BaseEvent uploadEvent = new BaseEvent();
        uploadEvent.action = "upload";
        uploadEvent.label = label;
        uploadEvent.err = error;
        JSONObject json = buildEventJson(uploadEvent);
        if (json != null) {
            try {
                json.put("vid", JsonUtil.decodeId(vid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    /**
     * The action is always sns, with vid, owner and sns keys added. trackShare passes its numeric
     * sns as a string.
     */
    public void logCategoryEvent(String label, String vid, String sns, String owner) {
        BaseEvent shareEvent = new BaseEvent();
        shareEvent.label = label;
        shareEvent.action = "sns";
        JSONObject json = buildEventJson(shareEvent);
        if (json != null) {
            try {
                json.put("vid", JsonUtil.decodeId(vid));
                json.put("owner", owner);
                json.put("sns", sns);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    /**
     * Acts only when launched, not already in the background, and the process is no longer
     * foreground. It reschedules the same alarm at 900000 ms with a trigger time of 0 in elapsed
     * realtime, which has already passed, so the first run fires at once.
     */
    public void onAppEnterBackground() {
        AppLog.debug(TAG, "onAppEnterBackground@@mIsLaunched:" + launched);
        if (launched && !this.inBackground && isOtherAppOnTop()) {
            AppLog.debug(TAG, "enter background");
            this.inBackground = true;
            sdk.onEnterBackground();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(alarmIntent);
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 15 * 60 * 1000, alarmIntent);
            }
        }
    }

    /**
     * Only 1 means follow. The event goes to the group the caller names, carries the decoded user
     * id, and has no label.
     */
    public void trackFollow(String group, String uid, int follow) {
        BaseEvent event = new BaseEvent();
        if (follow == 1) {
            event.action = "follow";
        } else {
            event.action = "unfollow";
        }
        JSONObject json = buildEventJson(event);
        if (json != null) {
            try {
                json.put("uid", JsonUtil.decodeId(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent(group, json);
    }

    /**
     * Sends an event that has only an action, under the caller's group.
     */
    public void logAction(String group, String action) {
        BaseEvent event = new BaseEvent();
        event.action = action;
        JSONObject json = buildEventJson(event);
        sendEvent(group, json);
    }

    public void trackStart(String vid, String owner, int resolution) {
        trackPlayEvent("start", vid, owner, resolution);
    }

    /**
     * Returns null before launch and after onAppTerminate.
     */
    public String getSessionId() {
        String sessionId = null;
        if (launched) {
            sessionId = sdk.getSessionId();
        }
        return sessionId;
    }

    /**
     * Delegates unchanged to onEvent.
     */
    public void logEvent(String label, String vid) {
        onEvent(label, vid);
    }

    public void trackPause(String vid, String owner, int resolution) {
        trackPlayEvent("pause", vid, owner, resolution);
    }

    /**
     * Mirrors onAppEnterBackground: it acts only after a recorded switch to the background, then
     * restores the 120000 ms alarm starting now.
     */
    public void onAppEnterForeground() {
        AppLog.debug(TAG, "onAppEnterForeground@@mIsLaunched:" + launched);
        if (launched && this.inBackground) {
            AppLog.debug(TAG, "enter foreground");
            this.inBackground = false;
            sdk.onEnterForeground();
            final long now = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(alarmIntent);
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now, 2 * 60 * 1000, alarmIntent);
            }
        }
    }

    /**
     * Built by hand rather than through NavEvent, so the result {action:backout, level:2} has no
     * pv key.
     */
    public void trackBackout() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "backout");
            obj.put("level", 2);
            sendEvent("nav", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackResume(String vid, String owner) {
        trackVideoEvent("resume", vid, owner);
    }

    /**
     * Uses the consume label and carries the resolution as value, unless it is -1.
     */
    public void reportPlayDuration(String vid, String owner, int resolution) {
        trackPlayEvent("consume", vid, owner, resolution);
    }

    /**
     * The numeric sns id is passed on as its decimal string, for example 3 becomes "3".
     */
    public void trackShare(String vid, int sns, String owner) {
        logCategoryEvent("share", vid, String.valueOf(sns), owner);
    }

    /**
     * Carries only action and label, with no video id.
     */
    public void trackUploadSubmit() {
        BaseEvent submitEvent = new BaseEvent();
        submitEvent.action = "upload";
        submitEvent.label = "submit";
        JSONObject json = buildEventJson(submitEvent);
        sendEvent("video", json);
    }

    public void trackInterrupt(String vid, String owner) {
        trackVideoEvent("interrupt", vid, owner);
    }

    public void recordSeek(String vid, String owner) {
        trackVideoEvent("seek", vid, owner);
    }

    /**
     * Same as logCategoryEvent but without the owner and sns keys.
     */
    public void onEvent(String label, String vid) {
        BaseEvent shareEvent = new BaseEvent();
        shareEvent.label = label;
        shareEvent.action = "sns";
        JSONObject json = buildEventJson(shareEvent);
        if (json != null) {
            try {
                json.put("vid", JsonUtil.decodeId(vid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    public void recordPlayEnd(String vid, String owner, int resolution) {
        trackPlayEvent("stop", vid, owner, resolution);
    }

    /**
     * A level-1 parallel nav event with no label.
     */
    public void trackNavigation(String from, String to) {
        trackParallelNav(1, null, from, to);
    }

    public void trackDiginto(String label, String from, String to) {
        trackParallelNav(2, label, from, to);
    }

    /**
     * The target page is fixed to p_video. value and vid go through attachVideoInfo, so a value of
     * -1 is left out, and a null result from buildNavJson drops the whole event.
     */
    public void trackDigintoVideo(String label, String from, String toTitle, int value, String vid) {
        AppLog.debug(TAG, "digintoVideo");
        NavEvent digintoVideo = new NavEvent();
        digintoVideo.action = "diginto";
        digintoVideo.level = 2;
        digintoVideo.label = label;
        digintoVideo.from = from;
        digintoVideo.to = "p_video";
        digintoVideo.toTitle = toTitle;
        digintoVideo.pv = 1;
        JSONObject json = buildNavJson(digintoVideo);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.value = value;
        videoInfo.vid = String.valueOf(JsonUtil.decodeId(vid));
        sendEvent("nav", attachVideoInfo(json, videoInfo));
    }

    /**
     * Sends a level-2 diginto nav event from the p_more page to toPage, with no label.
     */
    public void onResult(String toPage) {
        NavEvent digintoMore = new NavEvent();
        digintoMore.action = "diginto";
        digintoMore.level = 2;
        digintoMore.from = "p_more";
        digintoMore.to = toPage;
        digintoMore.pv = 1;
        JSONObject json = buildNavJson(digintoMore);
        sendEvent("nav", json);
    }

    /**
     * Adds owner, title and category to a menu event in the video group.
     */
    public void trackMenuClick(String label, String title, String owner, String category) {
        BaseEvent menuClick = new BaseEvent();
        menuClick.label = label;
        menuClick.action = "menu";
        JSONObject json = buildEventJson(menuClick);
        if (json != null) {
            try {
                json.put("owner", owner);
                json.put("title", title);
                json.put("category", category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    /**
     * A level-3 move between two videos: from, to and label are all p_video, and only the titles,
     * value and vid tell the two apart.
     */
    public void trackDigintoVideoInside(String fromTitle, String toTitle, int value, String vid) {
        AppLog.debug(TAG, "digintoVideoInside");
        NavEvent digintoVideo = new NavEvent();
        digintoVideo.action = "diginto";
        digintoVideo.level = 3;
        digintoVideo.label = "p_video";
        digintoVideo.from = "p_video";
        digintoVideo.to = "p_video";
        digintoVideo.fromTitle = fromTitle;
        digintoVideo.toTitle = toTitle;
        digintoVideo.pv = 1;
        JSONObject json = buildNavJson(digintoVideo);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.value = value;
        videoInfo.vid = String.valueOf(JsonUtil.decodeId(vid));
        sendEvent("nav", attachVideoInfo(json, videoInfo));
    }

    /**
     * from is set to server when fromServer is true, and to cache otherwise.
     */
    public void trackPlayTap(String vid, String owner, boolean fromServer) {
        BaseEvent tapEvent = new BaseEvent();
        tapEvent.action = "play";
        tapEvent.label = "tap";
        JSONObject json = buildEventJson(tapEvent);
        if (json != null) {
            try {
                json.put("vid", JsonUtil.decodeId(vid));
                json.put("owner", owner);
                if (fromServer) {
                    json.put("from", "server");
                } else {
                    json.put("from", "cache");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendEvent("video", json);
    }

    /**
     * The birth date is converted from milliseconds to seconds, for example 1000000000000 ms gives
     * 1000000000. A null birth leaves the birthday out of this call. The sex char is sent as a
     * one-letter string.
     */
    public void setUserInfo(String uid, String account, char sex, Date birth) {
        AppLog.debug(TAG, "setUserInfo@@mIsLaunched:" + launched);
        if (launched) {
            sdk.setUserId(String.valueOf(JsonUtil.decodeId(uid)));
            sdk.setAccount(account);
            sdk.setGender(String.valueOf(sex));
            if (birth != null) {
                sdk.setBirthday(birth.getTime() / 1000);
            }
        }
    }

    /**
     * Clears only the user id and the account; gender and birthday set by setUserInfo are left as
     * they are.
     */
    public void cleanUserInfo() {
        AppLog.debug(TAG, "cleanUserInfo@@mIsLaunched:" + launched);
        if (launched) {
            sdk.setUserId(null);
            sdk.setAccount(null);
        }
    }
}

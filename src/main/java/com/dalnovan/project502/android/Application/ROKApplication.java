/*
 * Sets up process-wide state when the app process starts, keeps the signed-in account's fields in
 * PrefsStore, mirrors contact invites into the ContactNames provider and tracks whether any
 * activity is in front. onCreate must run first: it sets the static instance, creates the shared
 * AppSingleton, initialises AppDatabase and builds the session manager and call state that other
 * screens read through ROKApplication.instance. saveUserDetails parses a login response, hands its
 * contacts to saveInvites, writes the name, id and profile fields to preferences, then caches the
 * response and can open a follow-up activity. The lifecycle callbacks clear backgroundFlag on
 * every resume and post EnterBackgroundTask 750 ms after every pause.
 */
package com.dalnovan.project502.android.Application;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import config.AppContextHolder;

import contacts.ContactNames;

import app.messages.AppDatabase;

import org.greenrobot.eventbus.EventBus;

import profile.ProfileManager;

import app.rtm.CallState;
import app.rtm.SessionManager;

import singleton.AppSingleton;

import app.account.EnterBackgroundTask;
import app.account.PostAccountDetailsTask;
import app.account.PostProfileIdTask;
import app.account.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ROKApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Created in onCreate from the application context, so it is null until onCreate has run.
     */
    public SessionManager sessionManager;

    /**
     * Filled lazily by getProfileManager; reading the field directly before that call gives null.
     */
    public ProfileManager profileManager;



    /**
     * Assigned at the start of onCreate; saveUserDetails and CallActivity reach this object
     * through it.
     */
    public static ROKApplication instance;

    /**
     * Starts true, so the first onActivityResumed logs the move to the foreground and clears it.
     * It is a static AtomicBoolean because the delayed EnterBackgroundTask and the callbacks read
     * it outside this object.
     */
    public static final AtomicBoolean backgroundFlag = new AtomicBoolean(true);
    /**
     * Held weakly so a paused activity can still be collected; it is null from a pause until the
     * next resume.
     */
    public static WeakReference<Activity> foregroundActivity;


    public static boolean skipProfileSync = false;

    /**
     * Shared call flags and the outgoing invitation; CallActivity cancels that invitation through
     * it and resets both flags.
     */
    public CallState callState;

    /**
     * The last account response that saveUserDetails stored, and the error of the last one it
     * could not read; both live only as long as the process.
     */
    public JSONObject cachedAccount;
    public String accountError;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Reads versionName from the installed package; if the package lookup throws
     * NameNotFoundException, it logs the trace and returns "N/A".
     */
    public static String getVersionName(Context context) {
        String versionName = "N/A";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Returns a fixed string prefixed with "v"; it does not read the package's versionName.
     */
    public static String getAppVersion() {
        return "v" + "2.4.6";
    }

    /**
     * Like the other getters here, this returns null when the preference was never written,
     * because null is passed as the default.
     */
    public String getUserName() {
        return PrefsStore.getPrefString("userName", null);
    }

    public void setUserName(String userName) {
        Log.i("ROKApplication", "setUserName " + userName);
        PrefsStore.putPrefString("userName", userName);
    }

    public String getUserID() {
        return PrefsStore.getPrefString("userID", null);
    }

    public String getProfileImage() {
        return PrefsStore.getPrefString("profileImage", null);
    }


    public String getChitChatEmail() {
        return PrefsStore.getPrefString("chitChatEmail", null);
    }

    public void setChitChatEmail(String chitChatEmail) {
        PrefsStore.putPrefString("chitChatEmail", chitChatEmail);
    }

    public String getFirstName() {
        return PrefsStore.getPrefString("firstName", null);
    }

    public String getLastName() {
        return PrefsStore.getPrefString("lastName", null);
    }

    public String getFcmToken() {
        return PrefsStore.getPrefString("fcm_token", null);
    }

    public String getDeviceID() {
        String deviceId = PrefsStore.getPrefString("device_id", null);
        Log.i("ROKApplication", "getDevice_ID " + deviceId);
        return deviceId;
    }

    /**
     * A null id is ignored, so the stored device_id keeps its old value; saveUserDetails relies on
     * this when it passes null.
     */
    public void setDeviceId(String deviceId) {
        Log.i("ROKApplication", "setDevice_ID " + deviceId);
        if (deviceId != null) {
            PrefsStore.putPrefString("device_id", deviceId);
        }
    }

    public void setUserId(String userId) {
        Log.i("ROKApplication", "setUserID " + userId);
        PrefsStore.putPrefString("userID", userId);
    }

    /**
     * Creates the manager on first use and returns the same object afterwards.
     */
    public ProfileManager getProfileManager() {
        if (profileManager == null) {
            profileManager = new ProfileManager();
        }

        return profileManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code started from here can already use
        // ROKApplication.instance.
        instance = this;

        // Create the shared singleton once, guarded by its lock
        final AppContextHolder holder = new AppContextHolder(getApplicationContext());
        // Double-checked under AppSingleton.LOCK, so only one AppSingleton is created even if two
        // callers get here at once; a second onCreate keeps the existing one.
        if (AppSingleton.instance == null) {
            synchronized (AppSingleton.LOCK) {
                if (AppSingleton.instance == null) {
                    AppSingleton.instance = new AppSingleton(holder);
                }
            }
        }
        final AppSingleton singleton = AppSingleton.instance;

        // Registered here so foreground tracking covers the very first activity.
        registerActivityLifecycleCallbacks(this);

        AppDatabase.init(this);

        this.sessionManager = new SessionManager(this.getApplicationContext());

        // Starts with no call in progress and no connection.
        this.callState = new CallState();
        this.callState.calling = false;
        this.callState.connected = false;
    }

    public JSONObject getCachedAccount() {
        return cachedAccount;
    }

    public String getAccountError() {
        return accountError;
    }

    /**
     * Posts the account details; callers already run this off the main thread.
     */
    public void postAccountDetails(Activity activity, Class<?> activityClass) {
        // Runs the task synchronously on the calling thread, so it blocks until the post finishes.
        new PostAccountDetailsTask(this, activity, activityClass).run();
    }

    /**
     * Registers the profile id; callers already run this off the main thread.
     */
    public void postProfileId(String userId, Activity activity) {
        // Same as postAccountDetails: the task runs on the caller's thread.
        new PostProfileIdTask(this, userId, activity).run();
    }

    public boolean isInBackground() {
        boolean bReturn = backgroundFlag.get();
        Log.i("ROKApplication", "isInBackground " + bReturn);
        return bReturn;
    }

    public void setInitialProfileCreated(boolean created) {
        PrefsStore.putPrefBoolean("initialProfileCreated", created);
    }

    /**
     * Replaces the stored contact list: every row is deleted first, so a null or empty array
     * leaves no contacts. Each element must hold account, status, blocked and username; if one is
     * missing, getString or getBoolean throws JSONException part way, and the rows inserted before
     * it stay.
     */
    public void saveInvites(Activity activity, JSONArray contactsArray) throws JSONException {
        Log.i("ROKApplication", "saveInvites contactsArray=" + contactsArray);
        ContentResolver content = activity.getContentResolver();

        // clear the stored contacts
        content.delete(ContactNames.CONTENT_URI, null, null);

        // save new contact information
        if (contactsArray != null && contactsArray.length() > 0) {
            Log.i("ROKApplication", "saveInvites contactsArray length=" + contactsArray.length());
            for (int i = 0; i < contactsArray.length(); i++) {
                JSONObject tempObj = contactsArray.getJSONObject(i);

                ContentValues values = new ContentValues();
                values.put("contact_account_id", tempObj.getString("account"));
                values.put("contact_invite_status", tempObj.getString("status"));
                // The boolean is stored as 1 for blocked and 0 otherwise.
                values.put("contact_blocked_status", tempObj.getBoolean("blocked") ? 1 : 0);
                values.put("contact_name", tempObj.getString("username"));
                content.insert(ContactNames.CONTENT_URI, values);
            }
        }
    }

    /**
     * Sets the status of the contact's row, or inserts a row holding only the account id and
     * status when the contact is not stored yet.
     */
    public void updateInviteStatus(Context context, String userId, String inviteStatus) {
        Log.i("ROKApplication", "updateInviteStatus userId=" + userId + " inviteStatus=" + inviteStatus);
        ContentResolver content = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("contact_account_id", userId);
        values.put("contact_invite_status", inviteStatus);
        // update returns the number of rows it changed; 0 means no row has this account id, so the
        // same values are inserted instead. For example, updating "42" to "accepted" when no "42"
        // row exists inserts a row with only those two columns.
        if (content.update(ContactNames.CONTENT_URI, values, "contact_account_id=?", new String[] {userId}) == 0) {
            content.insert(ContactNames.CONTENT_URI, values);
        }
    }


    /**
     * Returns true only when both a username and a user id were found; only then does it cache the
     * response, clear accountError and optionally start activityClass. A JSONException is logged
     * and kept in accountError, but values read before the exception still count toward success.
     */
    public boolean saveUserDetails(Activity activity, JSONObject loginResponse, String stringKey, Class<?> activityClass) {
        String userName = null;
        String userID = null;

        if (loginResponse != null) {
            try {

                // The profile sits under a caller-chosen key, so different responses can share
                // this parser.
                if (loginResponse.has(stringKey)) {
                    JSONObject profile = loginResponse.getJSONObject(stringKey);

                    Log.i("ROKApplication", "saveUserDetails profileObj = " + profile.toString(2));

                    if (profile.has("contacts")) {
                        JSONArray contactsArray = profile.getJSONArray("contacts");
                        saveInvites(activity, contactsArray);
                    }
                    if (profile.has("username")) {
                        userName = profile.getString("username");
                        ROKApplication.instance.setUserName(userName);
                    }
                    if (profile.has("user_id")) {
                        userID = profile.getString("user_id");
                        ROKApplication.instance.setUserId(userID);
                    } else {
                        // Without user_id the e164 value becomes the id; it is stored only later,
                        // in the success block.
                        if (profile.has("e164")) {
                            userID = profile.getString("e164");
                        }
                    }
                }

                // Read first name, last name and email from the primary account's profile.
                if (loginResponse.has("payload")) {
                    JSONObject payload = loginResponse.getJSONObject("payload");

                    if (payload.has("accounts")) {
                        JSONArray accounts = payload.getJSONArray("accounts");
                        // The loop stops after the first account whose primaryAccount has a
                        // profile; accounts without that pair are skipped.
                        for (int j = 0; j < accounts.length(); j++) {
                            JSONObject account = accounts.getJSONObject(j);

                            if (account.has("primaryAccount")) {
                                JSONObject primaryAccount = account
                                        .getJSONObject("primaryAccount");
                                if (primaryAccount.has("profile")) {

                                    JSONObject profileDetail = primaryAccount
                                            .getJSONObject("profile");

                                    if (profileDetail.has("firstName")) {
                                        PrefsStore.putPrefString("firstName",
                                                profileDetail.getString("firstName"));
                                    }
                                    if (profileDetail.has("lastName")) {
                                        PrefsStore.putPrefString("lastName",
                                                profileDetail.getString("lastName"));
                                    }
                                    if (profileDetail.has("email")) {
                                        ROKApplication.instance.setChitChatEmail(
                                                profileDetail.getString("email"));
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Log.e("ROKApplication", "saveUserDetails exception " + e.getMessage());
                accountError = e.getMessage();
            }

            // Writes name and id again so an id taken from e164 is also stored. The null device id
            // leaves the stored one unchanged.
            if (userName != null && userID != null) {
                setUserName(userName);
                setUserId(userID);
                setDeviceId(null);
                cachedAccount = loginResponse;
                accountError = null;

                // A null activityClass saves the details without navigating.
                if (activityClass != null) {
                    activity.startActivity(new Intent(getApplicationContext(), activityClass));
                }
                return true;
            }
        }

        // Reached for a null response or when the name or id is missing; accountError changes only
        // when a JSONException was caught.
        return false;
    }

    /**
     * Android only calls onTerminate in emulated processes, so this does not run on a real device.
     */
    @Override
    public void onTerminate() {
        // Unregister this application from the event registry
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The reference is dropped right away; the background task is posted 750 ms later, so a
        // resume of the next activity within that time has already cleared backgroundFlag and
        // recorded the new foreground activity.
        foregroundActivity = null;
        final Handler handler = new Handler();
        final Runnable r = new EnterBackgroundTask();
        handler.postDelayed(r, 750);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Records the front activity and clears backgroundFlag; the log line runs on every resume,
        // not only when the flag changed.
        foregroundActivity = new WeakReference<>(activity);
        if (backgroundFlag.get()) {
            Log.d("ROKApplication", "onEnterForeground");
            backgroundFlag.set(false);
        }
        Log.i("ROKApplication", "determineForegroundStatus " + backgroundFlag.get());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}

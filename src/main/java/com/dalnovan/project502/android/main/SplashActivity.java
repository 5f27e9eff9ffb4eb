/*
 * Decides where the app goes at launch. It reads an SSO token and e-mail from a deep link and any
 * push-message extras, and relaunches itself in a new task when the launching intent lacks that
 * flag. It then checks media permissions. With permissions already granted, checkFcmToken does one
 * of three things: it opens the calling screen for an incoming call, forwards an invitation, or
 * fetches the messaging token and registers the device once a network is available.
 * processStartup, reached from onNewIntent after the browser sign-in, stores the token and calls
 * doSignIn, or calls fetchAccountDetails directly. fetchAccountDetails asks the server for the
 * account and picks the main, sign-up, calling or invitation screen from the response code.
 */
package com.dalnovan.project502.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.invite.ChitChatInviteReceivedActivity;

import app.account.PrefsStore;
import auth.AccessTokenStore;
import app.mimevik.BaseRtcActivity;
import app.chitchat.ChitChatAccount;
import app.chitchat.ResponseData;
import app.onboarding.DeviceRegistrationTask;
import app.onboarding.PermissionResultCallback;
import permissions.Permissions;
import theme.CustomTabColors;
import util.ChannelNames;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * State lives in public fields so that the anonymous callbacks and helper classes such as
 * SsoClickListener can reach the views, tokens and push-message extras of this instance.
 */
public class SplashActivity
        extends BaseRtcActivity
{
    public static final int DEFAULT_FLAG = 0;

    private static final String TAG = "SplashActivity";

    /**
     * Filled by processStartup from AccessTokenStore only when no deep-link token is present, then
     * handed to doSignIn.
     */
    public String userToken = null;        // token stored at last login/sign-up
    /**
     * Set by getUserDetailsFromIntent from the "token" query parameter; a non-null value makes
     * processStartup take the deep-link branch.
     */
    public String intentUserToken = null;  // token given on return from server
    /**
     * Read from the "email" query parameter and passed to ROKApplication only when it is
     * non-empty.
     */
    public String chitChatEmail = null;

    /**
     * Set only when the launch intent carries ExtraFcmType "RokFcmCall"; a non-null value routes
     * both checkFcmToken and the account result to the calling interface.
     */
    public String callerId = null;
    /**
     * The whole launch intent is kept for "RokFcmInvite" so its extras can be copied onto the
     * invitation screen's intent.
     */
    public Intent inviteIntent = null;

    /**
     * Assigned only on the path where the activity stays open; the network callbacks use it as the
     * toast context, and the account callback uses it to build the invitation intent.
     */
    public SplashActivity hostActivity;

    public ConstraintLayout tileView;
    public Button           signupButton;
    public Button           loginButton;
    public ImageView        chatSampleImage;

    /**
     * Set only when some media permission is missing, keeping the launcher that checkPermissions
     * registered.
     */
    public ActivityResultLauncher<String[]> permissionLauncher3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // We need the no title layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Cleared first so that only a token in this launch intent's data URI can set it.
        intentUserToken = null;
        getUserDetailsFromIntent(getIntent());
        Log.d(TAG, "onCreate mUserToken     = " + (intentUserToken != null ? "<hidden>" : null));
        Log.d(TAG, "onCreate gotUserDetails = false");

        Intent intent = getIntent();
        // Push messages reach this activity with ExtraFcmType. A call keeps only the caller id, an
        // invite keeps the whole intent, and any other type is ignored.
        if (intent.hasExtra("ExtraFcmType"))
        {
            String fcmType = intent.getStringExtra("ExtraFcmType");
            if (fcmType.equals("RokFcmCall"))
            {
                callerId = intent.getStringExtra("ExtraCallerId");
            }
            else if (fcmType.equals("RokFcmInvite"))
            {
                inviteIntent = intent;
            }
        }


        /**
         * Check if we need to relaunch in a new task.
         */
        boolean should_finish = true;
        {
            int flags = getIntent().getFlags();
            boolean hasNewTask = 0 != (Intent.FLAG_ACTIVITY_NEW_TASK & flags);
            boolean hasNewDocument = 0 != (Intent.FLAG_ACTIVITY_NEW_DOCUMENT & flags);
            Log.d(TAG, "restartInNewTask hasNewTak=" + hasNewTask + " hasNewDocument=" + hasNewDocument);
            // The activity stays only when NEW_TASK is set and NEW_DOCUMENT is not. Otherwise it
            // starts a copy of its own intent and this instance finishes. Example: launch flags 0
            // give the copy 0x10000000 (NEW_TASK), so the copy takes the staying branch when it is
            // created.
            if (hasNewTask && !hasNewDocument) {
                Log.d(TAG, "restartInNewTask false");
                should_finish = false;
            } else {
                // Copying the intent keeps its action, data and extras, so the relaunched instance
                // reads the same deep link and push extras.
                Intent originalIntent = new Intent(getIntent());
                int moreFlags = (Intent.FLAG_ACTIVITY_NEW_TASK |
                        getIntent().getFlags())
                        & ~Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                originalIntent.setFlags(moreFlags);
                startActivity(originalIntent);
                Log.d(TAG, "restartInNewTask true");
            }
        }

        if (!should_finish) {

            // The views are looked up only on the staying path; doSignIn and onNewIntent depend on
            // them being set.
            setContentView(R.layout.activity_splash);

            hostActivity   = this;
            tileView       = (ConstraintLayout)    findViewById(R.id.tileview);
            signupButton   = (Button)          findViewById(R.id.btnSignup);
            loginButton    = (Button)          findViewById(R.id.btnLogin);
            chatSampleImage= (ImageView)       findViewById(R.id.chatSample);
            TextView appVersion = (TextView)   findViewById(R.id.tvVersion);
            appVersion.setText(ROKApplication.getAppVersion());

            //permissions.
            checkPermissions();
        }
        else {
            finish();
        }

        Intent intent1 = getIntent();
        String action = intent1.getAction();
        Uri data = intent1.getData();
    }

    /**
     * The loop stops at the first media permission that is not granted, and result keeps that
     * status, so one missing permission is enough to request the whole set. With an empty list,
     * result stays PERMISSION_GRANTED and the token check runs at once.
     */
    private void checkPermissions() {
        Log.i(TAG, "checkPermissions");
        int result = PackageManager.PERMISSION_GRANTED;
        for (String permission : Permissions.getMediaPermissions()) {
            result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "onResume permissions not granted");
            // Registering here works because checkPermissions runs from onCreate, and the androidx
            // result API requires registration before the activity is started;
            // PermissionResultCallback receives this activity.
            ActivityResultLauncher<String[]> launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this));
            permissionLauncher3 = launcher;
            launcher.launch(Permissions.getMediaPermissions());
        }
        else {
            Log.i(TAG, "onResume permissions granted");
            checkFcmToken();
        }
    }

    public final void checkFcmToken() {
        Log.d(TAG, "checkFcmToken");

        // An incoming call is handled only when a caller id arrived and the app already holds a
        // messaging token. The channel is built from the caller id first and the own user id
        // second.
        if ((null !=  callerId) && (null != ROKApplication.instance.getFcmToken())) {
            // We have an incoming call.
            String channel = ROKApplication.instance.getUserID();
            String token = ChannelNames.build(callerId, channel);

            // Start interface.
            gotoCallingInterface(callerId, token);
        }
        else {
            // Without an invitation, the messaging token is fetched asynchronously, and the rest
            // of the start-up continues inside the completion listener.
            if (null == inviteIntent)
            {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        Log.d(TAG, "checkFcmToken onComplete");
                        if (task.isSuccessful()) {
                            ROKApplication.instance.getFcmToken();
                            String firebaseToken = task.getResult();
                            Log.d(TAG, "checkFcmToken onComplete token=" + (firebaseToken != null ? "<hidden>" : null));

                            // The fetched token is stored under "fcm_token" before the
                            // connectivity check, so it is kept even when offline.
                            PrefsStore.putPrefString("fcm_token", firebaseToken);

                            int status = 0;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                            NetworkInfo nActiveNetwork = connectivityManager.getActiveNetworkInfo();

                            // status is 0 with no active network, 1 for Wi-Fi and 2 for mobile;
                            // any other active network type leaves it at 0.
                            if (nActiveNetwork != null) {
                                // connected to the internet
                                if (nActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                                    status = 1;
                                else if (nActiveNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                                    status = 2;
                            }
                            else {
                                status = 0;
                            }



                            // The toast does not stop the flow; the network request below still
                            // waits for a suitable connection.
                            if (status == 0)
                                Toast.makeText(hostActivity, "You are not connected to Internet", Toast.LENGTH_SHORT).show();

                            Context applicationContext = getApplicationContext();

                            // onAvailable unregisters the callback before starting the
                            // registration, so a later network change does not send the
                            // registration again. DeviceRegistrationTask then runs on AsyncTask's
                            // shared executor, off the main thread.
                            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(Network network) {
                                    super.onAvailable(network);
                                    // Network is available, send registration request once
                                    connectivityManager.unregisterNetworkCallback(this);
                                    Log.i(TAG, "sendRegistrationRequest");
                                    AsyncTask.execute(new DeviceRegistrationTask(SplashActivity.this, hostActivity));
                                }

                                public void onUnavailable() {
                                    super.onUnavailable();
                                    Toast.makeText(hostActivity, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                                }

                                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                                    super.onCapabilitiesChanged(network, networkCapabilities);
                                    final boolean unmetered = networkCapabilities.hasCapability(
                                            NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                                }

                                public void onLost(Network network) {
                                    super.onLost(network);
                                }
                            };
                            // Only a network with internet capability over Wi-Fi or cellular
                            // satisfies the request.
                            NetworkRequest networkRequest = new NetworkRequest.Builder()
                                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    .build();
                            // Register network status listener
                            applicationContext.getSystemService(ConnectivityManager.class).requestNetwork(networkRequest, networkCallback);
                        }
                        else {
                            Log.w(TAG, "checkFcmToken onComplete: Fetching FCM registration token failed", task.getException());
                        }
                    }
                });
                // The activity stays open while the token is fetched.
                return;
            }
            else {
                // We have an invitation.
                Intent inviteView = new Intent(this, ChitChatInviteReceivedActivity.class);
                // Only the invitation's extras are carried over; the new intent targets
                // ChitChatInviteReceivedActivity directly.
                inviteView.putExtras(inviteIntent.getExtras());
                startActivity(inviteView);
            }
        }
        // Reached in the call and invitation branches; the token-fetch branch returns earlier and
        // keeps the splash open.
        finish();
    }

    /**
     * Fetches the account details and moves on to the matching screen.
     */
    public final void fetchAccountDetails(final Activity activity) {
        ROKApplication application = ROKApplication.instance;
        // Fast path: with a user id, a cached account and no stored account error, the main screen
        // opens at once while a refresh request runs. The refresh callback, if the activity is not
        // yet finishing, starts the main screen again.
        if (application.getUserID() != null) {
            ROKApplication application1 = ROKApplication.instance;
            if ((application1.getCachedAccount() != null) && (application1.getAccountError() == null)) {
                new ChitChatAccount() {
                    @Override
                    public final void onResult(Object response) {
                        super.onResult(response);
                        Toast.makeText(SplashActivity.this, "Level 1", Toast.LENGTH_SHORT).show();
                        if (SplashActivity.this.isFinishing()) {
                            return;
                        }
                        Intent mainIntent = new Intent(activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity
                        // in its task, so Back does not return to the splash.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SplashActivity.this.startActivity(mainIntent);
                        SplashActivity.this.finish();
                    }
                }.fetchAccountDetails(activity);
                Toast.makeText(activity, "Level 2 ", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
        // Otherwise the account request is started from a background thread, and onResult chooses
        // the next screen.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                new ChitChatAccount() {
                    @Override
                    public final void onResult(Object response) {
                        super.onResult(response);
                        Intent nextIntent;
                        // A response without a JSON body counts as no account and leads to
                        // sign-up.
                        if (this.response.jsonObject != null) {
                            Log.i(TAG, "getAccountDetails getAccountDetails response=" + response);
                            ResponseData data = this.response;
                            int code = data.responseCode;
                            // 401 and 408 fall back to doSignIn(null), which shows the login
                            // button, and return without finishing, so the splash stays visible;
                            // 404 opens sign-up.
                            if (code == 401) {
                                Log.i(TAG, "processStartup getAccountDetails 401 goto SSO");
                                SplashActivity.this.doSignIn(null);
                                return;
                            }
                            if (code == 404) {
                                Log.i(TAG, "processStartup getAccountDetails 404");
                                nextIntent = new Intent(activity, SignupActivity.class);
                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                SplashActivity.this.startActivity(nextIntent);
                            }
                            else {
                                if (code == 408) {
                                    Log.d("Sam", "TimeOut");
                                    Log.i(TAG, "Request timeout 408");
                                    SplashActivity.this.doSignIn(null);
                                    return;
                                }
                                // Any other code counts as success only if saveUserDetails accepts
                                // the JSON; a false return falls back to the login button.
                                if (!ROKApplication.instance.saveUserDetails(activity, data.jsonObject, "chitchat", null)) {
                                    Log.i(TAG, "getAccountDetails saveUserDetails failed");
                                    SplashActivity.this.doSignIn(null);
                                    return;
                                }
                                // After a successful save, the order of precedence is call, then
                                // invitation, then main screen. The call channel here is built
                                // from the own user id first and the caller id second.
                                if (callerId != null) {
                                    String token = ChannelNames.build(ROKApplication.instance.getUserID(), callerId);
                                    gotoCallingInterface(callerId, token);
                                }
                                else {
                                    if (inviteIntent != null) {
                                        nextIntent = new Intent(hostActivity, ChitChatInviteReceivedActivity.class);
                                        nextIntent.putExtras(inviteIntent.getExtras());
                                    }
                                    else {
                                        nextIntent = new Intent(activity, MainActivity.class);
                                        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    }
                                    SplashActivity.this.startActivity(nextIntent);
                                }
                            }
                        }
                        else {
                            Log.i(TAG, "getAccountDetails start SignupActivity");
                            nextIntent = new Intent(activity, SignupActivity.class);
                            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SplashActivity.this.startActivity(nextIntent);
                        }
                        // Reached on the sign-up, call, invitation and main-screen paths; the
                        // doSignIn branches return earlier.
                        SplashActivity.this.finish();
                    }
                }.fetchAccountDetails(activity);
            }
        });
    }

    /**
     * Reads the SSO token and the e-mail address from an app link intent, if there is one.
     */
    public final void getUserDetailsFromIntent(Intent intent) {
        Log.i(TAG, "getUserDetailsFromIntent");

        // Test for an App Link intent
        if ((intent != null) && (intent.getData() != null)) {
            Log.d(TAG, "getUserDetailsFromIntent has appLinkIntent");
            Uri appLinkData = intent.getData();
            // The query is cleared before logging so that the token and e-mail parameters are not
            // written to the log.
            Log.i(TAG, "getUserDetailsFromIntent appLinkData=" + appLinkData.buildUpon().clearQuery().build().toString());

            intentUserToken = appLinkData.getQueryParameter("token"); //Gets the token provided by SSO.
            chitChatEmail = appLinkData.getQueryParameter("email"); // This is the user's email address.

            Log.d(TAG, "getUserDetailsFromIntent has appLinkIntent userToken      = " + (intentUserToken != null ? "<hidden>" : null));
            Log.d(TAG, "getUserDetailsFromIntent has appLinkIntent mChitChatEmail = " + chitChatEmail);
        }
        Log.i(TAG, "getUserDetailsFromIntent false");
    }

    /**
     * Opens the SSO sign-up page in a custom tab, or in a browser if that fails.
     */
    public final void gotoSso(Activity activity) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(activity.getString(R.string.url_sso_signup));
        stringBuffer.append(activity.getString(R.string.sso_redirect_scheme));
        stringBuffer.append("://");
        stringBuffer.append(activity.getString(R.string.sso_redirect_host));
        stringBuffer.append("&");
        stringBuffer.append("client_version=");
        try {
            // The version name is URL-encoded; UTF-8 is always supported, so the catch branch only
            // appends the raw name.
            stringBuffer.append(URLEncoder.encode(ROKApplication.getVersionName(activity), "utf-8"));
        } catch (UnsupportedEncodingException ex) {
            stringBuffer.append(ROKApplication.getVersionName(activity));
        }
        stringBuffer.append("&application=p502");
        String sso_url = stringBuffer.toString();
        Log.d(TAG, "gotoSSO: url=" + sso_url);

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            CustomTabColors colors = CustomTabColors.from(this);
            // OR-ing with 0xff000000 forces the toolbar colours to be opaque; for example, a
            // resolved 0x00336699 becomes 0xFF336699. The navigation bar and divider colours keep
            // the alpha from their resources.
            int toolbarColor = 0xff000000       // alpha
                    | resolveColor(this, colors.toolbar);
            int secondToolbarColor = 0xff000000 // alpha
                    | resolveColor(this, colors.secondToolbar);
            int navigationbarColor = resolveColor(this, colors.navigationBar);
            int overlapColor       = resolveColor(this, colors.overlap);
            CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(toolbarColor).setSecondaryToolbarColor(secondToolbarColor)
                    .setNavigationBarColor(navigationbarColor).setNavigationBarDividerColor(overlapColor).build();
            builder.setShowTitle(true);

            builder.setDefaultColorSchemeParams(params);
            CustomTabsIntent customTabsIntent = builder.build();

            int flags = customTabsIntent.intent.getFlags();
            Log.w(TAG, "customTabsIntent flags=" + String.format("0x%08X", flags));
            // The URL is opened in a custom tab; any exception from building or launching it falls
            // through to the plain browser intent below.
            customTabsIntent.launchUrl(activity, Uri.parse(sso_url));
        } catch (Exception e) {
            try {
                // The fallback is a VIEW intent with an application id extra. NO_HISTORY keeps the
                // opened activity out of the back stack, and NEW_TASK with CLEAR_TASK starts it in
                // a cleared task.
                Intent launchIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sso_url));
                launchIntent.putExtra("com.android.browser.application_id", "com.dalnovan.project502.android");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            } catch (Exception ex) {
                Log.i(TAG, ex.getMessage());
                // When both launches fail, the failure is handed to AccessTokenStore with this
                // activity.
                AccessTokenStore.handleSsoFailure(hostActivity);
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        Log.d(TAG, "onBackPressed");
        finish();
    }

    /**
     * Called when the app is reopened from the browser via the SSO deep link.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        // Reached on the instance that stayed open, where loginButton was set. It re-reads the
        // deep link from the new intent and lets processStartup choose the path.
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");

        loginButton.setVisibility(View.GONE);

        getUserDetailsFromIntent(intent);
        try {
            processStartup();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void processStartup() throws UnsupportedEncodingException {
        Log.i(TAG, "processStartup");

        /**
         * If we have been given a user token from the deep link, save it and get the user details.
         */
        if (null != intentUserToken) {
            Log.i(TAG, "processStartup chitChatEmail=" + chitChatEmail);
            // The e-mail is stored only when it is non-empty.
            if ((null != chitChatEmail) && (0 < chitChatEmail.length())) {
                ROKApplication.instance.setChitChatEmail(chitChatEmail);
            }

            // We have a token. Save it.
            Log.i(AccessTokenStore.TAG, "saveBearerToken: " + (intentUserToken != null ? "<hidden>" : null));
            // The token is saved under "bearer-token" only when non-empty, yet an empty token
            // still goes on to fetchAccountDetails.
            if ((null != intentUserToken) && (0 < intentUserToken.length())) {
                PrefsStore.putPrefString("bearer-token", intentUserToken);
            }

            Log.d(TAG, "onCreate Token from extra:" + (intentUserToken != null ? "<hidden>" : null));
            fetchAccountDetails(this);
        }
        /**
         * If not, use the token stored at the last sign-in, if there is one.
         */
        else {
            Log.i(TAG, "processStartup else userToken=" + (userToken != null ? "<hidden>" : null));
            // Without a deep-link token, the token saved at the last sign-in is used; doSignIn
            // shows the login button when it is missing or empty.
            userToken = AccessTokenStore.getBearerToken();
            Log.d(TAG, "onCreate Token from prefs:" + (userToken != null ? "<hidden>" : null));

            doSignIn(userToken);
        }
    }

    public static int resolveColor(Context context, int colorRes) {
        // ContextCompat resolves the colour resource id to an ARGB value for the current theme.
        return ContextCompat.getColor(context, colorRes);
    }

    public final void doSignIn(String userToken) {
        Log.i(TAG, "doSignIn userToken=" + (userToken != null ? "<hidden>" : null));
        // A non-empty token hides the tiles and both buttons, shows the sample image and fetches
        // the account. Otherwise the login button is shown, and both buttons lead to gotoSso.
        if ((null != userToken) && (0 < userToken.length())) {
            tileView.setVisibility(View.GONE);
            chatSampleImage.setVisibility(View.VISIBLE);
            signupButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            fetchAccountDetails(this);
        }
        else {
            loginButton.setVisibility(View.VISIBLE);
            chatSampleImage.setVisibility(View.VISIBLE);
            tileView.setVisibility(View.GONE);

            // When @id/btnLogin is clicked, jump to SSO. This is the
            // same as having the user register at SSO.
            loginButton.setOnClickListener(new SsoClickListener(this, this));

            signupButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gotoSso(SplashActivity.this);
                }
            });
        }
    }

    /**
     * Intercept Back Key
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d(TAG, "onKeyDown " + keyCode);
        // The Back key finishes the activity and is consumed by returning true; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

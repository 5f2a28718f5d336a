/*
 * Hosts the libGDX card game in an Android activity and provides the platform services the game
 * calls: rewarded video ads, in-app billing, Google sign-in and achievements, invite sharing,
 * profile storage, a loading dialog and toasts. onCreate builds the notification channel, progress
 * dialog, profile loader and billing manager, then creates KadiGame with any deep link parsed from
 * the launch intent and passes the activity itself in all five service slots. Rewarded ads move
 * through showRewardedAd, requestRewardedAd and the ad listener, which share pendingAdShow,
 * rewardCallback and progressDialog. Sign-in tries a silent attempt in signIn, can fall back to
 * startSignInIntent, and ends in onActivityResult under request code 9001, with
 * pendingSignInCallback carrying the caller across that round trip. Picking a gamer picture chains
 * request codes 200 (pick), 201 (read permission) and 203 (crop) through onActivityResult and
 * onRequestPermissionsResult.
 */
package ke.co.kadi.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.n;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.ae;
import com.google.android.gms.internal.ads.bb;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.dhe;
import com.google.android.gms.internal.ads.dhk;
import com.google.android.gms.internal.ads.dhn;
import com.google.android.gms.internal.ads.diw;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.ld;
import com.google.android.gms.internal.ads.ye;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Locale;

import ke.co.zd.kadi.billing.BillingManager;
import ke.co.zd.kadi.fcm.TokenManager;
import ke.co.zd.kadi.production.api2.ResponseHandlers.BillingCallback;
import ke.co.zd.kadi.production.model.UriLink;
import ke.co.zd.kadi.production.listeners.BillingService;
import ke.co.zd.kadi.production.listeners.SignInService;
import ke.co.zd.kadi.production.listeners.SignInService.SignInCallback;
import ke.co.zd.kadi.production.listeners.Marker;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.listeners.RewardedAdService;
import ke.co.zd.kadi.production.listeners.RewardedAdService.RewardCallback;
import ke.co.zd.kadi.production.listeners.AchievementService;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * One activity serves as the achievement, rewarded-ad, platform, billing and sign-in service for
 * the game. The game may call these methods from its render thread, so showToast and showLoading
 * post their view work to the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements AchievementService, RewardedAdService,
        PlatformServices, BillingService, SignInService{

    /**
     * The view returned by initializeForView, which is the only child of the root layout.
     */
    protected View gameView;
    /**
     * Built once in onCreate and reused by showLoading, hideLoading and the rewarded ad listener.
     */
    public AlertDialog progressDialog;
    /**
     * The text view inside the dialog layout. showLoading sets its text before it shows the
     * dialog.
     */
    private TextView progressText;
    /**
     * Set to true when showRewardedAd finds no loaded ad. onRewardedVideoAdLoaded then shows the
     * ad once and clears the flag, so a later preload does not pop up an ad by itself.
     */
    boolean pendingAdShow;
    /**
     * Holds at most one outstanding reward request. It is cleared after accept() or decline() so
     * each request gets one answer. A new showRewardedAd replaces it.
     */
    RewardCallback rewardCallback;
    /**
     * The single rewarded video instance for the activity. onPause, onResume and onDestroy forward
     * to it.
     */
    RewardedVideoAd rewardedAd;
    private KadiGame gameController;
    /**
     * The activity itself, captured so that runnables posted to the handler can build toasts and
     * check permissions.
     */
    final Context activityContext = this;
    /**
     * Supplies loadProfile and the preferences used for the data saver check and for
     * savePlayerDetails.
     */
    private ProfileLoader playerPrefs;
    /**
     * When non-null, receives the path of the cropped image on the game thread through
     * unlockAchievement.
     */
    private AchievementService imagePathCallback;
    /**
     * Holds a picked image while the read permission is requested under code 201, so that
     * onRequestPermissionsResult can crop it afterwards.
     */
    private Uri pendingImageUri;
    private BillingManager billingHelper;
    /**
     * Rebuilt by buildSignInClient before each sign-in, sign-out and sign-in intent.
     */
    private GoogleSignInClient signInClient;
    /**
     * Set by a successful silent or manual sign-in. isSignedIn also requires a stored default
     * account, so this field alone does not mean signed in.
     */
    private GoogleSignInAccount signedInAccount;
    private boolean initialized = false;
    /**
     * The callback from the latest signIn or startSignInIntent. The 9001 branch of
     * onActivityResult reports to it after the sign-in screen returns.
     */
    private SignInCallback pendingSignInCallback = null;
    private TokenManager fcmManager;

    /**
     * MultiDex.install runs right after super.attachBaseContext so that secondary dex files are
     * available before classes stored in them are loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Level 2 is libGDX's info level, so info and error messages are logged and debug messages
        // are dropped.
        setLogLevel(2);

        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not duplicate it, so running this on every launch is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //add notification channel...
            CharSequence name = getString(R.string.main_notification_channel);
            String description = getString(R.string.main_notification_channel_desc);
            String id = getString(R.string.main_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(id,
                    name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // getSystemService may return null, in which case no channel is created.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
        //subscribe to the general info push topic
        fcmManager = new TokenManager();
        // The subscription is repeated on every onCreate and does not depend on sign-in.
        fcmManager.subscribeToTopic("TOPIC_GENERAL_INFO");

        // The view is inflated with no parent because the AlertDialog attaches it through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        progressText = dialogView.findViewById(R.id.tv_progress_dialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this);
        builder.setView(dialogView);
        progressDialog = builder.create();
        // The dialog cannot be dismissed by the player. Only the ad load and failure callbacks and
        // hideLoading() close it.
        progressDialog.setCancelable(false);

        Context appContext = getApplicationContext();
        playerPrefs = new ProfileLoader(appContext);
        billingHelper = new BillingManager(this, this);

        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        config.useAccelerometer = false;
        config.useCompass = false;
        // Allows up to 10 sounds to play at once. Beyond that, libGDX's sound pool limits further
        // plays.
        config.maxSimultaneousSounds = 10;
        // requestWindowFeature must run before setContentView, which comes later. The flags make
        // the window full screen and remove any forced non-full-screen flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        );

        // Null when the launch intent carries no usable link, and KadiGame receives that null
        // unchanged.
        final UriLink appState = parseDeepLink(getIntent());
        gameController = new KadiGame(appState, this, this, this, this, this);
        // initializeForView returns the game view without setting it as content, so it is wrapped
        // in a RelativeLayout that fills the window.
        gameView = initializeForView(gameController, config);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(gameView);
        setContentView(layout);

        // Cleared before the listener is attached, so no ad is shown automatically until
        // showRewardedAd asks for one.
        pendingAdShow = false;
        String ADMOB_APP_ID = getString(R.string.kadi_admob_app_id);
        final ac manager = ac.a();
        final Context context = this;
        // The block runs under a lock on ac.a and only while manager.b is null, so a second
        // onCreate in the same process skips it.
        synchronized (ac.a) {
            if (manager.b == null) {
                try {
                    kx.a(
                            this, ADMOB_APP_ID
                    );
                    dhe settings = dhn.b();
                    manager.b = (diw) new dhk(settings, this)
                            .a(this, false);
                    manager.b.a(new ld());
                    manager.b.a();
                    manager.b.a(ADMOB_APP_ID,
                            ObjectWrapper.wrap(
                                    (Runnable) () -> manager.a(context)
                            ));
                    bm.a(this);

                    bb<Boolean> flag1 = bm.cx;
                    bb<Boolean> flag2 = bm.cy;
                    boolean disabled = dhn.e().a(flag1);
                    // disabled2 is true only when the first flag reads false and the second reads
                    // true. For example, if flag1 is true then disabled2 is false, and the branch
                    // below logs and assigns manager.c.
                    boolean disabled2 = !disabled && dhn.e().a(flag2);
                    if (!disabled2) {
                        ye.c(
                                "Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time."
                        );
                        manager.c = new ae(manager);
                    }
                } catch (RemoteException e) {
                    ye.d(
                            "MobileAdsSettingManager initialization failed", e
                    );
                }
            }
        }

        // The listener set next receives every load, show and reward event for this one instance.
        rewardedAd = ac.a().a(this);

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() { //Ad Loaded...
                // The dialog shown by showLoading("Loading...") closes whether or not an ad was
                // waiting.
                progressDialog.dismiss();
                // Shows the ad only if a caller is waiting, then clears the flag so the next load
                // does not show it again.
                if (pendingAdShow) {
                    rewardedAd.show();
                    pendingAdShow = false;
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                //Ad closed...
                //reload the ad only if the data saver is off...
                if (!KadiGame.prefs.getBoolean("ke.co.zd.kadi.setting.datasaver", true)) requestRewardedAd();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) { //ad rewarded...
                // The callback is consumed on reward. A later reward event with no new request is
                // ignored.
                if (rewardCallback != null) {
                    //the ad did reward the user...
                    rewardCallback.onRewarded();
                    rewardCallback = null;
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) { //ad failed...
                // Closes the dialog opened by showRewardedAd while it waited for this load.
                progressDialog.dismiss();

                //the failure means that the callback will never be returned, so decline the request,
                // this will ensure that everything proceeds as normally...
                if (rewardCallback != null) {
                    rewardCallback.onNotRewarded();
                    rewardCallback = null;
                }
            }
        });

        // Preloads an ad at start only when the data saver has been explicitly turned off. A fresh
        // install, with no stored value, skips the preload.
        if (!playerPrefs.prefs.getBoolean("ke.co.zd.kadi.setting.datasaver", true)) {
            requestRewardedAd();
        }
    }

    /**
     * Receives links that arrive while the activity already exists. setIntent makes later
     * getIntent calls return this intent, and the parsed link, which may be null, goes straight to
     * the game.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("AndroidLauncher", "onNewIntent=" + intent.toString());
        setIntent(intent);

        gameController.onDeepLink(parseDeepLink(intent));
    }

    /**
     * The callback is stored before the UI work is posted and replaces any earlier unanswered one.
     * If no ad is loaded, a loading dialog is shown, a load is started and the listener later
     * shows the ad. If an ad is loaded, it is shown at once and onRewarded answers the callback.
     */
    @Override
    public void showRewardedAd(RewardCallback callback) {
        //requests a reward from an ad...
        rewardCallback = callback;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!rewardedAd.isLoaded()) {
                    //not loaded yet...
                    showLoading("Loading...");
                    requestRewardedAd();

                    // The listener's load callback also runs on the UI thread and cannot run in
                    // the middle of this runnable, so it sees the flag set even though the flag is
                    // set after the load request.
                    pendingAdShow = true;
                } else {
                    rewardedAd.show();
                }
            }
        });
    }

    /**
     * Does nothing when an ad is already loaded, so repeated calls from onCreate,
     * onRewardedVideoAdClosed and showRewardedAd do not start duplicate loads.
     */
    void requestRewardedAd() {
        if (!rewardedAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("AD3440631A113931DBF666FF27A61C13")
                    .addTestDevice("2645C136CC7AAB79EFE33ED0FEA9D20F")
                    .build();

            // Devices whose ids are listed above get test ads, and the long toast makes that
            // visible on those devices.
            if (adRequest.isTestDevice(this)) Toast.makeText(this,"REGISTERED AS TEST DEVICE!!", Toast.LENGTH_LONG).show();

            rewardedAd.loadAd(getString(R.string.kadi_rewarded_ad_id), adRequest);
        }
    }

    @Override
    public void loadStoreDetails(final BillingCallback skuCallback) {
        billingHelper.querySkuDetailsAsync(skuCallback);
    }

    @Override
    public int purchaseItem(String itemID, BillingCallback purchaseCallback) {
        // Returns whatever purchaseSku returns. The purchase result arrives later through
        // purchaseCallback.
        return billingHelper.purchaseSku(itemID, purchaseCallback);
    }

    /**
     * Builds an invite URL whose query carries type=invite, the session id and the player's name,
     * which parseDeepLink reads back as type, sessionId and from. For example, session abc and
     * player Ann give the query type=invite&sessionId=abc&from=Ann. Both values are inserted as
     * given, without URL encoding.
     */
    @Override
    public void shareGameInvite(String sessID) {
        //share the session...
        final String playerName = playerPrefs.loadProfile().name;
        //create the deep link
        String deepLink = String.format(Locale.US, "http://links.cardgames.example/kadi/?type=invite&sessionId=%s&from=%s", sessID, playerName);
        final String message = String.format(Locale.US, "Hey! Let's play Kadi! Click the link below to join my game!\n\n%s", deepLink);
        ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle("Send A Game Invite Link").setText(message);
        Intent shareIntent = shareBuilder.createChooserIntent();

        //start the sharing intent...
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
        }
    }

    /**
     * Shares a link with type=fr and the player's name. It has no sessionId, so parseDeepLink
     * leaves that field null for the receiver.
     */
    @Override
    public void sendFriendRequestLink() {
        //Friend request or profile sharing button

        //create a friend request link...
        final String playerName = playerPrefs.loadProfile().name;
        //create the deep link
        String deepLink = String.format(Locale.US, "http://links.cardgames.example/kadi/?type=fr&from=%s", playerName);
        final String message = String.format(Locale.US, "Hey! Click the link below to add me as a Friend in Kadi!\n\n%s", deepLink);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                message);

        startActivity(Intent.createChooser(shareIntent, "Send A Friend Request Link"));
    }

    /**
     * Stores the callback and rebuilds the client first. If an account is already stored, the
     * method reports at once and returns. Otherwise it starts a silent sign-in task, whose
     * listener either reports success, opens the sign-in screen when interactive is true, or calls
     * onSignInFailed.
     */
    @Override
    public void signIn(final boolean interactive, final SignInCallback callback) {
        BaseScreen.logDebug("AndroidLauncher", "silentSignIn: attempting a silent sign in...");
        pendingSignInCallback = callback;

        buildSignInClient();

        if (isSignedIn()) {
            // Refreshes signedInAccount from the stored default account so the email reported
            // matches what is stored.
            signedInAccount = Storage.getInstance(this).getSavedDefaultGoogleSignInAccount();
            BaseScreen.logDebug("AndroidLauncher", "silentSignIn: already signed in as "+signedInAccount.email);
            showToast("Signed in successfully as "+signedInAccount.email);
            connectGamesClient(signedInAccount);
            if (callback != null) {
                //save our gplus auth state...
                KadiGame.prefs.putBoolean("ke.co.kadi.prefs.manualsignout", false).flush();
                callback.onSignedIn(signedInAccount.email);
            }
            return;
        }

        GoogleSignInClient signInClient = this.signInClient;
        PendingResultUtil.toTask(i.a(
                signInClient.apiClient, signInClient.applicationContext,
                signInClient.apiOptions,
                signInClient.a() == GoogleSignInClient.b.c),
                GoogleSignInClient.a)
                .addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    try {
                        // getResult throws ApiException when the result carries an error status,
                        // which is handled below.
                        signedInAccount = task.getResult(ApiException.class);
                        showToast("Signed in successfully!");
                        BaseScreen.logDebug("AndroidLauncher", "silentSignIn: successful, ");
                        connectGamesClient(signedInAccount);
                        if (callback != null) {
                            //save our gplus auth state...
                            KadiGame.prefs.putBoolean("ke.co.kadi.prefs.manualsignout", false).flush();
                            callback.onSignedIn(signedInAccount.email);
                        }
                    } catch (ApiException apiException) {
                        apiException.printStackTrace();
                        BaseScreen.logError("AndroidLauncher", "silentSignIn: apiException ="+ GoogleSignInStatusCodes.getStatusCodeString(apiException.getStatusCode()));
                        //4: sign in required
                        if (apiException.getStatusCode() == 4) {
                            if (interactive) {
                                startSignInIntent(callback);
                            } else if (callback != null) {
                                // A non-interactive attempt reports onSignInFailed so the caller is not
                                // left waiting.
                                callback.onSignInFailed();
                            }
                        }
                    }
                } else {
                    try {
                        // Called only to rethrow the task's failure as an ApiException so that its
                        // status code can be logged.
                        task.getResult(ApiException.class);
                    } catch (ApiException apiException) {
                        apiException.printStackTrace();
                        BaseScreen.logError("AndroidLauncher", "silentSignIn, fail: apiException ="+GoogleSignInStatusCodes.getStatusCodeString(apiException.getStatusCode()));
                    }
                    BaseScreen.logError("AndroidLauncher", "silentSignIn: failed, getting intent for manual sign in...");
                    // Whatever the failure code, an interactive attempt falls back to the sign-in
                    // screen and a silent one reports failure.
                    if (interactive) {
                        startSignInIntent(callback);
                    } else if (callback != null) {
                        callback.onSignInFailed();
                    }
                }
            }
        });
    }

    /**
     * Lets Play Games show its popups, such as achievement banners, over this activity. The
     * outcome is only logged, and sign-in is reported as successful either way.
     */
    private void connectGamesClient(GoogleSignInAccount signInAccount) {
        Games.getGamesClient(this, signInAccount).setViewForPopups().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    BaseScreen.logDebug("AndroidLauncher", "setGravityForPopups successful!");
                } else {
                    Exception e = task.getException();
                    BaseScreen.logError("AndroidLauncher", "setGravityForPopups failed: ");
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The result of the intent comes back to onActivityResult under request code 9001. The intent
     * variant is picked by a lookup on signInClient.a(), and any value other than cases 1 and 2
     * uses the default branch.
     */
    @Override
    public void startSignInIntent(SignInCallback callback) {
        pendingSignInCallback = callback;
        BaseScreen.logDebug("AndroidLauncher", "startSignInIntent: attempting to sign in via UI");
        buildSignInClient();
        Context context = signInClient.applicationContext;
        Intent intent;
        switch (com.google.android.gms.auth.api.signin.j.a[signInClient.a() - 1]) {
            case 1:
                intent = i.b(context, signInClient.apiOptions);
                break;
            case 2:
                intent = i.a(context, signInClient.apiOptions);
                break;
            default:
                intent = i.c(context, signInClient.apiOptions);
        }

        BaseScreen.logDebug("AndroidLauncher", "intent: "+intent.toString());
        // 9001 must match the sign-in branch in onActivityResult.
        startActivityForResult(intent, 9001);
    }

    /**
     * Sets the manual sign-out flag only when the sign-out task succeeds. A failed sign-out leaves
     * both the flag and the stored account as they were.
     */
    @Override
    public void signOut() {
        buildSignInClient();

        GoogleSignInClient signInClient = this.signInClient;

        PendingResultUtil.toVoidTask(
                i.a(
                        signInClient.apiClient,
                        signInClient.applicationContext,
                        signInClient.a() == GoogleSignInClient.b.c)
        ).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(AndroidLauncher.this,"Signed out!!", Toast.LENGTH_LONG).show();
                    KadiGame.prefs.putBoolean("ke.co.kadi.prefs.manualsignout", true).flush();
                }
            }
        });
    }

    @Override
    public boolean isSignedIn() {
        // Both checks must pass: an in-memory account from this session and a stored default
        // account.
        return signedInAccount != null && Storage.getInstance(this).getSavedDefaultGoogleSignInAccount() != null;
    }

    @Override
    public String getAccountName() {
        // Returns "N/A" instead of null, so callers can display the value directly.
        if (!isSignedIn()) return "N/A";

        return signedInAccount.email;
    }

    private void buildSignInClient() {
        // Asks for the default games sign-in plus the email and the games-lite scope. A new client
        // is built on every call.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestEmail().requestScopes(Games.SCOPE_GAMES_LITE).build();
        signInClient = GoogleSignIn.getClient(this, options);
    }

    @Override
    public void showAchievements() {
        // Checks sign-in before asking for a client. getGamesClient returns null under the same
        // condition, so the inner null branch handles the same case.
        if (isSignedIn()) {
            AchievementsClient achievementsClient = getGamesClient();
            if (achievementsClient == null) {
                BaseScreen.logError("AndroidLauncher","Unable to open achievements UI. achievementsClient=null, isSignedIn="+isSignedIn());
                showToast("Sign in with Google first to view Achievements");
                return;
            }

            achievementsClient.doRead(new n()).addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object intent) {
                    // Request code 1279097 matches no branch in onActivityResult, so the result
                    // from the achievements screen is only printed.
                    startActivityForResult((Intent) intent, 1279097);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    BaseScreen.logError("AndroidLauncher","Unable to open achievements UI. Task Failed="+exception.getMessage());
                    showToast("Unable to open achievements UI");
                }
            });
        } else {
            BaseScreen.logError("AndroidLauncher","Unable to open achievements UI. isSignedIn="+isSignedIn());
            showToast("Sign in with Google first to view Achievements");
        }
    }

    /**
     * Returns null when not signed in. The unlock and reveal methods treat null as a reason to do
     * nothing.
     */
    private AchievementsClient getGamesClient() {
        if (!isSignedIn()) return null;

        return Games.getAchievementsClient(this, signedInAccount);
    }

    @Override
    public void unlockAchievement(String achievementId) {
        final GoogleApi gamesClient = getGamesClient();
        if (gamesClient==null) return;

        // The unlock is sent without observing its result, so errors are not reported to the game.
        Games.Achievements.unlock(gamesClient.apiClient, achievementId);
    }

    @Override
    public void revealAchievement(String achievementId) {
        final GoogleApi gamesClient = getGamesClient();
        if (gamesClient==null) return;

        // The reveal is also sent without observing its result.
        Games.Achievements.reveal(gamesClient.apiClient, achievementId);
    }

    @Override
    public void refreshPushToken() {
        fcmManager.refresh();
    }

    @Override
    public PlayerDetails getPlayerDetails() {
        return playerPrefs.loadProfile();
    }

    /**
     * Writes every profile and stat field under its own key. apply saves asynchronously and
     * returns at once. details must not be null because it is logged before any write.
     */
    @Override
    public void savePlayerDetails(final PlayerDetails details) {
        BaseScreen.logDebug("AndroidLauncher", "saving player details: "+details.toString());

            SharedPreferences.Editor editor = playerPrefs.prefs.edit();
            editor.putString("ke.co.kadi.prefs.playername", details.name)
                    .putInt("ke.co.kadi.prefs.playerxp", details.currXp)
                    .putInt("ke.co.kadi.prefs.playerlvl", details.currLvl)
                    .putString("ke.co.kadi.prefs.playergamerpic", details.gamerPicPath)
                    .putInt("ke.co.kadi.prefs.playerkoins", details.koinCount)
                    .putInt("ke.co.kadi.prefs.playerkrystals", details.krystalCount)
                    .putInt("ke.co.zd.kadi.stat.gplayed", details.gamesPlayed)
                    .putInt("ke.co.zd.kadi.stat.gwon", details.gamesWon)
                    .putInt("ke.co.zd.kadi.stat.winstreak", details.winstreak)
                    .putInt("ke.co.zd.kadi.stat.longestwinstreak", details.longestWinstreak)
                    .putInt("ke.co.zd.kadi.stat.losingstreak", details.losingstreak);

            editor.apply();
    }

    @Override
    public void showToast(final String message) {
        // Posts to the activity's handler so the game thread can call this method and the toast is
        // still built on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLoading(final String message) {
        // The text is set before show, so a reused dialog never briefly shows an old message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(message);
                progressDialog.show();
            }
        });

    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void reportError(Exception e) {
        // Sends the exception to Crashlytics as a non-fatal report. The app keeps running.
        Crashlytics.logException(e);
    }

    @Override
    public void openStorePage() {
        Uri pagelink = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.zd.kadi");
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, pagelink);
        Intent chooser = Intent.createChooser(linkIntent, "Download Kadi");
        // Opens the chooser only when something can handle it.
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the rewarded ad so it follows the activity lifecycle.
        rewardedAd.pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedAd.resume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rewarded ad and the billing connection when the activity is destroyed.
        rewardedAd.destroy(this);
        billingHelper.destroy();
    }

    /**
     * NewApi is suppressed because requestPermissions exists only from API 23, and its call below
     * is guarded by an SDK check. Results are routed by request code: 200 for the picked image,
     * 203 for the crop and 9001 for the sign-in screen. Any other code is only printed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("[onActivityResult] requestCode, resultCode: "+requestCode+", "+resultCode);
        // A cancelled pick, which is code 200 without RESULT_OK, matches no later branch and is
        // ignored.
        if (requestCode == 200 && resultCode == RESULT_OK) {

            showToast("Loading your image, please wait...");
            final Uri imageUri = CropImage.getPickImageResultUri(this, data);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (CropImage.isReadExternalStoragePermissionsRequired(activityContext, imageUri)) {
                        // The URI is kept so the crop can start once the permission answer arrives
                        // under code 201.
                        pendingImageUri = imageUri;

                        // request permissions and handle the result in onRequestPermissionsResult()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                        }
                    } else {
                        startImageCrop(imageUri);
                    }
                }
            });

            return;
        } else if (requestCode == 203) {
            // result stays null when the crop activity returns no data.
            CropImage.ActivityResult result = null;
            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.mUri;
                String path = null;
                // A file URI already holds its path. Any other scheme is resolved through the
                // MediaStore DATA column.
                if (resultUri.getScheme().equalsIgnoreCase("file")) {
                    path = resultUri.getPath();
                } else {
                    Cursor cursor = getContentResolver().query(resultUri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        int dataColumn = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);

                        // getColumnIndex returns -1 when the column is absent, and moveToFirst
                        // returns false for an empty cursor. In either case path stays null and
                        // nothing is passed on.
                        if (dataColumn != -1) {
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(dataColumn);
                            }
                        }
                        // The cursor is closed whether or not a path was found.
                        cursor.close();
                    }
                }
                if (path!=null) {
                    //pass the path to the image callback on the game thread...
                    if (imagePathCallback!=null) {
                        showToast("image path : "+path);
                        final String callbackPath = path;
                        // Runs the callback on the libGDX render thread, where game state may be
                        // touched.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                imagePathCallback.unlockAchievement(callbackPath);
                            }
                        });
                    }
                }
            } else if (resultCode == 204) {
                Exception ex = result.mError;
                BaseScreen.logDebug("AndroidLauncher", "Error cropping: ");
                ex.printStackTrace();
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }  else if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // On success, the account is stored, popups are set up and the callback is told. On
            // failure, an alert shows the status message or "Error signing in!" when that message
            // is empty, and the callback is told.
            if (result.status.isSuccess()) {
                Toast.makeText(this, "Manual Sign in successful!", Toast.LENGTH_LONG).show();
                signedInAccount = result.signInAccount;

                BaseScreen.logDebug("AndroidLauncher", "Manual sign in successful!, email="+signedInAccount.email);
                connectGamesClient(signedInAccount);
                if (pendingSignInCallback != null) {
                    //save our gplus auth state...
                    KadiGame.prefs.putBoolean("ke.co.kadi.prefs.manualsignout", false).flush();
                    pendingSignInCallback.onSignedIn(signedInAccount.email);
                }
            } else {
                Toast.makeText(this, "Manual Sign in failed!", Toast.LENGTH_LONG).show();

                BaseScreen.logError("AndroidLauncher", "manual sign in failed! "+result.status);
                String message = result.status.statusMessage;
                if (message == null || message.isEmpty()) {
                    message = "Error signing in!";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setNeutralButton(android.R.string.ok, null).show();
                if (pendingSignInCallback!=null)
                    pendingSignInCallback.onSignInFailed();
            }
        }
    }

    /**
     * Code 201 continues the image flow with the URI saved earlier. Code 2 opens the image picker,
     * whose result returns under code 200. grantResults can be empty when a request is
     * interrupted, hence the length checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // pendingImageUri must be set and the first permission granted. Otherwise the crop is
            // cancelled with a toast.
            if (pendingImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start crop image activity
                startImageCrop(pendingImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }

            return;
        } else if (requestCode==2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BaseScreen.logDebug("AndroidLauncher", "!!!!Storage Permission granted!!!!");
                showToast("Permission granted!");

                CropImage.startPickImageActivity(this);
            }
            return;
        }
    }

    /**
     * Returns a UriLink only for a VIEW intent whose data has a query containing type. For
     * example, type=invite&sessionId=abc&from=Ann gives type invite, from Ann and sessionId abc.
     * Missing from or sessionId leave those fields null, and any other intent gives null.
     */
    private static UriLink parseDeepLink(Intent intent) {
        Log.i("AndroidLauncher", "intent="+intent.toString());
        final String appLinkAction = intent.getAction();
        final Uri appLinkData = intent.getData();
        Log.i("AndroidLauncher", "appLinkAction, " + appLinkAction);
        Log.i("AndroidLauncher", "appLinkData, " + appLinkData);

        if (appLinkAction != null && appLinkAction.equals(Intent.ACTION_VIEW)) {
            if (appLinkData != null && appLinkData.getQuery() != null) {
                String type = appLinkData.getQueryParameter("type");
                // Without a type the link is ignored entirely, even if other parameters are
                // present.
                if (type == null) return null;

                UriLink linkState = new UriLink(type);
                linkState.from = appLinkData.getQueryParameter("from");
                linkState.sessionId = appLinkData.getQueryParameter("sessionId");

                Log.i("AndroidLauncher", "uriLink: " + linkState);
                return linkState;
            }
        }

        return null;
    }

    /**
     * Opens the cropper on the picked image with a fixed 1:1 ratio and a result between 256 and
     * 4096 pixels per side. The crop returns to onActivityResult under request code 203.
     */
    private void startImageCrop(Uri imageUri) {
        CropImage.ActivityBuilder cropBuilder = CropImage.activity(imageUri);
        cropBuilder.mOptions.minCropResultWidth = 256;
        cropBuilder.mOptions.minCropResultHeight = 256;
        cropBuilder.mOptions.maxCropResultWidth = 4096;
        cropBuilder.mOptions.maxCropResultHeight = 4096;
        cropBuilder.mOptions.fixAspectRatio = true;
        cropBuilder.mOptions.activityTitle = "Set your GamerPic";
        cropBuilder.mOptions.aspectRatioX = 1;
        cropBuilder.mOptions.aspectRatioY = 1;
        cropBuilder.mOptions.fixAspectRatio = true;
        // validate checks the options set above before they are sent.
        cropBuilder.mOptions.validate();
        cropBuilder.mOptions.validate();

        // The intent is built by hand, with the source and options packed in one bundle under the
        // crop extra keys, so the activity starts with request code 203.
        Intent intent = new Intent();
        intent.setClass(this, com.theartofdev.edmodo.cropper.CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", cropBuilder.mSource);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropBuilder.mOptions);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        startActivityForResult(intent, 203);
    }
}

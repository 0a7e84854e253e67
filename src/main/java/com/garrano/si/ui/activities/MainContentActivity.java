/*
 * Runs the app's main screen. It hosts MainContentFragment and keeps the current instance in a
 * static field for other code to reach. onCreate restarts the application if config or token is
 * missing. Otherwise it sets up layout, orientation, casting, push handling and PVR events, runs
 * any pending action, and loads the user profile and then the subscriptions. onResume starts the
 * per-minute GUI refresh, the token refresh task, the version check, the event bus and the in-app
 * message service, and onPause, onStop and onDestroy undo these. A fragment tagged "PLAYER" gets
 * window focus changes, activity results and special back handling.
 */
package com.garrano.si.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.framework.CastContext;
import com.google.common.base.Strings;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.UserSubscription;
import com.garrano.api.datamanager.SubscriptionDataManager;
import com.garrano.api.datamanager.SubscriptionDataManagerDelegate;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.async.OpenPushMessageInAppAsync;
import com.garrano.si.async.PlayerInAppMsgUpdaterServices;
import com.garrano.si.async.RefreshTokenTask;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.UserProfile;
import com.garrano.si.datamanager.ProfileManager;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ChromeCastDeviceDetectedEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ShowGeoBlockPopup;
import com.garrano.si.events.ShowGuestPopup;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.login.LoginBUS;
import com.garrano.si.observable.RxRefreshGuiBus;
import com.garrano.si.receivers.PvrStatusReceiver;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.customviews.GuestNotifyPopup;
import com.garrano.si.ui.dialogs.OverloadedDialog;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.MainContentFragment;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.ui.fragments.settings.SettingsPresenter;
import com.garrano.si.utils.AppRater;
import com.garrano.si.utils.AppVersionCheckerUtil;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Validation;
import com.teldalio.proplayer.view.PlayerFrameView;
import com.teldalio.proplayer.view.BasePlayerFragment;
import com.teldalio.pvrmodul.logic.PvrEvents;
import com.teldalio.pvrmodul.logic.PvrManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class MainContentActivity extends StackAbleFragmentActivity implements SubscriptionDataManagerDelegate {

	// Currently running instance of this activity
	private static MainContentActivity	sInstance;

	// We let reference be available to re-updating the token despite of activity state
	private static RefreshTokenTask 	sRefreshTokenTask;
	/**
	 * Non-null while the overloaded dialog exists; its close callback sets this back to null so a
	 * later call builds a new dialog.
	 */
	private OverloadedDialog serverOverLoadedDialog;

	/**
	 * Created with the activity on the main looper; each token refresh task is posted to it and
	 * also receives it.
	 */
	private Handler refreshTokenHandler = new Handler();

	private RelativeLayout  mLoaderLayout;
	private MainContentFragment mainContentFragment;
	private Session mSession;
	/**
	 * These flags let onDestroy unregister only what onCreate really registered, since onCreate
	 * can return early.
	 */
	private boolean isPvrEventRegistered = false;
	private boolean isPushRegistered = false;

	/**
	 * Null whenever the minute tick receiver is not registered, so register and unregister can
	 * each be called repeatedly.
	 */
	private BroadcastReceiver tickReceiver;
	private GuestNotifyPopup guestPopup;

	private CastContext mCastContext;

	private CircleProgressBar mProgress;

	/**
	 * Receives pushes broadcast locally under "PUSH_RECEIVED_FLAG" while the app is running. It
	 * records the action first. If the push action cannot be executed, the message is shown in-app
	 * after a delay.
	 */
	private BroadcastReceiver pushNotificationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.hasExtra("PUSH_META_FLAG")){
				PushMeta pushMeta = intent.getParcelableExtra("PUSH_META_FLAG");
				pushMeta.message.recordAction(MainContentActivity.this);
				if(!pushMeta.executeAction(MainContentActivity.this))
					showPushNotification(pushMeta);
			}
		}
	};


	private PvrStatusReceiver mPvrStatusReceiver = null;
	private AppVersionCheckerUtil mVersionChecker;

	/**
	 * Returns null before onCreate reaches its assignment, and after this instance is destroyed.
	 */
	public static MainContentActivity getInstance(){
		return sInstance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = new Session(this);
		Fabric.with(this, new Crashlytics());
		CrashlyticsHelper.logScreenOpens(MainContentActivity.class.getName());
		// Returning here skips every registration below, so the flags stay false and sInstance is
		// not set.
		if(!OTTApplication.isConfigAndTokenAreAvailable()){
			OTTApplication.getInstance().restartApplication(this);
			return;
		}
		CurrentActivityHolder.getInstance().activity  = this;
		EventLogger.initEventLoggerFrameWorks();
		setContentView(R.layout.activity_main_content);
		setFragmentContainerLayout(R.id.main_detail_container);
		// Seeds the stack with a base entry so later stacked fragments have something to return
		// to.
		addFragmentContentToStack(new MyTVTelenorFragmentContent(BaseFragment.class.getName()));
		if(OTTApplication.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The fragment comes from the layout and must exist, because the cast setup just below
		// calls it straight away.
		mainContentFragment = (MainContentFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        mLoaderLayout = (RelativeLayout)findViewById(R.id.login_loader_rl);
        mProgress = (CircleProgressBar) findViewById(com.garrano.api.R.id.content_loading_progress);
        sInstance = this;
        mVersionChecker = new AppVersionCheckerUtil();
		// The cast singleton must be created here before getInstance returns it.
		MyTVVideoCast.newInstance(this);
		MyTVVideoCast videocast = MyTVVideoCast.getInstance();
		videocast.addMediaRouterButton(mainContentFragment.getMediaRouteButton());

        setTitle("");
		Validation.checkLocationCanPlayVideo();
		AppRater.getInstance().init(this);
		// Shows any push that launched the activity and registers the live push receiver.
		handlePushIntents();
		mPvrStatusReceiver = new PvrStatusReceiver();
		PvrEvents.registerEvents(this, mPvrStatusReceiver);
		isPvrEventRegistered = true;
		PvrManager.getInstance(this).examineSchedule2RecordStates();

		// A pending action, for example one set by NotificationHandlerActivity, runs once here. It
		// is cleared 2000 ms later on the main thread.
		if(OTTApplication.getInstance().getExecutableAction()!=null){
			executeAction(OTTApplication.getInstance().getExecutableAction());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					OTTApplication.getInstance().setExecutableAction(null);
				}
			},2000);
		}
		getUserProfileAndLoadMyUserContents();
    }

	/**
	 * The profile is fetched with the session token. onNext stores the mapped user, or null, and
	 * logs "DAT_Login" with Type and LoginType. Type is the profile mode, or "Anonymus" when the
	 * profile or its mode is missing. onNext then loads subscriptions, whose result arrives in
	 * finishLoadMySubscription. onError clears the user and loads no subscriptions. Both paths
	 * turn off the network warning notification.
	 */
	private void getUserProfileAndLoadMyUserContents() {
		ProfileManager.getInstance().getUserProfile(mSession.getToken()).subscribe(new Subscriber<UserProfile>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				mSession.setUserData(null);
				SettingsPresenter.enableNetworkWarningNotification(MainContentActivity.this,false);
			}

			@Override
			public void onNext(UserProfile userProfile) {
				if(userProfile!=null)
					mSession.setUserData(userProfile.mapToUser());
				else mSession.setUserData(null);
				String type = "Anonymus";
				if(userProfile!=null&&!Strings.isNullOrEmpty(userProfile.mode))
					type = userProfile.mode;
				HashMap<String,String> map = new HashMap<>();
				map.put("Type",type);
				map.put("LoginType", OTTApplication.isAutoLoginMode?"Auto":"Manual");
				EventLogger.sendEvent("DAT_Login", map);
				SubscriptionDataManager dm = new SubscriptionDataManager();
				dm.setDelegate(MainContentActivity.this);
				dm.loadMySubscription(mSession.getToken());
				SettingsPresenter.enableNetworkWarningNotification(MainContentActivity.this,false);
			}
		});
	}

	/**
	 * Unlike the live receiver, a push from the launch intent goes straight to the in-app message
	 * without trying to execute its action.
	 */
	private void handlePushIntents() {
		Intent intent = getIntent();
		if(intent!=null&&intent.hasExtra("PUSH_META_FLAG")){
			PushMeta pushMeta = intent.getParcelableExtra("PUSH_META_FLAG");
			pushMeta.message.recordAction(this);
			showPushNotification(pushMeta);
		}
		// The matching unregister is in onDestroy, guarded by isPushRegistered.
		LocalBroadcastManager.getInstance(this).registerReceiver(pushNotificationBroadcastReceiver
				,new IntentFilter("PUSH_RECEIVED_FLAG"));
		isPushRegistered = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyTVVideoCast.getInstance().registerVideoCastConsumer();
		// Register auto refresh for now carousel every minute
		registerAutoRefreshOnNowCarousel();
		// Called on every resume; it stops any previous task first.
		startTokenRefreshTask();
		if(mVersionChecker!=null)
			mVersionChecker.checkVersion(MainContentActivity.this);
		EventManager.getInstance().subscribeToEventBus(this);
		// The in-app message updater started here is stopped in onStop.
		startService(new Intent(getApplicationContext(),PlayerInAppMsgUpdaterServices.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The cast consumer and the tick receiver follow the resume and pause pair, while the
		// token task and event bus follow the resume and stop pair.
		MyTVVideoCast.getInstance().unregisterVideoCastConsumer();
		// Unregister the time tick receiver to prevent leak
		unregisterAutoRefreshOnNowCarousel();
	}


	@Override
	protected void onStop() {
		PlayerInAppMsgUpdaterServices.stopUpdater(getApplicationContext());
		stopTokenRefreshTask();
		EventManager.getInstance().unsubscribeFromEventBus(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(MyTVVideoCast.getInstance()!=null)
			MyTVVideoCast.getInstance().clearCastContext();
		// Repeated here in case onPause did not run; the null check makes a second call do
		// nothing.
		unregisterAutoRefreshOnNowCarousel();
		if(isPushRegistered){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pushNotificationBroadcastReceiver);
			isPushRegistered = false;
		}

		//Clearing Stack Fragments for safety measures
		clearStack();

		if(isPvrEventRegistered){
			PvrEvents.unregisterEvents(this, mPvrStatusReceiver);
			isPvrEventRegistered = false;
		}
		// Cleared only if no newer instance has already replaced this one.
		if (sInstance == this)
			sInstance = null;
		super.onDestroy();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("PLAYER");
		if(fragment instanceof BasePlayerFragment){
			((BasePlayerFragment)fragment).onWindowFocusChanged(hasFocus);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Fragment fragment = getSupportFragmentManager().findFragmentByTag("PLAYER");
		// When a player fragment is present, results go only to it and the default dispatch is
		// skipped.
		if(fragment instanceof BasePlayerFragment)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}


	public void showPageAtPosition(int pos){		
		mainContentFragment.showContentAtPosition(pos);
	}

	public MediaRouteButton getMediaRouteButton(){
		return mainContentFragment.getMediaRouteButton();
	}

	public void addMediaRoutButtonToToolbar() {
        mainContentFragment.addMediaRoutButtonToToolbar();		
	}

	public void removeFragment(Fragment fragment){
		// Allowing state loss lets this run after state is saved; the change may then be lost if
		// the activity is restored.
		getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}
	/**
	 * Does nothing while finishing. When asked, the back stack entry is named by the tag.
	 */
	public void replaceFragmentTo(int containerId, Fragment fragment, String Tag,boolean isAddtoBackstack,int enterAniamtion,int exitAnimation)

	{
		if (isFinishing()) return;
		FragmentManager fm = getSupportFragmentManager(); 
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, Tag);
		if(isAddtoBackstack)
			fragmentTransaction.addToBackStack(Tag);		
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same as replaceFragmentTo but adds on top of the container's current fragments.
	 */
	public void addFragmentTo(int containerId, Fragment fragment, String Tag,
			boolean isAddtoBackstack, int enterAniamtion,
			int exitAnimation){

		if (isFinishing()) return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(containerId, fragment, Tag);
		if(isAddtoBackstack)
			fragmentTransaction.addToBackStack(Tag);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void showLoader()
	{
		// The empty click listener makes the overlay consume taps so views beneath it get none.
		mLoaderLayout.setVisibility(View.VISIBLE);
		// Swallow clicks while the loader is shown
		mLoaderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	public FragmentContent getSelectedTabFragmentContent() {
		return mainContentFragment.getSelectedTabFragmentContent();
	}

	public void hideLoader()
	{
		mLoaderLayout.setVisibility(View.GONE);
	}
	public boolean isLoaderShowing() {
		return mLoaderLayout.getVisibility() == View.VISIBLE;
	}
	@Override
	public void onBackPressed() {
		CrashlyticsHelper.logEvent(MainContentActivity.class.getName(),"User clicks on back, 'onBackPressed' method was called.");

		// In fullscreen, back only asks the player to leave fullscreen and consumes the press;
		// otherwise the normal back handling runs.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("PLAYER");
		if(fragment!=null&&fragment instanceof BasePlayerFragment){
			BasePlayerFragment bp = (BasePlayerFragment) fragment;
			// Display mode 2: leave it instead of going back
			if(bp.getPlayerFrameView()!=null&&bp.getPlayerFrameView().getDisplayMode()== PlayerFrameView.DISPLAY_MODE.FULLSCREEN){
				EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
	 * each tick pushes a GUI refresh event.
	 */
	private void registerAutoRefreshOnNowCarousel() {
		if (tickReceiver == null) {
			tickReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
					{
						RxRefreshGuiBus.sendRefreshEvent(new RxRefreshGuiBus.RefreshGUIEvent());
					}
				}
			};
			registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	private void unregisterAutoRefreshOnNowCarousel() {
		if (tickReceiver != null) {
			try {
				// A failure here is only printed, and the reference is cleared either way.
				unregisterReceiver(tickReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			tickReceiver = null;
		}
	}

	public void showSeverUnAvailableDialog(Callback reloadCallback) {
		showSeverUnAvailableDialog(reloadCallback, false);
	}

	/**
	 * Only one dialog is built at a time. While it exists, later callers just add their retry
	 * callbacks to it, so one retry can trigger several reloads.
	 */
	public void showSeverUnAvailableDialog(Callback reloadCallback, boolean hasCancel) {
		if (serverOverLoadedDialog == null) {
			serverOverLoadedDialog = new OverloadedDialog(this);
			serverOverLoadedDialog.setCancelButtonVisible(hasCancel);
			serverOverLoadedDialog.addRetryCallback(reloadCallback);
			serverOverLoadedDialog.setOnCloseCallback(new Callback() {
				@Override
				public void call() {
					serverOverLoadedDialog = null;
				}
			});

			if (!isFinishing()) {
				serverOverLoadedDialog.show();
			}
		} else {
			// dialog already displayed, only add reload callback
			serverOverLoadedDialog.addRetryCallback(reloadCallback);
		}
	}

	@Override
	public void finishAddSubscription(boolean success) {
	}

	@Override
	public void finishRemoveSubscription(boolean success) {

	}

	@Override
	public void finishLoadUserSubscription(boolean success,
										   UserSubscription[] aryUserSubscription) {
	}

	/**
	 * Runs 600 ms later on the looper of the calling thread.
	 */
	public void showPushNotification(final PushMeta pushMeta){
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				(new OpenPushMessageInAppAsync(MainContentActivity.this, pushMeta)).execute(new String[0]);
			}
		}, 600L);
	}

	/**
	 * Stopping first keeps at most one static task alive. Its period comes from the config's
	 * refreshtoken_frequency.
	 */
	private void startTokenRefreshTask() {
		stopTokenRefreshTask();
		sRefreshTokenTask = new RefreshTokenTask(OTTApplication.sContext, "anonymous_refresh_token", WebCMSDataManager.getInstance().getConfig().refreshtoken_frequency, new LoginBUS(), refreshTokenHandler);
		refreshTokenHandler.post(sRefreshTokenTask);
	}


	private void stopTokenRefreshTask() {
		if (sRefreshTokenTask != null) {
			sRefreshTokenTask.cancel();
			sRefreshTokenTask = null;
		}
	}

	/**
	 * A null array becomes an empty list, so readers of the shared list never see null from here.
	 */
	@Override
	public void finishLoadMySubscription(boolean success, UserContent[] arrayUserContent) {
		if(arrayUserContent!=null)
			OTTApplication.sSubcriptionUserContents = Arrays.asList(arrayUserContent);
		else OTTApplication.sSubcriptionUserContents = new ArrayList<>();
		EventLogger.sendEvent("Profile syncronization process");
	}

	@Override
	public void setScreenTitle(CharSequence title) {

	}

	/**
	 * The action factory is given this activity and null for its third argument.
	 */
	public void executeAction(BaseContent.Action action){
		new ActionFactory(action,this,null).handleAction();
	}

	@Subscribe
	public void onEvent(final ShowGuestPopup popup) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (popup.isShow) {
					if (guestPopup!=null && guestPopup.isVisible()) {
						guestPopup.hide();
					}
					if (guestPopup!=null) {
						guestPopup = null;
					}
					if (guestPopup==null || !guestPopup.isVisible()) {
						guestPopup = new GuestNotifyPopup(MainContentActivity.this);
						guestPopup.show();
					}
				} else {
					if (guestPopup!=null) {
						guestPopup.hide();
					}
				}



			}
		});
	}

	@Subscribe
	public void onEvent(final ShowGeoBlockPopup popup) {
		CustomPopup.showPopup(this,MessageUtil.getMessage("error.geoblocking.access_denied"));
	}
	@Subscribe
	public void onEvent(final ChromeCastDeviceDetectedEvent event) {
		// The button visibility follows the detected flag, and nothing happens if the fragment has
		// no button.
		final MediaRouteButton mediaRouteButton = mainContentFragment.getMediaRouteButton();
		if (mediaRouteButton==null)
			return;
		if(event.isDetected)
			mediaRouteButton.setVisibility(View.VISIBLE);
		else mediaRouteButton.setVisibility(View.GONE);
	}

}

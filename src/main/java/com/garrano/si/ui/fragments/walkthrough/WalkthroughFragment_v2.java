/*
 * Shows the first-run walkthrough as a swipeable pager and lets the user leave it either for the
 * login screen or for guest browsing. onViewCreated captures the host activity. setUpConfiguration
 * then reads titles, page count, texts, image URLs and colour from WebCMSDataManager, builds one
 * Page per screen for WalkthroughPageAdapter, and wires the buttons and page listener. On the last
 * page the Next button slides out and the guest button slides in. A successful guest login opens
 * MainContentActivity, records that first login is done and slides this fragment away.
 */
package com.garrano.si.ui.fragments.walkthrough;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginBUS;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.LoginFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.ImageDownloadUtil;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WalkthroughFragment_v2 extends BaseFragment {
    @BindView(R.id.walkthrough_root)
    RelativeLayout walkthrough_root;

    @BindView(R.id.pageBottomContainerLl)
    RelativeLayout pageBottomContainerLl;
    @BindView(R.id.onBoardPager)
    ViewPager onBoardPager;

    @BindView(R.id.onBoardIndicator)
    CirclePageIndicator onBoardIndicator;

    @BindView(R.id.walkthrough_loading)
    CircleProgressBar mLoader;

    @BindView(R.id.pageNextBtn)
    Button pageNextBtn;
    @BindView(R.id.pageLoginBtn)
    Button pageLoginBtn;
    @BindView(R.id.pageAnonymousLoginBtn)
    Button pageAnonymousLoginBtn;

    /**
     * Filled once by setUpConfiguration and handed by reference to the pager adapter, so its order
     * is the page order.
     */
    List<Page> pages = new ArrayList<>();
    String btnAnonymousTitle = "";
    String btnNextTitle = "";
    String backgroundColor;
    boolean isFirstHideAnimationLoaded = false;
    /**
     * Captured in onViewCreated. The guest-login callback uses it to start the main screen and to
     * write preferences, so it must be set before openAnonymousMode runs.
     */
    private Activity mParentActivity;
    private ImageDownloadUtil imageDownloadUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walktrought_v2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParentActivity = getActivity();
        imageDownloadUtil = new ImageDownloadUtil();

        setUpConfiguration();
    }

    /**
     * Must run after ButterKnife has bound the views in onCreateView, since nearly every step
     * touches a bound view. The three titles are applied only after all three keys are read, so a
     * missing key leaves every button with its layout text.
     */
    private void setUpConfiguration() {
        try {
            String btnLoginTitle = WebCMSDataManager.getInstance().mJSONMessage.getString("log_in");
            btnNextTitle = WebCMSDataManager.getInstance().mJSONMessage.getString("next");
            btnAnonymousTitle = WebCMSDataManager.getInstance().mJSONMessage.getString("login.browse.app.now");
            pageLoginBtn.setText(btnLoginTitle);
            pageNextBtn.setText(btnNextTitle);
            pageAnonymousLoginBtn.setText(btnAnonymousTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // backgroundColor must be a string that Color.parseColor accepts, or the colouring below
        // throws IllegalArgumentException.
        backgroundColor = WebCMSDataManager.getInstance().getConfig().walkthroughBackgroundColorPhone;
        // Final so the listeners below can read it. Pages are numbered from 1 in message keys and
        // asset names but from 0 in mWalkthroughs, which must hold at least this many entries; a
        // count of 0 builds no pages. With 3 screens, page 2 reads walkthrough.screen2.title,
        // mWalkthroughs[1] and the screen2 asset.
        final int walkthroughItemCount = WebCMSDataManager.getInstance().getConfig().walkthroughNumberOfScreens;
        for (int i = 1; i <= walkthroughItemCount; i++) {
            String walkthroughTitle = "walkthrough.screen" + i + ".title";
            String walthroughSubTitle = "walkthrough.screen" + i + ".subtitle";
            String walkthroughUrl = WebCMSDataManager.getInstance().mWalkthroughs[i - 1].android;

            Page page = new Page();
            page.title = MessageUtil.getMessage(walkthroughTitle);
            page.subTitle = MessageUtil.getMessage(walthroughSubTitle);
            // imgUrl is tried first. localImgUrl is the bundled asset that WalkthroughPageFragment
            // loads when imgUrl fails.
            page.imgUrl = walkthroughUrl;
            page.localImgUrl = "file:///android_asset/walkthrough/images/1080_920_walkthrough_screen" + i + "_hu_hu.png";
            pages.add(page);
        }

        // Keeps up to three pages on each side of the current one alive, so page fragments are not
        // rebuilt while swiping a short walkthrough.
        onBoardPager.setOffscreenPageLimit(3);
        WalkthroughPageAdapter adapter = new WalkthroughPageAdapter(getChildFragmentManager(), pages);
        onBoardPager.setAdapter(adapter);
        onBoardIndicator.setViewPager(onBoardPager);
        pageBottomContainerLl.setBackgroundColor(Color.parseColor(backgroundColor));
        onBoardIndicator.setPageColor(Color.parseColor(backgroundColor));

        pageLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginPage();
            }
        });

        pageNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any existing page the target is the next index. With 3 pages, from position
                // 1 it moves to 2; from position 2 it asks for 3, which ViewPager clamps to the
                // last page.
                onBoardPager.setCurrentItem(onBoardPager.getCurrentItem() < walkthroughItemCount
                        ? onBoardPager.getCurrentItem() + 1
                        : onBoardPager.getCurrentItem(), true);
            }
        });


        pageAnonymousLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnonymousMode();
            }
        });

        onBoardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages, selecting position 2 hides the indicator and swaps Next for the
                // guest button. Going back to position 1 swaps them again, but only while the
                // guest button is visible, so ordinary forward swipes through position 1 don't
                // animate. Other positions just show the indicator.
                if (position == walkthroughItemCount - 1) {
                    onBoardIndicator.setVisibility(View.INVISIBLE);
                    //Aniamte Load Next Button Hide and Load Anonymous Login button
                    startShowAnimation(pageAnonymousLoginBtn);
                    startHideAnimation(pageNextBtn);
                } else if (position == walkthroughItemCount - 2) {
                    if (pageAnonymousLoginBtn.getVisibility() == View.VISIBLE) {
                        startShowAnimation(pageNextBtn);
                        startHideAnimation(pageAnonymousLoginBtn);
                    }
                    onBoardIndicator.setVisibility(View.VISIBLE);
                } else {
                    onBoardIndicator.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void animate(final Constant.USER_MODE user_state) {
        // Slides the whole fragment view up and removes the fragment when the slide ends.
        // commitAllowingStateLoss lets the removal proceed even if the host's state has already
        // been saved, as can happen once the activity is finishing. If there is no view, no
        // animation starts and the fragment is not removed here.
        Animation animationExit = AnimationUtils.loadAnimation(OTTApplication.sContext, R.anim.slide_up);
        animationExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().beginTransaction().remove(WalkthroughFragment_v2.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (getView() != null)
            getView().startAnimation(animationExit);
        GAFlurryHandler.getInstance().analyticsLogScreen("Login Page loaded");
        GAFlurryHandler.getInstance().analyticsLogEventForGA("Login", "Login Page loaded", "");
    }

    public void openLoginPage() {
        // Uses the inherited parentActivity to push LoginFragment onto the activity's content
        // stack.
        parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(LoginFragment.class.getName()));
    }

    public void openAnonymousMode() {
        // Runs on the UI thread because it changes the loader's visibility. The loader is
        // null-checked here and in the callback because the binding's unbind sets it to null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoader != null) {
                    mLoader.setVisibility(View.VISIBLE);
                }
                // finishLogin opens the main screen and stores the flag unless the mode is
                // NOT_AUTHENTICATED; a guest login succeeds with GUEST.
                LoginFragmentHelper.doLoginAsAnonymous(new LoginBUS() {
                    @Override
                    public void finishLogin(int mode, Token token) {
                        super.finishLogin(mode, token);
                        if (mode == UserDataManager.LoginMode.NOT_AUTHENTICATED) {
                            if (mLoader != null) {
                                mLoader.setVisibility(View.GONE);
                            }
                            return;
                        }
                        startMainContentActivity();

                        // The flag goes into the host activity's own private preferences under
                        // loginfirst, written asynchronously by apply.
                        SharedPreferences.Editor editor = mParentActivity.getPreferences(Activity.MODE_PRIVATE).edit();
                        editor.putBoolean("loginfirst", false);
                        editor.apply();
                        animate(Constant.USER_MODE.ANONYMOUS);
                        if (mLoader != null) {
                            mLoader.setVisibility(View.GONE);
                        }
                    }
                }, null);
            }
        });

    }

    public void startMainContentActivity() {
        Intent intent = new Intent(mParentActivity, MainContentActivity.class);
        // CLEAR_TOP closes any activities above an existing MainContentActivity in the task.
        // Finishing the host keeps Back from returning to the walkthrough.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mParentActivity.startActivity(intent);
        mParentActivity.finish();
    }


    public void startHideAnimation(final View view) {
        // The worker thread only posts to the view's queue, so the animation itself starts on the
        // UI thread. The view becomes GONE only when the slide-out ends, so it stays visible while
        // animating.
        new Thread(new Runnable() {
            public void run() {
                view.post(new Runnable() {
                    public void run() {
                        Animation fadeOutUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_exit);
                        fadeOutUp.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        view.startAnimation(fadeOutUp);
                    }
                });
            }
        }).start();
    }

    public void startShowAnimation(final View view) {
        // Mirrors startHideAnimation. The view is made VISIBLE as the slide-in starts, so a GONE
        // view shows while it enters.
        new Thread(new Runnable() {
            public void run() {
                view.post(new Runnable() {
                    public void run() {
                        Animation fadeOutUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_enter);
                        fadeOutUp.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        view.startAnimation(fadeOutUp);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, whichever way the user leaves, so the walkthrough is marked
        // as seen even without a login.
        SharedPreferencesUtil.setBooleanStore(OTTApplication.sContext, "SHOW_WALKTHROUGH", false);
        super.onDestroyView();
    }
}

package com.garrano.si.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.bl.Session;
import com.garrano.si.data.BaseContent;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebContentFragment extends BaseFragment {

    /**
     * Prefix that marks a link as an app command instead of a page to load.
     */
    private static final String ACTION_SCHEME = "mytv://";

    private static final String HOST_LOGOUT = "logout";
    private static final String HOST_LOGIN = "login";
    private static final String HOST_BACK = "back";
    private static final String HOST_ASZF = "aszf";

    private WebView mWebContentContainer;
    private String mUrl;
    private String mScreenTitle;
    private RelativeLayout mProgressRl;
    private ButtonCustom mRetryBt;
    private TextViewCustom mNoInternetTv;
    private LinearLayout mNoContentContainer;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        CrashlyticsHelper.logScreenOpens(WebContentFragment.class.getName());
        bindXml(rootView);
        Bundle args = this.getArguments();

        // Without arguments mUrl stays null, and isContentOrigin then rejects every command link.
        if (args != null) {
            mUrl = args.getString("URL");
            mScreenTitle = args.getString("SCREEN_TITLE");
        }

        mWebContentContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebContentContainer.getSettings().setJavaScriptEnabled(true);
        mWebContentContainer.getSettings().setDomStorageEnabled(true);
        mWebContentContainer.getSettings().setDatabaseEnabled(true);


        // Below API 19 the database path is set explicitly from the package name, so a package
        // com.x.y gives /data/data/com.x.y/databases/.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            String databasePath = mWebContentContainer.getContext().getPackageName() +
                    "/databases/";
            mWebContentContainer.getSettings().setDatabasePath("/data/data/" + databasePath);
        }

        mWebContentContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(ACTION_SCHEME)) {
                    // view.getUrl() is the page that issued the link; commands from a page whose
                    // scheme or host differs from mUrl are dropped, and returning true means
                    // nothing loads.
                    if (!isContentOrigin(view.getUrl())) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);

                    // A null host is swapped in so the switch does not throw; hosts matching no
                    // case are ignored.
                    switch (uri.getHost() == null ? "" : uri.getHost()) {
                        case HOST_BACK: back(); break;
                        case HOST_LOGOUT: logout(); break;
                        case HOST_LOGIN: login(uri.getQueryParameter("username"), uri.getQueryParameter("password")); break;
                        case HOST_ASZF: openAszf(); break;
                    }
                } else {
                    // Loading here and returning true keeps every navigation inside this WebView.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                mProgressRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mProgressRl.setVisibility(View.GONE);
            }
        });

        mRetryBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupViews();
            }
        });

        setupViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("Web Content Page is loaded");
    }

    private void bindXml(View rootView) {
        mWebContentContainer = (WebView) rootView.findViewById(R.id.web_content_container);
        mProgressRl = (RelativeLayout) rootView.findViewById(R.id.login_loader_rl);
        mRetryBt = (ButtonCustom) rootView.findViewById(R.id.web_no_content_try_againBt);
        mNoInternetTv = (TextViewCustom) rootView.findViewById(R.id.web_no_content_descriptionTv);
        mNoContentContainer = (LinearLayout) rootView.findViewById(R.id.web_no_content_containerLl);
    }

    private void setupViews() {
        // Checked on every call, so the retry button loads mUrl once connectivity is back.
        if (NetworkStatus.isConnected(parentActivity)) {
            mNoContentContainer.setVisibility(View.GONE);
            mWebContentContainer.setVisibility(View.VISIBLE);
            mWebContentContainer.loadUrl(mUrl);
        } else {
            mNoContentContainer.setVisibility(View.VISIBLE);
            mWebContentContainer.setVisibility(View.GONE);

            // The warning message is parsed as HTML before display.
            mNoInternetTv.setText(Html.fromHtml(
                    MessageUtil.getMessage("no_connection_warning_title")));
            mRetryBt.setText(MessageUtil.getMessage("no_content_try_again_text"));
        }
    }

    private boolean isContentOrigin(String pageUrl) {
        if (mUrl == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null && base.getScheme() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private void back() {
        parentActivity.onBackPressed();
    }

    private void logout() {
        clearUserData();

        // Stored credentials are cleared before doLogout runs.
        LoginFragmentHelper.doLogout();
    }

    private void login(String username, String password) {
        try {
            // Both query values pass through URLDecoder with UTF-8; an
            // UnsupportedEncodingException is only printed, and the screen then stays as it is.
            String enUsername = URLDecoder.decode(username, "UTF-8");
            String enPassword = URLDecoder.decode(password, "UTF-8");

            clearUserData();

            Intent intent = new Intent(parentActivity, LandingActivity.class);
            intent.putExtra("username", enUsername);
            intent.putExtra("password", enPassword);

            // The current activity finishes before LandingActivity starts with the username and
            // password as extras.
            parentActivity.finish();

            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void clearUserData() {
        // Runs for both logout and login, so each logs the same logout event before Session clears
        // the stored credentials.
        GAFlurryHandler.getInstance().analyticsLogEvent("SideMenu", "User confirms Logout", "");
        new Session(getContext()).clearCredentials();
    }

    private void openAszf() {
        // Builds a url-type action for the fixed address set below and lets ActionFactory open it,
        // with no adapter passed.
        BaseContent.Action url = BaseContent.Action.createAction(BaseContent.Action.TYPE.url.name());
        url.params.url = "https://www.operator.example/altalanos-szerzodesi-feltetelek";

        ActionFactory actionFactory = new ActionFactory(url, parentActivity, null);
        actionFactory.handleAction();
    }
}

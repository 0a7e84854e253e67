/*
 * Builds and queues HTTP requests for user account operations: credential and guest login,
 * password change and reset, profile load and update, newsletter subscription, push groups, device
 * push token and MSISDN lookup. Each public method builds a URL from WebCMSDataManager settings,
 * wraps the parameters in a GsonRequest or CustomJsonObjectRequest with a success and an error
 * listener, and hands it to the inherited addToRequestQueue with a REQUEST_TAG value. Results
 * reach callers only through the delegate fields, which the listeners read when the response
 * arrives, so a delegate must be set before that moment and a null delegate drops the result.
 * Login and MSISDN requests first reset the inherited sLogoutInProgress flag, and guest login
 * falls back from a refresh token to a new guest token.
 */
package com.garrano.api.datamanager;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.garrano.api.R;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.requests.CustomJsonObjectRequest;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class access related apis of user
 */
public class UserDataManager extends AbstractDataManager {

    /**
     * Log tag for the debug and some error logs; several methods log under literal tags instead.
     */
    private String TAG = UserDataManager.class.getSimpleName();

    /**
     * Receives login, password change, version 1 profile and password reset results; replacing it
     * while a request is in flight sends that result to the new delegate.
     */
    private UserDataManagerDelegate mDelegate;
    /**
     * Receives both MSISDN lookups: finishGetMsisdn on success, and on failure either
     * finishGetMsisdn(null) or getMsisdnError, depending on the overload.
     */
    private UserDataManagerDelegate.UserRegisterDataManagerDelegate mRegisterDelegate;
    /**
     * Receives only getUserProfileV2 results; getUserProfile reports to mDelegate instead.
     */
    private UserDataManagerDelegate.UserProifleDelegate mProfleDelegate;
    /**
     * Shared by both newsletterSubscribe overloads and newsletterUnsubscribe, which all report
     * through onNewsletterSubscribed.
     */
    private UserDataManagerDelegate.UserNewsletterDelegate mNewsletterDelegate;
    /**
     * Shared by updateChannelAutoOrderSate and updateUserEmailAddress, so a caller running both at
     * once cannot tell which call a callback belongs to.
     */
    private UserDataManagerDelegate.UserProfileUpdated mProfileUpdateDelegate;
    private UserDataManagerDelegate.UserPushGroupDelegate mPushGroupSavedDelegate;

    /**
     * Setters only store the listener; passing null turns off that group's callbacks without
     * cancelling queued requests.
     */
    public void setRegisterDelegate(UserDataManagerDelegate.UserRegisterDataManagerDelegate listener) {
        mRegisterDelegate = listener;
    }

    public void setProfileDelegate(UserDataManagerDelegate.UserProifleDelegate listener) {
        mProfleDelegate = listener;
    }
    public void setNewsletterDelegate(UserDataManagerDelegate.UserNewsletterDelegate listener) {
        mNewsletterDelegate = listener;
    }
    public void setProfileUpdateDelegate(UserDataManagerDelegate.UserProfileUpdated listener) {
        mProfileUpdateDelegate = listener;
    }
    public void setPushGroupDelegate(UserDataManagerDelegate.UserPushGroupDelegate listener) {mPushGroupSavedDelegate = listener;}
    public UserDataManagerDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(UserDataManagerDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Modes passed as the first argument of finishLogin; the values are not contiguous, and
     * UNKNOWN is never produced by this class.
     */
    public static class LoginMode {
        public static final int AUTHENTICATED = 0;
        public static final int NOT_AUTHENTICATED = -1;
        public static final int GUEST = 2;
        public static final int UNKNOWN = 3;
    }


    /**
     * Send the login request, if success, returns loginToken
     */
    public void login(String email, String password) {
        // Email and password go in the query string through Uri.encode, so characters such as '&'
        // or '+' in a password do not split or change the parameters.
        String requestURL = WebCMSDataManager.getInstance().getAPISecurityUrl() + "accesstoken?login=" + Uri.encode(email)
                + "&password=" + Uri.encode(password) + "&rememberCredentials=true";

        // Cleared before starting a new session so the inherited logout state does not carry over
        // into this login.
        sLogoutInProgress = false;
        GsonRequest req = new GsonRequest<>(Method.GET, requestURL, Token.class, "Content", -1,
                new Response.Listener<Token>() {
                    @Override
                    public void onResponse(Token token) {
                        if (mDelegate != null) {
                            // A null parsed token counts as a failed login, the same result as a
                            // network error.
                            if (token != null) {
                                mDelegate.finishLogin(LoginMode.AUTHENTICATED, token);
                            } else {
                                mDelegate.finishLogin(LoginMode.NOT_AUTHENTICATED, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors may carry no message, and Log rejects a null message, so an empty
                // string is logged instead.
                Log.e("login", error.getMessage()!=null?error.getMessage():"");
                if (mDelegate != null) {
                    mDelegate.finishLogin(LoginMode.NOT_AUTHENTICATED, null);
                }
            }
        });
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.USER_LOGIN));

    }

    /**
     * Send the guest login request, if success, returns guestToken
     */
    public void loginAsAnonymous(String refreshToken) {
        // TextUtils.isEmpty is true for both null and "", so a missing refresh token goes straight
        // to requesting a fresh guest token.
        if (TextUtils.isEmpty(refreshToken)) {
            createNewAnonymousToken();
        } else {
            loginAsAnonymousWithRefreshToken(refreshToken);
        }
    }

    private void loginAsAnonymousWithRefreshToken(String refreshToken) {
        Log.d(TAG, "[loginAsAnonymousWithRefreshToken]");
        String API_URL = WebCMSDataManager.getInstance().getAPISecurityUrl() + "AccessToken?refreshToken=%refreshToken";
        // The placeholder is replaced with the raw token; a null refreshToken cannot reach here
        // because of the check in loginAsAnonymous.
        String requestURL = API_URL.replace("%refreshToken", refreshToken);

        sLogoutInProgress = false;
        GsonRequest req = new GsonRequest<>(Method.GET, requestURL, Token.class, "Content", -1,
                new Response.Listener<Token>() {
                    @Override
                    public void onResponse(Token token) {
                        // With no delegate set, a null token ends the chain here and the fallback
                        // request is not sent.
                        if (mDelegate != null) {
                            if (token != null) {
                                mDelegate.finishLogin(LoginMode.GUEST, token);
                            } else {
                                // A null token falls back to a new guest token, so an expired
                                // refresh token can still end in GUEST mode.
                                createNewAnonymousToken();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error also falls back, without checking the delegate.
                // createNewAnonymousToken never returns to the refresh path, so the chain is at
                // most two requests.
                createNewAnonymousToken();
            }
        });
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.USER_LOGIN));
    }

    private void createNewAnonymousToken() {
        Log.d(TAG, "[createNewAnonymousToken]");

        sLogoutInProgress = false;
        // The guest endpoint takes no credentials; both a null token and an error below give
        // NOT_AUTHENTICATED.
        String requestURL = WebCMSDataManager.getInstance().getAPISecurityUrl() + "GuestAccessToken?rememberCredentials=true";

        GsonRequest req = new GsonRequest<>(Method.GET, requestURL, Token.class, "Content", -1,
                new Response.Listener<Token>() {
                    @Override
                    public void onResponse(Token token) {
                        if (mDelegate != null) {
                            if (token != null) {
                                // return guest login mode
                                mDelegate.finishLogin(LoginMode.GUEST, token);
                            } else {
                                mDelegate.finishLogin(LoginMode.NOT_AUTHENTICATED, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("login", error.getMessage()!=null?error.getMessage():"");
                if (mDelegate != null) {
                    mDelegate.finishLogin(LoginMode.NOT_AUTHENTICATED, null);
                }
            }
        });

        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.USER_LOGIN));
    }

    /**
     * Change user password
     */
    public void changePassword(String token, String oldpassword, String newpassword) {

        // A null token becomes an empty string, so the URL ends in "token=" and the request is
        // still sent.
        String API_URL = WebCMSDataManager.getInstance().getAPISecurityUrl() + "userprofile/password?token=" + (token == null ? "" : token);

        // Both passwords go as request parameters in the body of a PUT rather than in the URL, and
        // the reply is read as the String under "StatusMessage".
        HashMap<String, String> params = new HashMap<>();
        params.put("CurrentPassword", oldpassword);
        params.put("NewPassword", newpassword);
        GsonRequest req = new GsonRequest<>(Method.PUT, API_URL, String.class, params, "StatusMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (mDelegate != null) {
                            // Success requires the trimmed status to equal "OK" exactly and
                            // case-sensitively: " OK\n" gives true, "ok" or "Success" give false.
                            if (response.trim().equals("OK")) {
                                mDelegate.finishChangePassword(true);
                            } else {
                                mDelegate.finishChangePassword(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("change password", error.getMessage()!=null?error.getMessage():"");
                if (mDelegate != null) {
                    mDelegate.finishChangePassword(false);
                }
            }
        });
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.USER_CHANGE_PASSWORD));
    }


    /**
     * Get logined user profile, if success, logined user information will be returned
     */
    public void getUserProfile(final String logintoken) {
        String API_URL = WebCMSDataManager.getInstance().getAPISecurityUrl() + "userprofile?token=%token";
        // String.replace throws on a null replacement, so logintoken must be non-null or the
        // method throws before anything is queued.
        String requestURL = API_URL.replace("%token", logintoken);

        // Unlike the other profile and token requests, this call omits the -1 argument before the
        // listener.
        GsonRequest req = new GsonRequest<>(Method.GET, requestURL, User.class, "Content",
                new Response.Listener<User>() {
                    @Override
                    public void onResponse(User response) {

                        if (mDelegate != null) {
                            if (response != null) {
                                mDelegate.finishGetUserProfile(true, response);
                            } else {
                                mDelegate.finishGetUserProfile(false, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("login", error.getMessage() != null ? error.getMessage() : "");
                if (mDelegate != null) {
                    mDelegate.finishGetUserProfile(false, null);
                }
            }
        });
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.USER_LOAD_PROFILE));
    }

    /**
     * Version 2
     * Get logged in user profile from Volley Lib and fetches its response into
     * User.class instance variable.
     *
     * @param token Current logged in User token.
     */
    public void getUserProfileV2(final String token) {
        // String.format renders a null token as the text "null", e.g. "userprofile?token=null", so
        // the request is still sent.
        final String V2_API_URL = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + String.format("userprofile?token=%s", token);

        // Only the endpoint is logged, so the token stays out of the log.
        Log.d("UserDataManager", "request: " + WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "userprofile");

        GsonRequest<User> request = new GsonRequest<>(Method.GET, V2_API_URL, User.class,
                "Content",
                -1,
                new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // Reports to mProfleDelegate; a null parsed User and a network error both give
                // (false, null).
                if (mProfleDelegate!= null) {
                    if (response != null) {
                        mProfleDelegate.onUserProfileLoaded(true, response);
                    } else {
                        mProfleDelegate.onUserProfileLoaded(false, null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mProfleDelegate!= null) {
                    mProfleDelegate.onUserProfileLoaded(false, null);
                }
            }
        });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_LOAD_PROFILE));
    }

    /**
     * Sends one push group as the JSON body {"Groups":[ ... ]}, built from toJSONObj, using
     * CustomJsonObjectRequest rather than the form-style parameter maps used elsewhere.
     */
    public void sendPushGroupChanges(User.PushGroup pushGroupItem, final String token) {
        final String V2_API_URL = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + String.format("profile/push_groups/update?token=%s", token);
        JSONArray pGroups = new JSONArray();
        pGroups.put(pushGroupItem.toJSONObj());
        JSONObject params = new JSONObject();
        // JSONObject.put is declared to throw JSONException, so it must be caught; if it were
        // thrown, the body would go out without "Groups".
        try {
            params.put("Groups", pGroups);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Method.POST, V2_API_URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any successful response counts as saved; its JSON content is not
                        // inspected.
                        if (mPushGroupSavedDelegate != null) {
                            mPushGroupSavedDelegate.onFinished(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPushGroupSavedDelegate != null) {
                    mPushGroupSavedDelegate.onFinished(false);
                }

                // When there is a response, its raw body is logged, decoded with the platform
                // default charset.
                Log.e(UserDataManager.class.getName(), (error != null && error.networkResponse != null) ?
                        new String(error.networkResponse.data) :
                        "Unknown server error (No response header) at 'sendProposerItemOrder' method");
            }
        });
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_UPDATE_PUSH_GROUP));
    }

    /**
     * PATCHes the profile with the automatic channel sorting flag; the result goes to
     * mProfileUpdateDelegate.
     */
    public void updateChannelAutoOrderSate(boolean state, final String token) {
        final String V2_API_URL = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + String.format("profile/update?token=%s", token);

        Log.d("UserDataManager", "request: " + WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "profile/update");

        HashMap<String, String> params = new HashMap<>();
        // The flag is sent as "1" or "0", while the boolean newsletterSubscribe sends "true" or
        // "false" through String.valueOf.
        params.put("AutomaticChannelSortable", state ? "1" : "0");

        // The reply is parsed as a Boolean array, but its contents are ignored; any success
        // reports (true, "Success").
        GsonRequest<Boolean[]> request = new GsonRequest(Method.PATCH, V2_API_URL, Boolean[].class,
                params,
                "Content",
                -1,
                new Response.Listener<Boolean[]>() {
            @Override
            public void onResponse(Boolean[] response) {
                if (mProfileUpdateDelegate != null) {
                    mProfileUpdateDelegate.onFinishUpdate(true, "Success");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Kept when there is no response body or it cannot be parsed.
                String statusMsg = "Failed to update profile.";

                // The body is decoded as UTF-8 and read with Gson into NewsletterErrorResponse.
                // {"StatusMessage":"Invalid"} gives "Invalid", an empty body makes Gson return
                // null so the default stays, and {} gives a null message.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String response = new String(error.networkResponse.data, "utf-8");
                        Gson gson = new Gson();
                        NewsletterErrorResponse errorResponse = gson.fromJson(response, NewsletterErrorResponse.class);
                        if (errorResponse != null) {
                            statusMsg = errorResponse.statusMessage;
                        }
                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                if (mProfileUpdateDelegate != null) {
                    mProfileUpdateDelegate.onFinishUpdate(false, statusMsg);
                }
            }
        });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_PROFILE));
    }

    /**
     * Same PATCH endpoint and error parsing as updateChannelAutoOrderSate, but sends only the new
     * Email value.
     */
    public void updateUserEmailAddress(String email, final String token){
        final String V2_API_URL = WebCMSDataManager.getInstance().getAPIV2BaseUrl()
                + "profile/update?token=%token";

        // Like the other placeholder URLs, String.replace requires a non-null token.
        String requestURL = V2_API_URL.replace("%token", token);

        HashMap<String, String> params = new HashMap<>();
        params.put("Email", email);

        GsonRequest<Boolean[]> request = new GsonRequest(Method.PATCH, requestURL, Boolean[].class,
                params,
                "Content",
                -1,
                new Response.Listener<Boolean[]>() {
                    @Override
                    public void onResponse(Boolean[] response) {
                        if (mProfileUpdateDelegate != null) {
                            mProfileUpdateDelegate.onFinishUpdate(true, "Success");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fallback text used when the error body gives no parsable status; a parsed body
                // with no StatusMessage key sets the message to null.
                String statusMsg = "Failed to subscribe newsletter.";

                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String response = new String(error.networkResponse.data, "utf-8");
                        Gson gson = new Gson();
                        NewsletterErrorResponse errorResponse = gson.fromJson(response, NewsletterErrorResponse.class);
                        if (errorResponse != null) {
                            statusMsg = errorResponse.statusMessage;
                        }
                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                if (mProfileUpdateDelegate != null) {
                    mProfileUpdateDelegate.onFinishUpdate(false, statusMsg);
                }
            }
        });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_UPDATE_NEWSLETTER));
    }

    /**
     * PATCHes the Newsletter flag as "true" or "false"; Email is added only when non-null, so
     * passing null leaves the stored address unchanged on the request side.
     */
    public void newsletterSubscribe(boolean subscribeAction,  String email,  final String token) {
        final String V2_API_URL = WebCMSDataManager.getInstance().getAPIV2BaseUrl()
                + "profile/update?token=%token";

        String requestURL = V2_API_URL.replace("%token", token);

        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns the boolean into "true"/"false", e.g. subscribeAction false sends
        // Newsletter=false.
        params.put("Newsletter", String.valueOf(subscribeAction));
        if (email != null) {
            params.put("Email", email);
        }

        GsonRequest<Boolean[]> request = new GsonRequest(Method.PATCH, requestURL, Boolean[].class,
                params,
                "Content",
                -1,
                new Response.Listener<Boolean[]>() {
            @Override
            public void onResponse(Boolean[] response) {
                if (mNewsletterDelegate != null) {
                    // The first element of the returned array becomes the reported result, paired
                    // with the fixed text "success"; e.g. a reply of [false] reports (false,
                    // "success").
                    mNewsletterDelegate.onNewsletterSubscribed(response[0], "success");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches the profile update methods: a UTF-8 body is parsed for
                // StatusMessage, and otherwise this text is kept.
                String statusMsg = "Failed to subscribe newsletter.";

                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String response = new String(error.networkResponse.data, "utf-8");
                        Gson gson = new Gson();
                        NewsletterErrorResponse errorResponse = gson.fromJson(response, NewsletterErrorResponse.class);
                        if (errorResponse != null) {
                            statusMsg = errorResponse.statusMessage;
                        }
                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                if (mNewsletterDelegate != null) {
                    mNewsletterDelegate.onNewsletterSubscribed(false, statusMsg);
                }
            }
        });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_UPDATE_NEWSLETTER));
    }

    /**
     * Gson target for error bodies; StatusMessage maps onto statusMessage. Used by four error
     * listeners, but not by newsletterUnsubscribe.
     */
    private class NewsletterErrorResponse {
        @SerializedName("StatusMessage")
        public String statusMessage;
    }

    /**
     * Gson target for the newsletter subscribe and unsubscribe replies; the listeners report
     * success as the inverse of error.
     */
    private class NewsletterResponse {
        public boolean error;
        public String message;
    }

    /**
     * Uses the config's urlsApiBaseUrl rather than the V2 base and POSTs a lowercase "email"
     * parameter, unlike the PATCH-based overload.
     */
    public void newsletterSubscribe(String email, final String token) {
        final String V2_NEWSLETTER_API_URL = WebCMSDataManager.getInstance().getConfig().urlsApiBaseUrl + "/newsletters/subscribe?token=%token";

        String requestURL = V2_NEWSLETTER_API_URL.replace("%token", token);

        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);

        GsonRequest<NewsletterResponse> request = new GsonRequest(Method.POST, requestURL, NewsletterResponse.class,
                params,
                "", -1,
                new Response.Listener<NewsletterResponse>() {
                    @Override
                    public void onResponse(NewsletterResponse response) {
                        if (mNewsletterDelegate != null) {
                            // A reply with error true is reported as failure with the server's
                            // message; e.g. {"error":false,"message":"Subscribed"} reports (true,
                            // "Subscribed").
                            mNewsletterDelegate.onNewsletterSubscribed(!response.error, response.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same status parsing as the other error listeners, except that parse and
                        // decode failures are swallowed without a stack trace.
                        String statusMsg = "Failed to subscribe newsletter.";

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                String response = new String(error.networkResponse.data, "utf-8");
                                Gson gson = new Gson();
                                NewsletterErrorResponse errorResponse = gson.fromJson(response, NewsletterErrorResponse.class);
                                if (errorResponse != null) {
                                    statusMsg = errorResponse.statusMessage;
                                }
                            } catch (UnsupportedEncodingException | JsonSyntaxException e) {}
                        }

                        if (mNewsletterDelegate != null) {
                            mNewsletterDelegate.onNewsletterSubscribed(false, statusMsg);
                        }
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_UPDATE_NEWSLETTER));
    }

    /**
     * Reports through onNewsletterSubscribed as well, so the boolean means only that the
     * unsubscribe call succeeded, not that the user is subscribed.
     */
    public void newsletterUnsubscribe(String email, String token) {
        final String V2_API_URL = WebCMSDataManager.getInstance().getConfig().urlsApiBaseUrl + "/newsletters/unsubscribe?token=%token";

        String requestURL = V2_API_URL.replace("%token", token);

        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);

        GsonRequest<NewsletterResponse> request = new GsonRequest(Method.POST, requestURL, NewsletterResponse.class,
                params,
                "", -1,
                new Response.Listener<NewsletterResponse>() {
                    @Override
                    public void onResponse(NewsletterResponse response) {
                        if (mNewsletterDelegate != null) {
                            mNewsletterDelegate.onNewsletterSubscribed(!response.error, response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fallback text is kept only when there is no response body at all.
                String statusMsg = "Failed to unsubscribe from newsletter.";

                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    // The error body is passed on raw, not parsed for StatusMessage, and is
                    // decoded with the platform default charset.
                    statusMsg = new String(error.networkResponse.data);
                }

                if (mNewsletterDelegate != null) {
                    mNewsletterDelegate.onNewsletterSubscribed(false, statusMsg);
                }
            }
        });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_UPDATE_NEWSLETTER));
    }

    /**
     * Sends no token; the URL is the subscription API base, then the instance id, a slash, the
     * default language value and "/resetPassword".
     */
    public void resetPassword(String emailOrMsisdn) {
        final String V2_API_URL = WebCMSDataManager.getInstance().getConfig().urlSubscriptionAPI +
                WebCMSDataManager.getInstance().getConfig().apiInstanceId + "/" +
                WebCMSDataManager.getInstance().getConfig().generalLangDefaultTn + "/resetPassword";

        String requestURL = V2_API_URL;

        HashMap<String, String> params = new HashMap<>();
        // The same "Email" key carries either an email address or an MSISDN, with METHOD fixed to
        // "TOKEN".
        params.put("Email", emailOrMsisdn);
        params.put("METHOD", "TOKEN");

        GsonRequest<String> request = new GsonRequest<>(Method.POST, requestURL, String.class,
                params,
                "StatusMessage",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mDelegate != null) {
                            Log.d(TAG, "Email exist");
                            // Every success is reported as (true, 200) whatever the actual status
                            // or body.
                            mDelegate.finishResetPassword(true, 200);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDelegate != null) {
                    NetworkResponse response = error.networkResponse;
                    // A status code of 0 means no HTTP response was received, e.g. a timeout or no
                    // connection; otherwise the server's code, such as 404, is passed on.
                    mDelegate.finishResetPassword(false, response != null ? response.statusCode : 0);
                }
            }
        });
        request.setCacheMinutes(-1);
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.USER_CHANGE_PASSWORD));
    }

    /**
     * Sends the device push token together with manufacturer, model and serial of the device.
     */
    public void sendDevicePushToken(final String token, String pushToken) {
        // The token query is added only for a non-null token, so a null token gives just
        // ".../pushtoken", and the replace below is skipped.
        final String SNOWPLOW_API_URL = WebCMSDataManager.getInstance().getConfig().urlsApiBaseUrl + "/pushtoken" +
                (token != null ? "?token=%token" : "");

        Log.d("UserDataManager", "push token: " + pushToken);

        final String API_URL = token != null ? SNOWPLOW_API_URL.replace("%token", token) : SNOWPLOW_API_URL;

        // Null Build fields fall back to a string resource, which needs the inherited sContext to
        // be set before this call.
        final String MANUFACTURER = Build.MANUFACTURER != null ? Build.MANUFACTURER : sContext
                .getString(R.string.def_version_unknown);

        final String MODEL = Build.MODEL != null ? Build.MODEL : sContext
                .getString(R.string.def_version_unknown);


        // Get Device serial id
        String serial = (Build.SERIAL != null) ? Build.SERIAL : sContext.getString(R.string.def_version_unknown);

        HashMap<String, String> params = new HashMap<>();
        params.put("manufacturer", MANUFACTURER);
        params.put("model", MODEL);
        params.put("serial", serial);
        params.put("os", "1");
        params.put("pushToken", pushToken);

        Log.d("UserDataManager", "push params: " + params.toString());
        // Sent as a PUT whose outcome is only logged; no delegate is told about success or
        // failure.
        GsonRequest<String> request = new GsonRequest<>(Method.PUT, API_URL, String.class,
                params,
                "StatusMessage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "push token update: " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors without an HTTP response, such as timeouts, are not logged at all.
                if (error.networkResponse != null) {
                    String errorMessage = new String(error.networkResponse.data);
                    Log.d(TAG, "push token update error: " + errorMessage);
                }
            }
        });
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.SEND_PUSH_TOKEN));
    }

    /**
     * Unlike the overload below, a successful call with a null result reaches no callback; only
     * the error path reports null.
     */
    public void getMsisdn() {
        String API_URL = WebCMSDataManager.getInstance().getMsisdnApiUrl();

        sLogoutInProgress = false;
        GsonRequest req = new GsonRequest<>(Method.GET, API_URL, MsisdnResult.class, null,
                new Response.Listener<MsisdnResult>() {
                    @Override
                    public void onResponse(MsisdnResult result) {

                        if (mRegisterDelegate != null && result != null) {

                            String msisdn = result.msisdn;
                            mRegisterDelegate.finishGetMsisdn(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("get Msisdn", error.getMessage()!=null?error.getMessage():"");
                if (mRegisterDelegate != null) {
                    mRegisterDelegate.finishGetMsisdn(null);
                }
            }
        });
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.MSISDN_REQUEST));
    }

    /**
     * Same lookup, but sends extra headers, and errors go to getMsisdnError instead of
     * finishGetMsisdn(null).
     */
    public void getMsisdn(String msisdn, String key) {
        String API_URL = WebCMSDataManager.getInstance().getMsisdnApiUrl();
        // Copied into final locals so the anonymous request subclass can read them in getHeaders.
        final String phoneNumber = msisdn;
        final String auth = key;
        sLogoutInProgress = false;
        GsonRequest req = new GsonRequest<MsisdnResult>(Method.GET, API_URL, MsisdnResult.class, null, -1,
                new Response.Listener<MsisdnResult>() {
                    @Override
                    public void onResponse(MsisdnResult result) {

                        if (mRegisterDelegate != null && result != null) {

                                String msisdn = result.msisdn;

                        }
                        // Here a null result is still forwarded, so the delegate must handle
                        // finishGetMsisdn(null) on success too.
                        if (mRegisterDelegate != null) {
                            mRegisterDelegate.finishGetMsisdn(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("get Msisdn", error.getMessage()!=null?error.getMessage():"");
                if (mRegisterDelegate != null) {
                    mRegisterDelegate.getMsisdnError(error);
                }
            }
        }) {
            @Override
            public HashMap<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                if(!TextUtils.isEmpty(phoneNumber)) headers.put("X-ZTE-MSISDN", phoneNumber);
                headers.put("Authorization", "UUX " + auth);
                return headers;
            }
        };
        addToRequestQueue(req, String.valueOf(APIConstant.REQUEST_TAG.MSISDN_REQUEST));
    }

    public void logout() {}
}

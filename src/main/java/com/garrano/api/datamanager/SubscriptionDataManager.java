/*
 * Adds and removes product subscriptions for a user token and loads the user's subscription lists,
 * reporting each outcome to one SubscriptionDataManagerDelegate. Add and remove first send a POST
 * or DELETE. When the server's Content flag is true, checkSuccess polls the user-contents list
 * until the package shows the expected rights state or the attempts run out, and that poll alone
 * decides the reported result. Polls are spaced with a CountDownTimer and recurse with a
 * decremented count. Timeout and check delay come from the WebCMS config when the manager is
 * built.
 */
package com.garrano.api.datamanager;

import android.os.CountDownTimer;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.UserSubscription;
import com.garrano.api.utils.APIConstant.REQUEST_TAG;
import com.garrano.api.utils.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDataManager extends AbstractDataManager {

    /**
     * Seconds, as the retry policy below converts it to milliseconds. It is read once per
     * instance, so later config changes are not seen.
     */
    final int packageTimeout = WebCMSDataManager.getInstance().getConfig().packagesRefreshTimeout;
    /**
     * Seconds to wait between polls in checkSuccess.
     */
    final int delay = WebCMSDataManager.getInstance().getConfig().packagesRefreshCheckDelay;
    /**
     * Number of polls that fit in the timeout, by integer division. A 30 second timeout with a 5
     * second delay gives 6. A 4 second timeout gives 0, and the callers then fall back to 3.
     */
    final int retryCount = WebCMSDataManager.getInstance().getConfig().packagesRefreshTimeout / delay;

    private SubscriptionDataManagerDelegate mDelegate;

    public void setDelegate(SubscriptionDataManagerDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * The token goes into the URL unencoded. productId selects the product to add, while
     * packageSubscriptionId is the pid the confirmation poll looks for.
     */
    public void addSubscription(final String packageSubscriptionId, final String productId, final String token) {
        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() + "userproduct/%productId?token=%token"
                .replace("%productId", productId)
                .replace("%token", token);

        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Method.POST, url, JSONObject.class, null, -1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mDelegate == null) {
                    return;
                }

                try {
                    // StatusMessage is read first, so a response without it fails with
                    // JSONException even when Content is true.
                    Log.i("add", response.getString("StatusMessage"));
                    Boolean res = response.getBoolean("Content");
                    if (res) {
                        // Passing true as resultCheck makes the poll wait for the package to
                        // appear with hasRights true.
                        checkSuccess(token, packageSubscriptionId, new checkSuccessDelegate() {
                            @Override
                            public void resultCheckSuccess(boolean isSuccessful) {
                                mDelegate.finishAddSubscription(isSuccessful);
                            }
                        }, retryCount > 0 ? retryCount : 3, true);
                    } else {
                        mDelegate.finishAddSubscription(false);
                    }

                } catch (JSONException e) {
                    mDelegate.finishAddSubscription(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Subscription", "Error: " + error.getMessage());
                error.printStackTrace();
                if (mDelegate != null) {
                    mDelegate.finishAddSubscription(false);
                }
            }
        });
        // Volley waits the configured timeout in milliseconds and retries once with the same
        // timeout, because the backoff multiplier is 1.
        request.setRetryPolicy(new DefaultRetryPolicy(packageTimeout * 1000, 1, 1));
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.SUBSCRIPTION_ADD));
    }

    /**
     * Works like addSubscription but uses DELETE. The poll passes false, so removal is confirmed
     * only when the package is still listed with hasRights false. A package that disappears from
     * the list is never matched.
     */
    public void removeSubscription(final String packageSubscriptionId, final String productId, final String token) {
        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() + "userproduct/%productId?token=%token"
                .replace("%productId", productId)
                .replace("%token", token);

        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Method.DELETE, url, JSONObject.class, null, -1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mDelegate == null) {
                    return;
                }
                try {
                    Log.i("remove", response.getString("StatusMessage"));
                    Boolean res = response.getBoolean("Content");
                    if (res) {
                        checkSuccess(token, packageSubscriptionId, new checkSuccessDelegate() {
                            @Override
                            public void resultCheckSuccess(boolean isSuccessful) {
                                mDelegate.finishRemoveSubscription(isSuccessful);
                            }
                        }, retryCount > 0 ? retryCount : 3, false);
                    } else {
                        mDelegate.finishRemoveSubscription(false);
                    }
                } catch (JSONException e) {
                    mDelegate.finishRemoveSubscription(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Subscription", "Error");
                error.printStackTrace();
                if (mDelegate != null) {
                    mDelegate.finishRemoveSubscription(false);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(packageTimeout * 1000, 1, 1));
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.SUBSCRIPTION_REMOVE));
    }

    /**
     * Builds the user-contents URL for a fixed pid list with a limit of 100; a null token becomes
     * an empty token parameter. checkSuccess calls it both to build each poll and to pick the
     * cache entry it removes.
     */
    public String getMySubscriptionUrl(String token) {
        StringBuffer sb = new StringBuffer();

        String paramUrl = "usercontents?pids=SUB_TELENOR_HU&limit=%limit&token=%token"
                .replace("%pids", sb)
                .replace("%limit", "100")
                .replace("%token", (token == null) ? "" : token);

        return WebCMSDataManager.getInstance().getAPISecurityUrlWithoutAdult() + paramUrl;
    }

    /**
     * Loads the user's content rights list and passes it on unchanged. Failure gives null.
     */
    public void loadMySubscription(final String token) {
        String url = getMySubscriptionUrl(token);
        GsonRequest<UserContent[]> request = new GsonRequest<UserContent[]>(Method.GET, url,
                UserContent[].class, "Content", 60, new Response.Listener<UserContent[]>() {
            @Override
            public void onResponse(UserContent[] response) {
                if (mDelegate != null) {
                    mDelegate.finishLoadMySubscription(true, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (mDelegate != null) {
                    mDelegate.finishLoadMySubscription(false, null);
                }
            }
        });
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.SUBSCRIPTION_MY));
    }

    /**
     * Loads the user's products. It shares the SUBSCRIPTION_MY tag with loadMySubscription, so
     * tag-based queue operations treat both requests alike.
     */
    public void loadUserSubscription(String token) {
        String url = WebCMSDataManager.getInstance().getAPISecurityUrlWithoutAdult() + "userproducts?token=" + token;
        GsonRequest<UserSubscription[]> request = new GsonRequest<UserSubscription[]>(Method.GET, url, UserSubscription[].class, "Content/List", 60, new Response.Listener<UserSubscription[]>() {
            @Override
            public void onResponse(UserSubscription[] response) {
                if (mDelegate != null) {
                    mDelegate.finishLoadUserSubscription(true, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (mDelegate != null) {
                    mDelegate.finishLoadUserSubscription(false, null);
                }
            }
        });
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.SUBSCRIPTION_MY));
    }

    /**
     * Receives the final outcome of one checkSuccess chain.
     */
    public interface checkSuccessDelegate {
        public void resultCheckSuccess(boolean success);
    }


    /**
     * Polls up to count times, and resultCheck is the hasRights value that confirms the change.
     * Each attempt that does not confirm, a failed request included, waits delay seconds and calls
     * itself with count minus 1. So count 3 means at most three requests before false is reported.
     */
    private void checkSuccess(final String token, final String packageSubscriptionId, final checkSuccessDelegate delegate, final int count, final boolean resultCheck) {
        Log.d("Kai.Berg", "Run " + count);
        if (count < 1) {
            delegate.resultCheckSuccess(false);
            return;
        }
        final int nextCount = count - 1;
        // Dropping any cached copy of the list makes each poll see current server state rather
        // than the previous attempt's answer.
        getRequestQueue().getCache().remove(getMySubscriptionUrl(token));
        GsonRequest<UserContent[]> getSubscriptionRequest = new GsonRequest<UserContent[]>(Method.GET,
                getMySubscriptionUrl(token), UserContent[].class, "Content", 60, new Response.Listener<UserContent[]>() {
            @Override
            public void onResponse(UserContent[] response) {
                for (UserContent item : response) {
                    // Pids match case-insensitively. The first matching item ends the chain with
                    // success.
                    if (item.pid.equalsIgnoreCase(packageSubscriptionId) && item.hasRights == resultCheck) {
                        delegate.resultCheckSuccess(true);
                        return;
                    }
                }

                // Runs for delay seconds with ticks every quarter of it; a 5 second delay gives
                // 5000 ms with ticks at 1250 ms. The ticks do nothing, and only onFinish starts
                // the next poll.
                CountDownTimer mCountDownTimer = new CountDownTimer(delay * 1000, delay * 250) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        checkSuccess(token, packageSubscriptionId, delegate, nextCount, resultCheck);
                    }
                };
                mCountDownTimer.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are retried the same way as non-matching responses.
                CountDownTimer mCountDownTimer = new CountDownTimer(delay * 1000, delay * 250) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        checkSuccess(token, packageSubscriptionId, delegate, nextCount, resultCheck);
                    }
                };
                mCountDownTimer.start();
            }
        });
        addToRequestQueue(getSubscriptionRequest, String.valueOf(REQUEST_TAG.CMS_SUBSCRIPTION_ACTION));
    }
}

/*
 * Wraps Volley's HurlStack so that a null additional-headers map is replaced by an empty HashMap
 * before the request is performed, meaning the parent implementation never receives null.
 */
package com.garrano.api.datamanager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class CustomHurlStack extends HurlStack {
    @Override
    public HttpResponse performRequest(Request<?> _request, Map<String, String> _map) throws IOException, AuthFailureError {
        Map<String , String> egyMap = _map;
        if(egyMap==null) egyMap = new HashMap<String , String>();
        return super.performRequest(_request, egyMap);
    }
}

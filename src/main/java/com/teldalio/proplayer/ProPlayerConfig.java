package com.teldalio.proplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.teldalio.proplayer.source.DefaultDataSourceFactory;

/**
 * Configuration Class for the player module
 */
public class ProPlayerConfig {

    private Context context;
    private String userAgent; //user agent of the player's http requests
    private String widevineLicenceServerKey; //licence server url of widevine protected media
    private String secretKey; //AES key of the recorded media

    /**
     * Singleton pattern
     */
    private static class ProPlayerConfigHolder {
        private static ProPlayerConfig instance = new ProPlayerConfig();
    }

    public static ProPlayerConfig getInstance() {
        return ProPlayerConfigHolder.instance;
    }

    /**
     * Initializing configuration class; must run before a player is built.
     */
    public void setupWith(Context context, String userAgent, String widevineLicenceServerKey) {
        this.context = context;
        this.userAgent = userAgent;
        this.widevineLicenceServerKey = widevineLicenceServerKey;
    }

    public Context getContext() {
        return this.context;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getWidevineLicenceServerKey() {
        return this.widevineLicenceServerKey;
    }

    /**
     * The module bundles no extension decoders.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Local files (AES encrypted recordings among them), assets and content go to their own
     * sources, everything else over http.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultDataSourceFactory(context, listener, buildHttpDataSourceFactory(listener));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }
}

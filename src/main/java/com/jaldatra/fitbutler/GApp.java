/*
 * Runs once per process before any activity. It keeps the application context for the static
 * helpers, then swaps OkGo's client for one whose interceptor rewrites each outgoing request.
 */
package com.jaldatra.fitbutler;

import android.app.Application;
import android.content.Context;

import com.jaldatra.fitbutler.network.APIParameter;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

/** The Application: starts APIParameter and the HTTP client, which sends getUserAgent(). */
public class GApp extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because LoginManager and DeviceManager reach their preferences through
        // getAppContext, which returns null until this line has run.
        sAppContext = getApplicationContext();
        APIParameter.init();
        // header() replaces any User-Agent already on the request rather than adding a second one.
        // getUserAgent is called again for every request, not once here.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", APIParameter.getUserAgent())
                        .build()))
                .build());
    }
}

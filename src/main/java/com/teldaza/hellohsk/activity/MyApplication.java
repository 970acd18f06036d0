/*
 * Keeps the application object reachable through a static getter, set in onCreate and null before
 * it. Lifecycle callbacks track every activity from its creation to its destruction in allAtys. It
 * also builds OkHttp clients with the given timeouts.
 */
package com.teldaza.hellohsk.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.squareup.okhttp.OkHttpClient;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
	private static MyApplication instance;
	// the open activities, oldest first
	private final LinkedList<Activity> allAtys = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				allAtys.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				allAtys.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Returns the live list itself, so callers see, and can change, the tracked activities.
	 */
	public LinkedList<Activity> getAllAtys() {
		return allAtys;
	}

	/**
	 * Each call makes a new client. Both timeouts are in milliseconds, so 10000 means 10 seconds.
	 */
	public OkHttpClient getOkHttpClient(int connectTimeout, int readTimeout) {
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
		client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
		return client;
	}
}

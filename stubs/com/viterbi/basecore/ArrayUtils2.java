// Stand-in for the viterbi ad SDK (basecore), which no registry serves.
package com.viterbi.basecore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the viterbi ad SDK's entry point. Ads are not part of this build: containers stay
 * empty, nothing is shown for a page, and gated actions go on at once. The personalised
 * recommendation switch is kept in the app's preferences.
 */
public class ArrayUtils2 {
    private static final String PREFS = "basecore";
    private static final String KEY_PERSONALIZED = "personalized_enabled";
    private static final ArrayUtils2 instance = new ArrayUtils2();

    public interface ActionCallback {
        void onConfirm();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public static ArrayUtils2 getInstance() {
        return instance;
    }

    public void register(Activity activity) {
    }

    public void attachToContainer(Activity activity, ViewGroup container) {
    }

    public void showInContainer(Activity activity, ViewGroup container) {
    }

    public void showForPage(Activity activity, PageType page) {
    }

    public void showForPage(Activity activity, PageKey page) {
    }

    public void executeWithCallback(Activity activity, ActionCallback callback) {
        callback.onConfirm();
    }

    public void runAfterAd(Activity activity, OnFinishCallback callback) {
        callback.onFinish();
    }

    /**
     * On until the user turns it off.
     */
    public boolean isPersonalizedEnabled(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALIZED, true);
    }

    public void setPersonalizedEnabled(Activity activity, boolean enabled) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }
}

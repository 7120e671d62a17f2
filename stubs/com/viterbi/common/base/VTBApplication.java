// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.base;

import android.app.Application;

/**
 * Stand-in for the viterbi SDK's application base: keeps the running instance for code that has
 * no context of its own at hand.
 */
public class VTBApplication extends Application {
    private static VTBApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VTBApplication getInstance() {
        return instance;
    }
}

// Stand-in for EasyFloat (not served on Maven Central): the floating-window library's setup call; the app shows no floats through it, so it only keeps the settings.
package com.lzf.easyfloat;

import android.app.Application;
import android.util.Log;

public class EasyFloat {

    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
        if (debug) {
            Log.d("EasyFloat", "initialised for " + app.getPackageName());
        }
    }
}

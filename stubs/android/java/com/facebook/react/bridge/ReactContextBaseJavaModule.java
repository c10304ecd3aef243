// Stand-in for React Native bridge (not served on Maven Central in this form): base of a native module, giving it the app context and the activity in front.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /** The name JavaScript knows the module by. */
    public abstract String getName();

    /** Constants exported to JavaScript; none unless overridden. */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}

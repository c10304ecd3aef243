// Stand-in for React Native (not served on Maven Central in this form): the view a React page runs in. The pages (the JS bundle) are not in the tree, so it shows nothing.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Starts the page {@code moduleName} on the engine {@code reactInstanceManager}. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        // Only stores the engine and ignores both other arguments; React Native runs the named app
        // here.
        this.reactInstanceManager = reactInstanceManager;
    }

    /** Stops the page: the view no longer runs on its engine. */
    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}

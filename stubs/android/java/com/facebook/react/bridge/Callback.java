// Stand-in for React Native bridge (not served on Maven Central in this form): a JavaScript callback a module method answers through.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}

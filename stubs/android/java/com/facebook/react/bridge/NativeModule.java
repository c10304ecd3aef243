// Stand-in for React Native bridge (not served on Maven Central in this form): a native module, known to JavaScript by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}

// Stand-in for React Native bridge (not served on Maven Central in this form): the array type the bridge hands to modules.
package com.facebook.react.bridge;

import java.util.List;

public class ReadableNativeArray extends ReadableArray {
    public ReadableNativeArray(List<?> values) {
        super(values);
    }
}

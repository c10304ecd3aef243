// Stand-in for React Native bridge (not served on Maven Central in this form): the JavaScript type of a value in a ReadableMap.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}

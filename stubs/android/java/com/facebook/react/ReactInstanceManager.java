// Stand-in for React Native (not served on Maven Central in this form): the engine. It creates the React context with the
// current activity, keeps the packages' native modules by name, and runs a page's call on the matching @ReactMethod.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactInstanceManager {

    private final Map<String, NativeModule> modules = new HashMap<>();
    /** The engine's native-modules thread: module methods run there, one after another. */
    private final ExecutorService nativeModulesThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mqt_native_modules");
        t.setDaemon(true);
        return t;
    });

    private ReactInstanceManager(Activity currentActivity, List<ReactPackage> packages) {
        // Modules are created as soon as build() runs; React Native makes them only when the React
        // context is created in the background.
        ReactApplicationContext reactContext = new ReactApplicationContext(currentActivity);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                // A later module silently replaces an earlier one of the same name; React Native
                // throws instead, unless the newer module allows overriding.
                modules.put(module.getName(), module);
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * What a page's JavaScript call {@code <module>.<method>(args…, callback)} does: runs the module's @ReactMethod of that
     * name and argument count on the native-modules thread. JavaScript objects are given as java.util.Map, arrays as
     * java.util.List, numbers as Double, functions as Callback.
     */
    @SuppressWarnings("unchecked")
    public void callNativeMethod(String module, String method, Object... args) {
        NativeModule target = modules.get(module);
        for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class) && m.getParameterCount() == args.length) {
                Object[] in = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    in[i] = args[i] instanceof Map ? new ReadableMap((Map<String, ?>) args[i])
                            : args[i] instanceof List ? new ReadableNativeArray((List<?>) args[i]) : args[i];
                }
                nativeModulesThread.execute(() -> {
                    try {
                        m.invoke(target, in);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(module + "." + method, e);
                    }
                });
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + method + " taking " + args.length + " arguments");
    }

    /** Ends the engine: calls already queued still run, later ones are refused. */
    public void destroy() {
        nativeModulesThread.shutdown();
    }

    public static class Builder {
        private Activity currentActivity;
        private final List<ReactPackage> packages = new ArrayList<>();

        public Builder setCurrentActivity(Activity activity) {
            currentActivity = activity;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(currentActivity, packages);
        }
    }
}

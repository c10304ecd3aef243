/*
 * Sends error messages, with or without a throwable, to the Android log under one fixed tag.
 */
package core.eamp.cc.base.takephoto.crop;

class Log {

    private static final String TAG = "android-crop";

    public static void e(String s){
        android.util.Log.e(TAG,s);
    }

    public static void e(String s,Throwable throwable){
        android.util.Log.e(TAG,s,throwable);
    }

}

// Stand-in for Luban (not served on Maven Central): told, on the main thread, when a picture's compression starts, ends or fails.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

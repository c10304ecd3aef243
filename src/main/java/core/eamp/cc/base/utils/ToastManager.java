package core.eamp.cc.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts through one shared Toast, so a new message replaces the one on screen
 * instead of queueing behind it. Safe to call from any thread.
 */
public class ToastManager {

    private static ToastManager instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    private ToastManager(Context context) {
        // Keeping the application context stops the singleton from holding an Activity. The
        // context of the first caller is the one kept.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager(context);
        }
        return instance;
    }

    /**
     * Shows the message as text (through StrUtils.o2s); a blank message shows nothing.
     */
    public void showToast(Object message) {
        final String text = StrUtils.o2s(message);
        if (StrUtils.isBlank(text)) {
            return;
        }
        // On the main thread the toast shows at once. From other threads it is posted, so it
        // appears after the work already queued on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    /**
     * Runs only on the main thread, so mToast needs no locking.
     */
    private void show(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

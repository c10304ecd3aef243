/*
 * Works out, from the name of a TakePhoto method called by reflection, which runtime permissions
 * that call needs. It requests the missing ones and turns the system's answer into a
 * TPermissionType. checkPermission runs first. When it returns WAIT, the caller keeps the call,
 * then passes the later grant results through onRequestPermissionsResult and then
 * handlePermissionsResult. That step replays the kept call on GRANTED or reports failure on
 * DENIED. All requests share REQUEST_CODE_PERMISSION, which is how these answers are told apart
 * from the app's own.
 */
package core.eamp.cc.base.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TExceptionType;
import core.eamp.cc.base.takephoto.model.TImage;
import core.eamp.cc.base.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for TakePhoto calls: capture calls need the camera, gallery calls need
 * storage on systems before Android 13. Only permissions the app declares are asked for.
 */
public class PermissionManager {

    /**
     * onRequestPermissionsResult ignores answers that carry any other code, so this value must not
     * clash with the app's own request codes.
     */
    public static final int REQUEST_CODE_PERMISSION = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * True for the TakePhoto calls that start a pick or capture.
     */
    static boolean needsCheck(Method method) {
        return method.getName().startsWith("onPick");
    }

    private static List<String> requiredPermissions(Method method) {
        List<String> permissions = new ArrayList<>();
        if (!needsCheck(method)) {
            return permissions;
        }
        // A name containing Capture needs the camera, plus write storage below Android 10. Every
        // other onPick name needs read storage below Android 13 and nothing from 13 on, so there
        // checkPermission returns NOT_NEED.
        if (method.getName().contains("Capture")) {
            permissions.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    /**
     * GRANTED when the call may go ahead, NOT_NEED when it needs no permission, WAIT when the
     * missing permissions have just been requested (the answer comes to onRequestPermissionsResult).
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        Activity activity = contextWrap.getActivity();
        List<String> required = requiredPermissions(method);
        // A detached fragment has no activity to ask through, so the call is let through as
        // NOT_NEED rather than held.
        if (activity == null || required.isEmpty()) {
            return TPermissionType.NOT_NEED;
        }
        List<String> declared = declaredPermissions(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : required) {
            // A permission the manifest does not declare is never asked for. So if the camera
            // permission is undeclared, a capture call still gets GRANTED here.
            if (declared.contains(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        String[] request = missing.toArray(new String[0]);
        // The request goes through the fragment when there is one, so the answer reaches the
        // fragment's onRequestPermissionsResult instead of only the activity's.
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(request, REQUEST_CODE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, request, REQUEST_CODE_PERMISSION);
        }
        return TPermissionType.WAIT;
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            // Any failure reading the package info leaves an empty list. checkPermission then
            // treats every permission as undeclared and returns GRANTED.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The answer to the request made by checkPermission: GRANTED or DENIED. Answers to other
     * requests give NOT_NEED.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return TPermissionType.NOT_NEED;
        }
        // Every entry must be granted for GRANTED. An empty grantResults array also gives GRANTED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED makes the held-back call again; DENIED tells the user and reports takeFail.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            // With no held call there is nothing to replay, so GRANTED alone does nothing.
            if (invokeParam == null) {
                return;
            }
            try {
                // The call goes to the proxy, not the real TakePhoto, so it passes through the
                // proxy's handler and its permission check again, which should now find the
                // permissions granted.
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure of the replay reaches the listener as takeFail with an empty result.
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getMessage()));
            }
        } else if (type == TPermissionType.DENIED) {
            String msg = TExceptionType.TYPE_PERMISSION_DENIED.getStringValue();
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            listener.takeFail(TResult.of(new ArrayList<TImage>()), msg);
        }
    }
}

/*
 * Finds which runtime permissions are still denied, requests them, and sorts the user's answers
 * into success, explanation-needed or failed outcomes. The static helpers check, request or prompt
 * for one permission at a time. PermissionBuilder works in two steps. First, after
 * initPermissionBuilder has supplied the beans and the activity, check() requests every missing
 * permission under request code PERMISSION. Second, the activity's permission-result callback must
 * pass its arguments to onResult, which maps the denied names back to their PermissionBean entries
 * and calls the listener. The listener should be set before check(), because check() reports
 * immediate success only when a listener exists.
 */
package core.eamp.cc.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * Request codes passed to ActivityCompat.requestPermissions; the builder always uses
     * PERMISSION, and the camera helper uses PERMISSION_CAMERA.
     */
    public static final int PERMISSION = 1;
    public static final int PERMISSION_ALL = 2;
    public static final int PERMISSION_STORAGE = 3;
    public static final int PERMISSION_LOCTION = 4;
    public static final int PERMISSION_CAMERA = 5;
    public static final int PERMISSION_CONTACT = 6;
    public static final int PERMISSION_PHONE = 7;

    /**
     * 检查权限
     */
    public static String[] permissionsCheck(Context context, String[] permissions) {

        // Keeps only the permissions that are not granted, in their input order; when all are
        // granted the result is an empty array, not null.
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        String[] strings = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        return strings;
    }

    /**
     * 检查权限
     */
    public static PermissionBean[] permissionsCheck(Context context, ArrayList<PermissionBean> list) {

        // Same filter over beans, so each denied permission keeps its explanation dialog alongside
        // it.
        ArrayList<PermissionBean> permissions = new ArrayList<>();
        for (PermissionBean permissionBean : list) {
            if (ContextCompat.checkSelfPermission(context, permissionBean.permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permissionBean);
            }
        }
        PermissionBean[] strings = new PermissionBean[permissions.size()];

        for (int i = 0; i < permissions.size(); i++) {
            strings[i] = permissions.get(i);
        }
        return strings;
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Activity context, String permissions, int resultCode) {
        // Wraps the single permission in a one-element array; the answer arrives later in the
        // activity's result callback under resultCode.
        ActivityCompat.requestPermissions(context, new String[]{permissions}, resultCode);
    }

    /**
     * 是否可以在申请
     */
    public static boolean isCanAuthorize(Activity activity, String permissions) {
        // True when the user has denied the permission before without choosing not to be asked
        // again; false on the first request and after a permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions);
    }


    /**
     * Returns true only when the permission is already granted. Otherwise it either shows the
     * caller's dialog, if a rationale is due, or requests the permission directly, and it returns
     * false either way, so the caller must wait for the result callback.
     */
    public static boolean getPermission(Activity activity, String permission,int requestCode, final AlertDialog.Builder dialog) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            if (isCanAuthorize(activity, permission)) {
                // With a null dialog in the rationale case nothing is shown and nothing is
                // requested.
                if (dialog!=null){
                    dialog.show();
                }
            } else {
                requestPermission(activity, permission, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Camera-only version of getPermission that builds its own dialog instead of taking one from
     * the caller.
     */
    private static boolean getCameraPermission(final Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            if (isCanAuthorize(activity, Manifest.permission.CAMERA)) {
                // The dialog cannot be dismissed by tapping outside it; only the positive button
                // requests the permission again, and the negative button does nothing.
                new AlertDialog.Builder(activity)
                        .setTitle("授权缺失")
                        .setMessage("相机权限缺失,不能继续操作.")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermission(activity, Manifest.permission.CAMERA, PermissionUtils.PERMISSION_CAMERA);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false).show();
            } else {
                requestPermission(activity, Manifest.permission.CAMERA, PermissionUtils.PERMISSION_CAMERA);
            }

            return false;

        }
        return true;
    }

    /**
     * Each call returns a fresh builder with no beans, activity or listener set.
     */
    public static PermissionBuilder getNewBuilder() {
        return new PermissionBuilder();
    }

    /**
     * Receives one outcome per check or result; onExplanation and onFail both get the bean list of
     * denied permissions.
     */
    public static abstract class OnResultListener {
        public abstract void onExplanation(ArrayList<PermissionBean> permissions);

        public abstract void onFail(ArrayList<PermissionBean> permissions);

        public abstract void onSucces();
    }

    /**
     * Holds the permission set, activity and listener across the gap between check() and the later
     * onResult call, so the same instance must be kept for both.
     */
    public static class PermissionBuilder {
        private ArrayList<PermissionBean> beans;
        private AlertDialog.Builder onFailDialog;
        OnResultListener listener;
        Activity activity;

        public PermissionBuilder initPermissionBuilder(ArrayList<PermissionBean> beans, Activity activity) {
            this.beans = beans;
            this.activity = activity;
            return this;
        }

        public PermissionBuilder setFailDialog(AlertDialog.Builder onFailDialog) {
            this.onFailDialog = onFailDialog;
            // onFailDialog must not be null, because getContext is called on it.
            Context context=onFailDialog.getContext();
            return this;
        }

        public ArrayList<PermissionBean> getPermissionBeans() {
            return beans;
        }


        public AlertDialog.Builder getFailDialog() {
            return onFailDialog;
        }

        /**
         * Only creates the bean; the caller still has to put it into the list given to
         * initPermissionBuilder.
         */
        public PermissionBean getNewBean(String permission, AlertDialog.Builder explanationDialog) {

            return new PermissionBean(permission, explanationDialog);
        }


        /**
         * When nothing is missing, success is reported synchronously. Otherwise all missing
         * permissions go out in one request, and no callback fires until onResult is called.
         */
        public PermissionBuilder check() {
            PermissionBean[] needPermissions = permissionsCheck(activity, beans);
            if (needPermissions != null && needPermissions.length > 0) {
                String[] strings = new String[needPermissions.length];
                for (int i = 0; i < needPermissions.length; i++) {
                    strings[i] = needPermissions[i].getPermission();
                }
                ActivityCompat.requestPermissions(activity, strings, PERMISSION);
            } else {
                if (listener != null) {
                    listener.onSucces();
                }
            }
            return this;
        }

        public PermissionBuilder onResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A request code other than PERMISSION only prints a stack trace; the results are
            // still processed.
            if (requestCode != PERMISSION) {
                try {
                    throw new Exception(activity.toString()+"口..口 +1s");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean isExplanation = false;
            ArrayList<PermissionBean> fialPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A nonzero result means not granted, since PackageManager.PERMISSION_GRANTED is
                // 0.
                if (grantResults[i] != 0) {
                    if (isCanAuthorize(activity, permissions[i])) {
                        isExplanation = true;
                    }
                    // Every bean whose name matches is added, so a permission listed twice in
                    // beans appears twice in the failed list.
                    for (PermissionBean bean : beans) {
                        if (permissions[i].equals(bean.getPermission())) {
                            fialPermissions.add(bean);
                        }
                    }

                }
            }
            if (listener != null) {
                if (fialPermissions.size() > 0) {
                    // One rationale-eligible denial is enough to send the whole list to
                    // onExplanation. For example, camera denied once plus contacts denied
                    // permanently both go to onExplanation; only when every denial is permanent
                    // does onFail run.
                    if (isExplanation) {
                        listener.onExplanation(fialPermissions);
                    } else {
                        listener.onFail(fialPermissions);
                    }
                } else {
                    // Also reached when the permissions array is empty.
                    listener.onSucces();
                }
            }
            return this;
        }

        public PermissionBuilder setOnResultListener(OnResultListener listener) {
            this.listener = listener;
            return this;
        }


    }

    /**
     * Pairs a permission name with a dialog builder that this class never shows; listeners get it
     * back through the bean lists.
     */
    public static class PermissionBean {
        String permission = null;
        AlertDialog.Builder explanationDialog;

        public PermissionBean(String permission, AlertDialog.Builder explanationDialog) {
            this.permission = permission;
            this.explanationDialog=explanationDialog;
        }

        public AlertDialog.Builder getExplanationDialog() {
            return explanationDialog;
        }

        public String getPermission() {
            return permission;
        }
    }
}

// Stand-in for MaterialFilePicker (not served on Maven Central): builder that opens the file-picking screen for a result.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

/** The picked file's absolute path comes back in the result extra "result_file_path". */
public class MaterialFilePicker {

    private Activity activity;
    private int requestCode;
    private boolean showHidden;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Whether directories are subject to the file-name filter too. No filter is ever set here, so
     * every folder and file is listed either way.
     */
    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        showHidden = show;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("withActivity was not called");
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, showHidden);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows one chat file attachment and either opens a local copy or downloads it. onCreate parses
 * the "fileInfo" extra and shows the name, size and type icon. It then looks for the file at its
 * recorded path and after that under the external storage directory. If neither exists and a
 * fileId is given, it asks the server for a download URL and reveals the button once one arrives.
 * The button opens the file when its label is 打开 and otherwise starts a download through
 * DownloadManagerPro, whose callbacks reach the views through mhandler or runOnUiThread.
 */
package creator.eamp.cc.im.ui.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.db.entity.RecordUtils;
import core.eamp.cc.net.download.core.DownloadManagerPro;
import core.eamp.cc.net.download.report.ReportStructure;
import core.eamp.cc.net.download.report.listener.DownloadManagerListener;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.view.NumberProgressBar;
import creator.eamp.cc.im.utils.TextUtil;

import java.io.File;
import java.util.Map;

public class FileDownloadActivity extends BaseActivity implements DownloadManagerListener {

    /**
     * Download manager obtained as an instance and initialised in onCreate with the save directory
     * and this activity as listener.
     */
    private DownloadManagerPro downloadManagerPro;
    private NumberProgressBar progressBar;

    private String fileName;
    private String fileUrl;
    /**
     * Path used by both 打开 actions; set in onCreate from the record or the storage directory, and
     * replaced by the task's save address once a download's rebuild finishes.
     */
    private String localPath;

    private Button downBtn;

    /**
     * Code 1 carries a percent as a Double that is truncated for the bar, so 57.8 shows as 57;
     * code 0 makes the button visible again after a rebuild.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    double pp = (double)message.obj;
                    progressBar.setProgress((int)pp);
                    break;
                case 0:
                    downBtn.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download);
        setImageToolbar(R.id.toolbar_file, R.drawable.appbar_head_bac, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("文件");
        String otherInfo = getIntent().getStringExtra("fileInfo");
        String sessionId = getIntent().getStringExtra("sessionId");

        Map<String,Object> fileInfo = RecordUtils.getOtherInfoContentMap(otherInfo);
        // Reduced to its last path segment, so the local path built below from the storage
        // directory names a file directly inside that directory.
        fileName = baseName(StrUtils.o2s(fileInfo.get("fileName")));

        downloadManagerPro = DownloadManagerPro.getInstance(this);
        String savePath = StorageEngine.getExternalPath();
        File destDir = new File(savePath);
        // The save directory is created if needed before the manager is initialised with it.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        downloadManagerPro.init(savePath, 12, this);
        ImageView fileTypeIcon = (ImageView)findViewById(R.id.file_type_image);
        TextView fileNameTV = (TextView)findViewById(R.id.file_name_textview);
        TextView fileSizeTV = (TextView)findViewById(R.id.file_size_textview);
        downBtn = (Button)findViewById(R.id.file_download_btn);
        progressBar = (NumberProgressBar)findViewById(R.id.file_progress_bar);

        fileNameTV.setText(fileName);
        // The size is taken from fileSize, or from app_length when fileSize is absent; with
        // neither it shows as 0. A value that does not parse as a number throws here.
        String size = StrUtils.o2s(fileInfo.get("fileSize")==null?fileInfo.get("app_length"):fileInfo.get("fileSize"));
        String sizeStr = StrUtils.getFormatSize(StrUtils.isBlank(size) ? 0 : Double.valueOf(size));
        fileSizeTV.setText(sizeStr);
        int src = TextUtil.getAttachIconBySuffix(fileName);
        fileTypeIcon.setImageResource(src);

        downBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The label doubles as state: 打开 means localPath holds a file to open, while any
                // other label starts a download, which needs fileUrl from getFileInfo.
                if("打开".equals(downBtn.getText())){
                    String type = FileUtil.getMIMEType(localPath);
                    Intent intent = FileUtil.getUriIntent(FileDownloadActivity.this, type, new File(localPath));
                    FileDownloadActivity.this.startActivity(intent);
                }else{
                    if(!StrUtils.isBlank(fileUrl)){
                        firstStartDownLoad();
                    }else{
                        ToastManager.getInstance(FileDownloadActivity.this).showToast("下载文件失败，路径错误！");
                    }
                }
            }
        });

        // The record's own path is tried first, then the file name under external storage; when
        // either is found, localPath keeps that path and the button is set to open it.
        localPath = StrUtils.o2s(fileInfo.get("file"));
        if(FileUtil.isExistsFile(localPath)){
            downBtn.setVisibility(View.VISIBLE);
            downBtn.setText("打开");
        }else{
            localPath = StorageEngine.getExternalPath()+fileName;
            if(FileUtil.isExistsFile(localPath)){
                downBtn.setVisibility(View.VISIBLE);
                downBtn.setText("打开");
            }else{
                // With no local copy and no fileId, no download URL is requested.
                if(!StrUtils.isBlank(fileInfo.get("fileId"))){
                    getFileInfo(sessionId, StrUtils.o2s(fileInfo.get("fileId")));
                }
            }
        }
    }

    /**
     * Returns the final path component, or an empty string for "." or "..". Example:
     * "a/b/report.pdf" gives "report.pdf".
     */
    private static String baseName(String name){
        String base = new File(name).getName();
        return "..".equals(base) || ".".equals(base) ? "" : base;
    }

    //开启下载
    private void firstStartDownLoad(){
        // The button is hidden and the bar reset while the download runs; connectionLost or the
        // rebuild-finished callback shows the button again.
        downBtn.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // The task is named by the file name without its extension.
        int tokenId = downloadManagerPro.addTask(FileUtil.getFileNameNoEx(fileName), fileUrl, true, false);
        try {
            downloadManagerPro.startDownload(tokenId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set after starting, although onCreate's init call has already registered
        // this activity.
        downloadManagerPro.setDownloadManagerListener(this);
    }

    //获取文件下载地址
    private void getFileInfo(final String sessionId, final String fileId){
        // fileUrl is written inside the server callback, and the button is shown through
        // runOnUiThread only when the URL is non-blank; a failed request changes nothing.
        ServerEngine.serverCallRest("GET", "/im/v1/sessions/"+sessionId+"/files/"+fileId+"/download", null, null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String servername, Map<String, Object> data, boolean isOK, int statecode, String errmsg, Map<String, Object> params) {
                        if(isOK){
                            // The response's "data" map supplies the download URL under "path".
                            Map<String,Object> fileMap = (Map<String,Object>) data.get("data");
                            fileUrl = StrUtils.o2s(fileMap.get("path"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!StrUtils.isBlank(fileUrl)) {
                                        downBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                }, true);
    }

    @Override
    public void OnDownloadStarted(long taskId) {
        Log.e("","");
    }

    @Override
    public void OnDownloadPaused(long taskId) {
        Log.e("","");
    }

    @Override
    public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = percent;
        mhandler.sendMessage(msg);
    }

    @Override
    public void OnDownloadFinished(long taskId) {
        Log.e("","");
    }

    @Override
    public void OnDownloadRebuildStart(long taskId) {
        Log.e("","");
    }

    @Override
    public void OnDownloadRebuildFinished(long taskId) {
        // The manager's report for this task gives the saved address, which both open actions then
        // use; message 0 makes the button visible.
        ReportStructure overList = downloadManagerPro.singleDownloadStatus((int)taskId);
        localPath = overList.saveAddress;
        mhandler.sendEmptyMessage(0);
    }

    @Override
    public void OnDownloadCompleted(long taskId) {
        // This callback can arrive off the UI thread, so the view and dialog updates are posted to
        // it, and skipped once the screen is closing. Cancel both dismisses the dialog and closes
        // the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                downBtn.setText("打开");
                AlertDialog.Builder builder = new AlertDialog.Builder(FileDownloadActivity.this, R.style.CommDialog);
                builder.setTitle("下载完成");
                builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String type = FileUtil.getMIMEType(localPath);
                        Intent intent = FileUtil.getUriIntent(FileDownloadActivity.this, type, new File(localPath));
                        FileDownloadActivity.this.startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        FileDownloadActivity.this.finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void connectionLost(long taskId) {
        // Restores the button so the download can be started again; its label is left unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                downBtn.setVisibility(View.VISIBLE);
                ToastManager.getInstance(FileDownloadActivity.this).showToast("下载文件失败！");
            }
        });
    }
}

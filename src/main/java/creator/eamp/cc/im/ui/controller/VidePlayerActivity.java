/*
 * Plays a video either from a local file path or by streaming the "fileUrl" extra, and can
 * download that URL through DownloadManagerPro. onCreate prefers the "file" path. Otherwise it
 * streams, asking for confirmation first unless NetworkUtil.getAPNType returns 2. Download
 * callbacks drive the NumberProgressBar through mhandler and UI-thread runnables.
 * OnDownloadRebuildFinished stores the saved file path in reloadPath, which the "打开" button of the
 * completion dialog plays.
 */
package creator.eamp.cc.im.ui.controller;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.NetworkUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.download.core.DownloadManagerPro;
import core.eamp.cc.net.download.report.ReportStructure;
import core.eamp.cc.net.download.report.listener.DownloadManagerListener;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.view.NumberProgressBar;

import java.io.File;

public class VidePlayerActivity extends BaseActivity implements DownloadManagerListener {
    private String passedVideoUrl;
    private String passedloaclPath;
    private VideoView videoView;
    private NumberProgressBar numberProgressBar;
    private DownloadManagerPro downloadManagerPro;
    private String reloadPath;
    /**
     * The Handler is built without a Looper argument while the activity is constructed, so it
     * binds to the main thread; progress sent from download callbacks is applied there.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries a boxed Double percent. The int cast truncates, for example
                    // 57.8 becomes 57.
                    double pp = (double) msg.obj;
                    numberProgressBar.setProgress((int) pp);
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vide_player);
        setImageToolbar(R.id.appbar_set, R.drawable.appbar_head_bac, false);
        numberProgressBar = ((NumberProgressBar) findViewById(R.id.file_progress_bar));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        toolbar.setTitle("视频播放");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // "online_watch" streams the URL, and "download_video" starts a download; both do nothing
        // when the URL is blank.
        getMenuInflater().inflate(R.menu.video_more_menu, toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.online_watch) {
                    if (!StrUtils.isBlank(passedVideoUrl)) {
                        Uri uri = Uri.parse(passedVideoUrl);
                        videoView.setVideoURI(uri);
                        videoView.start();
                    }
                } else if (item.getItemId() == R.id.download_video && !StrUtils.isBlank(passedVideoUrl)) {
                    // The saved name is the MD5 of the URL, so the same URL always maps to the
                    // same file name.
                    String saveName = StrUtils.toMD5(passedVideoUrl);
                    numberProgressBar.setVisibility(View.VISIBLE);
                    numberProgressBar.setProgress(0);
                    int tokenId = downloadManagerPro.addTask(saveName, passedVideoUrl, true, false);
                    try {
                        // A failure to start is only printed. The bar stays visible at 0 until a
                        // callback hides it.
                        downloadManagerPro.startDownload(tokenId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Assigned after the menu listener is set but still inside onCreate, so it is ready before
        // any menu click can use it.
        downloadManagerPro = DownloadManagerPro.getInstance(this);
        String savePath = StorageEngine.getExternalPath();

        File destDir = new File(savePath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Registers this activity as the DownloadManagerListener that receives the callbacks
        // below, with the external storage directory made just above as the save location.
        downloadManagerPro.init(savePath, 12, this);
        passedVideoUrl = getIntent().getStringExtra("fileUrl");
        passedloaclPath = getIntent().getStringExtra("file");
        videoView = ((VideoView) findViewById(R.id.videoView));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //播放错误不提示
                return false;
            }
        });
        // A non-blank local path wins, and the "fileUrl" extra is then not used for the initial
        // playback.
        if (!StrUtils.isBlank(passedloaclPath)) {
            videoView.setVideoPath(passedloaclPath);
            videoView.start();
        } else {
            Uri uri = Uri.parse(passedVideoUrl);
            videoView.setVideoURI(uri);
            // For any APN type other than 2, the video URI is set but playback waits for
            // confirmation; "取消" closes the screen instead.
            if (2 != NetworkUtil.getAPNType(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CommDialog);
                builder.setTitle("提示");
                builder.setMessage("当前非WIFI网络，是否在线观看该视频?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoView.start();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // For APN type 2, playback starts only if NetworkUtil reports a network; otherwise
                // only a toast is shown and nothing plays.
                if (NetworkUtil.hasNetwork(this)) {
                    ToastManager.getInstance(this).showToast("在线播放中...");
                    videoView.start();
                } else {
                    ToastManager.getInstance(this).showToast("无网络访问！");
                }
            }
        }
    }

    @Override
    public void OnDownloadStarted(long taskId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because download callbacks may arrive on another thread.
                numberProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void OnDownloadPaused(long taskId) {
        Log.e("", "");
    }

    @Override
    public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
        Log.e("", "");
        // Message.obtain reuses a pooled message; what = 1 is the only case handleMessage acts on.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = percent;
        mhandler.sendMessage(msg);
    }

    @Override
    public void OnDownloadFinished(long taskId) {
        Log.e("", "");
    }

    @Override
    public void OnDownloadRebuildStart(long taskId) {
        Log.e("", "");
    }

    @Override
    public void OnDownloadRebuildFinished(long taskId) {
        // The long task id is narrowed to int for the status lookup. Its saveAddress becomes the
        // path the completion dialog plays.
        ReportStructure overList = downloadManagerPro.singleDownloadStatus((int) taskId);
        reloadPath = overList.saveAddress;
    }

    @Override
    public void OnDownloadCompleted(long taskId) {
        Log.e("", "");
        // Download callbacks may arrive off the UI thread, so the views and dialog are touched
        // only inside runOnUiThread, and not once the screen is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                numberProgressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(VidePlayerActivity.this, R.style.CommDialog);
                builder.setTitle("下载完成");
                builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // reloadPath stays null until OnDownloadRebuildFinished has run, so a
                        // blank path only shows a toast.
                        if (StrUtils.isBlank(reloadPath)) {
                            ToastManager.getInstance(VidePlayerActivity.this).showToast("无法播放该视频！");
                        } else {
                            videoView.setVideoPath(reloadPath);
                            videoView.start();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void connectionLost(long taskId) {
        Log.e("", "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the progress bar so a lost connection does not leave a stale percentage on
                // screen.
                numberProgressBar.setVisibility(View.GONE);
                ToastManager.getInstance(VidePlayerActivity.this).showToast("下载失败！");
            }
        });
    }
}

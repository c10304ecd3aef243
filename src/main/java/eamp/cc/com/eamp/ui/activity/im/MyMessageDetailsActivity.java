/*
 * Extends the chat message screen so that image and card messages lead into the app's other
 * screens. Long-pressing an image downloads it through Glide on a worker thread, runs QR decoding
 * on the cached file, and builds a menu whose last entry depends on whether a code was found.
 * Decoding on request hands the text to QrAnalyzeUtil, whose callback sends custom-scheme links to
 * approval, notice or meeting screens and http links to the web view. A scanned meeting link first
 * signs in with a PUT request. The network callback posts its outcome to mHandler, which opens the
 * meeting detail or shows a toast.
 */
package eamp.cc.com.eamp.ui.activity.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.creator_approval.ui.activity.ApprovalDetailActivity;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.im.ui.controller.MessageDetailsActivity;
import creator.eamp.cc.notice.ui.actvity.NoticeDetailActivity;

import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;
import eamp.cc.com.eamp.ui.utils.QrAnalyzeUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class MyMessageDetailsActivity extends MessageDetailsActivity {

    /**
     * Message codes passed from the sign-in callback to mHandler. Both differ from 0, the default
     * what of an obtained Message, so a message that is never given a code matches neither case.
     */
    private final int SIGN_SUCCESS = 3001;
    private final int SIGN_FAIL = 3002;

    @Override
    protected void dealOnLongClickPicMessage(final String imageUrl, final creator.eamp.cc.im.moudle.Message message) {
        // Glide's future.get blocks, so the download and the decode run off the UI thread, and
        // each dialog is shown back on it through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // downloadOnly(500, 500) fetches the image into Glide's disk cache and yields the
                // cached file, whose path is what CodeUtils decodes.
                FutureTarget<File> future = Glide.with(MyMessageDetailsActivity.this)
                        .load(imageUrl)
                        .downloadOnly(500, 500);
                try {
                    File cacheFile = future.get();
                    String path = cacheFile.getAbsolutePath();
                    CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When a code is decoded, the last menu entry becomes the QR
                                    // recognition option, so that option is offered only for
                                    // images that really hold a code.
                                    showLongClickDialog(new String[]{"转发", "保存图片到手机相册", "识别图片中二维码"}, message);
                                }
                            });
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLongClickDialog(new String[]{"转发", "保存图片到手机相册", "删除"}, message);
                                }
                            });
                        }
                    });


                } catch (InterruptedException e) {
                    // If the download is interrupted or fails, the stack trace is printed and no
                    // menu is shown.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Decodes the QR code in a chat image and opens whatever it points to. The progress dialog
     * opened here is closed by the decode callbacks, or when the download throws.
     */
    @Override
    protected void dealAfterScanImageResult(final String imageUrl) {
        showProgress("二维码解析中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                FutureTarget<File> future = Glide.with(MyMessageDetailsActivity.this)
                        .load(imageUrl)
                        .downloadOnly(500, 500);
                try {
                    File cacheFile = future.get();
                    String path = cacheFile.getAbsolutePath();
                    CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgress();
                                    // The decoded text goes through QrAnalyzeUtil, and the result
                                    // its callback returns is what gets routed; isSucess is not
                                    // checked.
                                    QrAnalyzeUtil.getInstance(MyMessageDetailsActivity.this).analyzeQrCode(result, new QrAnalyzeUtil.AnalyzeResultCallBack() {
                                        @Override
                                        public void callBack(boolean isSucess, String result) {
                                            // The page part is compared against fixed
                                            // custom-scheme paths, and the query map supplies the
                                            // ids: approval reads spId and createUserId, and
                                            // notice passes the query's id as noticeId.
                                            String url = StrUtils.UrlPage(result);
                                            Map<String, String> map = StrUtils.URLRequest(result);
                                            if ("qijia://qijiaclient/open/approval/detail".equals(url)) {
                                                Intent intent = new Intent();
                                                intent.setClass(MyMessageDetailsActivity.this, ApprovalDetailActivity.class);
                                                intent.putExtra("spId", map.get("spId"));
                                                intent.putExtra("createUserId", map.get("createUserId"));
                                                startActivity(intent);
                                            } else if ("qijia://qijiaclient/open/notice/detail".equals(url)) {
                                                Intent intent = new Intent();
                                                intent.setClass(MyMessageDetailsActivity.this, NoticeDetailActivity.class);
                                                intent.putExtra("noticeId", map.get("id"));
                                                startActivity(intent);
                                            } else if ("qijia://qijiaclient/open/meeting/detail".equals(url)) {
                                                // A scanned meeting code does not open the detail
                                                // directly; signMeeting signs in first and opens the
                                                // detail only once the response arrives.
                                                signMeeting(map.get("id"));//签到
                                            } else if (!StrUtils.isBlank(result) && result.startsWith("http")) {
                                                Intent intent = new Intent();
                                                intent.setClass(MyMessageDetailsActivity.this, EampWebActivity.class);
                                                intent.putExtra("url", StrUtils.o2s(result));
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                }
                            });
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgress();
                                    ToastManager.getInstance(MyMessageDetailsActivity.this).showToast("解析二维码失败");
                                }
                            });
                        }
                    });


                } catch (InterruptedException e) {
                    // Both failure paths close the progress dialog themselves, because the decode
                    // callbacks never run when the download throws.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgress();
                            ToastManager.getInstance(MyMessageDetailsActivity.this).showToast("解析二维码失败");
                        }
                    });
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgress();
                            ToastManager.getInstance(MyMessageDetailsActivity.this).showToast("解析二维码失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Only card messages are handled here; every other message type goes to the base class.
     */
    @Override
    protected void onChatItemClick(creator.eamp.cc.im.moudle.Message message) {
        if ("card".equals(message.getMessageType())) {
            // The card's link comes from the first attachment's title_link_mobile, so a card needs
            // at least one attachment map.
            List<Map<String, Object>> maps = (List<Map<String, Object>>) message.getValue("attachments");
            String url = StrUtils.o2s(maps.get(0).get("title_link_mobile"));
            String result = StrUtils.UrlPage(url);
            Map<String, String> map = StrUtils.URLRequest(url);
            if ("qijia://qijiaclient/open/approval/detail".equals(result)) {
                Intent intent = new Intent();
                intent.setClass(this, ApprovalDetailActivity.class);
                intent.putExtra("spId", map.get("spId"));
                intent.putExtra("createUserId", map.get("createUserId"));
                startActivity(intent);
            } else if ("qijia://qijiaclient/open/leave/detail".equals(result)) {
                Intent intent = new Intent();
                intent.setClass(this, EampReactActivity.class);
                intent.putExtra("appId", "PUB_LEAVE_DETAIL");
                intent.putExtra("id", map.get("qjId"));
                intent.putExtra("appName", StrUtils.o2s(messageSession.getTitle()));
                intent.putExtra("url", StrUtils.o2s(messageSession.getSessionPic()));
                startActivity(intent);
            } else if ("qijia://qijiaclient/open/meeting/detail".equals(result)) {
                String meetingId = StrUtils.o2s(map.get("id"));
                if (!StrUtils.isBlank(meetingId))
                    goToMeetingDetail(meetingId);//跳到会议详情
            } else if ("qijia://qijiaclient/open/approval".equals(result)) {
                Intent intent = new Intent();
                intent.setClass(this, ApprovalDetailActivity.class);
                intent.putExtra("spId", StrUtils.o2s(map.get("id")));
                intent.putExtra("type", "lecture");
                intent.putExtra("createUserId", "");
                startActivity(intent);
            } else if (!StrUtils.isBlank(url) && url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(this, EampWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } else {
            super.onChatItemClick(message);
        }

    }

    /**
     * Signs the user into a meeting with PUT /app/v1/meetings/signin/{meetingId}, and reports the
     * result through mHandler instead of opening screens inside the callback.
     */
    private void signMeeting(final String meetingId) {
        showProgress("会议签到中...");
        ServerCallback serverCallback = new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                closeProgress();
                if (success) {
                    msg.obj = meetingId;
                    msg.what = SIGN_SUCCESS;
                } else {
                    // Error responses that carry errorData are sorted by errorCode.
                    // operation_error is handled exactly like success and opens the detail, and
                    // no_authority shows the server's errorMessage. Any other code leaves what at
                    // 0, so mHandler does nothing.
                    if (data != null && data.get("errorData") != null) {
                        Map<String, Object> map = (Map<String, Object>) data.get("errorData");
                        String err_code = StrUtils.o2s(map.get("errorCode"));
                        if ("operation_error".equals(err_code)) {
                            msg.obj = meetingId;
                            msg.what = SIGN_SUCCESS;
                        } else if ("no_authority".equals(err_code)) {
                            msg.obj = StrUtils.o2s(map.get("errorMessage"));
                            msg.what = SIGN_FAIL;
                        }
                    } else {
                        // Without errorData, the response description becomes the toast text.
                        msg.obj = desc;
                        msg.what = SIGN_FAIL;
                    }
                }
                mHandler.sendMessage(msg);
                return false;
            }
        };

        ServerEngine.serverCallRest("PUT",
                "/app/v1/meetings/signin/" + meetingId, null, null, serverCallback);

    }

    /**
     * The field is initialised while the activity is constructed, so the Handler binds to that
     * thread's looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SIGN_SUCCESS:
                    String meetingId = (String) msg.obj;
                    goToMeetingDetail(meetingId);
                    break;
                case SIGN_FAIL:
                    ToastManager.getInstance(MyMessageDetailsActivity.this).showToast(msg.obj);
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the React meeting screen under appId PUB_MEETING_DETAIL with an empty url extra. Card
     * clicks and successful sign-ins both end here.
     */
    private void goToMeetingDetail(String meetingId) {
        Intent intent = new Intent();
        intent.setClass(this, EampReactActivity.class);
        intent.putExtra("appId", "PUB_MEETING_DETAIL");
        intent.putExtra("appName", "会议");
        intent.putExtra("id", meetingId);
        intent.putExtra("url", "");
        startActivity(intent);
    }
}

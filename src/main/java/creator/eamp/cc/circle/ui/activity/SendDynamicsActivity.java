/*
 * Lets the user write a circle post with text and up to nine images, reorder the images by
 * long-press drag, preview or remove them, pick who can see the post, and submit it. The image
 * list urlParams always ends with one null entry that the grid shows as the add tile, and most
 * methods rely on that last index being the placeholder. Picked or captured photos come back
 * through TakePhoto into takeSuccess, which inserts them before the placeholder. Sending runs
 * sendCircleDynamic, then uploadFiles for image posts, then the upload result on mHandler, then
 * commitCircleDyn, and the handler shows the outcome. The network callbacks only post messages, so
 * all list and view changes happen on the handler's thread.
 */
package creator.eamp.cc.circle.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TImage;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.model.TakePhotoOptions;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.upload.RestFileEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.bean.CircleContactBean;
import creator.eamp.cc.circle.ui.bean.ImageInfo;
import creator.eamp.cc.circle.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendDynamicsActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mBaseRecyclerAdapter;
    private Toolbar toolbar;
    /**
     * Image entries in display order followed by a single trailing null that stands for the add
     * tile. It is reassigned to the adapter's list or to a returned list in several places, so
     * always read it after those reassignments.
     */
    private List<ImageInfo> urlParams = new ArrayList<>();
    private TextView publicText;

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    private EditText editText;

    //选择好友
    private List<String> userIds = new ArrayList<>();
    //朋友是否全部公开
    private String isAllFriends = "false";
    //群组是否全部公开
    private String isAllGroups = "false";
    //选择的群组
    private List<String> groupIds = new ArrayList<>();

    /**
     * Message codes the upload and submit callbacks post to mHandler; they only need to be
     * distinct from one another.
     */
    private final int WHAT_UP_PICTRUE = 1000;
    private final int WHAT_UP_PICTRUE_ERR = 1002;
    private final int SEND_DYNAMIC_OK = 1001;
    private final int SEND_DYNAMIC_ERR = 1004;

    /**
     * Request codes that let onActivityResult tell the preview screen and the audience selector
     * apart; any other code is passed on to TakePhoto.
     */
    private final int PIC_DETAIL_REQUESTCODE = 10010;
    private final int MUTI_SELECT_REQUESTCODE = 10011;

    /**
     * Read from the launching intent. "image" requires at least one image and uploads it, "text"
     * hides the grid and requires content; the value is also sent unchanged inside the content
     * JSON.
     */
    private String type;

    /**
     * initData must run before initView because the adapter is built over urlParams; TakePhoto
     * then restores any saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_dynamics);
        setImageToolbar(R.id.send_dynamics_appbar, R.drawable.appbar_head_bac, false);
        initData();
        initToolbar();
        initView();
        getTakePhoto().onCreate(savedInstanceState);
    }

    /**
     * Appends the null placeholder even when no "pics" extra is given. With three incoming images
     * the list has size 4 and the add tile sits at index 3; with none it has only the placeholder
     * and the item count is 1.
     */
    private void initData() {
        type = getIntent().getStringExtra("type");
        List<ImageInfo> imageInfos = (List<ImageInfo>) getIntent().getSerializableExtra("pics");
        if (imageInfos != null && imageInfos.size() > 0) {
            urlParams.addAll(imageInfos);
        }
        urlParams.add(null);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.dynamics_photos);
        editText = (EditText) findViewById(R.id.circle_dynamic_content);
        publicText = (TextView) findViewById(R.id.public_text);
        // Four columns, so the add tile and up to nine images fill at most three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        // convert is left empty because onBindViewHolder is overridden and binds every row itself.
        mBaseRecyclerAdapter = new BaseRecyclerAdapter<ImageInfo>(SendDynamicsActivity.this, urlParams, R.layout.item_dynamics_photos) {

            @Override
            public void convert(BaseViewHolder holder, ImageInfo item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The last position is the null placeholder, so it shows the add icon and its word
                // and never touches item.url.
                holder.setGoneOrVi(R.id.dynamics_add_text, position + 1 != getItemCount());
                if (position + 1 == getItemCount()) {
                    ((ImageView) holder.getView(R.id.dynamics_img)).setImageResource(R.drawable.add_dyn_photos);
                } else {
                    ImageInfo item = (ImageInfo) mBaseRecyclerAdapter.getDatas().get(position);
                    GlideUtil.getInstance().loadImage(SendDynamicsActivity.this, item.url, (ImageView) holder.getView(R.id.dynamics_img), 0);
                }
            }
            @Override
            public int getItemCount() {
                // The count includes the placeholder, so getItemCount() - 1 is the number of
                // images; a null or empty list gives 0.
                return mDatas == null || mDatas.size() <= 0 ? 0 : mDatas.size();
            }
        };
        mRecyclerView.setAdapter(mBaseRecyclerAdapter);
        // Enables long-press drag reordering inside the grid in all four directions; swiping is
        // disabled.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    //设置支持多方向
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    //设置只支持两个方向
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                //不支持任何方向的滑动
                int swipeFlags = ItemTouchHelper.ACTION_STATE_IDLE;
                return makeMovementFlags(dragFlags,swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                //获取第一个view的position
                int sourcePosition = source.getAdapterPosition();
                // Refuses to move the add tile or to drop anything onto it, which keeps the
                // placeholder last.
                if(sourcePosition + 1 == mBaseRecyclerAdapter.getItemCount()){
                    return false;
                }
                //获取第二个view的position
                int targetPosition = target.getAdapterPosition() ;
                if(targetPosition + 1 == mBaseRecyclerAdapter.getItemCount()){
                    return false;
                }
                ImageInfo sourceImageInfo = (ImageInfo) mBaseRecyclerAdapter.getDatas().get(sourcePosition);
                ImageInfo targetImageInfo = (ImageInfo) mBaseRecyclerAdapter.getDatas().get(targetPosition);
                //交换两者的排序
                sourceImageInfo.setSort(targetPosition);
                targetImageInfo.setSort(sourcePosition);
                if(sourcePosition < targetPosition){
                    for (int i = sourcePosition; i < targetPosition; i++) {
                        Collections.swap(mBaseRecyclerAdapter.getDatas(), i, i + 1);
                    }
                }else {
                    for (int i = sourcePosition; i > targetPosition; i--) {
                        Collections.swap(mBaseRecyclerAdapter.getDatas(), i, i - 1);
                    }
                }
                //通知数据移动
                mBaseRecyclerAdapter.notifyItemMoved(sourcePosition,targetPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Greys the row while it is dragged; clearView resets it to a transparent
                // background once the gesture ends.
                if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){//如果是拖曳状态将背景设置为灰色
                    viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                super.clearView(recyclerView, holder);
                //当移动完成将背景复原
                holder.itemView.setBackgroundColor(0);
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        //item的点击事件
        mBaseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // A tap on the last position is the add tile. With nine images the count is 10, so
                // 10 - 1 == 9 blocks adding more.
                if (position + 1 == mBaseRecyclerAdapter.getItemCount()) {
                    //选择图片
                    if (mBaseRecyclerAdapter.getItemCount() - 1 == 9) {
                        //最多9张图片
                        ToastManager.getInstance(SendDynamicsActivity.this).showToast("最多支持上传9张图片");
                        return;
                    }
                    String[] circle_pic = getResources().getStringArray(R.array.circle_pic);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SendDynamicsActivity.this);
                    builder.setTitle(getString(R.string.circle_upload));
                    builder.setItems(circle_pic,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // Item 0 opens the multi-picker limited to the free slots:
                                        // with four images it allows 9 - 4 = 5. Any other item
                                        // takes a photo with the camera.
                                        getTakePhoto().onPickMultiple(9 - (mBaseRecyclerAdapter.getItemCount() - 1));
                                    } else {
                                        //相机  获取SD卡根目录
                                        String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EAMP/Camera/";
                                        //新建以时间戳命名的jpg文件
                                        File file = new File(storageDirectory + System.currentTimeMillis() + ".jpg");
                                        //判断文件存不存在
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }

                                        //获取文件的Uri地址
                                        Uri imageUri = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //7.0需要使用provider添加读取权限
                                            imageUri = FileProvider.getUriForFile(SendDynamicsActivity.this, getApplicationContext().getPackageName() + ".fileprovider", file);
                                        } else {
                                            //7.0以前直接使用uri访问
                                            imageUri = Uri.fromFile(file);
                                        }

                                        // The captured file comes back through onActivityResult,
                                        // which passes it to TakePhoto, and then into takeSuccess.
                                        getTakePhoto().onPickFromCapture(imageUri);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    //去查看大图
                    List<ImageInfo> params = mBaseRecyclerAdapter.getDatas();
                    //后一个是加号图片，不能显示
                    params.remove(params.size() - 1);
                    Intent intent = new Intent();
                    intent.setClass(SendDynamicsActivity.this, ImagePagerActivity.class);
                    intent.putExtra("imgurls", (Serializable) params);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "send");
                    intent.putExtra("width", view.getMeasuredWidth());
                    intent.putExtra("height", view.getMeasuredHeight());
                    startActivityForResult(intent, PIC_DETAIL_REQUESTCODE);
                    // Passing 0 for both animations turns off the default window transition.
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        //跳转到多选界面
        findViewById(R.id.circle_select_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current friend and group ids in a map under "result", plus the
                // all-friends and all-groups flags when they are not blank, so the selector opens
                // with the previous choice.
                Intent intent = new Intent();
                intent.setClass(SendDynamicsActivity.this, MutiSelectActivity.class);
                HashMap<String, List<String>> params = new HashMap<>();
                params.put("groupIds", groupIds);
                params.put("friendIds", userIds);
                intent.putExtra("result", params);
                if(!StrUtils.isBlank(isAllFriends)){
                    intent.putExtra("isAllFriends", isAllFriends);
                }
                if(!StrUtils.isBlank(isAllGroups)){
                    intent.putExtra("isAllGroups", isAllGroups);
                }
                startActivityForResult(intent, MUTI_SELECT_REQUESTCODE);
            }
        });

        // A text post hides the grid, but the list still holds the placeholder.
        if("text".equals(type)){
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the viewer closes, the returned list becomes urlParams and the placeholder is
        // appended again. If nothing is returned, or the list is empty, only the placeholder
        // remains.
        if (requestCode == PIC_DETAIL_REQUESTCODE) {
            //返回处理删除图片后的界面
            if (data != null) {
                //删除后的url
                List<ImageInfo> resultParams = (List<ImageInfo>) data.getSerializableExtra("imgurls");
                urlParams.clear();
                if (resultParams != null && resultParams.size() > 0) {
                    urlParams = resultParams;
                }
                urlParams.add(null);
                mBaseRecyclerAdapter.setList(urlParams);
                mBaseRecyclerAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == MUTI_SELECT_REQUESTCODE) {
            if (data != null) {
                List<String> friendIds = data.getStringArrayListExtra("friendIds");
                if (friendIds != null && friendIds.size() > 0) {
                    for (String id : friendIds) {
                        userIds.add(id);
                    }
                }
                // The "friends" and "groups" bean lists in the result map rebuild userIds and
                // groupIds, and each chosen name is added to the label text.
                HashMap<String, List<CircleContactBean>> result = (HashMap<String, List<CircleContactBean>>) data.getSerializableExtra("result");
                List<CircleContactBean> friends = null;
                List<CircleContactBean> groups = null;
                StringBuilder stringBuilder = new StringBuilder();
                if (result != null) {
                    friends = result.get("friends");
                    groups = result.get("groups");
                }
                //清除已有数据
                userIds.clear();
                if (friends != null && friends.size() > 0) {
                    for (CircleContactBean bean : friends) {
                        userIds.add(bean.id);
                        stringBuilder.append(bean.name).append(",");
                    }

                }
                groupIds.clear();
                if (groups != null && groups.size() > 0) {
                    for (CircleContactBean groupBean : groups) {
                        groupIds.add(groupBean.id);
                        stringBuilder.append(groupBean.name).append(",");
                    }
                }
                // These extras may be missing and leave the flags null. The selector launch then
                // skips them as blank, and commitCircleDyn treats any value other than "true" as
                // not all friends.
                isAllFriends = data.getStringExtra("isAllFriends");
                isAllGroups = data.getStringExtra("isAllGroups");
                // The label shows the names joined with a trailing comma, for example "A,B,". If
                // nothing was chosen it shows "好友公开" when isAllFriends is "true" and an empty text
                // otherwise.
                publicText.setText(StrUtils.isBlank(stringBuilder.toString()) ? "true".equals(isAllFriends) ? "好友公开" : "" : stringBuilder.toString());
            }
        } else {
            // Request codes not handled above belong to the gallery or camera flow that TakePhoto
            // started.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The navigation icon closes the screen without a result. Any menu item hides the keyboard and
     * starts sending.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.send_dynamics_toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_nar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDynamicsActivity.this.finish();
            }
        });
        toolbar.inflateMenu(R.menu.circle_send_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CommonUtils.hideSoftInput(SendDynamicsActivity.this, editText);
                sendCircleDynamic();
                return false;
            }
        });
    }

    /**
     * Uploads the local image paths in one request. On success the response map goes to mHandler
     * as WHAT_UP_PICTRUE; on failure, or a null map, WHAT_UP_PICTRUE_ERR is sent.
     */
    private void uploadFiles(List<String> urls) {
        showProgress();
        //得到图片路径
        Map<String, Object> paramsFile = new HashMap<>();
        paramsFile.put("files", urls);
        RestFileEngine.upLoadFiles(paramsFile, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String s, Map<String, Object> map, boolean b, int i, String s1, Map<String, Object> map1) {
                Message messages = Message.obtain();
                if (b && map != null) {
                    messages.obj = map;
                    messages.what = WHAT_UP_PICTRUE;
                    mHandler.sendMessage(messages);
                } else {
                    mHandler.sendEmptyMessage(WHAT_UP_PICTRUE_ERR);//上传图片失败
                }
                return false;
            }
        });
    }
    /**
     * 发布朋友圈
     */
    private void sendCircleDynamic() {
        // An image post needs a count above 1, meaning at least one image besides the placeholder,
        // and a text post needs content that is not blank. Other types skip both checks and go
        // straight to commitCircleDyn.
        if ("image".equals(type) && mBaseRecyclerAdapter.getItemCount() <= 1) {
            ToastManager.getInstance(this).showToast("请添加图片");
            return;
        }

        if ("text".equals(type) && StrUtils.isBlank(editText.getText().toString())) {
            ToastManager.getInstance(this).showToast("请输入内容");
            return;
        }
        showProgress("提交中...");
        if ("image".equals(type)) {
            // Reads the adapter's list so the upload follows the order left by dragging. The size
            // - 1 bound skips the placeholder: three images plus the add tile give indices 0 to 2.
            urlParams = mBaseRecyclerAdapter.getDatas();
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < urlParams.size() - 1; i++) {
                urls.add(urlParams.get(i).url);
            }
            uploadFiles(urls);
        } else {
            commitCircleDyn();
        }
    }

    //提交动态
    private void commitCircleDyn() {
        // Builds the post body. "content" is a JSON string with title, type and, for image posts,
        // a "pic" list of url/imgWidth/imgHeight in grid order; after the upload step those urls
        // are the server's fileUrl values.
        Map<String, Object> params = new HashMap<>();

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("title", editText.getText().toString());
        if ("image".equals(type)) {
            List<Object> pictures = new ArrayList<Object>();
            if (urlParams != null && urlParams.size() > 1) {
                for (int i = 0; i < urlParams.size() - 1; i++) {
                    Map<String, Object> map = new HashMap<>();
                    ImageInfo it = urlParams.get(i);
                    map.put("url", it.url);
                    map.put("imgWidth", it.imageWidth);
                    map.put("imgHeight", it.imageHeight);
                    pictures.add(map);
                }
            }
            contentMap.put("pic", pictures);
        }

        contentMap.put("type", type);
        Gson gson = new Gson();
        String content = gson.toJson(contentMap);
        params.put("content", content);
        params.put("friendIds", userIds);
        params.put("groupIds", groupIds);
        // Visibility is "all" when all friends was chosen or no friend ids are present, and
        // "private" otherwise; group ids never change this value.
        if("true".equals(isAllFriends) || userIds == null || userIds.size() == 0){
            params.put("visibleRange", "all");
        }else{
            params.put("visibleRange", "private");
        }
        params.put("location", "湖南");
        showProgress();
        // The callback's flag alone decides between the success and failure messages.
        ServerEngine.serverCallRest("POST", "/app/v1/circles", null, params, new ServerCallback() {
            @Override
            public boolean serverCallback(String s, Map<String, Object> map, boolean flag, int i, String s1, Map<String, Object> map1) {
                //提交状态码
                mHandler.sendEmptyMessage(flag ? SEND_DYNAMIC_OK : SEND_DYNAMIC_ERR);
                return false;
            }
        }, false);
    }

    /**
     * Created with only a callback, so it runs on the looper of the thread that builds the
     * activity, the main thread. That is why the upload and submit callbacks route their results
     * here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case WHAT_UP_PICTRUE:
                    closeProgress();
                    Map<String, Object> obj = (Map<String, Object>) msg.obj;
                    // The i-th entry's fileUrl replaces the i-th image's local path, so this
                    // relies on the server returning files in upload order. A null entry gives an
                    // empty url, and indexes past the end of the list are skipped.
                    List<Map<String, Object>> fileList = (List<Map<String, Object>>) obj.get("data");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (urlParams.size() <= 0 || urlParams.size() - 1 < i) {
                            continue;
                        }
                        ImageInfo info = urlParams.get(i);
                        Map<String, Object> objfile = fileList.get(i);
                        info.setUrl(objfile != null ? StrUtils.o2s(objfile.get("fileUrl")) : "");
                    }
                    // Submits only after every url has been replaced, because commitCircleDyn
                    // reads them from urlParams.
                    commitCircleDyn();
                    break;
                case SEND_DYNAMIC_OK:
                    closeProgress();
                    ToastManager.getInstance(SendDynamicsActivity.this).showToast("发送成功");
                    // RESULT_OK tells the launching screen that a post was created.
                    SendDynamicsActivity.this.setResult(RESULT_OK);
                    SendDynamicsActivity.this.finish();
                    break;
                case WHAT_UP_PICTRUE_ERR:
                    closeProgress();
                    ToastManager.getInstance(SendDynamicsActivity.this).showToast("图片上传失败");
                    break;
                case SEND_DYNAMIC_ERR:
                    //发布朋友圈失败
                    closeProgress();
                    ToastManager.getInstance(SendDynamicsActivity.this).showToast("发布动态失败");
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    /**
     * Creates the TakePhoto instance once, as a proxy bound to this activity as InvokeListener, so
     * each pick or capture first goes through invoke for a permission check. The options and
     * compression are set again on every call: orientation correction on, max size 10*1024, max
     * pixel 800 and quality compression off.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(10*1024)
                .setMaxPixel(800)
                .enableQualityCompress(false)
                .create();
        takePhoto.onEnableCompress(config,true);
        return takePhoto;
    }

    /**
     * Checks the permission the requested TakePhoto method needs. On WAIT the call is kept so that
     * onRequestPermissionsResult can resume it after the system dialog.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result.getImages() != null && result.getImages().size() > 0) {
            urlParams = mBaseRecyclerAdapter.getDatas();
            for (int i = 0; i < result.getImages().size(); i++) {
                TImage image = result.getImages().get(i);
                ImageInfo imageInfo = new ImageInfo();
                int[] imageWidthAndHeight = getImageWidthHeight(image.getCompressPath());
                imageInfo.setImageWidth(imageWidthAndHeight.length > 0 ? imageWidthAndHeight[0] + "" : "0");
                imageInfo.setImageHeight(imageWidthAndHeight.length > 1 ? imageWidthAndHeight[1] + "" : "0");
                imageInfo.setSort(urlParams.size() + i);
                imageInfo.setUrl(image.getCompressPath());
                urlParams.add(urlParams.size() - 1, imageInfo);
            }
            mBaseRecyclerAdapter.setList(urlParams);
            mBaseRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取图片宽高
     *
     * @param imagePath 图片路径
     * @return [0]: 图片宽度，[1]: 图片高度
     */
    public int[] getImageWidthHeight(String imagePath) {
        // inJustDecodeBounds reads only the image header, so no pixels are loaded. If the file
        // cannot be decoded, Android sets both values to -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 得到图片的宽，高
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * A failed pick leaves the image list and grid unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick or capture also leaves the list unchanged.
     */
    @Override
    public void takeCancel() {

    }
}

/*
 * Shows the signed-in user's profile page: a cover image, round avatar, phone, sex icon and
 * organisation rows in a header, above a fixed settings list whose rows are picked by position.
 * Most network callbacks only post a message to mHandler, whose callback then updates views, the
 * cached LoginUser and the global DE settings on the handler's thread, closing the progress
 * indicator first. Avatar and cover changes share one path: TakePhoto picks or captures an image,
 * takeSuccess uploads it, and the upload reply leads to a POST of either the avatar or the
 * backgroundimage field to the user endpoint, with isAlbumCover choosing which. The host activity
 * is cast to MySetInfoActivity in several places, so the fragment relies on being placed there.
 */
package eamp.cc.com.eamp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c2.C2AuthUtils;
import c2.ReqCallBack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.CropOptions;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;
import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.DefaultAblumConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.upload.RestFileEngine;
import core.eamp.cc.push.NotificationUtils;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.utils.MsgChatDealUtil;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.application.EAMPApplication;
import eamp.cc.com.eamp.ui.activity.login.LoginActivity;
import eamp.cc.com.eamp.ui.activity.personal.MySetInfoActivity;
import eamp.cc.com.eamp.ui.activity.setting.AboutActivity;
import eamp.cc.com.eamp.ui.activity.setting.EditPersonInfoActivity;
import eamp.cc.com.eamp.ui.activity.setting.VersionCheckActivity;
import eamp.cc.com.eamp.ui.adapter.recyclerAdapter.RecyclerAdapter;
import eamp.cc.com.eamp.ui.adapter.viewHolder.ViewHolder;
import eamp.cc.com.eamp.ui.utils.DataCleanManager;
import eamp.cc.com.eamp.ui.views.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the TakePhoto result listener and as its permission InvokeListener, and receives
 * settings-row taps from MyRecyclerViewAdapter through onClickItemListener.
 */
public class PersonFragment extends BasicFragment implements OnClickItemListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Message codes for the profile lookup in getOtherInfo; only GET_OTHERINFO_OK has a case in
     * mHandler, so the error code just closes the progress indicator.
     */
    private static final int GET_OTHERINFO_OK = 1010;
    private static final int GET_OTHERINFO_ERR = 1011;
    /**
     * Doubles as a sentinel in the icons array: the row whose icon equals 1000 is drawn as the
     * logout row instead of an icon row.
     */
    private int LOGIN_EXIT_CODE = 1000;
    private int CHANGE_STYLE_CODE = 10010;
    /**
     * Both logout codes run the same local sign-out in mHandler, whether the remote logout
     * succeeded or not.
     */
    private final int LOGIN_OUT_OK = 1002;        //注销成功
    private final int LOGIN_OUT_ERR = 1003;        //注销失败
    /**
     * Used as the request code when opening EditPersonInfoActivity; onActivityResult sends this
     * code to refreshMyInfo and every other code to TakePhoto.
     */
    private final int MODIFY_INFO_OK = 1004;
    private final int CHECK_VERSION_NO = 1005;    //版本检测无更新内容
    private final int CHECK_VERSION_HAS = 1006;    //版本检测有更新内容
    private final int CHECK_VERSION_ERR = 1007;    //版本检测失败
    private final int MSG_GET_TXL_OK = 1008;    //获取通讯录成功
    private final int MSG_GET_TXL_ERR = 1009;    //获取通讯录失败
    private Toolbar toolbar;
    private RoundImageView sexImage;
    private TextView personPhoneNumber;
    private EditText personDepartment;
    private RecyclerView orgRecyclerView;
    private ImageView personHeadImage;
    private ImageView personBacImage;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private RecyclerAdapter orgAdapter;
    /**
     * Text for the clear-cache row, filled once by initData and set to empty after clearing; stays
     * empty if the size lookup throws.
     */
    private String cacheSize = "";
    /**
     * Set from the version check reply; drives the badge on row 5 and whether tapping that row
     * opens VersionCheckActivity.
     */
    private boolean isNewVersion = false;

    private final int IMG_GET = 111;
    private final int CROP_IMG = 112;
    /**
     * Upload and update codes posted back to mHandler. WHAT_FAIL, UPDATA_FAIL and UPLOADFILE_ERR
     * have no case there, so a failed step only closes the progress indicator.
     */
    private final int UPLOADFILE = 113;                    //上传头像成功
    private final int WHAT_REFLAS = 114;                //刷新头像
    private final int WHAT_FAIL= 115;              //上传头像失败
    private final int UPLOAD_ALBUM_COVER= 116;              //上传封面成功
    private final int UPDATA_SUCCESS= 117;              //更新成功
    private final int UPDATA_FAIL= 118;              //更新失败
    private final int UPLOADFILE_ERR = 119;    //上传图片失败
    /**
     * URL of the last uploaded image, written in the upload callback and read by later handler
     * cases for both avatar and cover, so one upload at a time keeps the steps consistent.
     */
    private String updateHeadImg;
    /**
     * Created lazily by getTakePhoto and reused for every pick; invokeParam keeps a TakePhoto call
     * that is waiting on a permission grant.
     */
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    private Uri tempUri = null;
    private String filePath;
    /**
     * Filled from R.array.user_type when profile data arrives: each comma-separated entry maps its
     * first part to its second.
     */
    private Map<String, String> userType = new HashMap<>();

    /**
     * Tapping the avatar clears isAlbumCover and opens the gallery with compression on, so the
     * result takes the avatar branch in takeSuccess and uploadFile.
     */
    private OnClickAvoidForceListener mOnClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {
                case R.id.imageview_head:         //  更换头像
                    isAlbumCover = false;
                    getTakePhoto(!isAlbumCover).onPickFromGallery();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The Handler gets no explicit Looper, so it delivers on the thread that built the fragment;
     * callbacks post here so view and state changes run on that thread. closeProgress runs first
     * for every message, including codes with no case.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            closeProgress();
            switch (msg.what) {
                // Avatar upload finished: send the returned URL to the user record; the reply
                // comes back as WHAT_REFLAS or WHAT_FAIL.
                case UPLOADFILE:
                    setImageView(updateHeadImg);
                    break;
                // Avatar saved on the server: store it in the cached LoginUser, redraw the round
                // image and flag the host so its back button returns RESULT_OK.
                case WHAT_REFLAS://刷新头像
                    LoginUser loginUserBean = LoginUserHelper.getLoginUser(DE.getUserId());
                    loginUserBean.setHeadImg(updateHeadImg);
                    LoginUserHelper.initLoginBean(loginUserBean);
                    GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.icon_default_work, updateHeadImg, personHeadImage);
                    //更新头像
                    if (getActivity() != null && getActivity() instanceof MySetInfoActivity) {
                        ((MySetInfoActivity) getActivity()).setChangeInfo(true);
                    }
                    break;
                // Cover upload finished: the URL goes to updateUserInfo, whose successful reply
                // arrives as UPDATA_SUCCESS.
                case UPLOAD_ALBUM_COVER:
                    updateUserInfo(updateHeadImg);
                    break;
                // workNo stays empty when no LoginUser is cached; it only chooses the placeholder
                // drawable.
                case UPDATA_SUCCESS://上传封面成功
                    LoginUser loginUserBackg = LoginUserHelper.getLoginUser(DE.getUserId());
                    String workNo = "";
                    if(loginUserBackg!=null){
                        loginUserBackg.putValue("backgroundimage", updateHeadImg);
                        LoginUserHelper.initLoginBean(loginUserBackg);
                        workNo = StrUtils.o2s(loginUserBackg.getValue("workno"));
                    }
                    // Cover height is half the screen width, for example 1080 px wide gives 540
                    // px, the same rule refreshMyInfo uses.
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    int height = width/2;
                    ViewGroup.LayoutParams para=personBacImage.getLayoutParams();
                    para.height = height;
                    personBacImage.setLayoutParams(para);
                    Glide.with(BaseApplication.getInstance().getApplicationContext()).load(updateHeadImg).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(DefaultAblumConfig.getDefaultAblumRes(workNo)).into(personBacImage);
                    // isAdded guards getActivity, which can be null if the fragment detached
                    // before the reply arrived.
                    if(isAdded()) {
                        ((MySetInfoActivity)getActivity()).setChangeInfo(true);
                    }
                    break;
                case LOGIN_OUT_OK:  //注销成功
                case LOGIN_OUT_ERR:  //注销失败

                    // Clears the session keys held in DE first, so the login screen starts with no
                    // user id, token, home-style choice or notification flags.
                    DE.setUserId("");
                    DE.setGlobalVar("C2_ACCESS_TOKEN", "");
                    DE.setGlobalVar("MainPage", "");
                    DE.setGlobalVar("VIBRATE_NOTICE", "");         //  震动
                    DE.setGlobalVar("SOUND_NOTICE", "");              //  声音
                    DE.setGlobalVar("aes", "");
                    // Called again with no callback, so the local auth state is reset even when
                    // the earlier logout request failed.
                    C2AuthUtils.getInstance(getContext()).c2LogOut(null);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();

                    // Screen work needs a live activity; if the fragment has detached, only the
                    // stored state is cleared.
                    if(isAdded()){
                        // A temporary WebView gives access to the shared WebView cache and form
                        // data so both can be wiped.
                        WebView webView = new WebView(getActivity());
                        webView.clearCache(true);
                        webView.clearFormData();
                        NotificationUtils.cancelAllNotification(getActivity());
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(getContext(), LoginActivity.class);
                        // CLEAR_TOP removes activities above an existing LoginActivity in the
                        // task, and finishing the host closes this page.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        getActivity().finish();
                    }
                    break;
                case CHECK_VERSION_NO://版本检测无更新
                    isNewVersion = false;
                    break;
                // A newer version turns on the row-5 badge and opens VersionCheckActivity straight
                // away, without waiting for a tap.
                case CHECK_VERSION_HAS://版本检测有更新
                    isNewVersion = true;
                    headerAndFooterWrapper.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setClass(getContext(), VersionCheckActivity.class);
                    startActivity(intent);
                    break;
                case CHECK_VERSION_ERR://版本检测失败
                    ToastManager.getInstance(getContext()).showToast("版本检测失败，请重试！");
                    isNewVersion = false;
                    break;
                case MSG_GET_TXL_ERR:
                    ToastManager.getInstance(getContext()).showToast("服务器繁忙，请稍后再试。");
                    break;
                case MSG_GET_TXL_OK://获取通讯录成功
                    try {
                        if(isAdded()){
                            ToastManager.getInstance(getContext()).showToast("更新通讯录成功!");
                            // The action is the app id plus a fixed suffix, so receivers
                            // registered for the same string can reload their contact data.
                            Intent intent_SendBoardcast = new Intent(BaseApplication.getInstance().getAppID() + "BROADCAST_UPDATE_CONTACT");
                            getActivity().sendBroadcast(intent_SendBoardcast);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_OTHERINFO_OK:
                    // msg.obj is the 'data' field of the profile reply; anything that is not a Map
                    // is ignored. Server values here replace what refreshMyInfo drew from the
                    // cache.
                    if (msg.obj instanceof Map) {
                        Map<String, Object> otherinfo = (Map<String, Object>) msg.obj;
                        personPhoneNumber.setText(StrUtils.o2s(otherinfo.get("phone")));
                        // Sex code '2' picks the female icon and default avatar; any other value,
                        // including an absent one, falls to the male ones.
                        if ("2".equals(StrUtils.o2s(otherinfo.get("sex")))) {
                            sexImage.setImageResource(R.drawable.girl_copy);
                            GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_woman, StrUtils.o2s(otherinfo.get("avatar")), personHeadImage);
                        } else {
                            sexImage.setImageResource(R.drawable.boy_copy);
                            GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_man, StrUtils.o2s(otherinfo.get("avatar")), personHeadImage);
                        }
                        if (otherinfo != null) {
                            personPhoneNumber.setText(StrUtils.o2s(otherinfo.get("phone")));
                            // Entries without a comma are skipped, and a repeated code keeps the
                            // last name read.
                            String[] userCode = getResources().getStringArray(R.array.user_type);
                            for (int i = 0; i < userCode.length; i++) {
                                String[] dicts = userCode[i].split(",");
                                if (dicts != null && dicts.length > 1) {
                                    userType.put(dicts[0], dicts[1]);
                                }
                            }

                            // Each crumb becomes one org row: its fullpath, two spaces, then a
                            // label from the pid of its first group. For example fullpath 'A/B'
                            // with pid 'Z-1k' gives 'A/B  本科生'; an unknown pid or no groups leaves
                            // the label empty.
                            List<Map<String, Object>> crumbs = (List<Map<String, Object>>) otherinfo.get("crumbs");
                            // With no crumbs the org list keeps its earlier rows and nothing is
                            // written to LoginUser.
                            if (crumbs != null && crumbs.size() > 0) {
                                List<String> datas = new ArrayList<>();
                                for (Map<String, Object> map : crumbs) {
                                    String orgName = "";
                                    if (map.get("groups") != null && map.get("groups") instanceof List) {
                                        List groups = (List) map.get("groups");
                                        if (groups != null && groups.size() > 0 && groups.get(0) instanceof Map) {
                                            Map pidMap = (Map) groups.get(0);
                                            if (pidMap != null) {
                                                String pid = StrUtils.o2s(pidMap.get("pid"));
                                                if ("Z-11".equals(pid)) {
                                                    orgName = "老师";
                                                } else if ("Z-1k".equals(pid)) {
                                                    orgName = "本科生";
                                                } else if ("Z-1l".equals(pid)) {
                                                    orgName = "研究生";
                                                }
                                            }
                                        }
                                    }
                                    datas.add(StrUtils.o2s(map.get("fullpath")) + "  " + orgName);
                                }
                                orgAdapter.setList(datas);
                                orgAdapter.notifyDataSetChanged();

                                // The same row strings are saved under 'fullpath' in the cached
                                // LoginUser.
                                LoginUser paramsLoginUser = LoginUserHelper.getLoginUser(DE.getUserId());
                                if (paramsLoginUser != null) {
                                    paramsLoginUser.putValue("fullpath", datas);
                                    LoginUserHelper.initLoginBean(paramsLoginUser);
                                }

                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for this plain Handler.
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto restores its saved state here, before any result can reach onActivityResult;
        // onSaveInstanceState is the matching save.
        getTakePhoto(false).onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal, container, false);
        // The head view holds the org list and department field and is later added as the settings
        // list header.
        View headView = inflater.inflate(R.layout.person_fragment_recyclerview_head, container, false);
        // initData runs before initView so cacheSize is ready when the adapter binds row 2.
        initData();
        initView(view, headView);
        return view;
    }

    private void initData() {
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the installed version code and terminal type to the server and posts
     * CHECK_VERSION_HAS, CHECK_VERSION_NO or CHECK_VERSION_ERR to mHandler.
     */
    private void checkVersion() {
        Map<String,Object> paraMap = new HashMap<>();
        paraMap.put("versionCode",EAMPApplication.getInstance().getIntVersionCode());
        paraMap.put("terminaltype","app_android");
        ServerEngine.serverCallRest("GET","/app/v1/logins/version",paraMap, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if(success){
                    if(data != null){
                        Map<String,Object> map = (Map<String, Object>) data.get("data");
                        // A reply whose 'data' field is absent posts nothing, so isNewVersion
                        // keeps its value.
                        if(map != null){
                            // Numbers in the parsed reply arrive as Double, so the value is cast
                            // and truncated, for example 23.0 becomes 23; anything above the
                            // installed code means an update exists.
                            int versionCode = new Double((Double) map.get("versionCode")).intValue();
                            if(versionCode > EAMPApplication.getInstance().getIntVersionCode()){     //  需要升级
                                mHandler.sendEmptyMessage(CHECK_VERSION_HAS);
                            }else{
                                mHandler.sendEmptyMessage(CHECK_VERSION_NO);
                            }
                        }
                    }else{
                        //  没有返回值说明没有新版本
                        mHandler.sendEmptyMessage(CHECK_VERSION_NO);
                    }
                }else{
                    // A failed request shows a retry toast and clears isNewVersion.
                    mHandler.sendEmptyMessage(CHECK_VERSION_ERR);
                }

                return  false;
            }
        });
    }

    /**
     * Binds views, builds both adapters, draws cached user data and starts the version check, once
     * per view creation.
     */
    private void initView(View contentView, View headView) {

        toolbar = contentView.findViewById(R.id.toolbar);
        // Pushes the toolbar down by the status bar height through its top margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        marginLayoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.requestLayout();
        toolbar.setTitle("我");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The host must be MySetInfoActivity; RESULT_OK is set only if an avatar,
                    // cover or profile edit was recorded on it.
                    if (((MySetInfoActivity) getActivity()).getIsChangeInfo()) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();
                }
            }
        });
        orgRecyclerView = headView.findViewById(R.id.org_recyclerview);
        orgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Org rows reuse an EditText with its cursor hidden, set once per new holder, and convert
        // writes each row's string.
        orgAdapter = new RecyclerAdapter<String>(getContext(), new ArrayList<>(), R.layout.item_org_rectclerview) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, mItemLayoutId);
                EditText editText = (EditText) viewHolder.getView(R.id.my_department);
                editText.setCursorVisible(false);
                return viewHolder;
            }

            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.my_department, s);
            }
        };
        orgRecyclerView.setAdapter(orgAdapter);
        personHeadImage = contentView.findViewById(R.id.imageview_head);
        personBacImage = contentView.findViewById(R.id.person_bac_image);
        personHeadImage.setOnClickListener(mOnClickAvoidForceListener);
        sexImage = contentView.findViewById(R.id.imageview_sex);
        personPhoneNumber = contentView.findViewById(R.id.my_phone_number);
        personDepartment = headView.findViewById(R.id.my_department);
        // The department field shows as one cursorless line.
        personDepartment.setCursorVisible(false);
        personDepartment.setSingleLine(true);
        personBacImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cover dialog sets isAlbumCover to true, which sends the picked image down
                // the cover path.
                createPicDialog(true);
            }
        });
        // refreshMyInfo needs the cover, toolbar, phone, sex and avatar views already bound, so it
        // has to stay after the findViewById calls.
        refreshMyInfo();
        recyclerView =  contentView.findViewById(R.id.main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Icons and names are read by the same position, so the two arrays must line up; the last
        // slot holds LOGIN_EXIT_CODE instead of a drawable to mark the logout row.
        int[] icons = new int[]{
                R.drawable.icon_edit_info,
                R.drawable.icon_edit_person_info,
                R.drawable.icon_clear_cache,
                R.drawable.icon_msg_avoid,
                R.drawable.icon_feed_back,
                R.drawable.icon_check_version,
                R.drawable.icon_about_us,
                R.drawable.app_home_change,
                LOGIN_EXIT_CODE
        };

        // Row order fixes what each position does in onClickItemListener and in the adapter: 0
        // edit info, 1 update contacts, 2 clear cache, 3 notification switch, 4 system messages, 5
        // version, 6 about, 7 home style, 8 logout.
        String[] names = getResources().getStringArray(R.array.main_mine_item);

        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(getContext(), icons, names);
        adapter.setOnClickItemListener(this);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(headerAndFooterWrapper);

        // The header sits above the settings rows in the wrapper adapter.
        headerAndFooterWrapper.addHeaderView(headView);

        // Runs on every view creation, so the badge and the auto-opened update screen follow each
        // rebuild of the page.
        checkVersion();
    }

    /**
     * Handles a settings-row tap by position; position 3 has no branch because that row works
     * through its switch.
     */
    @Override
    public void onClickItemListener(View v, int position, boolean isSelectState) {
        if (position == 0) {
            Intent intent = new Intent();
            intent.setClass(getContext(), EditPersonInfoActivity.class);
            // The result returns to onActivityResult under MODIFY_INFO_OK.
            startActivityForResult(intent, MODIFY_INFO_OK);
        } else if (position == 1) {
            showProgress("正在更新通讯录");
            HashMap<String, Object> map = new HashMap<>();
            map.put("cascade", true);
            // Downloads the contacts and rebuilds the local contact table; the outcome comes back
            // as MSG_GET_TXL_OK or MSG_GET_TXL_ERR, and either one closes the progress shown
            // above.
            ServerEngine.serverCallRest("GET", "/cp/v2/contacts", null, null, new ServerCallback() {
                @Override
                public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                    if (success && data != null) {
                        try {
                            // Any exception while storing the list counts as failure.
                            ContactDaoHelper.initLocalDBContacts((List) data.get("data"), false, null);
                            mHandler.sendEmptyMessage(MSG_GET_TXL_OK);
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(MSG_GET_TXL_ERR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_GET_TXL_ERR);
                    }
                    return false;
                }
            });
        } else if (position == 2) {
            // Runs on the calling thread; the row then redraws with an empty size text.
            DataCleanManager.clearAllCache(getContext());
            cacheSize = "";
            headerAndFooterWrapper.notifyDataSetChanged();
            ToastManager.getInstance(getContext()).showToast("缓存清理完毕!");
        } else if (position == 4) {                                                                                                             //  意见反馈
            // The same fixed id is passed to getIntent as the conversation user id, so the two
            // must match.
            final List<String> appIds = new ArrayList<>();
            appIds.add("fBjxZU8YS1SPmQzWqDhnibQ");      //  系统消息
            // A non-empty result triggers a fetch of app details before the screen opens; a null
            // or empty result opens it at once.
            final List<String> noLocalIds = PublicAppHelper.isTableNoContainIds(appIds);

            if(noLocalIds!=null && noLocalIds.size()>0) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("appId", noLocalIds);
                // If this request fails or returns no contents, nothing opens and no message is
                // posted.
                ServerEngine.serverCallRest("GET", "/aip/v1/apps", params, null, new ServerCallback() {

                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {

                        if(success && data!=null){
                            List<Map<String, Object>> appInfos = null;
                            Map<String, Object> content = (Map<String, Object>) data.get("data");
                            if(content!=null){
                                appInfos = (List<Map<String, Object>>) content.get("contents");
                            }
                            if(appInfos!=null && appInfos.size()>0){
                                for(Map<String, Object> item : appInfos){
                                    // Copies each app's 'id' to 'appId', the key the session and
                                    // app helpers receive.
                                    item.put("appId", StrUtils.o2s(item.get("id")));
                                }
                                SessionDaoHelper.updateAppSessionRefresh(appInfos);
                                PublicAppHelper.updataDBwithSQLiteStatement(appInfos);
                                // Server callbacks may run off the UI thread, so starting the
                                // activity goes through runOnUiThread; nothing opens once the
                                // fragment has detached.
                                final Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded()) {
                                                getIntent();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        return false;
                    }
                });
            }else{
                getIntent();
            }


        } else if (position == 5) {                                                                                                             //  版本更新
            // isNewVersion reflects only the last reply from checkVersion; before that reply
            // arrives it is false.
            if (isNewVersion) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VersionCheckActivity.class);
                startActivity(intent);
            } else {
                if (getActivity() != null) {
                    ToastManager.getInstance(getActivity()).showToast("当前无最新版本!");
                }
            }
        } else if (position == 6) {                                                                                                             //  关于
            Intent intent = new Intent();
            intent.setClass(getContext(), AboutActivity.class);
            startActivity(intent);
        } else if (position == 7) {             //  切换首页风格
            Intent intent = new Intent();
            intent.putExtra("flag", "change_style_flag");
            if (getActivity() != null) {
                // Toggles the stored home style for this user: blank becomes old_home, new_home
                // becomes old_home, anything else becomes new_home. The host then gets RESULT_OK
                // with flag 'change_style_flag' and closes.
                if (StrUtils.isBlank(StrUtils.o2s(DE.getGlobalVar("MainPage", DE.getUserId())))) {
                    DE.setGlobalVar("MainPage", "old_home", DE.getUserId());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    if (StrUtils.o2s(DE.getGlobalVar("MainPage", DE.getUserId())).equals("new_home")) {
                        DE.setGlobalVar("MainPage", "old_home", DE.getUserId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        DE.setGlobalVar("MainPage", "new_home", DE.getUserId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                }
                getActivity().finish();
            }

        } else if (position == 8) {         //  退出登录
            // Logout first asks for confirmation in a dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CommDialog);
            builder.setTitle("退出账户");
            builder.setMessage("您即将退出当前账户并回到登录界面。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress("正在退出...");
                    // Only on success are cookies cleared, the push device unregistered and the
                    // server logout call made; both outcomes post a logout code that runs the
                    // local sign-out.
                    C2AuthUtils.getInstance(getContext()).c2LogOut(new ReqCallBack() {
                        @Override
                        public void onReqSuccess(Map result) {
                            clearCookies(getContext());
                            unRegistDevice();
                            mHandler.sendEmptyMessage(LOGIN_OUT_OK);
                            ServerEngine.serverCall("loginOut",null,null);
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            mHandler.sendEmptyMessage(LOGIN_OUT_ERR);
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // -2 is DialogInterface.BUTTON_NEGATIVE; the button exists only after show, so this
            // call has to follow it.
            dialog.getButton(-2).setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray));
        }
    }

    /**
     * Deletes this device's push registration for the user, using the first stored token key and
     * falling back to the second when it is blank; no callback is given, so the reply is ignored.
     */
    private void unRegistDevice() {
        String hsmToken = DE.getGlobalVar("HMS_PUSH_TOKONE");
        if(StrUtils.isBlank(hsmToken)) {
            hsmToken = DE.getGlobalVar("XIAOMI_PUSH_TOKONE");
        }
        HashMap<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("userId", DE.getUserId());
        deviceMap.put("deviceToken", hsmToken);
        ServerEngine.serverCallRest("DELETE", "/im/v1/device", deviceMap, null, null);
    }

    //  系统消息
    private void getIntent(){
        // Opens the system message conversation by class name, with the fixed id as userId and
        // 'notification' as session type; it needs an attached activity.
        Intent intentt = new Intent();
        intentt.setClassName(getActivity(),"eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
        intentt.putExtra("userId","fBjxZU8YS1SPmQzWqDhnibQ");
        intentt.putExtra("sessionType", "notification");
        startActivity(intentt);
    }

    /**
     * Request codes other than MODIFY_INFO_OK are handed to TakePhoto; the progress shown here
     * closes in takeFail, takeCancel or the next handler message after upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MODIFY_INFO_OK) {        //  编辑页面返回
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    ((MySetInfoActivity) getActivity()).setChangeInfo(true);
                }
                refreshMyInfo();
            }
        } else {
            showProgress("图片处理中...");
            // Compression is set again to match the branch chosen when the pick started, since
            // isAlbumCover has not changed since then.
            getTakePhoto(!isAlbumCover).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传文件
     */
    protected void uploadFile(String filePath) {
        // Prepares the image file for upload; on success the reply goes to UPLOAD_ALBUM_COVER for
        // a cover or UPLOADFILE for an avatar, and failure posts UPLOADFILE_ERR.
        Map<String, Object> params = MsgChatDealUtil.dealPicBeforeUpload(getContext(), filePath, false);
        RestFileEngine.upLoadFile(params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name,
                                          Map<String, Object> data, boolean success,
                                          int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success && data != null) {
                    // The URL is stored before posting so the handler case can read it from
                    // updateHeadImg.
                    updateHeadImg = StrUtils.o2s(data.get("fileUrl"));
                    msg.obj = data;
                    msg.what = isAlbumCover?UPLOAD_ALBUM_COVER:UPLOADFILE;
                    mHandler.sendMessage(msg);
                } else
                    mHandler.sendEmptyMessage(UPLOADFILE_ERR);
                return false;
            }
        });
    }
    /**
     * Posts the new avatar URL to this user's record; success arrives as WHAT_REFLAS, which
     * updates the cache and the view.
     */
    private void setImageView(String url) {
        String path = String.format("/uop/v1/users/%s", DE.getUserId());
        Map<String, Object> body = new HashMap<>();
        body.put("avatar", url);
        ServerEngine.serverCallRest("POST", path, null, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    mHandler.sendEmptyMessage(WHAT_REFLAS);
                } else
                    mHandler.sendEmptyMessage(WHAT_FAIL);
                return false;
            }
        });
    }

    /**
     * Draws the page from the cached LoginUser, then calls getOtherInfo for the server copy; with
     * no cached user nothing is drawn and no request is sent.
     */
    private void refreshMyInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = width/2;
        ViewGroup.LayoutParams para=personBacImage.getLayoutParams();
        para.height = height;
        personBacImage.setLayoutParams(para);


        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        if (loginUser != null) {
            // An empty or failed cover load falls back to a default drawable chosen from the work
            // number.
            Glide.with(BaseApplication.getInstance().getApplicationContext()).load(StrUtils.o2s(loginUser.getValue("backgroundimage"))).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(DefaultAblumConfig.getDefaultAblumRes(StrUtils.o2s(loginUser.getValue("workno")))).error(DefaultAblumConfig.getDefaultAblumRes(StrUtils.o2s(loginUser.getValue("workno")))).into(personBacImage);
            toolbar.setTitle(loginUser.getUserName());
            // The phone line is hidden when the cached phone is blank.
            if(!StrUtils.isBlank(loginUser.getValue("phone"))){
                personPhoneNumber.setVisibility(View.VISIBLE);
                personPhoneNumber.setText(StrUtils.o2s(loginUser.getValue("phone")));
            }else{
                personPhoneNumber.setVisibility(View.GONE);
            }
            getOtherInfo();

            if ("2".equals(StrUtils.o2s(loginUser.getValue("sex")))) {
                sexImage.setImageResource(R.drawable.girl_copy);
                GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_woman, loginUser.getHeadImg(), personHeadImage);
            } else {
                sexImage.setImageResource(R.drawable.boy_copy);
                GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_man, loginUser.getHeadImg(), personHeadImage);
            }
        }
    }

    /**
     * isShow blocks a second cover dialog while one is open; isAlbumCover selects avatar or cover
     * handling for the current pick.
     */
    private boolean isShow;
    private boolean isAlbumCover = false;
    /**
     * Saves the new cover URL as backgroundimage on this user's record; success with a body posts
     * UPDATA_SUCCESS, success without one posts nothing, and failure posts UPDATA_FAIL with the
     * server description.
     */
    private void updateUserInfo(final String url) {
        String path = String.format("/uop/v1/users/%s", DE.getUserId());
        Map<String, Object> params = new HashMap<>();
        params.put("backgroundimage", url);
        ServerEngine.serverCallRest("POST", path, null, params, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success,
                    int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    if (data != null) {
                        msg.what = UPDATA_SUCCESS;
                        msg.obj = data.get("data");
                        mHandler.sendMessage(msg);
                    }
                } else{
                    msg.what = UPDATA_FAIL;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Requests this user's contact record with full org paths; its 'data' field arrives in
     * mHandler as GET_OTHERINFO_OK.
     */
    private void getOtherInfo() {
        String path = String.format("/cp/v2/contacts/%s", DE.getUserId());
        Map<String, Object> params = new HashMap<>();
        params.put("isFullPath", true);
        ServerEngine.serverCallRest("GET", path, params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && (data != null)) {
                    Message message = Message.obtain();
                    message.what = GET_OTHERINFO_OK;
                    message.obj = data.get("data");
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(GET_OTHERINFO_ERR);
                }
                return false;
            }
        });
    }

    /**
     * isShow is set before the dialog is built and cleared only in onDismiss, which runs both
     * after an item choice and after the cancel button.
     */
    private void createPicDialog(boolean isCover) {
        if(!isShow) {
            isShow = true;
            isAlbumCover = isCover;
            String[] items = getResources().getStringArray(R.array.app_pic);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("选择封面上传方式");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Gallery pick limited to one image, cropped 1:1 with the library's own
                        // crop screen.
                        CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                        getTakePhoto(!isAlbumCover).onPickMultipleWithCrop(1, cropOptions);
                    } else {
                        Uri imageUri = null;
                        // Camera shots go to a new file named by the current time in milliseconds
                        // under external storage, creating the folder first if needed.
                        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EAMP/Camera/";
                        File file = new File(savePath + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        //  处理7.0版本文件系统权限问题
                        if (Build.VERSION.SDK_INT >= 24) {
                            if(getActivity()!=null) {
                                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
                            }
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                        getTakePhoto(!isAlbumCover).onPickFromCaptureWithCrop(imageUri, cropOptions);
                    }
                    // cancel dismisses the dialog, which resets isShow through onDismiss.
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShow = false;
                }
            });
            builder.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending state across recreation, paired with the restore in
        // onCreate.
        getTakePhoto(false).onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        // Passes the grant result, with the call saved in invoke, to the permission manager so a
        // waiting TakePhoto call can go on.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam,
                this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Runs through the proxy before a TakePhoto action; when the check returns WAIT the call
        // is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this),
                        invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Builds the permission-checking proxy once, then resets compression on every call: true sets
     * max size 50 * 1024 and max pixel 800, false turns compression off. Callers pass
     * !isAlbumCover, so avatars are compressed and covers are not.
     */
    public TakePhoto getTakePhoto(boolean isCompress) {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        if (isCompress) {
            CompressConfig compressConfig =
                    new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
            takePhoto.onEnableCompress(compressConfig, false);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Avatar uploads use the compressed file and cover uploads the original, matching the
        // compression getTakePhoto set.
        uploadFile(!isAlbumCover?result.getImage().getCompressPath():result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only close the progress shown in onActivityResult.
        closeProgress();
    }

    @Override
    public void takeCancel() {
        closeProgress();
    }

    /**
     * Returns the installed versionName, not the numeric code, or empty when detached or when the
     * lookup throws; row 5 shows it after 'V', so '2.1.0' becomes 'V2.1.0'.
     */
    private String getVersionCode() {
        String s;
        if (getActivity() == null) {
            s = "";
        } else {
            try {
                PackageManager manager = getActivity().getPackageManager();
                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                s = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        }
        return s;
    }

    /**
     * Draws the fixed settings rows from parallel icon and name arrays and reports taps through
     * onClickItemListener.
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyHolder> {
        String[] names;
        LayoutInflater inflater;
        OnClickItemListener onClickItemListener;
        int[] icons;

        MyRecyclerViewAdapter(Context context, int[] icons,
                String[] names) {
            inflater = LayoutInflater.from(context);
            this.icons = icons;
            this.names = names;
        }

        public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
            this.onClickItemListener = onClickItemListener;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_personal_main, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // The sentinel row shows only the logout text; row 3 and the logout row show the
            // top_view block, which every other row hides.
            if (icons[position] == LOGIN_EXIT_CODE) {
                holder.loginExit.setVisibility(View.VISIBLE);
                holder.setLayout.setVisibility(View.VISIBLE);
                holder.loginExit.setText("退出登录");
                holder.title.setVisibility(View.GONE);
            } else if(position==3){
                holder.loginExit.setVisibility(View.GONE);
                holder.setLayout.setVisibility(View.VISIBLE);

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(names[position]);
                holder.imageView.setImageResource(icons[position]);
            } else {
                holder.loginExit.setVisibility(View.GONE);
                holder.setLayout.setVisibility(View.GONE);

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(names[position]);
                holder.imageView.setImageResource(icons[position]);
            }

            // Extra text appears only on the cache row, showing cacheSize, and on the version row,
            // showing the versionName.
            if (position == 2) {
                holder.content.setText(cacheSize);
                holder.content.setVisibility(View.VISIBLE);
            } else if (position == 5) {
                holder.content.setText("V" + getVersionCode());
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }
            //  震动和声音开关
            if (position == 3 ) {
                holder.switchCompat.setVisibility(View.VISIBLE);
                // Any stored value except 'FALSE', including an unset one, shows the switch as on;
                // a change writes the same flag to both vibration and sound.
                holder.switchCompat.setChecked(!"FALSE".equals(DE.getGlobalVar("VIBRATE_NOTICE")));
                holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        DE.setGlobalVar("VIBRATE_NOTICE", b?"TRUE":"FALSE");
                        DE.setGlobalVar("SOUND_NOTICE", b?"TRUE":"FALSE");
                    }
                });
            } else {
                holder.switchCompat.setVisibility(View.GONE);
            }


            // The badge follows isNewVersion, so notifyDataSetChanged after a check redraws it.
            if (position == 5 && isNewVersion) {
                holder.newVersonImage.setVisibility(View.VISIBLE);
            } else {
                holder.newVersonImage.setVisibility(View.GONE);
            }

            // A new listener on every bind passes this row's bound position to the fragment.
            holder.itemView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    onClickItemListener.onClickItemListener(holder.itemView, position, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows names, so icons needs at least as many entries.
            return names.length;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView loginExit;
            TextView content;
            SwitchCompat switchCompat;
            ImageView imageView;
            ImageView newVersonImage;
            View setLayout;

            public MyHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.set_main_text);
                loginExit = itemView.findViewById(R.id.login_exit);
                content = itemView.findViewById(R.id.set_main_content);
                imageView =  itemView.findViewById(R.id.set_main_icon);
                newVersonImage =  itemView.findViewById(R.id.imageview_new_msssage);
                switchCompat = itemView.findViewById(R.id.set_main_switch);
                setLayout = itemView.findViewById(R.id.top_view);
            }
        }
    }

    /**
     * 清除Cookies
     */
    public static void clearCookies(Context context) {
        // The sync manager is created before CookieManager is used, which older platform versions
        // require; only a context is needed, so any caller can use this static method.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }
}

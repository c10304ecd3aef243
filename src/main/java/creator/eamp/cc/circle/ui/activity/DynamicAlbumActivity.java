/*
 * Shows one user's album: a header with the user's avatar, name and cover image above a paged list
 * of that user's posts from the /app/v1/circles endpoint. onCreate runs initData first, which
 * inflates the header and settles userId. It then runs initView, which wraps AlbumAdapter with
 * that header and requests page 1. Both the callback and any synchronous result of
 * queryCircleDynamic become messages for mHandler, which updates pageNo, total and the shared
 * datas list and refreshes the wrapper. Load-more asks for the next page only while pageNo *
 * pageSize is below total, and tapping a post opens DynamicDetailActivity with type dynDetail.
 */
package creator.eamp.cc.circle.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.DefaultAblumConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.adapter.AlbumAdapter;
import creator.eamp.cc.circle.adapter.CircleAdapter;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.view.refresh.NormalFooter;
import creator.eamp.cc.circle.utils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页，我的相册，显示我自己的或指定用户的相册
 */
public class DynamicAlbumActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Wraps albumAdapter so that headerView sits at adapter position 0, which makes every adapter
     * position one more than its index in the album list.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private SmartRefreshLayout mSmartRefreshLayout;

    private AlbumAdapter albumAdapter;
    private View headerView;
    private ImageView userHeadImg;
    private ImageView userAlbumBac;
    private TextView userNameTv;

    /**
     * Message codes for mHandler. OK carries the response data map, and ERR carries either nothing
     * or a business error message string.
     */
    private final int QUERY_DYNAMIC_OK = 1010;
    private final int QUERY_DYNAMIC_ERR = 1011;
    /**
     * pageNo is the last page the server confirmed through pageIndex, not the page being
     * requested. total is the server's item count and stays 0 until a response sets it.
     */
    private int pageNo=1;
    private int pageSize=20;
    private int total=0;

    /**
     * After initData it holds either the non-blank extra or DE.getUserId(), and every query sends
     * it as addressUserId.
     */
    private String userId;//指定的用户ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_album);
        setImageToolbar(R.id.dynmsg_appbar, R.drawable.appbar_head_bac, false);
        // initData must run before initView: it inflates headerView, which initView adds to the
        // wrapper, and it sets userId, which the first query sends.
        initData();
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dynalbum_toolbar);
        toolbar.setTitle("相册");//标题
        toolbar.setNavigationIcon(R.drawable.arrow_nar);// 标题左侧的图标
        //菜单栏左侧图标的点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.album_recycler);
        //先实例化AlbumAdapter
        albumAdapter = new AlbumAdapter(this);
        //实例化 HeaderAndFooterWrapper
        headerAndFooterWrapper = new HeaderAndFooterWrapper(albumAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.album_swipe);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets the wrapper, not albumAdapter, so list refreshes go through
        // headerAndFooterWrapper.notifyDataSetChanged().
        recyclerView.setAdapter(headerAndFooterWrapper);

        mSmartRefreshLayout.setEnableRefresh(false);//禁止滑动触发刷新
        mSmartRefreshLayout.setRefreshFooter(new NormalFooter(this));//添加底部刷新视图
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);//刷新时内容不随头部移动

        //上拉加载更多逻辑
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //首先判断是否已经拿到了所有的数据
                int count = pageNo * pageSize;
                // Example: with pageSize 20 and total 45, after page 2 the count is 40, so page 3
                // is requested. After page 3 the count is 60 and no request is made.
                if (count < total) {
                    // pageNo is not advanced here. It changes only when a response's pageIndex
                    // reaches mHandler, so a failed request leaves it where it was.
                    int requestPageNo = pageNo + 1;
                    queryCircleDynamic(requestPageNo + "");
                } else {
                    //延时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When nothing is left to fetch, the footer's loading state is closed
                            // after a 2 second delay and a no-more-data toast is shown. Any
                            // exception from this is only printed.
                            try {
                                mSmartRefreshLayout.finishLoadMore();
                                ToastManager.getInstance(DynamicAlbumActivity.this).showToast("已无更多数据!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            }
        });

        //图片点击事件
        albumAdapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 1) {//因为第一个是header
                    DynamicBean item = (DynamicBean) albumAdapter.getList().get(position - 1);//需要消除一个HeaderView
                    Intent intent = new Intent();
                    intent.setClass(DynamicAlbumActivity.this, DynamicDetailActivity.class);
                    // Only the post id and type dynDetail are passed, and DynamicDetailActivity
                    // uses that type to show DynamicDetailFragment for this id.
                    intent.putExtra("dynamicId", item.getDynamicId());
                    intent.putExtra("type", "dynDetail");//规定跳转到动态详情页面
                    startActivity(intent);
                }
            }
        });
        //开始访问网络
        queryCircleDynamic(pageNo + "");
    }

    private void initData() {
        // Inflated with no parent, since the wrapper places it in the list later.
        headerView = getLayoutInflater().inflate(R.layout.layout_circledyn_head, null, false);

        /************头部展示的用户****************/
        //当前需要展示动态的用户Id，如果没有指定的用户，就用自己作为指定的用户。可能从消息页跳转、聊天列表等
        userId = getIntent().getStringExtra("userId");
        String userName  = getIntent().getStringExtra("userName");
        String workno = getIntent().getStringExtra("workno");
        String headImg = getIntent().getStringExtra("headImg");
        String backgroundimage = getIntent().getStringExtra("backgroundimage");
        DynamicBean targetUserbean = new DynamicBean();//只用来放中转
        // Only a non-blank "userId" extra selects another user, and only then are that user's
        // name, avatar and cover copied from the extras. When the extra is blank, the album is the
        // logged-in user's own.
        if(!StrUtils.isBlank(userId)){
            targetUserbean.setUserId(userId);
            targetUserbean.setUserName(userName);
            targetUserbean.setHeadImg(headImg);
            targetUserbean.putValue("workno", workno);
            targetUserbean.putValue("backgroundimage", backgroundimage);
        }else{//如果自身没有，则展示自己的
            userId = DE.getUserId();
            targetUserbean.setUserId(userId);//用户头像、名称直接走本地数据库
        }
        targetUserbean.putValue("total","");
        initHeadData(targetUserbean);
    }

    /**
     * 查询个人动态
     */
    private void queryCircleDynamic(String pageNo){
        // The pageNo parameter is the page being requested, as a string, and it shadows the field.
        // Sizes are sent as strings too.
        HashMap<String,Object> params = new HashMap();
        params.put("addressUserId",userId);
        params.put("pageNo",pageNo);
        params.put("pageSize",String.valueOf(pageSize));
        // The last argument is true only for page 1. A non-null map returned directly by the call
        // is handled below the call, while the callback handles the server response.
        Map<String, Object> map_dy = ServerEngine.serverCallRest("GET", "/app/v1/circles", params, null,new ServerCallback(){
            @Override
            public boolean serverCallback(String serviceUrl, Map<String, Object> map, boolean success, int resultCode, String errDetail, Map<String, Object> other) {
                // Success needs a data map with a contents entry. A successful response without
                // contents is sent as an ERR with no message, which shows the generic busy toast.
                if(success && map != null){
                    Map<String,Object> data = (Map<String, Object>) map.get("data");
                    if(data != null && data.get("contents") != null){
                        Message msg = Message.obtain();
                        msg.obj = data;
                        msg.what = QUERY_DYNAMIC_OK;
                        mHandler.sendMessage(msg);
                    }else{
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }else{
                    if(map != null){//业务异常
                        // A failed response with errorData sends its errorMessage as a String so
                        // that mHandler can show it. Every other failure sends an empty ERR
                        // message.
                        Map<String,Object> errOj = (Map<String, Object>) map.get("errorData");
                        if(errOj != null){
                            String err= StrUtils.o2s(errOj.get("errorMessage"));//业务异常错误信息
                            Message msg = Message.obtain();
                            msg.obj = err;
                            msg.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(msg);
                        }else{
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                        }
                    }else{//调用连接异常
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }
                return false;
            }
        },"1".equals(pageNo));
        //有同步返回的结果时直接处理
        if(map_dy != null){
            // A synchronous result goes down the same OK path with its data entry, without the
            // contents check that the callback applies.
            Message msg = Message.obtain();
            msg.obj = map_dy.get("data");
            msg.what = QUERY_DYNAMIC_OK;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Holds every post loaded so far across pages. It is handed to albumAdapter.setList after each
     * page and is cleared only when page 1 arrives.
     */
    private List<DynamicBean> datas=new ArrayList<DynamicBean>();
    /**
     * Built with the no-argument Handler constructor during field initialization, so it uses the
     * looper of the thread constructing the activity. All list and view updates happen there,
     * whichever thread the server callback runs on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == QUERY_DYNAMIC_OK){//网络调用ok
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                Map<String,Object> data= (Map<String, Object>) message.obj;
                if(data != null){
                    if(!StrUtils.isBlank(data.get("pageIndex"))){
                        // pageIndex may arrive as a decimal string: "2.0" parses to 2.0, and
                        // intValue gives 2.
                        pageNo = Double.valueOf(StrUtils.o2s(data.get("pageIndex"))).intValue();
                    }
                    if(!StrUtils.isBlank(data.get("total"))){
                        try{
                            total = Double.valueOf(StrUtils.o2s(data.get("total"))).intValue();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    //刷新第一页时才需要提前清空之前list的所有数据
                    if(pageNo == 1){
                        // Clearing only on page 1 means that later pages append, so the list grows
                        // with each load-more.
                        datas.clear();
                    }
                    List<Map<String,Object>> ds = (List<Map<String, Object>>) data.get("contents");
                    initDynamicData(ds);//数据填充
                    albumAdapter.setList(datas);
                }
                //通知包装适配器刷新
                headerAndFooterWrapper.notifyDataSetChanged();
            }else if(message.what == QUERY_DYNAMIC_ERR){
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                // Shows the generic busy toast when obj is blank or not a String, which covers
                // every sendEmptyMessage call. Otherwise obj is the server's error message.
                if(StrUtils.isBlank(message.obj)||!(message.obj instanceof  String)){
                    ToastManager.getInstance(DynamicAlbumActivity.this).showToast("服务器繁忙，请稍后再试");
                }else{//业务异常
                    ToastManager.getInstance(DynamicAlbumActivity.this).showToast(StrUtils.o2s(message.obj));
                }
            }
            return false;
        }
    });

    /**
     * 将动态数据追加到列表
     * @param ds
     */
    private void initDynamicData(List<Map<String, Object>> ds) {
        // Each response item becomes a DynamicBean. A null or empty list appends nothing, so the
        // shared list is left unchanged.
        List<DynamicBean> beanList = new ArrayList<>() ;
        if(ds != null && ds.size() > 0 ){
            for(Map<String,Object> jo : ds){
                beanList.add(new DynamicBean(jo));
            }
        }
        if(beanList.size() > 0){
            datas.addAll(beanList);
        }
    }

    /**
     * 加载用户信息，头像，相册和用户名
     */
    private void initHeadData(DynamicBean user){
        // Returns early if the header was not inflated, which leaves the header view fields unset.
        if(headerView == null)return;
        userHeadImg = headerView.findViewById(R.id.circle_headImg);
        userAlbumBac = headerView.findViewById(R.id.circle_bac);
        userNameTv = headerView.findViewById(R.id.circle_name);
        //设置头部相册的高度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cover keeps a 12:7 width-to-height ratio. On a 1080-pixel-wide screen it is 1080 * 7
        // / 12 = 630 pixels tall, using integer math.
        int height = screenWidth * 7/12;
        ViewGroup.LayoutParams layoutParams = userAlbumBac.getLayoutParams();
        layoutParams.height = height;
        userAlbumBac.setLayoutParams(layoutParams);
        // Fallback cover resource, used unless a branch below picks a workno-based default.
        int bacResourceId = core.eamp.cc.config.R.drawable.album_img_021;//默认相册
        String headImgUrl="";
        String albumImgUrl="";
        String name = "";

        // For the logged-in user, the avatar, cover, name and workno come from the local LoginUser
        // record, not the bean. If that record is null, the empty strings and album_img_021 stay
        // in place.
        if(DE.getUserId().equals(user.getUserId())){//自己
            LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
            if(loginUser != null){
                headImgUrl = loginUser.getHeadImg();
                albumImgUrl = StrUtils.o2s(loginUser.getValue("backgroundimage"));
                name = loginUser.getUserName();
                bacResourceId = DefaultAblumConfig.getDefaultAblumRes(loginUser!=null?StrUtils.o2s(loginUser.getValue("workno")):"1");
            }
        }else{
            // For another user, the values come from the intent extras that initData copied into
            // the bean.
            headImgUrl = StrUtils.o2s(user.getHeadImg());
            albumImgUrl = StrUtils.o2s(user.getValue("backgroundimage"));
            name = StrUtils.o2s(user.getUserName());
            bacResourceId = DefaultAblumConfig.getDefaultAblumRes(user!=null?StrUtils.o2s(user.getValue("workno")):"1");
        }
        userNameTv.setText(name);

        // The avatar is drawn through GlideCircleTransform, with the default contact image shown
        // while loading. The cover below uses the workno-based resource as both placeholder and
        // error image, so an empty or failing URL shows that default.
        Glide.with(this).load(headImgUrl).transform(new GlideCircleTransform(this,0.6f,Color.parseColor("#C2C2C2"))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.default_contact_man).into(userHeadImg);
        //相册
        Glide.with(this).load(albumImgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().placeholder(bacResourceId).error(bacResourceId).into(userAlbumBac);

        //跳转点击事件
        String detailUserId = user.getUserId();
        // The id is captured in a local so that a tap opens the session user screen for the user
        // shown in the header. The target activity is named by a string, so a wrong class name
        // only fails when the avatar is tapped.
        userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId",detailUserId);
                intent.setClassName(DynamicAlbumActivity.this, "com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                startActivity(intent);
            }
        });
    }
}

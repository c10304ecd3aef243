/*
 * Shows the details of a one-to-one chat session and its two switches, do-not-disturb and
 * pin-to-top. onCreate calls initData, which loads the session named by the "sessionId" extra and
 * seeds the member strip, the switch states and the preselected contacts; the screen closes if the
 * session is not stored. Toggling a switch sends a PUT to the server. Tapping the add tile opens a
 * contact picker, and the picker's result creates a group session through a POST. Both server
 * callbacks post to mHandler, which updates the local session store and the UI.
 */
package creator.eamp.cc.im.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.gson.Gson;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.activity.MultiSelectActivity;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.MessageSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Class: 聊天联系人信息
 */
public class SessionPrivateDetailActivity extends BaseActivity {
    /**
     * Loaded once in initData; later code relies on it being non-null because onCreate finishes
     * otherwise.
     */
    private MessageSession messageSession;

    private RecyclerView horizationRecyclerview;
    private RecyclerView verticalRecyclerview;
    /**
     * Message codes for mHandler; CONTACTES_SESION_CREATOR is the request code for the contact
     * picker.
     */
    private final int SESSION_SET_OK = 1016;
    private final int SESSION_SET_ERR = 1017;
    private final int CREATE_GROUP_OK = 1002;
    private final int CREATE_GROUP_ERR = 1003;
    private final int CONTACTES_SESION_CREATOR = 20001;
    private String sessionId;
    /**
     * Holds a single map with the opposite user's image, name and userId. The horizontal adapter
     * reads only index 0.
     */
    private List<Map<String, Object>> horizationDataList = new ArrayList<>();
    /**
     * Row titles whose order matters: index 0 is do-not-disturb and index 1 is pin-to-top,
     * matching the positions tested in initVerticalRecyclerView.
     */
    private List<String> verticalDataList = new ArrayList<>();
    /**
     * Stored as the strings "true" or "false" rather than booleans, because they are read from the
     * session's JSON and compared as text when binding the switches.
     */
    String isTop = "";
    String isNodisturb = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_private_detail);
        setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac, false);
        initData();
        if (messageSession == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * When the session is not found, this method adds nothing to the lists, sets no flags and adds
     * no contacts. The rest of setup depends on onCreate finishing in that case.
     */
    private void initData() {
        sessionId = getIntent().getStringExtra("sessionId");
        messageSession = SessionDaoHelper.querySessionById(sessionId);
        if (messageSession != null) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("image", messageSession.getSessionPic());
            map1.put("name", messageSession.getTitle());
            map1.put("userId", messageSession.getOppositeId());
            horizationDataList.add(map1);

            Gson gson = new Gson();
            // otherInfo is parsed into a generic map, so the nested "mySessionSetting" object
            // comes back as a map too. If either level is missing, both flags default to "false".
            Map<String, Object> otherinfos = gson.fromJson(messageSession.getOtherInfo(), Map.class);
            Map<String, Object> otherinfo = otherinfos != null ? (Map<String, Object>) otherinfos.get("mySessionSetting") : null;
            isTop = otherinfo != null ? StrUtils.o2s(otherinfo.get("isTop")) : "false";
            isNodisturb = otherinfo != null ? StrUtils.o2s(otherinfo.get("isNodisturb")) : "false";

            //消息免打扰
            verticalDataList.add("消息免打扰");
            //会话置顶
            verticalDataList.add("会话置顶");

            // The opposite user is turned into a Contact so the picker starts with them selected,
            // followed by the current user when that user is in the local contacts.
            Contact member = new Contact();
            member.setEmp_id(messageSession.getOppositeId());
            member.setEmp_name(messageSession.getTitle());
            member.setEmp_head_img(messageSession.getSessionPic());

            lastSelect.add(member);

            Contact myContact = ContactDaoHelper.queryContactById(DE.getUserId());
            if (myContact != null) {
                lastSelect.add(myContact);
            }
        }
    }

    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // messageSession is not null here; onCreate closes the screen when the session id is not
        // in the database, because initData then skips all setup.
        toolbar.setTitle(messageSession.getTitle());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionPrivateDetailActivity.this.finish();
            }
        });

        initHorizationRecyclerView();
        initVerticalRecyclerView();

    }

    /**
     * The strip always has two tiles: position 0 is the opposite user and position 1 is an
     * add-members button that is not backed by horizationDataList.
     */
    private void initHorizationRecyclerView() {
        horizationRecyclerview = (RecyclerView) findViewById(R.id.horization_recyclerview);
        horizationRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final BaseRecyclerAdapter<Map<String, Object>> horizationAdapter = new BaseRecyclerAdapter<Map<String, Object>>(SessionPrivateDetailActivity.this, horizationDataList, R.layout.item_horization_member_info) {
            @Override
            public int getItemCount() {
                // Fixed at 2 regardless of the data list, so the add tile appears even though the
                // list holds one entry.
                return 2;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                if (position == 0) {
                    holder.setText(R.id.member_name, StrUtils.o2s(horizationDataList.get(0).get("name")));
                    GlideUtil.getInstance().loadCircleImage(SessionPrivateDetailActivity.this, R.drawable.default_contact_man, StrUtils.o2s(horizationDataList.get(0).get("image")), (ImageView) holder.getView(R.id.head_image));
                } else {
                    holder.setText(R.id.member_name, "");
                    holder.setImageResource(R.id.head_image, R.drawable.icon_add_members);
                }
            }

            // Left empty because onBindViewHolder is overridden and does not call the base
            // binding.
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> stringObjectMap) {

            }
        };

        horizationRecyclerview.setAdapter(horizationAdapter);
        horizationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Position 0 opens the user's profile screen by class name with their userId. The
                // other position opens the picker with lastSelect preselected, and its result
                // comes back in onActivityResult.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setClassName(SessionPrivateDetailActivity.this, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                    intent.putExtra("userId", StrUtils.o2s(horizationDataList.get(0).get("userId")));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SessionPrivateDetailActivity.this, MultiSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", lastSelect);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CONTACTES_SESION_CREATOR);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    private void initVerticalRecyclerView() {
        verticalRecyclerview = (RecyclerView) findViewById(R.id.vertical_recyclerview);
        verticalRecyclerview.setLayoutManager(new LinearLayoutManager(SessionPrivateDetailActivity.this));
        // Unlike the horizontal adapter, this one calls the base binding first and then wires each
        // row's switch by position.
        BaseRecyclerAdapter<String> verticalAdapter = new BaseRecyclerAdapter<String>(SessionPrivateDetailActivity.this, verticalDataList, R.layout.item_session_detail_mune) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (position == 0) {
                    // The stored state is applied before this listener is attached, so showing the
                    // saved value does not trigger this listener's request.
                    holder.setChecked(R.id.set_main_switch, "true".equals(isNodisturb) ? true : false);
                    ((SwitchCompat)(holder.getView(R.id.set_main_switch))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            sessionSetting(isChecked ? "true" : "false", "isNodisturb");
                        }
                    });
                } else {
                    holder.setChecked(R.id.set_main_switch, "true".equals(isTop) ? true : false);
                    ((SwitchCompat)(holder.getView(R.id.set_main_switch))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            sessionSetting(isChecked ? "true" : "false", "isTop");
                        }
                    });
                }
            }

            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.item_title, s);
            }
        };

        verticalRecyclerview.setAdapter(verticalAdapter);
    }

    /**
     * Sends one flag change for this session. For sessionId s1 the path is
     * /im/v1/mysessions/s1/setting. Only the key named by type goes into the body, with the value
     * "true" or "false". The progress indicator shown here is closed when mHandler gets the
     * result.
     */
    private void sessionSetting(String setParam, String type) {
        showProgress();
        String path = String.format("/im/v1/mysessions/%s/setting", sessionId);
        Map<String, Object> body = new HashMap<>();
        if ("isTop".equals(type)) {
            body.put("isTop", setParam);
        } else if ("isNodisturb".equals(type)) {
            body.put("isNodisturb", setParam);
        }

        ServerEngine.serverCallRest("PUT", path, null, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data,
                                          boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = SESSION_SET_OK;
                    // On success the server's "data" object is what SESSION_SET_OK merges into the
                    // stored session settings.
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = SESSION_SET_ERR;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Every message first closes the progress indicator, then is handled by its code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            closeProgress();
            switch (msg.what) {
                case CREATE_GROUP_OK:
                    // Closes the open chat screen, if one is registered, before switching to the
                    // new group. The returned session is then stored and opened by its id, and
                    // this screen finishes.
                    if (MessageDetailsActivity.instance != null) {
                        MessageDetailsActivity.instance.finish();
                    }
                    ToastManager.getInstance(SessionPrivateDetailActivity.this).showToast("创建讨论组成功");
                    Map<String, Object> outMap = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> sessionList = new ArrayList<>();
                    sessionList.add(outMap);
                    SessionDaoHelper.updateMessageSession(sessionList);
                    Intent intent = new Intent();
                    intent.setClassName(SessionPrivateDetailActivity.this, "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    intent.putExtra("sessionId", StrUtils.o2s(outMap.get("id")));
                    startActivity(intent);
                    finish();
                    break;
                case CREATE_GROUP_ERR:
                    String desc = StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(getApplicationContext()).showToast(desc);
                    break;
                case SESSION_SET_OK:
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    ToastManager.getInstance(SessionPrivateDetailActivity.this).showToast("设置成功");
                    // Merges only the flags present in the response into the "mySessionSetting"
                    // map, creating that map and the outer one when absent. The merged map and the
                    // current JSON go to putValues, whose result becomes the new otherInfo before
                    // the session is written back.
                    if (result != null) {
                        Gson gson = new Gson();
                        Map<String, Object> otherinfos = gson.fromJson(messageSession.getOtherInfo(), Map.class);
                        Map<String, Object> otherinfo = null;
                        if (otherinfos != null) {
                            otherinfo = (Map) otherinfos.get("mySessionSetting");
                            if (otherinfo == null) {
                                otherinfo = new HashMap<>();
                            }
                        } else {
                            otherinfo = new HashMap<>();
                            otherinfos = new HashMap<>();
                        }
                        if (result.get("isTop") != null) {
                            otherinfo.put("isTop", result.get("isTop"));
                        }
                        if (result.get("isNodisturb") != null) {
                            otherinfo.put("isNodisturb", result.get("isNodisturb"));
                        }
                        otherinfos.put("mySessionSetting", otherinfo);

                        messageSession.setOtherInfo(messageSession.putValues(otherinfos, messageSession.getOtherInfo()));
                        SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                    }
                    break;
                case SESSION_SET_ERR:
                    ToastManager.getInstance(SessionPrivateDetailActivity.this).showToast("设置失败");
                    break;
            }

            return false;
        }
    });

    /**
     * Starts with the opposite user and, if found, the current user. A picker result replaces the
     * whole list.
     */
    ArrayList<Contact> lastSelect = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with at least one contact creates a group; a cancelled picker
        // leaves everything unchanged.
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == RESULT_OK) {
            lastSelect = (ArrayList<Contact>) data.getExtras().getSerializable("data");
            if (lastSelect != null && lastSelect.size() > 0) {
                createGroup();
            }
        }
    }

    /**
     * Builds the group name by joining contact names, each followed by "、". Names longer than 10
     * characters in total are cut to the first 10 and "..." is added: for the names abcd, efgh and
     * ijkl the joined text has 15 characters and becomes abcd、efgh、... The session is posted as
     * type "p2g" with the picked ids as members.
     */
    private void createGroup() {
        String groupName = "";
        for (Contact contact : lastSelect) {
            groupName += contact.getName() + "、";
        }
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10) + "...";
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", groupName);
        body.put("type", "p2g");
        body.put("members", getUserIds());
        ServerEngine.serverCallRest("POST", "/im/v1/sessions", null, body, new ServerCallback
                () {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data,
                                          boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.obj = data.get("data");
                    msg.what = CREATE_GROUP_OK;
                } else {
                    msg.obj = desc;
                    msg.what = CREATE_GROUP_ERR;
                }
                mHandler.sendMessage(msg);
                return true;
            }
        });

    }

    /**
     * Collects each picked contact's emp_id in selection order, or returns an empty list when
     * nothing is selected.
     */
    private List<String> getUserIds() {
        List<String> userIds = new ArrayList<>();
        if (lastSelect != null && lastSelect.size() > 0) {
            for (Contact contact : lastSelect) {
                userIds.add(contact.getEmp_id());
            }
        }
        return userIds;
    }
}

/*
 * Shows every contact from the local database as an alphabetically grouped list, with a side
 * letter bar for jumping, and can run in a normal mode or a choose mode. The fragment's arguments
 * pick the mode, and initContactList then wires a C2AllContactAdapter inside a
 * HeaderAndFooterWrapper. Loading runs on a worker thread that sorts the contacts, stores them in
 * the shared contacts field and sends a message. The handler then gives that list to the adapter
 * on the handler's thread. Row clicks either toggle selection and notify an outside listener, or
 * open a user detail screen.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.support.utils.PinyinComparator;
import creator.eamp.cc.contact.ui.basic.views.SideBar;
import creator.eamp.cc.contact.ui.contacts.activity.ChoseMyGroupActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllContactFragment extends BasicFragment {

    private RecyclerView recyclerView;

    private SideBar mSideBar;//右边的抽屉索引

    private C2AllContactAdapter c2AllContactAdapter;
    private List<Contact> contacts;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新控件

    /**
     * Optional callback, told about each row click in choose mode together with the checkbox state
     * the row showed when it was clicked.
     */
    private OnAllUserClickChooseModelListener onAllUserClikcListener;

    public void setOnAllUserClickChooseModelListener(OnAllUserClickChooseModelListener mListener) {
        this.onAllUserClikcListener = mListener;
    }

    public interface  OnAllUserClickChooseModelListener {
        public void onAllUserSomeOneClickChooseModel(Contact collectUser, boolean isChecked) ;
    }


    /**
     * Read from the "isChoose" argument in onCreateView. It must be set before initContactList
     * runs, because the adapter's mode and the header are fixed there.
     */
    private boolean isChooseMode = false;//初始化成启动非选择模式

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.c2_layout_all_contact_fragment , null);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_main_list);
        mSideBar = (SideBar) convertView.findViewById(R.id.contact_sidebar);
        TextView contactDialog = (TextView) convertView.findViewById(R.id.contact_dialog);
        mSideBar.setTextView(contactDialog);

        swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        // The refresh layout stays in the view tree, but pull-to-refresh is turned off; data is
        // reloaded only through refreshContact.
        swipeRefreshLayout.setEnabled(false);//禁用下拉刷新


        // Both arguments are optional. Without a bundle the fragment stays in non-choose mode and
        // chooseType stays empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            isChooseMode = bundle.getBoolean("isChoose", false);
            chooseType = bundle.getString("chooseType");
        }
        initContactList();//最核心代码都在这里由初始化方法

        return convertView;
    }

    /**
     * Compared with "forward" in initContactList; only that value, together with choose mode, adds
     * the group-picking header.
     */
    private String chooseType = "";

    private final int GET_REORDER_CONTACT_OK= 1010;

    /**
     * The handler takes the Looper of the thread that builds the fragment, so setDatas and
     * notifyDataSetChanged run there and not on the loading thread. The wrapper is notified
     * instead of the inner adapter so that its header positions are refreshed too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_REORDER_CONTACT_OK:
                    if (c2AllContactAdapter != null) {
                        c2AllContactAdapter.setDatas(contacts);
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the list once per view creation. The adapter first binds the empty contacts list, and
     * the real data arrives later through refreshContact and the handler.
     */
    private void initContactList(){
        final View headView= LayoutInflater.from(getContext()).inflate(R.layout.c2_layout_all_contact_fragment_head_view,null);
        // The header opens the group chooser. It is inflated every time but attached only in
        // forward choose mode.
        headView.findViewById(R.id.chose_group).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(getContext(),ChoseMyGroupActivity.class));
            }
        });
        contacts = new ArrayList<Contact>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        c2AllContactAdapter = new C2AllContactAdapter();
        c2AllContactAdapter.setBind(getContext(), contacts);
        c2AllContactAdapter.setChooseMode(isChooseMode);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(c2AllContactAdapter);
        if(isChooseMode&&"forward".equals(chooseType)){
            mHeaderAndFooterWrapper.addHeaderView(headView);
        }

        recyclerView.setAdapter(mHeaderAndFooterWrapper);//recycle设置适配器
        //设置适配器的点击事件

        c2AllContactAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {
                // Reads the contacts field at click time, so after a refresh it indexes the newest
                // list and not the empty one bound at setup.
                Contact contact = contacts.get(position);
                if (isChooseMode) {
                    // Passes the inverse of the checkbox state the row showed, which records the
                    // toggle in the shared selection, and then rebinds the rows so checkboxes
                    // follow that selection.
                    C2SubOrganizAdapter.addChoosedContactPKId(contact, !isCheck);
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    if (onAllUserClikcListener != null) {
                        onAllUserClikcListener.onAllUserSomeOneClickChooseModel(contact, isCheck);
                    }

                } else {
                    if (contact != null) {
                            Intent intent = new Intent();
                            // The target screen is named by a class-name string, so a typo or a
                            // missing class fails only at runtime when startActivity is called.
                            intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                            intent.putExtra("userId", contact.getEmp_id());
                            intent.putExtra("isVisible", true);
                            startActivity(intent);
                    }
                }
            }
        });
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Takes only the first character of the touched letter. A result of -1 means no
                // contact starts with it, and the list stays where it is.
                int position = c2AllContactAdapter.getPositionForSection(s.charAt(0));
                int n = position;
                //找到该字母时才滚动
                if (n != -1) {
                    recyclerView.getLayoutManager().scrollToPosition(n);
                }
            }
        });

        refreshContact();
    }

    /**
     * 对联系人信息 进行汉语拼音排序并连接数据库获取数据信息
     * @return
     */
    private List<Contact> orderContactPingYing() {
        // Each contact gets one section letter from the first character of its pinyin field, and
        // then the whole list is sorted. For example, "zhangsan" gives "Z", while a blank value or
        // "1abc" gives "#". A null or empty result is returned unchanged, and a null one later
        // makes the adapter show zero rows.
        List<Contact> contactsTemp = ContactDaoHelper.getContactByType(false);
        PinyinComparator pinyinComparatorRecipient = new PinyinComparator();
        if (contactsTemp != null && contactsTemp.size() > 0) {
            for (Contact contact: contactsTemp) {
                String sortString = "";
                if (!StrUtils.isBlank(contact.getEmp_py())) {
                    sortString = contact.getEmp_py().substring(0, 1).toUpperCase();
                }
                if (sortString.matches("[A-Z]")) {
                    contact.setSortLetters(sortString.toUpperCase());
                } else {
                    contact.setSortLetters("#");
                }
            }
            Collections.sort(contactsTemp, pinyinComparatorRecipient);
        }
        return contactsTemp;
    }


    /**
     * 刷新联系人数据
     */
    public void refreshContact() {
        // A new thread is started on every call, so overlapping refreshes can finish in any order;
        // whichever sends its message last decides what is shown. The contacts field is written on
        // the worker thread and read on the handler thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Contact> datas =orderContactPingYing();
                contacts = datas;
                mHandler.sendEmptyMessage(GET_REORDER_CONTACT_OK);
            }
        }).start();
    }

    /**
     * Rebinds the rows without reloading from the database, for example after the shared selection
     * changed somewhere else.
     */
    public void justRefreshListViewUI() {
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

}

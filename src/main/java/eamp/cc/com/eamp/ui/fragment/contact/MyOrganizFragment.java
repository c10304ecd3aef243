/*
 * Drives a drill-down browser of an organization tree: a horizontal breadcrumb list of Contact
 * nodes sits above a container that holds one MyOrganizSubFragment for the level being shown.
 * Picking a node inside the sub fragment calls back into organizTransmission, which swaps in a sub
 * fragment for that node and appends the node to the breadcrumb. Tapping an earlier breadcrumb
 * trims the trail back to it and swaps in its level. Each sub fragment reports its scroll position
 * when it stops, and that position is handed back when the same org ID is shown again.
 */
package eamp.cc.com.eamp.ui.fragment.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.c2version.C2OrgnaviAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.OrganizFragment;
import creator.eamp.cc.contact.ui.contacts.c2version.OrganizSubFragment;

import eamp.cc.com.eamp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the callback target of every sub fragment it creates, so clicks, choices and scroll
 * reports from the list all come back here.
 */
public class MyOrganizFragment extends BasicFragment implements MyOrganizSubFragment.OnContactClikcListener{
    //根节点ID
    public static final String NAV_ROOT_ID = "root";

    /**
     * Holds the last reported scroll position per org ID; it is created in initData, so nothing
     * may read it before that runs.
     */
    private HashMap<String, Integer> scrollPostionMap;


    private RecyclerView orgNaviListView;
    private C2OrgnaviAdapter navigationAdapter;
    /**
     * Breadcrumb trail, root first; its last entry is the level shown in the container.
     */
    private ArrayList<Contact> navigationDatas;

    /**
     * Passed to every sub fragment so each level knows whether to offer choosing.
     */
    private boolean isChooseMode = false;

    /**
     * May be null, in which case choose-mode events are dropped.
     */
    private OrganizFragment.OnRootContactClikcListener onContactClikcListener;


    public void setOnRootContactClikcListener(OrganizFragment.OnRootContactClikcListener onContactClikcListener) {
        this.onContactClikcListener = onContactClikcListener;
    }

    public MyOrganizFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.c2_layout_orginz_fragment, null);

        orgNaviListView = (RecyclerView) convertView.findViewById(R.id.rv_contacts_navigation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orgNaviListView.setLayoutManager(linearLayoutManager);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the argument is absent.
            isChooseMode = bundle.getBoolean("isChoose",false);
        }
        // Must follow the findViewById above, since initData attaches the adapter to
        // orgNaviListView, and must precede the first switch, which reads scrollPostionMap.
        initData();



       // Shows the top level first with org ID "root" and type "R", the same values a later tap on
       // the root breadcrumb uses, so both share one tag and saved position.
       switchSubOrgFragment("","root","R","","");

        return convertView;
    }



    private void initData() {
        scrollPostionMap = new HashMap<>();
        //设置导航栏目
        navigationDatas = new ArrayList<Contact>();
        Contact rootNode = getRootNode();

        if (rootNode != null) {
            navigationDatas.add(rootNode);
        }

        navigationAdapter = new C2OrgnaviAdapter();
        navigationAdapter.setBind(getActivity(), navigationDatas);
        navigationAdapter.notifyDataSetChanged();
        orgNaviListView.setAdapter(navigationAdapter);

        //监听导航点击事件
        navigationAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View view, int position, boolean isChoose) {
                Contact clickModel = navigationDatas.get(position);
                // Tapping the last entry does nothing, as that level is already shown; otherwise
                // later entries are dropped, e.g. with [root, A, B] and position 0, two removals
                // leave [root].
                if (position != navigationDatas.size() - 1) {
                    while (position < navigationDatas.size() - 1) {
                        navigationDatas.remove(navigationDatas.size() - 1);
                    }
                    String deptID = "";
                    String clickOrgID = "";
                    String bookType = "";
                    String bookCode = "";
                    if ("R".equals(clickModel.getEmp_type())) {
                        // 点击的公司根节点
                        deptID = "";
                        clickOrgID = "root";
                    }else if("C".equals(clickModel.getEmp_type())){
                        //点击的文件根节点
                        deptID = clickModel.getEmp_id();
                        clickOrgID = "";
                        bookType = StrUtils.o2s(clickModel.getValue("bookType"));
                        bookCode = StrUtils.o2s(clickModel.getValue("code"));
                    } else {
                        // 点击的系部和部门内容
                        deptID = clickModel.getEmp_dept();
                        clickOrgID = clickModel.getEmp_id();
                    }
                    // 放入标准组织架构
                    switchSubOrgFragment(deptID, clickOrgID, position == 0 ? "R" : clickModel.getEmp_type(), bookType, bookCode);
                    navigationAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Builds the fixed top node; it is the only breadcrumb entry not supplied by a sub fragment.
     */
    private Contact getRootNode() {
        Contact contact = new Contact();
        contact.setEmp_id("root");
        contact.setEmp_name("示例学院");
        contact.setEmp_type("R");
        return contact;
    }

    /**
     * 切换里面的碎片
     *
     * @param classId    部门ID
     * @param clickOrgId 点击的ID（所属部门ID或者公司ID最后一个）
     */
    private void switchSubOrgFragment(String classId, String clickOrgId, String type, String bookType,String bookCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgId", clickOrgId);
        bundle.putString("classId", classId);
        bundle.putBoolean("isChoose",isChooseMode);
        bundle.putString("orgType", type);
        bundle.putString("bookType", bookType);
        bundle.putString("bookCode",bookCode);
        // The saved scroll position is looked up by the org ID; "C" nodes use "", so they share
        // one saved position, and an ID never stopped on starts at 0.
        bundle.putInt("pos", scrollPostionMap.get(clickOrgId) != null ? scrollPostionMap.get(clickOrgId) : 0);
        // A new sub fragment is built on each switch, so state from an earlier visit comes back
        // only through the arguments set above.
        MyOrganizSubFragment subFragment = new MyOrganizSubFragment();
        subFragment.setOnDataTransmissionListener(this);
        subFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace keeps only one sub fragment in the container, tagged with clickOrgId ("C" nodes
        // with their class ID, their own ID), so later lookups by tag find the level shown.
        fragmentTransaction.replace(R.id.sub_contact_content, subFragment, "C".equals(type) ? classId : clickOrgId);
        fragmentTransaction.commit();
    }



    /**
     * 点击回调
     * 组织架构的公司ROOT部门ID是""
     *
     * @param model
     */
    @Override
    public void organizTransmission(Contact model) {
        String deptId ="";
        String clickOrgId="";
        String bookType="";
        String bookCode = "";
        // Unlike a breadcrumb tap, an "R" model from the sub list is switched with an empty org
        // ID, so its tag and saved position are keyed by "" rather than "root".
        if ("R".equals(model.getEmp_type())) {
            //点击的公司根节点ID
            deptId = "";
            clickOrgId = "";
        } else if ("C".equals(model.getEmp_type())) {
            //点击的根目录
            deptId = model.getEmp_id();
            clickOrgId = "";
            bookType = StrUtils.o2s(model.getValue("bookType"));
            bookCode = StrUtils.o2s(model.getValue("code"));
        }else{
            //点击的系部和部门
            deptId = model.getEmp_dept();
            clickOrgId = model.getEmp_id();
        }
        //切换组织架构
        switchSubOrgFragment(deptId, clickOrgId, model.getEmp_type(), bookType,bookCode);
        // The picked node becomes the new last breadcrumb, which opreateAfteChoose later uses to
        // find this level's fragment.
        navigationDatas.add(model);
        navigationAdapter.notifyDataSetChanged();
    }


    /**
     * 组织架构数据传递
     *
     * @param mapModel
     */
    @Override
    public void organizTransmissionChooseMode(Contact mapModel, boolean isChecked) {
        // Forwarded unchanged to the host; nothing happens when no listener is set.
        if(onContactClikcListener!=null)
        onContactClikcListener.onRootContactChoose(mapModel,isChecked);
    }


    /**
     * 纪录碎片停留位置
     *
     * @param curOrgId 当前部门ID
     */
    @Override
    public void onFragmentStopListener(String curOrgId, int position) {
        // Keeps only the latest position for each org ID; a later stop on the same ID replaces the
        // earlier value.
        if (!scrollPostionMap.containsKey(curOrgId)) {
            scrollPostionMap.put(curOrgId, position);
        } else {
            scrollPostionMap.remove(curOrgId);
            scrollPostionMap.put(curOrgId, position);
        }
    }

    @Override
    public void onFabButtomChoose(String orgIds, boolean isAdd) {
        // Forwarded unchanged; dropped when no listener is set.
        if(onContactClikcListener!=null)
        onContactClikcListener.onRootFabButtonClick(orgIds,isAdd);
    }

    /**
     * 返回操作完毕
     */
    public void opreateAfteChoose(){
        // The trail is not empty here because initData adds the root node and trimming keeps the
        // tapped entry; the root, "C" and department levels are tagged with their node's emp_id,
        // so this lookup finds them.
        String lastOrgId = navigationDatas.get(navigationDatas.size()-1).getEmp_id();
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(lastOrgId);
        // Refresh runs only when the tagged fragment is an OrganizSubFragment; any other result,
        // including null, is ignored.
        if(fragment instanceof OrganizSubFragment){
            ((OrganizSubFragment)fragment).refresh();
        }
    }


    /**
     * Declares the choose and floating-button callbacks that this fragment passes on to its host.
     */
    public interface OnRootContactClikcListener{
        void onRootContactChoose(Contact model,boolean isChecked);
        void onRootFabButtonClick(String content,boolean isText);
    }
}

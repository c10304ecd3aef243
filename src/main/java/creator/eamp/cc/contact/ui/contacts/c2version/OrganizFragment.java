/*
 * Shows an organization tree one level at a time, with a horizontal breadcrumb list of Contacts
 * above a child fragment that holds the current level. Each drill-down reported by
 * OrganizSubFragment through organizTransmission replaces the child fragment and appends the
 * chosen Contact to the breadcrumb list. Tapping an earlier crumb trims the list back to that
 * crumb and reloads its level. Scroll positions are saved per org id when a child fragment stops
 * and handed back when that level is shown again. Choose-mode events pass straight through to the
 * outer listener.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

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

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.entity.Contact;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener of every OrganizSubFragment it creates, so all level changes and choices
 * come back through the callbacks below.
 */
public class OrganizFragment extends BasicFragment implements OrganizSubFragment.OnContactClikcListener {
    public static final String NAV_ROOT_ID = "root";
    /**
     * Read from the arguments in onCreateView and copied into every child's arguments.
     */
    private boolean isChooseMode = false;
    /**
     * Breadcrumb path: index 0 is the root node and the last entry is the level now shown; the
     * adapter is bound to this list, so each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<Contact> navigationDatas;
    private RecyclerView orgNaviListView;
    private C2OrgnaviAdapter navigationAdapter;
    /**
     * Keyed by org id; filled only by onFragmentStopListener.
     */
    private HashMap<String ,Integer> scrollPostionMap;
    /**
     * May stay null; every use checks it first.
     */
    private OnRootContactClikcListener onContactClikcListener;

    public void setOnRootContactClikcListener(OnRootContactClikcListener mListener){
        onContactClikcListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.c2_layout_orginz_fragment,null);
        orgNaviListView = (RecyclerView)convertView.findViewById(R.id.rv_contacts_navigation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orgNaviListView.setLayoutManager(linearLayoutManager);
        // Must run before the first switchSubOrgFragment call, since that call copies isChooseMode
        // into the child's arguments.
        Bundle bundle = getArguments();
        if(bundle != null){
            isChooseMode = bundle.getBoolean("isChoose",false);
        }
        initData();
        // First level shown is the root: class id "", org id "root", type "R".
        switchSubOrgFragment("",NAV_ROOT_ID,"R","","");
        return convertView;
    }

    /**
     * Builds the one-entry breadcrumb list and its adapter; the fields set here are used by every
     * later method, so onCreateView must run first.
     */
    private void initData() {
        scrollPostionMap = new HashMap<>();
        navigationDatas = new ArrayList<>();
        Contact root = getRootNode();
        if(root != null){
            navigationDatas.add(root);
        }
        navigationAdapter = new C2OrgnaviAdapter();
        navigationAdapter.setBind(getActivity(),navigationDatas);
        navigationAdapter.notifyDataSetChanged();
        orgNaviListView.setAdapter(navigationAdapter);
        //点击导航：回退到所点的层级
        navigationAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isSelectState) {
                Contact contact = navigationDatas.get(position);
                // Tapping the last crumb does nothing. Example: path [root, A, B] and tap at
                // position 1 removes B, leaves [root, A], and reloads level A.
                if(position != navigationDatas.size()-1){
                    while (position < navigationDatas.size()-1){
                        navigationDatas.remove(navigationDatas.size()-1);
                    }
                    String classId = "";
                    String orgId = "";
                    String bookType = "";
                    String bookCode = "";
                    // Same id mapping as organizTransmission, except that "R" loads the root under
                    // NAV_ROOT_ID as on first show; "C" uses the
                    // contact id as class id plus its book type and code, any other type uses its
                    // dept as class id and its own id as org id.
                    if("R".equals(contact.getEmp_type())){
                        classId = "";
                        orgId = NAV_ROOT_ID;
                    }else if("C".equals(contact.getEmp_type())){
                        classId = contact.getEmp_id();
                        orgId = "";
                        bookType = StrUtils.o2s(contact.getValue("bookType"));
                        bookCode = StrUtils.o2s(contact.getValue("code"));
                    }else{
                        classId = contact.getEmp_dept();
                        orgId = contact.getEmp_id();
                    }
                    // Position 0 is always loaded as type "R", whatever type that crumb holds.
                    switchSubOrgFragment(classId,orgId,position == 0 ? "R" : contact.getEmp_type(),bookType,bookCode);
                    navigationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private Contact getRootNode() {
        Contact cc = new Contact();
        cc.setEmp_id(NAV_ROOT_ID);
        cc.setEmp_name("示例大学");
        cc.setEmp_type("R");
        return cc;
    }

    //切换fragment ，默认是 NAV_ROOT_ID
    private void switchSubOrgFragment(String classId,String clickOrgId,String type,String bookType,String bookCode){
        Bundle bundle = new Bundle();
        bundle.putString("orgId",clickOrgId);
        bundle.putString("classId",classId);
        bundle.putBoolean("isChoose",isChooseMode);
        bundle.putString("orgType",type);
        bundle.putString("bookType",bookType);
        bundle.putString("bookCode",bookCode);
        // A level never stopped before starts at position 0.
        bundle.putInt("pos",scrollPostionMap.get(clickOrgId) != null ? scrollPostionMap.get(clickOrgId) : 0);
        OrganizSubFragment subFragment = new OrganizSubFragment();
        subFragment.setOnDataTransmissionListener(this);
        subFragment.setArguments(bundle);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The tag is the org id so opreateAfteChoose can find the current sub fragment by the id
        // of the last breadcrumb; category levels are tagged by their class id, which is their own id.
        transaction.replace(R.id.sub_contact_content,subFragment,"C".equals(type) ? classId : clickOrgId);
        transaction.commit();
    }

    @Override
    public void organizTransmission(Contact data) {
        String classId = "";
        String orgId = "";
        String bookType = "";
        String bookCode = "";
        // Root-type rows load with empty class and org ids, unlike a tap on the root crumb, which
        // uses NAV_ROOT_ID.
        if("R".equals(data.getEmp_type())){
            classId = "";
            orgId = "";
        }else if("C".equals(data.getEmp_type())){
            classId = data.getEmp_id();
            orgId = "";
            bookType = StrUtils.o2s(data.getValue("bookType"));
            bookCode = StrUtils.o2s(data.getValue("code"));
        }else{
            classId = data.getEmp_dept();
            orgId = data.getEmp_id();
        }
        switchSubOrgFragment(classId,orgId,data.getEmp_type(),bookType,bookCode);
        // Keeping the opened Contact last is what lets opreateAfteChoose find the shown fragment
        // by the last crumb's id.
        navigationDatas.add(data);
        navigationAdapter.notifyDataSetChanged();
    }

    @Override
    public void organizTransmissionChooseMode(Contact data , boolean isCheck) {
        if(onContactClikcListener != null){
            onContactClikcListener.onRootContactChoose(data, isCheck);
        }
    }

    @Override
    public void onFragmentStopListener(String curOrgId, int post) {
        scrollPostionMap.put(curOrgId,post);
    }

    @Override
    public void onFabButtomChoose(String orgId,boolean isAll) {
        if(onContactClikcListener != null){
            onContactClikcListener.onRootFabButtonClick(orgId,isAll);
        }
    }

    /**
     * Refreshes the shown level after a choice. The lookup uses the last crumb's emp id as the
     * fragment tag, so it finds the fragment only when that id equals the tag given in
     * switchSubOrgFragment; otherwise nothing happens.
     */
    public void opreateAfteChoose(){
        String lastID = navigationDatas.get(navigationDatas.size() -1).getEmp_id();
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(lastID);
        if(fragment instanceof OrganizSubFragment){
            ((OrganizSubFragment) fragment).refresh();
        }
    }

    /**
     * Implemented by the host to receive choices and fab-button actions raised in any level.
     */
    public interface OnRootContactClikcListener{
        void onRootContactChoose(Contact data,boolean isCheck);
        void onRootFabButtonClick(String orgId,boolean isAll);
    }
}

/*
 * Lets the user pick several contacts from two tabs, one for all contacts and one for the
 * organization tree, plus a search list, and returns the picks to the caller. Earlier picks arrive
 * in the "data" extra and go into controlData or choosedData depending on chooseType. Both maps
 * are handed to C2SubOrganizAdapter's static setters before the fragments are built. After every
 * selection change the activity reads the selection back with getChoosedContactPKId, redraws the
 * horizontal strip of chosen people and asks the other lists to refresh. The menu action sends the
 * choosedData values back as a RESULT_OK result.
 */
package creator.eamp.cc.contact.ui.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.c2version.AllContactFragment;
import creator.eamp.cc.contact.ui.contacts.c2version.C2MultSelectUsesAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.C2RootAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.C2SubOrganizAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.OrganizFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：多选联系人界面</br>
 */

public class MultiSelectActivity extends BaseActivity implements OrganizFragment.OnRootContactClikcListener,
        C2MultSelectUsesAdapter.OnChooesedClickItemListener,
        AllContactFragment.OnAllUserClickChooseModelListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> list_fragment;
    private C2RootAdapter fAdapter;
    /**
     * Both maps are keyed by the contact's emp_pk_id, and a duplicate key replaces the earlier
     * contact. choosedData holds ordinary picks. controlData holds the preset contacts passed in
     * when chooseType is "controlChoose". Insertion order fixes the order shown in the strip.
     */
    private LinkedHashMap<String, Contact> choosedData, controlData;
    private RecyclerView choosedUseListView;
    private C2MultSelectUsesAdapter choosedUserAdapter;
    private AllContactFragment allContactFragment;
    private OrganizFragment organizFragment;
    /**
     * chooseType stays empty when no "data" extra arrives, because it is read only inside that
     * branch.
     */
    private String chooseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2_contact_choose);
        setImageToolbar(R.id.choose_bar_layout, R.drawable.appbar_bac_over, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.create_toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("选择联系人");
        getMenuInflater().inflate(R.menu.menu_contacts_mult_select_contact, toolbar.getMenu());

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the action_mult_select item finishes the screen with a result. Returning
                // false reports the click as not consumed.
                if (item.getItemId() == R.id.action_mult_select) returnData();
                return false;
            }
        });

        choosedData = new LinkedHashMap<>();
        controlData = new LinkedHashMap<>();
        /**最后选择人*/
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("data") != null) {
            chooseType = getIntent().getExtras().getString("chooseType");
            List<Contact> lastSelect = (List<Contact>) getIntent().getExtras().getSerializable("data");
            for (int i = 0; i < lastSelect.size(); i++) {
                Contact contact = lastSelect.get(i);
                if ("controlChoose".equals(chooseType))
                    controlData.put(contact.getEmp_pk_id().replace("null", ""), contact);
                else
                    choosedData.put(contact.getEmp_pk_id().replace("null", ""), contact);
            }
        }

        // The maps are registered here, before the fragments and the search adapter are created
        // and given their lists.
        C2SubOrganizAdapter.setControlChoosedContact(controlData);
        C2SubOrganizAdapter.setChoosedContactPKId(choosedData);

        // controlData goes in first. If a key is in both maps, it keeps controlData's position but
        // takes choosedData's contact, because putAll on an existing LinkedHashMap key does not
        // change its order.
        LinkedHashMap<String, Contact> allData = new LinkedHashMap<>();
        allData.putAll(controlData);
        allData.putAll(choosedData);
        choosedUseListView = (RecyclerView) findViewById(R.id.rc_contacts_peoples_selector);
        // INVISIBLE rather than GONE keeps the strip's space in the layout when nothing is chosen.
        choosedUseListView.setVisibility(allData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        LinearLayoutManager selectorLinearLayoutManager = new LinearLayoutManager(this);
        selectorLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        choosedUseListView.setLayoutManager(selectorLinearLayoutManager);
        choosedUserAdapter = new C2MultSelectUsesAdapter(this);
        choosedUserAdapter.setOnChooesedClickItemListener(this);
        choosedUserAdapter.setData(allData);
        choosedUseListView.setAdapter(choosedUserAdapter);
        choosedUserAdapter.notifyDataSetChanged();

        tabLayout = (TabLayout) findViewById(R.id.tab_home_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        list_fragment = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Both fragments share one bundle, so they get the same isChoose flag and chooseType.
        bundle.putBoolean("isChoose", true);
        if (!StrUtils.isBlank(chooseType)) bundle.putString("chooseType", chooseType);
        allContactFragment = new AllContactFragment();
        allContactFragment.setArguments(bundle);
        allContactFragment.setOnAllUserClickChooseModelListener(this);
        organizFragment = new OrganizFragment();
        organizFragment.setArguments(bundle);
        organizFragment.setOnRootContactClikcListener(this);
        list_fragment.add(allContactFragment);
        list_fragment.add(organizFragment);

        ArrayList<String> list_title = new ArrayList<>();
        list_title.add("联系人");
        list_title.add("组织");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        fAdapter = new C2RootAdapter(getSupportFragmentManager(), list_fragment, list_title);
        // With only two pages, a limit of 5 keeps both fragments retained. The callbacks below
        // call into both of them directly.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // This must run after choosedUseListView and choosedUserAdapter are set, because the
        // search click listener uses both.
        initSearchView();

    }

    private EditText searchEdit;
    private RecyclerView searchListView;
    private C2SubOrganizAdapter searchUserAdapter;
    /**
     * searchDates stays null until the first non-blank search, so setBind receives null at first.
     */
    private ArrayList<Contact> searchDates;

    private void initSearchView() {
        searchEdit = (EditText) findViewById(R.id.mul_sarch_editview);
        searchListView = (RecyclerView) findViewById(R.id.search_table_list);
        searchListView.setLayoutManager(new LinearLayoutManager(this));
        searchUserAdapter = new C2SubOrganizAdapter();
        searchUserAdapter.setChooseMode(true);
        searchUserAdapter.setBind(this, searchDates);
        searchListView.setAdapter(searchUserAdapter);
        searchUserAdapter.notifyDataSetChanged();
        searchUserAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {
                /**更新选择*/
                Contact contact = searchDates.get(position);
                // position indexes searchDates, which afterTextChanged replaces together with the
                // adapter's data. The negation of isCheck is passed as the add flag.
                C2SubOrganizAdapter.addChoosedContactPKId(contact, !isCheck);
                searchUserAdapter.notifyDataSetChanged();
                /*更新被选人数据*/
                choosedData = C2SubOrganizAdapter.getChoosedContactPKId();

                // The strip is rebuilt from choosedData alone here, so controlData entries drop
                // out of it. onClickMoveItemListener and onAllUserSomeOneClickChooseModel merge
                // both maps instead.
                choosedUseListView.setVisibility(choosedData.size() <= 0 ? View.INVISIBLE : View.VISIBLE);
                choosedUserAdapter.setData(choosedData);
                choosedUserAdapter.notifyDataSetChanged();
                // Past five entries the strip scrolls to the last one. For example, with 7 entries
                // it scrolls to position 6.
                if (choosedData.size() > 5)
                    choosedUseListView.scrollToPosition(choosedData.size() - 1);
                allContactFragment.justRefreshListViewUI();
                organizFragment.opreateAfteChoose();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("", "FLAG------afterTextChanged=" + editable);
                // The input is trimmed and single quotes are stripped before the lookup, so "
                // O'Neil " is searched as "ONeil".
                String searchContent = editable.toString().trim().replaceAll("'", "");

                if (!StrUtils.isBlank(searchContent)) {
                    searchListView.setVisibility(View.VISIBLE);
                    searchDates = ContactDaoHelper.getSearchResult(searchContent);
                    searchUserAdapter.setContactData(searchDates);
                    searchUserAdapter.notifyDataSetChanged();
                    // The list is hidden again when the lookup returns null or no rows.
                    searchListView.setVisibility(searchDates == null || searchDates.size() <= 0 ? View.GONE : View.VISIBLE);
                } else {
                    // Clearing the text only hides the list. searchDates and the adapter keep the
                    // last results.
                    searchListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获得组织的选择
     */
    @Override
    public void onRootContactChoose(Contact data, boolean isCheck) {

        // The data and isCheck arguments are not used. The selection is read back from the
        // adapter's static state instead.
        choosedData = C2SubOrganizAdapter.getChoosedContactPKId();
        // As in the search handler, only choosedData is shown here.
        choosedUseListView.setVisibility(choosedData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        choosedUserAdapter.setData(choosedData);
        choosedUserAdapter.notifyDataSetChanged();
        if (choosedData.size() > 5)
            choosedUseListView.scrollToPosition(choosedData.size() - 1);
        allContactFragment.justRefreshListViewUI();
        searchUserAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClickMoveItemListener(Contact contact, int postion) {
        // A tap on a chip in the strip removes that contact by passing false as the add flag.
        C2SubOrganizAdapter.addChoosedContactPKId(contact, false);
        choosedData = C2SubOrganizAdapter.getChoosedContactPKId();

        // The strip is rebuilt as controlData followed by choosedData, in the same merge order as
        // onCreate.
        LinkedHashMap<String, Contact> allData = new LinkedHashMap<>();
        allData.putAll(controlData);
        allData.putAll(choosedData);

        choosedUseListView.setVisibility(allData.size() <= 0 ? View.INVISIBLE : View.VISIBLE);
        choosedUserAdapter.setData(allData);
        choosedUserAdapter.notifyDataSetChanged();
        // Here the scroll threshold counts the merged total, not choosedData alone.
        if (allData.size() > 5)
            choosedUseListView.scrollToPosition(allData.size() - 1);
        organizFragment.opreateAfteChoose();
        allContactFragment.justRefreshListViewUI();
        searchUserAdapter.notifyDataSetChanged();
    }


    /**
     * 获得组织的按钮的选择
     */
    @Override
    public void onRootFabButtonClick(String orgId, boolean isAll) {

        // orgId and isAll are not used. The refresh is the same as in onRootContactChoose.
        choosedData = C2SubOrganizAdapter.getChoosedContactPKId();
        choosedUseListView.setVisibility(choosedData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        choosedUserAdapter.setData(choosedData);
        choosedUserAdapter.notifyDataSetChanged();
        if (choosedData.size() > 5)
            choosedUseListView.scrollToPosition(choosedData.size() - 1);
        allContactFragment.justRefreshListViewUI();
        searchUserAdapter.notifyDataSetChanged();
    }


    /**
     * allContactFragment 中选择
     */
    @Override
    public void onAllUserSomeOneClickChooseModel(Contact contact, boolean isAdd) {

        // The contact and isAdd arguments are not used. This fragment has already updated the
        // shared selection before calling back, and only the organization and search lists are
        // refreshed, not the caller.
        choosedData = C2SubOrganizAdapter.getChoosedContactPKId();

        LinkedHashMap<String, Contact> allData = new LinkedHashMap<>();
        allData.putAll(controlData);
        allData.putAll(choosedData);

        choosedUseListView.setVisibility(allData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        choosedUserAdapter.setData(allData);
        choosedUserAdapter.notifyDataSetChanged();
        if (allData.size() > 5)
            choosedUseListView.scrollToPosition(allData.size() - 1);
        organizFragment.opreateAfteChoose();
        searchUserAdapter.notifyDataSetChanged();
    }


    /**
     * Only the choosedData values are returned, so controlData contacts are not in the result. If
     * choosedData is null the intent has no "data" extra but is still sent as RESULT_OK.
     */
    private void returnData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<Contact> selected = new ArrayList<>();
        if (choosedData != null) {
            selected.addAll(choosedData.values());
            bundle.putSerializable("data", selected);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Hosts the contacts home screen: a toolbar, a three-tab pager for contacts, groups and
 * organization, and a search overlay. The toolbar's menu item opens the SearchView. Each typed
 * change queries the local database through ContactDaoHelper and feeds the hits into a
 * C2SubOrganizAdapter with checkboxes turned off. While there are hits, the result list replaces
 * the tab strip; tapping a hit hides the keyboard and opens a chat screen for that user. The
 * search callback uses searchListView and searchUserAdapter, which are set only in initSearchView
 * at the end of initView.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.basic.views.searchview.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * c2\联系人Fragment
 */

public class ContactFragment extends BasicFragment {

    private View convertView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> list_fragment;
    private C2RootAdapter fAdapter;

    protected AllContactFragment allContactFragment;
    private MyGroupFragment myGroupFragment;
    private OrganizFragment organizFragment;

    protected SearchView searchView;
    /**
     * Holds the latest search result. The adapter and the click handler both read this list, so a
     * row position indexes it directly. It stays null until the first non-blank search.
     */
    private ArrayList<Contact> searchDates;
    private C2SubOrganizAdapter searchUserAdapter;
    private RecyclerView searchListView;

    protected Toolbar toolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.c2_layout_contact_fragment, null);
        setImageToolbar(R.id.home_appbarLayout, R.drawable.appbar_bac_over, convertView);
        initView();
        return convertView;
    }

    private final int REFRESH_CONTACT = 1000;

    private void initView() {
        LoginUserHelper.getLoginUser(DE.getUserId());

        toolbar = (Toolbar) convertView.findViewById(R.id.home_toolbar);
        toolbar.setTitle("通讯录");
        tabLayout = (TabLayout) convertView.findViewById(R.id.tab_home_layout);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewpager_home);
        // The fragment list and the title list are handed to C2RootAdapter side by side, so keep
        // both in the same order.
        list_fragment = new ArrayList<>();

        allContactFragment = new AllContactFragment();
        myGroupFragment = new MyGroupFragment();
        organizFragment = new OrganizFragment();

        list_fragment.add(allContactFragment);
        list_fragment.add(myGroupFragment);
        list_fragment.add(organizFragment);

        ArrayList<String> list_title = new ArrayList<>();
        list_title.add("联系人");
        list_title.add("群组");
        list_title.add("组织");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(2)));

        fAdapter = new C2RootAdapter(getChildFragmentManager(), list_fragment, list_title);

        // A limit of 5 exceeds the three pages, so once created, every tab fragment is kept
        // instead of being destroyed when swiped out of view.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(viewPager);

        searchView = (SearchView) convertView.findViewById(R.id.contacts_searchview);
        searchView.setSearchViewLisenters(new SearchView.SearchViewLisenters() {
            @Override
            public void onTyped(CharSequence s, int start, int before, int count) {
                Log.i("", "FLAG------afterTextChanged=" + s);
                // Trims the input and drops apostrophes before querying; for example, " O'Neil "
                // becomes "ONeil". Input made only of whitespace falls through to the else branch.
                String searchContent = s.toString().trim().replaceAll("'", "");
                if (!StrUtils.isBlank(searchContent)) {
                    searchListView.setVisibility(View.VISIBLE);
                    searchDates = ContactDaoHelper.getSearchResult(searchContent);
                    searchUserAdapter.setContactData(searchDates);
                    searchUserAdapter.notifyDataSetChanged();

                    // Visibility is recomputed from the result. With hits, the list shows and the
                    // tabs hide; with no hits or a null result, the tabs come back and the list
                    // hides.
                    searchListView.setVisibility((searchDates != null && searchDates.size() > 0) ? View.VISIBLE : View.GONE);
                    tabLayout.setVisibility((searchDates != null && searchDates.size() > 0) ? View.GONE : View.VISIBLE);

                } else {
                    searchListView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartView() {
                // INVISIBLE keeps the toolbar's space, so the layout doesn't shift while the
                // search view is open.
                toolbar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCloseView() {
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEdtFocusChange(View v, boolean hasFocus) {

            }
        });

        initToobarMenu();
        initSearchView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化toolbarMenu
     */
    protected void initToobarMenu() {
        // The menu's action_complete item is reused as the search button by changing its title and
        // icon.
        toolbar.inflateMenu(R.menu.contact_toolbar_menu);
        toolbar.getMenu().findItem(R.id.action_complete).setTitle(R.string.contact_search);
        toolbar.getMenu().findItem(R.id.action_complete).setIcon(R.drawable.ic_search_black_24dp);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_complete) {
                    searchView.show();
                    searchView.requestFocus();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }


    private void initSearchView() {
        searchListView = (RecyclerView) convertView.findViewById(R.id.search_table_list);
        searchListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Checkbox mode is off, so binding never reads the static selection maps. searchDates is
        // still null here, so the list starts with zero rows.
        searchUserAdapter = new C2SubOrganizAdapter();
        searchUserAdapter.setChooseMode(false);
        searchUserAdapter.setBind(getContext(), searchDates);
        searchListView.setAdapter(searchUserAdapter);
        searchUserAdapter.notifyDataSetChanged();
        searchUserAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {
                // Hides the soft keyboard from whichever view holds focus; when no view is
                // focused, nothing is hidden.
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    im.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // position matches searchDates because the same list was given to the adapter on
                // the last search.
                Contact contact = searchDates.get(position);
                if (contact != null) {
                    Intent intent = new Intent();
                    // The chat screen is named by class string and receives the contact's emp_id
                    // as "userId".
                    intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                    intent.putExtra("userId", contact.getEmp_id());
                    startActivity(intent);
                }
            }
        });
    }
}

/*
 * Shows received and sent notices as two swipeable pages under a tab strip. initView configures
 * one NoticeListFragment per page with its start type and keeps both in a list. A
 * FragmentStatePagerAdapter serves that list to the pager, and the TabLayout is bound to the
 * pager, taking its labels from the adapter.
 */
package creator.eamp.cc.notice.ui.actvity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;

import creator.eamp.cc.notice.R;
import creator.eamp.cc.notice.ui.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表：收到的通知与发出的通知两页
 */
public class NoticeActivity extends BaseActivity {
    /**
     * Pager position indexes both fragments and titles, so the receive page is 0 and the release
     * page is 1 in each.
     */
    private List<NoticeListFragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"收到的通知", "发出的通知"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_notice);
        toolbar.setTitle("通知");
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });
        // The start type is set before the pager creates the views, because the fragment reads it
        // when its view is made.
        NoticeListFragment receiveFragment = new NoticeListFragment();
        receiveFragment.setStartType(NoticeListFragment.TYPE_RECEIVE_NOTICE);
        NoticeListFragment releaseFragment = new NoticeListFragment();
        releaseFragment.setStartType(NoticeListFragment.TYPE_RELEASE_NOTICE);
        // Clearing first keeps the list at exactly two entries even if initView runs again.
        fragments.clear();
        fragments.add(receiveFragment);
        fragments.add(releaseFragment);

        ViewPager viewPager = findViewById(R.id.notice_viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands the pager the instances configured above, so the start type set on each is
                // the one it gets.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tablayout_notice);
        // setupWithViewPager creates one tab per page and reads each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}

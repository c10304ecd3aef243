/*
 * Shows the approval screen: a toolbar whose back arrow closes the activity, and a tab strip over
 * a pager of three approval-list fragments, one per status (pending, approved, rejected). onCreate
 * sets the layout and toolbar background before initView, which looks up those views. Each
 * fragment gets its list type before the adapter hands it to the pager, and the tab labels are
 * applied afterwards by index.
 */
package creator.eamp.cc.creator_approval.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;

import creator.eamp.cc.creator_approval.R;
import creator.eamp.cc.creator_approval.ui.fragment.ApprovalListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批列表
 */
public class ApprovalActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels matched to fragments by index; tab i reads titles[i], so there must be at least
     * as many titles as fragments.
     */
    private String []titles = new String[]{"待审批","已批准","未批准"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        setImageToolbar(R.id.appbarlayout_main,R.drawable.appbar_bac_over, false);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("审批");
        toolbar.setNavigationIcon(R.drawable.approval_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });


        mTabLayout = findViewById(R.id.tablayout_top);
        mViewPager = findViewById(R.id.main_viewpager);
        ApprovalListFragment fragment1 = new ApprovalListFragment();
        // The status is set before the fragment is shown, because the fragment runs its first
        // query as soon as its view is created.
        fragment1.setStartType(ApprovalListFragment.TYPE_WAIT_APPROVED);

        ApprovalListFragment fragment2 = new ApprovalListFragment();
        fragment2.setStartType(ApprovalListFragment.TYPE_HAS_APPROVED);

        ApprovalListFragment fragment3 = new ApprovalListFragment();
        fragment3.setStartType(ApprovalListFragment.TYPE_NOT_APPROVAL);


        // Clearing first keeps the list at exactly three entries if initView runs again.
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // Returns the prebuilt fragments from the list instead of creating a new one per position.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }


        };
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page, so the labels are set after it;
        // each tab is also tagged with its index.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabTemp = mTabLayout.getTabAt(i);
            if(tabTemp != null){
                tabTemp.setText(titles[i]);
                tabTemp.setTag(i);
            }
        }
    }
}

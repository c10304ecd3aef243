/*
 * Hosts one fragment in R.id.circle_content, chosen by the intent's type extra. dynGroups shows
 * DynGroupFragment and dynDetail shows DynamicDetailFragment, both for the dynamicId extra, and
 * dynMsg shows DynamicMessageFragment. Any other value, including no type at all, shows
 * CircleFragment with the group and user extras. The chosen fragment is created in onCreate and
 * swapped in with replace and commit.
 */
package creator.eamp.cc.circle.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.fragment.CircleFragment;
import creator.eamp.cc.circle.fragment.DynGroupFragment;
import creator.eamp.cc.circle.fragment.DynamicDetailFragment;
import creator.eamp.cc.circle.fragment.DynamicMessageFragment;

/**
 * 通用的动态详情页面
 */
public class DynamicDetailActivity extends BaseActivity {

    private CircleFragment circleFragment;
    private DynGroupFragment dynGroupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // A branch is picked only on an exact string match. The album screen sends dynDetail here.
        if ("dynGroups".equals(getIntent().getStringExtra("type"))) {
            Bundle argument = new Bundle();
            String dynamicId = getIntent().getStringExtra("dynamicId");
            argument.putString("dynamicId",dynamicId);
            dynGroupFragment = new DynGroupFragment();
            dynGroupFragment.setArguments(argument);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.circle_content, dynGroupFragment);
            transaction.commit();
        } else if ("dynMsg".equals(getIntent().getStringExtra("type"))) {
            DynamicMessageFragment dynamicMessageFragment = new DynamicMessageFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.circle_content, dynamicMessageFragment);
            transaction.commit();
        }else if("dynDetail".equals(getIntent().getStringExtra("type"))){//动态详情单个
            bacOverAdjustResize();
            Bundle argument = new Bundle();
            String dynamicId = getIntent().getStringExtra("dynamicId");
            argument.putString("dynamicId",dynamicId);
            DynamicDetailFragment dynamicDetailFragment = new DynamicDetailFragment();
            dynamicDetailFragment.setArguments(argument);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.circle_content,dynamicDetailFragment);
            transaction.commit();
        }else{
            bacOverAdjustResize();
            Bundle argument = new Bundle();
            String groupId = getIntent().getStringExtra("groupId");
            String userId = getIntent().getStringExtra("userId");
            // Every group and user extra is forwarded as a fragment argument, and each is null
            // when the intent lacks it.
            argument.putString("groupId", groupId);
            argument.putString("groupName", getIntent().getStringExtra("groupName"));//群名称
            argument.putString("userId", userId);//指定用户ID
            argument.putString("userName", getIntent().getStringExtra("userName"));//指定用户名称
            argument.putString("headImg", getIntent().getStringExtra("headImg"));//指定用户头像
            argument.putString("backgroundimage", getIntent().getStringExtra("backgroundimage"));//指定用户相册
            argument.putString("workno", getIntent().getStringExtra("workno"));//指定用户默认背景
            //1表示群动态，2表示个人动态
            if(!StrUtils.isBlank(groupId)){
                argument.putString("type","1");
            }
            if(!StrUtils.isBlank(userId)){
                argument.putString("type","2");
            }
            circleFragment = new CircleFragment();
            circleFragment.setArguments(argument);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.circle_content, circleFragment);
            transaction.commit();
        }

    }
}

/*
 * Tests the contact screens under Robolectric against a backend process that is started once for
 * the class and closed after it. The screen cases drive lists with clicks, typed searches or the
 * back key, and poll with await until the rows show the expected names, because loading is
 * asynchronous. Screens that the runner only records as started are opened through Launch, and
 * their results are passed back by hand with receiveResult before the calling screen is checked.
 * Cases that need a user call signIn first; group and leave create and remove server groups with
 * that user's token so that group counts stay predictable.
 */
package com.meltano.eamp.contact;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.google.android.material.tabs.TabLayout;
import com.meltano.eamp.contact.config.ChooseContactConfig;
import com.meltano.eamp.contact.ui.activity.AllContactActivity;
import com.meltano.eamp.contact.ui.activity.ChooseOrgActivity;
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity;
import com.meltano.eamp.contact.ui.activity.ContactSearchActivity;
import com.meltano.eamp.contact.ui.activity.FriendsAddActivity;
import com.meltano.eamp.contact.ui.activity.GroupMemberActivity;
import com.meltano.eamp.contact.ui.activity.MyGroupListActivity;
import com.meltano.eamp.contact.ui.activity.MyOrgChooseActivity;
import com.meltano.eamp.contact.ui.fragment.ContactHomeFragment;
import com.meltano.eamp.contact.ui.fragment.OrgFragment;
import com.meltano.eamp.db.contact.config.ContactConfig;
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper;
import com.meltano.eamp.db.contact.entity.Contact;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }


    /** The names the list shows, after laying it out. */
    private static List<String> names(RecyclerView list) {
        // Measures and lays out the list at a fixed 1080x1920 so that the RecyclerView creates its
        // child rows under Robolectric. Only rows that fit in that area are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.contacts_name)).getText().toString());
        }
        return out;
    }

    private static void open(RecyclerView list, String name) {
        List<String> shown = names(list);
        assertTrue(shown + " lacks " + name, shown.contains(name));
        // Clicks the row at the same index as the name, relying on the child order matching the
        // order of the list that names returned.
        list.getChildAt(shown.indexOf(name)).performClick();
    }

    @Test
    public void orgTreeOpensLevelByLevel() throws Exception {
        Activity a = Robolectric.buildActivity(ChooseOrgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseOrgActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        RecyclerView crumbs = a.findViewById(R.id.mTitleRecyclerView);

        // The first level loads asynchronously, so the test waits for its top entry before
        // clicking it.
        await(() -> names(list).contains("大学"));
        open(list, "大学");
        await(() -> names(list).contains("计算机学院") && names(list).contains("数学学院"));
        // Each level opened adds one breadcrumb: 2 here, and 3 after 计算机学院.
        assertEquals(2, crumbs.getAdapter().getItemCount());
        OrgFragment org = (OrgFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.sub_contact_content);
        // Keeps the list object delivered for the 大学 level, to check later that opening the next
        // level hands out a new list instead of changing this one.
        List<Contact> level = org.getMViewModel().getContacts().getValue();

        open(list, "计算机学院");
        await(() -> names(list).equals(List.of("张三", "李四")));
        assertEquals(3, crumbs.getAdapter().getItemCount());
        // the level shown before is left as it was delivered
        assertTrue("the level shown before was rewritten", level.stream().anyMatch(c -> "计算机学院".equals(c.getEmp_name())));
    }

    @Test
    public void orgChooserHandsBackPeoplePickedWhenLeftByTheBackKey() throws Exception {
        // Clears selections left by earlier cases, since the chosen set is held in a companion
        // object rather than in the activity.
        ChooseContactConfig.Companion.clearCheck();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseOrgActivity.class);
        intent.putExtra("isChooseMode", true);
        FragmentActivity a = Robolectric.buildActivity(ChooseOrgActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        await(() -> names(list).contains("大学"));
        open(list, "大学");
        await(() -> names(list).contains("计算机学院"));
        open(list, "计算机学院");
        await(() -> names(list).contains("李四"));
        open(list, "李四");
        // what the screen has handed back at the moment the back key finishes it
        Intent[] atFinish = new Intent[1];
        // The dispatcher runs the most recently added enabled callback first, so this one takes
        // over the back key. It records the result intent that exists before finish is called,
        // then finishes the screen itself; a result set only inside finish would leave atFinish
        // empty.
        a.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                atFinish[0] = shadowOf(a).getResultIntent();
                a.finish();
            }
        });
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNotNull("nothing handed back when back finished the screen", atFinish[0]);
        assertEquals(List.of("李四"), handedBack(a));
    }

    private static ContactSearchActivity search(String text) throws InterruptedException {
        ContactSearchActivity a = Robolectric.buildActivity(ContactSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class)).setup().get();
        EditText edit = a.findViewById(R.id.edit_search);
        edit.setText(text);
        // Fires the keyboard search action on the typed text. The method returns at once, so
        // callers await the results.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return a;
    }

    @Test
    public void searchFindsPersonByNameAndKeepsThem() throws Exception {
        ContactSearchActivity a = search("李");
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        await(() -> names(list).contains("李四"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mTipView).getVisibility());
        // The found record must also have been written to the local contact store, looked up here
        // by id.
        assertNotNull(ContactDaoHelper.queryContactById("u1002"));
    }

    @Test
    public void searchWithNoMatchShowsTheTip() throws Exception {
        ContactSearchActivity a = search("赵六");
        // Waits on the view model's result rather than on the list, because with no match there
        // are no rows to wait for.
        await(() -> a.getMModel().getEampUsers().getValue() != null);
        assertTrue(a.getMModel().getEampUsers().getValue().getContents().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mTipView).getVisibility());
    }

    /** From the program's start (which registers the screens other parts open by name), signed in. */
    private static void signIn() throws InterruptedException {
        // fromLauncher runs first so that screens opened by registered name can be resolved. The
        // wait ends once the user id is u1001 and the orgId global is set.
        Launch.fromLauncher();
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()) && DE.getGlobalVar("orgId") != null);
    }

    /** The people a picker screen hands back. */
    @SuppressWarnings("unchecked")
    private static List<String> handedBack(Activity picker) {
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's result carries the chosen contacts as a serializable list under "data".
        List<Contact> data = (List<Contact>) result.getSerializableExtra("data");
        return data.stream().map(Contact::getEmp_name).collect(Collectors.toList());
    }

    /** The chooser as the meeting form and the web bridge start it: by its registered name, with the people picked so far. */
    private static BaseActivity<?> chooser() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), ContactConfig.ChooseUserActivity);
        // An empty "data" list means nobody has been picked yet.
        intent.putExtra("data", new ArrayList<Contact>());
        return (BaseActivity<?>) Launch.open(intent);
    }

    @Test
    public void chooserHandsBackPeoplePickedFromMyOrg() throws Exception {
        signIn();
        BaseActivity<?> chooser = chooser();
        chooser.findViewById(R.id.layoutUnit).performClick();
        // Robolectric records the started intent instead of starting the screen, so the test opens
        // the screen itself through Launch.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MyOrgChooseActivity.class.getName(), intent.getComponent().getClassName());
        Activity unit = Launch.open(intent);
        RecyclerView list = unit.findViewById(R.id.mRecyclerView);
        await(() -> names(list).containsAll(List.of("张三", "李四")));
        assertTrue(unit.findViewById(R.id.btn_fab).isShown() && unit.findViewById(R.id.tv_fab).isShown());
        assertEquals("全选", ((TextView) unit.findViewById(R.id.tv_fab)).getText().toString());
        open(list, "张三");
        // Runs queued main-thread work so that the toast posted by the click exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the signed-in user's own row is refused with a toast instead of adding them.
        assertEquals("不能选择自己", ShadowToast.getTextOfLatestToast());
        open(list, "李四");
        unit.onBackPressed();
        assertEquals(List.of("李四"), handedBack(unit));

        // Results are not routed back automatically, so the unit screen's result is delivered to
        // the chooser by hand; its picked-people list then holds one entry.
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_OK, shadowOf(unit).getResultIntent());
        assertEquals(1, ((RecyclerView) chooser.findViewById(R.id.mChooseRecyclerView)).getAdapter().getItemCount());
        // The title bar's right button confirms the choice and finishes the chooser with the
        // picked list.
        chooser.getMTitleBar().getRightTextBtn().performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(List.of("李四"), handedBack(chooser));
    }

    @Test
    public void groupMadeOfPickedPeopleIsCreatedAndItsMembersListed() throws Exception {
        signIn();
        BaseActivity<?> groups = (BaseActivity<?>) Robolectric.buildActivity(MyGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGroupListActivity.class)).setup().get();
        groups.getMTitleBar().getRightTextBtn().performClick();
        Intent pick = shadowOf(groups).getNextStartedActivity();
        BaseActivity<?> chooser = (BaseActivity<?>) Launch.open(pick);
        EditText search = chooser.findViewById(R.id.et_search);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = chooser.findViewById(R.id.mSearchList);
        await(() -> names(found).contains("李四"));
        open(found, "李四");
        chooser.getMTitleBar().getRightTextBtn().performClick();
        shadowOf(groups).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // Creating the group is asynchronous; nextStarted waits, with a limit of 10_000, for the
        // new group's chat screen to be started.
        Intent chat = Launch.nextStarted(groups, 10_000);
        assertNotNull("the new group's chat was not opened", chat);
        assertEquals(ContactConfig.ChatActivity, chat.getComponent().getClassName());
        String sessionId = chat.getStringExtra("sessionId");

        Intent members = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class);
        members.putExtra("sessionId", sessionId);
        members.putExtra("isChooseMode", true);
        BaseActivity<?> memberList = (BaseActivity<?>) Launch.open(members);
        RecyclerView list = memberList.findViewById(R.id.mRecyclerView);
        // Two members are expected: the signed-in creator and the one person picked.
        await(() -> names(list).size() == 2);
        assertTrue(names(list).containsAll(List.of("张三", "李四")));

        BaseActivity<?> mine = (BaseActivity<?>) Launch.open(new Intent(RuntimeEnvironment.getApplication(), MyGroupListActivity.class));
        RecyclerView myGroups = mine.findViewById(R.id.mRecyclerView);
        // Exactly one group is expected, which holds only while the other cases leave the groups
        // they create.
        await(() -> myGroups.getAdapter() != null && myGroups.getAdapter().getItemCount() == 1);
    }

    @Test
    public void allContactsListsEveryoneMatchingTheSearchAndKeepsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllContactActivity.class);
        // An empty search string with type 联系人 lists contacts without filtering; this case expects
        // exactly three.
        intent.putExtra("str", "");
        intent.putExtra("type", "联系人");
        intent.putExtra("isChooseMode", false);
        Activity a = Launch.open(intent);
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        await(() -> names(list).size() == 3);
        assertTrue(names(list).containsAll(List.of("张三", "李四", "王五")));
        // Listing also stores the contacts locally, which is checked through the record with id
        // u1003.
        assertEquals("王五", ContactDaoHelper.queryContactById("u1003").getEmp_name());
    }

    @Test
    public void friendSearchFindsAPersonAndOpensTheirCard() throws Exception {
        // Needed so that the card screen, which is started by its registered name, can be
        // resolved.
        Launch.fromLauncher();
        Activity a = Robolectric.buildActivity(FriendsAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsAddActivity.class)).setup().get();
        ((SearchView) a.findViewById(R.id.sv_search)).setQuery("王", true);
        RecyclerView list = a.findViewById(R.id.rv_search);
        await(() -> names(list).contains("王五"));
        open(list, "王五");
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactConfig.ContactDetialActivity, card.getComponent().getClassName());
        assertEquals("u1003", card.getStringExtra("userId"));
    }

    @Test
    public void contactHomeShowsTheOrgAndGroupPages() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactHomeFragment home = new ContactHomeFragment();
        // commitNow attaches the fragment and creates its view at once, so requireView works on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TabLayout tabs = home.requireView().findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("组织", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("群组", String.valueOf(tabs.getTabAt(1).getText()));
        ViewPager pager = home.requireView().findViewById(R.id.mViewPager);
        // The pager is measured and laid out inside the wait so that it creates its pages once its
        // adapter is ready. The first page's list must reach the top org entry 大学.
        await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            List<Fragment> pages = home.getChildFragmentManager().getFragments();
            return !pages.isEmpty() && pages.get(0).getView() != null
                    && names(pages.get(0).requireView().findViewById(R.id.mRecyclerView)).contains("大学");
        });
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void publicAccountRewriteReportsARecordThatCannotBeBuilt() {
        // The sort value 第一 is not a number, so building the record fails, and the helper is
        // expected to let the NumberFormatException through.
        List<Map<String, Object>> accounts = List.<Map<String, Object>>of(Map.of("id", "pa-1", "name", "图书馆", "sort", "第一"));
        assertThrows(NumberFormatException.class, () -> PublicAccountHelper.INSTANCE.updataDBwithSQLiteStatement(accounts));
    }

    /** A group of the signed-in user, made on the server. */
    private static String group(String name) throws Exception {
        // Uses the access token that signIn leaves in the globals, so it works only after signing
        // in. The name is URL-encoded because it travels in the query string; the new p2g session
        // has u1002 as its other member, and the id from the returned JSON is passed back.
        return backend.call(DE.getGlobalVar("C2_ACCESS_TOKEN"), "POST", "/im/v1/sessions?name=" + java.net.URLEncoder.encode(name, "UTF-8"),
                "{\"type\":\"p2g\",\"members\":[\"u1002\"]}").getAsJsonObject().get("id").getAsString();
    }

    /** The signed-in user leaves the group, so the other cases see only their own groups. */
    private static void leave(String groupId) throws Exception {
        // Removes u1001, the signed-in user, from the group on the server.
        backend.call(DE.getGlobalVar("C2_ACCESS_TOKEN"), "DELETE", "/im/v1/sessions/" + groupId + "/users/u1001", null);
    }

    @Test
    public void groupMemberPickerConfirmedByTheTitleButtonHandsBackStatusOne() throws Exception {
        signIn();
        Intent members = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class);
        String groupId = group("教研组");
        members.putExtra("sessionId", groupId);
        members.putExtra("isChooseMode", true);
        // The group exists from this point, so the checks run inside try/finally to make sure it
        // is left even when an assertion fails.
        try {
            BaseActivity<?> memberList = (BaseActivity<?>) Launch.open(members);
            RecyclerView list = memberList.findViewById(R.id.mRecyclerView);
            // Two rows are expected: the creator and u1002.
            await(() -> names(list).size() == 2);
            memberList.getMTitleBar().getRightTextBtn().performClick();
            assertTrue(memberList.isFinishing());
            // status defaults to 0 when the extra is missing, so a value of 1 shows that the
            // title-button confirm set it.
            assertEquals(1, shadowOf(memberList).getResultIntent().getIntExtra("status", 0));
        } finally {
            leave(groupId);
        }
    }

    @Test
    public void chooserSearchShowsAGroupWithoutTheCheckboxOfAPersonFoundBefore() throws Exception {
        signIn();
        String groupId = group("李四小组");
        try {
            ChooseUserActivity chooser = (ChooseUserActivity) chooser();
            // Waits for the user's groups to load so that the later search can include the new
            // group.
            await(() -> chooser.getMModel().getGroupList().getValue() != null && !chooser.getMModel().getGroupList().getValue().isEmpty());
            EditText search = chooser.findViewById(R.id.et_search);
            RecyclerView found = chooser.findViewById(R.id.mSearchList);
            search.setText("王");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> names(found).equals(List.of("王五")));
            // The first search shows a person row with its checkbox visible, so the rows reused
            // for the next result start from that state.
            assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.contacts_cb).getVisibility());
            search.setText("李");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> names(found).containsAll(List.of("李四小组", "李四")));
            List<String> shown = names(found);
            // In each shown row, the checkbox must be visible only for the person 李四; the group
            // row and any other row must have it GONE.
            for (int i = 0; i < shown.size(); i++) {
                int box = found.getChildAt(i).findViewById(R.id.contacts_cb).getVisibility();
                assertEquals(shown.get(i), "李四".equals(shown.get(i)) ? View.VISIBLE : View.GONE, box);
            }
        } finally {
            leave(groupId);
        }
    }
}

/*
 * Runs the visitor-appointment and programme sign-up approval screens against one BackendProcess
 * started for the class, reusing LogisticsTest's static helpers for jumping in, following started
 * screens, picking from dialogs and reading list rows. Each test enters through a jgswy link and
 * drives a form or an approval button. It then hands a finished detail screen's result back to its
 * list by hand with receiveResult, and waits for the lists to show what the server now holds. Both
 * screens put a waiting page and a history page in a pager. The list helper finds the wanted
 * page's RecyclerView by asking each fragment which kind it is, not by position.
 */
package com.velvavo.eamp.ui.activity.logistics;

import static com.velvavo.eamp.Launch.await;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.choose;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.clickRow;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.clickUntilDialog;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.confirmDate;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.dialog;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.follow;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.jump;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.text;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.texts;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.android.material.tabs.TabLayout;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsProgramApprovalFragment;
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsVisitorRecordFragment;

import core.eamp.cc.base.engine.DE;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Visitor appointments and the programme sign-up approval, each opened by its scanned code's link
 * (`jgswy://app/visit/manager`, `jgswy://app/program/manager`) through PubJumpUtils.jumpToApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsVisitorTest {
    /**
     * Kept only to be closed after the class; these tests build no server addresses from it.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void signedIn() {
        // Same signed-in user as LogisticsTest.
        DE.setUserId("u1002");
        DE.setGlobalVar("userName", "李四");
    }

    /** The list of the pager's page: 0 the waiting ones, 1 the history. */
    private static RecyclerView list(FragmentActivity a, int page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Every fragment is taken to be one of the two page types, and any other type would
            // throw ClassCastException here. A record fragment counts as history when
            // isHistoryType equals Integer 1, compared through equals so a null type counts as
            // waiting. An approval fragment counts as history when its search type is 1.
            boolean history = f instanceof LogisticsVisitorRecordFragment
                    ? Integer.valueOf(1).equals(((LogisticsVisitorRecordFragment) f).isHistoryType())
                    : ((LogisticsProgramApprovalFragment) f).getSearchType() == 1;
            // page 1 asks for history and any other number for the waiting page; the first
            // matching fragment wins, and its view must already exist or requireView throws.
            if (history == (page == 1)) return f.requireView().findViewById(R.id.mRecyclerView);
        }
        throw new AssertionError("no page " + page);
    }

    // ---- visitors ----

    @Test
    public void invitedVisitorReachesTheServerAndShowsInTheRecords() throws Exception {
        ActivityController<LogisticsVisitorAppointmentActivity> home = jump("jgswy://app/visit/manager", LogisticsVisitorAppointmentActivity.class);
        home.get().findViewById(R.id.mLayout2).performClick();
        LogisticsVisitorInviteActivity a = follow(home.get(), LogisticsVisitorInviteActivity.class).get();

        // The yard choices come from the server, so the row is clicked until its list dialog
        // appears; the unit row after it opens at once.
        clickUntilDialog(a, R.id.mChooseYardLayout);
        choose("二号院");
        a.findViewById(R.id.mChooseUnitLayout).performClick();
        choose("后勤处");
        type(a, R.id.mNameEditText, "李四");
        type(a, R.id.mPhoneEditText, "13900000002");
        type(a, R.id.visitorNameEditText, "刘备");
        type(a, R.id.visitorPhoneEditText, "13700000009");
        type(a, R.id.idcardEditText, "520102199101011119");
        type(a, R.id.visitorByEditText, "蜀汉商贸");
        type(a, R.id.reasonEditText, "洽谈");
        a.findViewById(R.id.mChooseTimeLayout).performClick();
        // The visit date is put a year ahead so it lies in the future.
        confirmDate(1);

        a.findViewById(R.id.mAddLayout).performClick();
        LogisticsVisitorInviteAddActivity peer = follow(a, LogisticsVisitorInviteAddActivity.class).get();
        type(peer, R.id.mNameEditText, "关羽");
        type(peer, R.id.mPhoneEditText, "13700000010");
        type(peer, R.id.idcardEditText, "520102199202021110");
        peer.findViewById(R.id.mSubmitButton).performClick();
        // Submitting a companion finishes at once, with no server call, so no await is needed.
        assertTrue(peer.isFinishing());
        // Robolectric does not route results by itself, so the companion screen's result is handed
        // to the invite form; the form then counts one companion.
        shadowOf(a).receiveResult(peer.getIntent(), shadowOf(peer).getResultCode(), shadowOf(peer).getResultIntent());
        assertEquals("1人", text(a, R.id.mWithPeopleNum));

        a.findViewById(R.id.mSubmitButton).performClick();
        // The invite screen closes only after the server accepts it, so the toast read next is the
        // success one.
        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        home.get().findViewById(R.id.mLayout1).performClick();
        LogisticsVisitorRecordActivity records = follow(home.get(), LogisticsVisitorRecordActivity.class).get();
        RecyclerView waiting = list(records, 0);
        await(() -> texts(waiting, R.id.mVisitorName).contains("刘备"));
        clickRow(waiting, R.id.mVisitorName, "刘备");
        LogisticsVisitorRecordDetailActivity detail = follow(records, LogisticsVisitorRecordDetailActivity.class).get();
        // The detail loads from the server, so its status is awaited before the other fields are
        // read.
        await(() -> "未审核".equals(text(detail, R.id.mStatusView)));
        assertEquals("后勤处", text(detail, R.id.mVisitCompany));
        assertEquals("二号院", text(detail, R.id.mVisitCourtyard));
        assertEquals("1人", text(detail, R.id.mWithNumberTextView));
        assertEquals(List.of("关羽"), texts(detail.findViewById(R.id.mRecyclerView), R.id.mVisitorName));
    }

    @Test
    public void inviteFormsNameTheFirstMissingField() throws Exception {
        ActivityController<LogisticsVisitorAppointmentActivity> home = jump("jgswy://app/visit/manager", LogisticsVisitorAppointmentActivity.class);
        home.get().findViewById(R.id.mLayout2).performClick();
        LogisticsVisitorInviteActivity a = follow(home.get(), LogisticsVisitorInviteActivity.class).get();
        a.findViewById(R.id.mSubmitButton).performClick();
        // Missing fields are named in a dialog's mDetailText, not a toast, and the yard is the
        // first field checked on an empty form.
        assertEquals("请选择院落", ((TextView) dialog().findViewById(R.id.mDetailText)).getText().toString());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.mAddLayout).performClick();
        LogisticsVisitorInviteAddActivity peer = follow(a, LogisticsVisitorInviteAddActivity.class).get();
        peer.findViewById(R.id.mSubmitButton).performClick();
        assertEquals("请输入姓名", ((TextView) dialog().findViewById(R.id.mDetailText)).getText().toString());
        assertFalse(peer.isFinishing());
    }

    @Test
    public void approvedVisitMovesToTheHistory() throws Exception {
        ActivityController<LogisticsVisitorAppointmentActivity> home = jump("jgswy://app/visit/manager", LogisticsVisitorAppointmentActivity.class);
        home.get().findViewById(R.id.mLayout1).performClick();
        LogisticsVisitorRecordActivity records = follow(home.get(), LogisticsVisitorRecordActivity.class).get();
        RecyclerView waiting = list(records, 0);
        await(() -> texts(waiting, R.id.mVisitorName).contains("陈宫"));
        // A visit the server holds as already passed is absent from the waiting page, which shows
        // the server splits the two lists.
        assertFalse("a passed visit is not waiting", texts(waiting, R.id.mVisitorName).contains("周明"));
        clickRow(waiting, R.id.mVisitorName, "陈宫");
        LogisticsVisitorRecordDetailActivity detail = follow(records, LogisticsVisitorRecordDetailActivity.class).get();
        // The bottom bar appears only once the detail has loaded a visit that can still be
        // approved.
        await(() -> detail.findViewById(R.id.fl_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.mBuyButton).performClick();
        await(() -> detail.findViewById(R.id.mSuccessLayout).getVisibility() == View.VISIBLE);
        await(detail::isFinishing);

        // Handing the detail's result to the records screen makes its waiting page reload, so the
        // approved visit leaves it.
        shadowOf(records).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> !texts(waiting, R.id.mVisitorName).contains("陈宫"));
        home.get().findViewById(R.id.mLayout3).performClick();
        LogisticsVisitorRecordActivity history = follow(home.get(), LogisticsVisitorRecordActivity.class).get();
        // The third entry opens the records screen on its history page, index 1 of the pager.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.mViewPager)).getCurrentItem());
        RecyclerView done = list(history, 1);
        await(() -> texts(done, R.id.mVisitorName).contains("陈宫"));
        // The status is read from the same row index because texts returns both columns in child
        // order.
        int row = texts(done, R.id.mVisitorName).indexOf("陈宫");
        assertEquals("已通过", texts(done, R.id.mVisitorStatus).get(row));
    }

    // ---- programme sign-ups ----

    @Test
    public void pendingSignUpIsApprovedAndLeavesThePendingTab() throws Exception {
        LogisticsProgramApprovalActivity a = jump("jgswy://app/program/manager", LogisticsProgramApprovalActivity.class).get();
        RecyclerView pending = list(a, 0);
        await(() -> texts(pending, R.id.mNameTextView).contains("杨帆(男)"));
        assertFalse("approved user not pending", texts(pending, R.id.mNameTextView).contains("黄磊(男)"));
        TabLayout tabs = a.findViewById(R.id.mTabLayout);
        // The first tab's title carries the pending count: with 3 rows in the adapter it reads
        // "待审批 3".
        assertEquals("待审批 " + pending.getAdapter().getItemCount(), tabs.getTabAt(0).getText().toString());

        clickRow(pending, R.id.mNameTextView, "杨帆(男)");
        LogisticsProgramPeopleDetailActivity detail = follow(a, LogisticsProgramPeopleDetailActivity.class).get();
        assertEquals("杨帆", text(detail, R.id.mNameTextView));
        assertEquals("男", text(detail, R.id.mSexTextView));
        assertEquals("13500000002", text(detail, R.id.mPhoneTextView));
        detail.findViewById(R.id.mPassButton).performClick();
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Returning the detail's RESULT_OK reloads both pages, so the person moves from pending to
        // done.
        shadowOf(a).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        await(() -> !texts(pending, R.id.mNameTextView).contains("杨帆(男)"));
        RecyclerView done = list(a, 1);
        await(() -> texts(done, R.id.mNameTextView).contains("杨帆(男)"));
    }

    @Test
    public void refusedSignUpCarriesTheReason() throws Exception {
        LogisticsProgramApprovalActivity a = jump("jgswy://app/program/manager", LogisticsProgramApprovalActivity.class).get();
        RecyclerView pending = list(a, 0);
        await(() -> texts(pending, R.id.mNameTextView).contains("陈晨(女)"));
        clickRow(pending, R.id.mNameTextView, "陈晨(女)");
        LogisticsProgramPeopleDetailActivity detail = follow(a, LogisticsProgramPeopleDetailActivity.class).get();
        // On a pending sign-up the back button is the refusal; it opens a dialog that takes the
        // reason typed below.
        detail.findViewById(R.id.mBackButton).performClick();
        ((EditText) dialog().findViewById(R.id.mEditText)).setText("资料不全");
        dialog().findViewById(R.id.mConfirmButton).performClick();
        await(detail::isFinishing);

        shadowOf(a).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        RecyclerView done = list(a, 1);
        await(() -> texts(done, R.id.mNameTextView).contains("陈晨(女)"));
        int row = texts(done, R.id.mNameTextView).indexOf("陈晨(女)");
        assertEquals("已拒绝", texts(done, R.id.mTypeTextView).get(row));
    }

    @Test
    public void approvedUserIsStopped() throws Exception {
        LogisticsProgramApprovalActivity a = jump("jgswy://app/program/manager", LogisticsProgramApprovalActivity.class).get();
        RecyclerView done = list(a, 1);
        await(() -> texts(done, R.id.mNameTextView).contains("黄磊(男)"));
        clickRow(done, R.id.mNameTextView, "黄磊(男)");
        LogisticsProgramPeopleDetailActivity detail = follow(a, LogisticsProgramPeopleDetailActivity.class).get();
        // On an approved sign-up the same button reads 停用 and the pass button is hidden, so the
        // detail screen switches roles by state.
        assertEquals("停用", text(detail, R.id.mBackButton));
        assertEquals(View.GONE, detail.findViewById(R.id.mPassButton).getVisibility());
        detail.findViewById(R.id.mBackButton).performClick();
        dialog().findViewById(R.id.mConfirmButton).performClick();
        await(detail::isFinishing);

        shadowOf(a).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The row index is looked up again on each check because the reload can change the order
        // of the rows.
        await(() -> "已停用".equals(texts(done, R.id.mTypeTextView).get(texts(done, R.id.mNameTextView).indexOf("黄磊(男)"))));
    }
}

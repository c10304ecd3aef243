/*
 * Drives the farm-product screens against a real backend process started once for the class. Each
 * test opens the market through the link helper `jump` and uses `await` to wait until server data
 * shows up in a RecyclerView. Rows and dialog buttons are clicked through the helpers shared with
 * LogisticsTest. Results pass between activities by hand with Robolectric's `receiveResult`.
 * Several tests change server data (publishing, taking off sale, approving, rejecting), and each
 * works on its own fixture product.
 */
package com.velvavo.eamp.ui.activity.logistics;

import static com.velvavo.eamp.Launch.await;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.choose;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.clickRow;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.confirmDate;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.confirmWheel;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.dialog;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.follow;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.jump;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.idle;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.laidOut;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.text;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.texts;
import static com.velvavo.eamp.ui.activity.logistics.LogisticsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsAgricultureApprovalFragment;

import core.eamp.cc.base.engine.DE;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Farm products: the market list, a product's detail, publishing one (images and place of origin)
 * from "my products", and the review. The market is opened by its scanned code's link
 * (`jgswy://app/produces/manager`) through PubJumpUtils.jumpToApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsProductTest {
    /**
     * Shared by every test in the class and never restarted between them, so server changes made
     * by one test stay visible to the tests that run after it.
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
        // Signs in by setting the user id directly, without a login flow. "My products" is
        // filtered by this id, so another seller's product must not appear there.
        DE.setUserId("u1002");
        DE.setGlobalVar("userName", "李四");
    }

    /**
     * Opens the market from its scanned link and blocks until a known listed product is on screen.
     * Callers always get a list already filled from the server, and every path into the feature
     * starts here.
     */
    private static ActivityController<LogisticsAgricultureProductsActivity> market() throws Exception {
        ActivityController<LogisticsAgricultureProductsActivity> c = jump("jgswy://app/produces/manager", LogisticsAgricultureProductsActivity.class);
        RecyclerView list = c.get().findViewById(R.id.mRecyclerView);
        await(() -> texts(list, R.id.mTitleTextView).contains("修文猕猴桃"));
        return c;
    }

    @Test
    public void marketListsListedProductsAndFiltersThem() throws Exception {
        LogisticsAgricultureProductsActivity a = market().get();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        assertTrue(texts(list, R.id.mTitleTextView).contains("南明白菜"));
        assertFalse("a product waiting for review is not on sale", texts(list, R.id.mTitleTextView).contains("遵义茶叶"));

        // Only listed products are on sale: the product waiting for review is absent above, so the
        // search below can only match listed ones.
        EditText search = a.findViewById(R.id.mSearchEditText);
        search.setText("白菜");
        // Fires the keyboard's search action on the field, as pressing the search key would, after
        // the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(list, R.id.mTitleTextView).equals(List.of("南明白菜")));
        // The result-size view shows the match count as text: one match, "1".
        assertEquals("1", text(a, R.id.mSearchContentResultSize));

        // Cancels the search first so the category filter is not applied on top of the keyword.
        // `idle` runs pending main-thread work so the category chooser is filled before `clickRow`
        // looks for its row.
        a.findViewById(R.id.mCancelSearchView).performClick();
        a.findViewById(R.id.mRadio3).performClick();
        idle();
        clickRow(a.findViewById(R.id.mChooseRecyclerView), R.id.mStringTextView, "水果");
        await(() -> texts(list, R.id.mTitleTextView).equals(List.of("修文猕猴桃")));
    }

    @Test
    public void productDetailOffersToCallTheSeller() throws Exception {
        LogisticsAgricultureProductsActivity a = market().get();
        clickRow(a.findViewById(R.id.mRecyclerView), R.id.mTitleTextView, "修文猕猴桃");
        // `follow` returns a controller for the activity that the row click started.
        LogisticsAgricultureProductDetailActivity detail = follow(a, LogisticsAgricultureProductDetailActivity.class).get();
        // The detail loads asynchronously, so the test waits for one loaded field; the other
        // fields are checked only after that.
        await(() -> "云岩区".equals(text(detail, R.id.mProductLocation)));
        assertEquals("修文猕猴桃", text(detail, R.id.mProductTitleTextView));
        assertEquals("修文果业合作社", text(detail, R.id.mCompany));
        assertEquals("68.00元/箱", text(detail, R.id.mPriceTextView));

        detail.findViewById(R.id.mBuyButton).performClick();
        // Confirming the buy dialog starts a dial intent with the seller's number. ACTION_DIAL
        // only opens the dialer with the number filled in; it places no call.
        dialog().findViewById(R.id.mConfirmButton).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13600000001"), dial.getData());
    }

    /** A picture in the app's files, as the gallery hands one back. */
    private static Uri picture() throws Exception {
        // The nanoTime suffix gives every call its own file, so the two picks in one test never
        // overwrite each other.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick-" + System.nanoTime() + ".jpg");
        // Writes a real JPEG (800×600, one solid colour) so the issue screen has a decodable image
        // to load from the returned Uri.
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void publishedProductWithPictureAndOriginWaitsForReviewInMyProducts() throws Exception {
        LogisticsAgricultureProductsActivity market = market().get();
        // optionTwo leads from the market to the user's own products.
        market.findViewById(R.id.optionTwo).performClick();
        LogisticsAgricultureProductMyIssueActivity mine = follow(market, LogisticsAgricultureProductMyIssueActivity.class).get();
        RecyclerView myList = mine.findViewById(R.id.mRecyclerView);
        await(() -> texts(myList, R.id.mTitleTextView).contains("南明白菜"));
        assertFalse("someone else's product", texts(myList, R.id.mTitleTextView).contains("修文猕猴桃"));

        mine.findViewById(R.id.mOperateIssueButton).performClick();
        LogisticsAgricultureProductIssueActivity a = follow(mine, LogisticsAgricultureProductIssueActivity.class).get();
        type(a, R.id.mCompanyEditText, "花溪农场");
        type(a, R.id.mProductName, "花溪西红柿");
        a.findViewById(R.id.mProductTypeLayout).performClick();
        choose("蔬菜");
        a.findViewById(R.id.mProductUnitLayout).performClick();
        choose("斤");
        type(a, R.id.mPriceTextView, "3.5");
        a.findViewById(R.id.mDateChooseLayout).performClick();
        // The date picker opened by the layout click is confirmed through LogisticsTest's helper.
        confirmDate(1);
        a.findViewById(R.id.mLocationLayout).performClick();
        // The place wheel loads its levels from the server. The test waits until the wheel with id
        // `date` has reached the street before confirming. The joined text then reads city,
        // district and street.
        await(() -> "新华路街道".equals(((com.velvavo.eamp.base.view.WheelView) dialog().findViewById(R.id.date)).getSeletedItem()));
        confirmWheel();
        assertEquals("贵阳市南明区新华路街道", text(a, R.id.mLocationView));
        type(a, R.id.mProductPeopleView, "李四");
        type(a, R.id.mProductPeopleNumberView, "13900000002");
        type(a, R.id.mContentView, "自家种植");
        // Every field is filled by now, so the disabled button shows that the missing picture
        // alone blocks publishing.
        assertFalse("a picture is required", a.findViewById(R.id.mOperateButton).isEnabled());

        // `laidOut` makes sure the image list has child views. Child 0 is the add cell while no
        // picture is chosen.
        RecyclerView images = laidOut(a.findViewById(R.id.mImageRecyclerView));
        images.getChildAt(0).performClick();
        choose("从相册获取");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the gallery's answer back as a successful result carrying the file Uri, as the
        // system would after a pick.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        assertTrue(a.findViewById(R.id.mOperateButton).isEnabled());

        a.findViewById(R.id.mOperateButton).performClick();
        dialog().findViewById(R.id.mConfirmButton).performClick();
        // The issue screen finishes once the publish is confirmed and done, setting result code
        // 10012.
        await(a::isFinishing);
        assertEquals(10012, shadowOf(a).getResultCode());

        // The result is delivered to "my products" by hand, using the issue screen's own intent as
        // the request. Receiving it makes the list reload, which is why the new product appears.
        shadowOf(mine).receiveResult(a.getIntent(), 10012, shadowOf(a).getResultIntent());
        await(() -> texts(myList, R.id.mTitleTextView).contains("花溪西红柿"));
        int row = texts(myList, R.id.mTitleTextView).indexOf("花溪西红柿");
        assertEquals("待审核", texts(myList, R.id.mStatusView).get(row));
        // The origin line shows only the street level of the place chosen on the wheel, not the
        // full city-district-street text.
        assertEquals("产地：新华路街道", texts(myList, R.id.mLocationTextView).get(row));
    }

    @Test
    public void ownerTakesAListedProductOffSale() throws Exception {
        LogisticsAgricultureProductsActivity market = market().get();
        market.findViewById(R.id.optionTwo).performClick();
        LogisticsAgricultureProductMyIssueActivity mine = follow(market, LogisticsAgricultureProductMyIssueActivity.class).get();
        RecyclerView myList = mine.findViewById(R.id.mRecyclerView);
        await(() -> texts(myList, R.id.mTitleTextView).contains("息烽土鸡蛋"));
        // `performClick` returns true only when a click listener ran, so this asserts that the
        // title bar's right button actually handles taps.
        assertTrue(mine.getMTitleBar().getRightTextBtn().performClick());
        idle();
        mine.findViewById(R.id.mOperateButton).performClick();
        idle();
        // Taking off sale with nothing selected only shows a toast and changes nothing.
        assertEquals("请选择要下架的商品", ShadowToast.getTextOfLatestToast());

        clickRow(myList, R.id.mTitleTextView, "息烽土鸡蛋");
        mine.findViewById(R.id.mOperateButton).performClick();
        dialog().findViewById(R.id.mConfirmButton).performClick();
        // Re-reads both the title and status lists on every poll, so the row index stays right
        // even if the list is rebuilt in another order.
        await(() -> "已下架".equals(texts(myList, R.id.mStatusView).get(texts(myList, R.id.mTitleTextView).indexOf("息烽土鸡蛋"))));
    }

    /**
     * Opens the review page from the market through optionOne and returns its controller.
     */
    private static ActivityController<LogisticsAgricultureApprovalActivity> review() throws Exception {
        LogisticsAgricultureProductsActivity market = market().get();
        market.findViewById(R.id.optionOne).performClick();
        return follow(market, LogisticsAgricultureApprovalActivity.class);
    }

    /** The list of the review page: 0 the pending products, 1 the reviewed ones. */
    private static RecyclerView page(FragmentActivity a, int index) {
        // Matches each fragment's `getStatus()` string against the index as text, e.g. page 1 is
        // the fragment whose status is "1". Every fragment held is cast to
        // LogisticsAgricultureApprovalFragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(index).equals(((LogisticsAgricultureApprovalFragment) f).getStatus())) {
                return f.requireView().findViewById(R.id.mRecyclerView);
            }
        }
        // Fails the test when no fragment has the asked status.
        throw new AssertionError("no page " + index);
    }

    @Test
    public void reviewerApprovesAPendingProduct() throws Exception {
        LogisticsAgricultureApprovalActivity a = review().get();
        RecyclerView pending = page(a, 0);
        await(() -> texts(pending, R.id.mTitleTextView).contains("红花岗辣椒"));
        assertFalse("listed product not pending", texts(pending, R.id.mTitleTextView).contains("修文猕猴桃"));
        clickRow(pending, R.id.mTitleTextView, "红花岗辣椒");
        LogisticsAgricultureProductDetailActivity detail = follow(a, LogisticsAgricultureProductDetailActivity.class).get();
        // Opened from the review page, the detail's buy button carries the approval label instead
        // of buying.
        assertEquals("通 过", text(detail, R.id.mBuyButton));
        detail.findViewById(R.id.mBuyButton).performClick();
        await(detail::isFinishing);

        // Handing the detail's result back removes the row at once: the next line checks without
        // waiting.
        shadowOf(a).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertFalse(texts(pending, R.id.mTitleTextView).contains("红花岗辣椒"));
        RecyclerView done = page(a, 1);
        await(() -> texts(done, R.id.mTitleTextView).contains("红花岗辣椒"));
        // Reopens the market to show that the approved product is now on sale.
        LogisticsAgricultureProductsActivity market = market().get();
        await(() -> texts(market.findViewById(R.id.mRecyclerView), R.id.mTitleTextView).contains("红花岗辣椒"));
    }

    @Test
    public void rejectingNeedsAReason() throws Exception {
        LogisticsAgricultureApprovalActivity a = review().get();
        RecyclerView pending = page(a, 0);
        await(() -> texts(pending, R.id.mTitleTextView).contains("遵义茶叶"));
        clickRow(pending, R.id.mTitleTextView, "遵义茶叶");
        LogisticsAgricultureProductDetailActivity detail = follow(a, LogisticsAgricultureProductDetailActivity.class).get();
        // The detail's back button starts a rejection. Confirming with an empty reason only shows
        // a toast and leaves the dialog open.
        detail.findViewById(R.id.mBackButton).performClick();
        dialog().findViewById(R.id.mConfirmButton).performClick();
        idle();
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());

        ((EditText) dialog().findViewById(R.id.mEditText)).setText("价格过高");
        dialog().findViewById(R.id.mConfirmButton).performClick();
        await(detail::isFinishing);
        shadowOf(a).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        RecyclerView done = page(a, 1);
        await(() -> texts(done, R.id.mTitleTextView).contains("遵义茶叶"));
        int row = texts(done, R.id.mTitleTextView).indexOf("遵义茶叶");
        assertEquals("被驳回", texts(done, R.id.mStatusView).get(row));
    }

    @Test
    public void aPictureChosenForTheFirstOneReplacesIt() throws Exception {
        // Runs PersonTest's file-provider setup, because this test builds the issue screen
        // directly instead of reaching it from the market.
        com.velvavo.eamp.ui.activity.personal.PersonTest.freshFileProvider();
        LogisticsAgricultureProductIssueActivity a = org.robolectric.Robolectric.buildActivity(LogisticsAgricultureProductIssueActivity.class).setup().get();
        // Picks twice through the first image cell. After the first pick that cell holds the
        // picture, so the second pick replaces it: one picture plus the add cell gives 2 items,
        // not 3.
        for (int i = 0; i < 2; i++) {
            laidOut(a.findViewById(R.id.mImageRecyclerView)).getChildAt(0).performClick();
            choose("从相册获取");
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        }
        RecyclerView images = laidOut(a.findViewById(R.id.mImageRecyclerView));
        assertEquals("one picture and the add cell", 2, images.getAdapter().getItemCount());
    }
}

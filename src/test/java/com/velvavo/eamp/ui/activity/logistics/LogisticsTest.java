package com.velvavo.eamp.ui.activity.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.activity.BaseActivity;

import core.eamp.cc.base.engine.DE;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** The signed-in user as the sign-in leaves it. */
    @Before
    public void signedIn() {
        DE.setUserId("u1002");
        DE.setGlobalVar("userName", "李四");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The food names the menu list shows, after laying it out. */
    private static List<String> foods(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_left, R.id.tv_right}) {
                String s = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
                if (!s.isEmpty()) out.add(s);
            }
        }
        return out;
    }

    /** The canteen screen as the work-app jump (PubJumpUtils) starts it, with its menu loaded. */
    private static LogisticsCanteenActivity openCanteens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsCanteenActivity.class);
        LogisticsCanteenActivity a = Robolectric.buildActivity(LogisticsCanteenActivity.class, intent).setup().get();
        RecyclerView menu = a.findViewById(R.id.recycler_view);
        await(() -> foods(menu).contains("牛肉面"));
        return a;
    }

    private static JsonArray orders(String userId) throws Exception {
        try (InputStream in = new URL(backend.url + "/zhhq/v1/dishOrder/selectDishOrderList?userId=" + userId).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    /** Picks the wheel's current row in the latest wheel dialog. */
    private static void confirmWheel() {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick());
    }

    @Test
    public void canteenScreenListsCanteensAndTodaysMenu() throws Exception {
        LogisticsCanteenActivity a = openCanteens();
        RecyclerView places = a.findViewById(R.id.mTitleRecyclerView);
        assertEquals(2, places.getAdapter().getItemCount());
        List<String> shown = foods(a.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.containsAll(List.of("豆浆", "肉包", "煮鸡蛋", "红烧肉", "清炒时蔬", "牛肉面")));
        assertTrue("second canteen's food not on the first's menu", !shown.contains("黄焖鸡"));
    }

    /** From the canteen screen's "我想吃" option to the report screen, with a canteen and today picked. */
    private static LogisticsWantReportFoodActivity openReport() throws Exception {
        LogisticsCanteenActivity canteens = openCanteens();
        assertTrue(canteens.getMTitleBar().getToolbar().getMenu().performIdentifierAction(R.id.want_report, 0));
        Intent next = shadowOf(canteens).getNextStartedActivity();
        assertEquals(LogisticsWantReportFoodActivity.class.getName(), next.getComponent().getClassName());
        LogisticsWantReportFoodActivity a = (LogisticsWantReportFoodActivity) Launch.open(next);
        assertTrue(a.findViewById(R.id.ll_choose_location).performClick());
        confirmWheel();
        assertTrue(a.findViewById(R.id.ll_choose_time).performClick());
        confirmWheel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一食堂", ((TextView) a.findViewById(R.id.tv_choose_location)).getText().toString());
        return a;
    }

    @Test
    public void reportedMealReachesTheServer() throws Exception {
        LogisticsWantReportFoodActivity a = openReport();
        a.findViewById(R.id.cb_lunch).performClick();
        assertTrue(((BaseActivity<?>) a).getMTitleBar().getRightTextBtn().performClick());
        await(a::isFinishing);
        assertEquals("报餐成功", ShadowToast.getTextOfLatestToast());

        JsonArray orders = orders("u1002");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0).getAsJsonObject();
        assertEquals("ct1", o.get("canteenId").getAsString());
        assertEquals(LocalDate.now().toString(), o.get("orderTime").getAsString());
        assertEquals("李四", o.get("realName").getAsString());
        assertEquals("0", o.get("breakfastFlag").getAsString());
        assertEquals("1", o.get("lunchFlag").getAsString());
        assertEquals("0", o.get("dinnerFlag").getAsString());
    }

    @Test
    public void noMealTickedAsksForOneAndSendsNothing() throws Exception {
        DE.setUserId("u1003");
        LogisticsWantReportFoodActivity a = openReport();
        assertTrue(((BaseActivity<?>) a).getMTitleBar().getRightTextBtn().performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("请选择报餐类型", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        assertEquals(0, orders("u1003").size());
    }
}

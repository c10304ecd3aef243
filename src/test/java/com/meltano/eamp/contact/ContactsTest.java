package com.meltano.eamp.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.meltano.eamp.contact.ui.activity.ChooseOrgActivity;
import com.meltano.eamp.contact.ui.activity.ContactSearchActivity;
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.velvavo.eamp.BackendProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The names the list shows, after laying it out. */
    private static List<String> names(RecyclerView list) {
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
        list.getChildAt(shown.indexOf(name)).performClick();
    }

    @Test
    public void orgTreeOpensLevelByLevel() throws Exception {
        Activity a = Robolectric.buildActivity(ChooseOrgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseOrgActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        RecyclerView crumbs = a.findViewById(R.id.mTitleRecyclerView);

        await(() -> names(list).contains("大学"));
        open(list, "大学");
        await(() -> names(list).contains("计算机学院") && names(list).contains("数学学院"));
        assertEquals(2, crumbs.getAdapter().getItemCount());

        open(list, "计算机学院");
        await(() -> names(list).equals(List.of("张三", "李四")));
        assertEquals(3, crumbs.getAdapter().getItemCount());
    }

    private static ContactSearchActivity search(String text) throws InterruptedException {
        ContactSearchActivity a = Robolectric.buildActivity(ContactSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class)).setup().get();
        EditText edit = a.findViewById(R.id.edit_search);
        edit.setText(text);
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
        assertNotNull(ContactDaoHelper.queryContactById("u1002"));
    }

    @Test
    public void searchWithNoMatchShowsTheTip() throws Exception {
        ContactSearchActivity a = search("赵六");
        await(() -> a.getMModel().getEampUsers().getValue() != null);
        assertTrue(a.getMModel().getEampUsers().getValue().getContents().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mTipView).getVisibility());
    }
}

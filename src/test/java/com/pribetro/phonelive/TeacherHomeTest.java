/*
 * Tests the teacher page, the first of the main screen's pages, and its indicator tabs. The
 * server's request log is counted per API to check that each tab loads only on its first showing
 * and that a pause and resume reloads nothing. It also checks that the template tab exists only
 * when the index-html status is not "0", and that the notices tab counts down, rebinds every 30 s
 * and opens the lecturer's room.
 */
package com.pribetro.phonelive;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.views.AbsMainViewHolder;
import com.pribetro.phonelive.views.MainTeacherViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherHomeTest extends AppTest {

    private static ViewGroup tabs(AbsMainViewHolder holder) {
        return holder.findViewById(R.id.indicator);
    }

    private long count(String api) {
        return server.requests.stream().filter(r -> r.startsWith("/api/" + api)).count();
    }

    @Test
    public void tabsLoadWhenShownAndResumeLoadsNothingTwice() {
        // An ActivityController is used here rather than startMain so the test can pause and
        // resume the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        AbsMainViewHolder teacher = pages(controller.get())[0];
        ViewGroup tabs = tabs(teacher);
        assertEquals(4, tabs.getChildCount());
        assertEquals("模板", ((TextView) tabs.getChildAt(3)).getText());
        // At start only the first tab has loaded.
        assertEquals(1, count("getHomeVideoList"));
        assertEquals(0, count("getFreeAct") + count("getTicket"));
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1, count("getFreeAct"));
        tabs.getChildAt(3).performClick();
        WebView web = (WebView) pages(teacher)[3].getContentView();
        // The template tab loads the index page's URL into a WebView.
        assertEquals("http://web.stub.example/index.html", shadowOf(web).getLastLoadedUrl());
        tabs.getChildAt(1).performClick();
        // After pause and resume the free tab is still loaded once, and the ticket tab, never
        // shown, not at all.
        controller.pause().resume();
        settle();
        assertEquals(1, count("getFreeAct"));
        assertEquals(0, count("getTicket"));

        // With status "0", a newly built holder has only 3 tabs, so the flag is read when the
        // holder is built.
        AppConfig.getInstance().getConfig().getIndexHtml().status = "0";
        assertEquals(3, tabs(new MainTeacherViewHolder(controller.get(), null)).getChildCount());
    }

    @Test
    public void noticesShowTimeLeftRebindEvery30sAndOpenTheLecturer() throws Exception {
        MainActivity activity = startMain();
        AbsMainViewHolder teacher = pages(activity)[0];
        tabs(teacher).getChildAt(2).performClick();
        settle();
        RecyclerView list = pages(teacher)[2].findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView started = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time);
        TextView soon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.time);
        assertEquals("已开始", started.getText().toString());
        String before = soon.getText().toString();
        // The first item has already begun. The second starts within seconds, so its text reads
        // "距开始 00:0…".
        assertTrue(before, before.startsWith("距开始 00:0"));
        // The real sleep changes the wall-clock time left; the 30 s of looper time then runs the
        // rebind that redraws it.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView after = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.time);
        assertNotEquals(before, after.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the started notice opens the room with LiveID 2002.
        assertEquals("2002", shadowOf(activity).getNextStartedActivity().getStringExtra("LiveID"));
    }
}

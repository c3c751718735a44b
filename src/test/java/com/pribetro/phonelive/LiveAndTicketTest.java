/*
 * Robolectric tests of the main screen's live pages against the stub server: free lives with a
 * banner, paid lives, and the user's tickets. Each test starts MainActivity, reaches a page
 * through its tab, and lays out the list at a fixed size to read its rows. It then taps rows and
 * checks which screen opens or which toast appears.
 */
package com.pribetro.phonelive;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pribetro.phonelive.activity.LiveAudienceActivity;
import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.activity.UserHomeActivity;
import com.pribetro.phonelive.activity.WebViewActivity;
import com.pribetro.phonelive.views.AbsMainViewHolder;
import com.pribetro.phonelive.views.BJMyTicketViewHolder;
import com.pribetro.phonelive.views.MainTeacherChargeViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveAndTicketTest extends AppTest {

    private MainActivity mMain;

    /**
     * Measures and lays out the list at 480x2000 so it binds its visible rows. Without this,
     * findViewHolderForAdapterPosition returns null and the row lookup fails.
     */
    private static View row(View page, int position) {
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view and returns the screen it opened, or null. */
    private Intent tap(View view) {
        // Clears the last toast, so a check reads only the toast caused by this tap.
        ShadowToast.reset();
        view.performClick();
        settle();
        // Reads the next started activity from the activity's shadow; null means the tap opened no
        // screen.
        return shadowOf(mMain).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> c, String extra, String text, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // The extra's own value serves as the failure message, so a failure shows what was
        // actually sent.
        assertTrue(intent.getStringExtra(extra), intent.getStringExtra(extra).contains(text));
    }

    @Test
    public void freeLivesWithBannerOpenSlidesAndLives() {
        mMain = startMain();
        // Page 0 of MainActivity has its own tab indicator and pages; its tab 1 is the free-live
        // page.
        AbsMainViewHolder teacher = pages(mMain)[0];
        ((ViewGroup) teacher.findViewById(R.id.indicator)).getChildAt(1).performClick();
        settle();
        View page = pages(teacher)[1].getContentView();
        // Row 0 is the banner. Its pager adapter has one page per slide, two in the stub data.
        ViewPager banner = ((com.bigkoo.convenientbanner.ConvenientBanner) row(page, 0)).getViewPager();
        assertEquals(2, banner.getAdapter().getCount());
        String text = screenText(page);
        // Live rows show a title, the teacher and a status, in list order; the first live is
        // running and the second has ended.
        assertTrue(text, text.contains("陈老师公开课\n陈老师\n直播中\n赵老师答疑\n赵老师\n已结束"));

        Intent web = tap(banner.getChildAt(0));
        assertOpens(WebViewActivity.class, "url", "http://web.stub.example/s1.html", web);
        WebViewActivity webView = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://web.stub.example/s1.html",
                shadowOf((WebView) webView.findViewById(R.id.webView)).getLastLoadedUrl());
        // The second slide opens nothing.
        assertNull(tap(banner.getChildAt(1)));
        // A refresh without slides keeps the banner's pages, and they still open theirs.
        ((com.alibaba.fastjson.JSONObject) ReflectionHelpers.getField(server, "seed")).getJSONArray("slides").clear();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
        // Waits for the refresh that the direct listener call started; the server's seed now has
        // an empty slide list.
        settle();
        assertOpens(WebViewActivity.class, "url", "http://web.stub.example/s1.html", tap(banner.getChildAt(0)));

        // A running live opens the room with the bean sent as JSON holding the host's uid. An
        // ended live opens nothing and shows the server's toast.
        assertOpens(LiveAudienceActivity.class, "liveBean", "\"uid\":\"2001\"", tap(row(page, 1)));
        assertNull(tap(row(page, 2)));
        assertEquals("直播已结束", toast());
    }

    @Test
    public void paidLivesRefuseUnpaidRoomAndStepBackOnEmptyPage() {
        mMain = startMain();
        AbsMainViewHolder holder = openTab(mMain, MainTeacherChargeViewHolder.class);
        View page = holder.getContentView();
        assertTrue(screenText(page).startsWith("刘老师付费课\n刘老师\n直播中\n"));
        assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());
        // A paid room without a ticket opens nothing; the server's refusal is shown as a toast.
        assertNull(tap(row(page, 0)));
        assertEquals("付费房间，请先购买门票", toast());

        RecyclerView rv = page.findViewById(R.id.recyclerView);
        // Each fling past the end asks for page 2. The stub server returns no rows, so the page
        // number steps back and the next request asks for page 2 again.
        for (int i = 0; i < 2; i++) {
            rv.fling(0, 8000);
            rv.stopScroll();
            settle();
        }
        // Only the last two requests are checked; the uid and token in them come from signIn.
        int n = server.requests.size();
        assertEquals("[/api/getFreeAct?uid=1001&token=t1001&type=1&p=2, /api/getFreeAct?uid=1001&token=t1001&type=1&p=2]",
                server.requests.subList(n - 2, n).toString());
        // Empty pages add nothing, so the list still holds its one row.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void myTicketsOpenLiveRoomOrUserHome() {
        mMain = startMain();
        View page = openTab(mMain, BJMyTicketViewHolder.class).getContentView();
        String text = screenText(page);
        // Ticket rows show a lesson, the teacher, a time and a status. (?s) lets .* match across
        // lines for the rows after these two.
        assertTrue(text, text.matches("(?s)第10课\n陈老师\n[-0-9 :]+\n直播中\n物理实验\n赵老师\n[-0-9 :]+\n未开播\n.*"));
        assertOpens(LiveAudienceActivity.class, "liveBean", "\"uid\":\"2001\"", tap(row(page, 0)));

        // A ticket whose live has not started opens the teacher's home page instead of a room.
        Intent home = tap(row(page, 1));
        assertOpens(UserHomeActivity.class, "uid", "2003", home);
        UserHomeActivity user = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        settle();
        assertTrue(screenText(user).contains("赵老师\n物理讲师"));

        // Signs in as another user and restarts MainActivity; for this user the ticket page shows
        // its empty view and the adapter holds no rows.
        signIn("1002", "t1002");
        mMain = startMain();
        page = openTab(mMain, BJMyTicketViewHolder.class).getContentView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noData).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}

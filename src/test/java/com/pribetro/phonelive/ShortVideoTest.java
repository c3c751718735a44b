/*
 * Drives the short-video lists of the main screen and VideoPlayActivity against the test server.
 * tap scrolls a cell into view, clicks it, settles, and returns the next started intent, or null
 * when a dialog opened instead; play builds the player from that intent. The tests cover paging in
 * the list and in the player, the charge dialog, nearby loading by location or a fallback city,
 * and deletes keeping the list and the player in step. last reads the server's request log to
 * check query parameters.
 */
package com.pribetro.phonelive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.activity.VideoPlayActivity;
import com.pribetro.phonelive.adapter.ShortVideoAndLiveAdapter;
import com.pribetro.phonelive.views.BJMyTicketShortViewHolder;
import com.pribetro.phonelive.views.ShortVideoAndLiveViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShortVideoTest extends AppTest {

    @Test
    public void teacherShortVideosPageAndPlay() {
        MainActivity a = startMain();
        RecyclerView rv = teacherShort(a);
        // The first page holds 20 videos.
        assertEquals(20, count(rv));
        // Cell 18 opens 微课7. Next near the end of the loaded list fetches page 2 (25 in all) and
        // lands on a video that asks for payment: a dialog shows and nothing plays.
        VideoPlayActivity p = play(tap(a, rv, 18));
        assertTrue(screenText(p).contains("微课7"));
        click(p, R.id.btnNext);
        assertEquals(25, count(rv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(playing(p));
        // With the list scrolled to the top, row 20 is not bound. Another Next moves the player
        // on, and the list follows it so row 20 is bound again.
        rv.scrollToPosition(0);
        frame();
        assertNull(rv.findViewHolderForAdapterPosition(20));
        click(p, R.id.btnNext);
        assertTrue(screenText(p).contains("微课5"));
        frame();
        assertTrue(rv.findViewHolderForAdapterPosition(20) != null);
        // Prev goes back to 微课6, and confirming the charge plays v6.
        click(p, R.id.btnPrev);
        assertTrue(screenText(p).contains("微课6"));
        confirmCharge();
        assertEquals("http://video.stub.example/v6.mp4", playing(p));
        // Reaching the end gives the no-more toast, and a later reach still requests page 3.
        scrollToEnd(rv);
        assertEquals("没有更多视频了", toast());
        scrollToEnd(rv);
        assertTrue(last("getHomeVideoList").endsWith("p=3"));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(rv.getParent(), "mListener")).onRefresh();
        settle();
        assertEquals(20, count(rv));
    }

    @Test
    public void chargeDialogOnlyForOthersUnpaidPricedVideo() {
        MainActivity a = startMain();
        RecyclerView rv = teacherShort(a);
        // Cell 0 opens at once. Cell 1 shows the charge dialog, and confirming starts the player
        // at position 1, closes the dialog and marks the row paid. The paid video then opens from
        // the bought tab at its index.
        assertEquals(0, tap(a, rv, 0).getIntExtra("position", -1));
        assertNull(tap(a, rv, 1));
        confirmCharge();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        frame();
        assertTrue(screenText(rv.findViewHolderForAdapterPosition(1).itemView).contains("已付费"));
        RecyclerView paid = openTab(a, BJMyTicketShortViewHolder.class).findViewById(R.id.recyclerView);
        assertEquals(1, tap(a, paid, 1).getIntExtra("position", -1));
        // As user 2001, cell 4 opens with no dialog.
        signIn("2001", "t2001");
        assertEquals(4, tap(a, rv, 4).getIntExtra("position", -1));
        // User 1002's charge fails for lack of balance: no player starts and the dialog stays
        // open.
        signIn("1002", "t1002");
        assertNull(tap(a, rv, 7));
        confirmCharge();
        assertEquals("余额不足", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nearbyFallsBackToBeijing() {
        // User 1002 has bought nothing and gives no location, so nearby asks with 0/0 and Beijing
        // and shows 13 items, a city header and no distances.
        signIn("1002", "t1002");
        MainActivity a = startMain();
        assertEquals("暂无短视频\n", screenText(openTab(a, BJMyTicketShortViewHolder.class).getContentView()));
        RecyclerView rv = openTab(a, ShortVideoAndLiveViewHolder.class).findViewById(R.id.recyclerView);
        assertTrue(last("getHomeNearbyNew").contains("lng=0&lat=0&province=北京市&city=北京&p=1"));
        assertEquals(13, count(rv));
        String text = screenText(rv);
        assertTrue(text.startsWith("当前城市：北京") && !text.contains("km"));
        // List position 6 opens the player at position 3, so the player counts positions
        // differently from the mixed list.
        assertEquals(3, tap(a, rv, 6).getIntExtra("position", -1));
        // Cell 2 opens a live room, and cell 1 is a paid room that only toasts.
        assertTrue(tap(a, rv, 2).getComponent().getClassName().endsWith("LiveAudienceActivity"));
        assertNull(tap(a, rv, 1));
        assertEquals("付费房间，请先购买门票", toast());
        VideoPlayActivity p = play(tap(a, rv, 3));
        // Deleting toasts, drops id 30 from the list (13 to 12) and moves the player to the next
        // item, whose delete button is hidden.
        click(p, R.id.btnDelete);
        assertEquals("删除成功", toast());
        assertEquals(12, count(rv));
        assertEquals(-1, ((ShortVideoAndLiveAdapter) rv.getAdapter()).getPositionById("30"));
        assertTrue(screenText(p).contains("课堂照片"));
        assertFalse(p.findViewById(R.id.btnDelete).isShown());
    }

    @Test
    public void deletedVideoNeitherRepeatsNorReturnsAfterLoadMore() {
        // As user 2001, the video at 18 is deleted and the player moves on to 微课6.
        signIn("2001", "t2001");
        MainActivity a = startMain();
        RecyclerView rv = teacherShort(a);
        VideoPlayActivity p = play(tap(a, rv, 18));
        click(p, R.id.btnDelete);
        assertTrue(screenText(p).contains("微课6"));
        click(p, R.id.btnNext);
        // the server's page 2, one shorter since the delete, starts at 微课4
        assertTrue(screenText(p).contains("微课4"));
        click(p, R.id.btnPrev);
        // Two Prevs skip the deleted video back to 微课8, and reopening cell 18 now shows 微课6
        // because the list shifted up.
        click(p, R.id.btnPrev);
        assertTrue(screenText(p).contains("微课8"));
        assertTrue(screenText(play(tap(a, rv, 18))).contains("微课6"));
    }

    /** ShadowGeocoder's answer is per instance, and MainActivity makes its own. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        /**
         * Ignores the coordinates and the max count and always answers with one
         * Guangdong/Guangzhou address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GuangzhouGeocoder.class)
    public void nearbyOwnCityHasDistancesOtherCityNot() {
        // The last known GPS fix is set and coarse location is denied before start, so
        // MainActivity asks for the permission. It is then granted, and the result callback is
        // called by hand, because Robolectric does not deliver it.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(113.28);
        l.setLatitude(23.15);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(1, null, null);
        RecyclerView rv = openTab(a, ShortVideoAndLiveViewHolder.class).findViewById(R.id.recyclerView);
        // The request carries the fix and the geocoded province, with the city lacking its 市
        // suffix. The 10 items show the location header and distances.
        assertTrue(last("getHomeNearbyNew").contains("lng=113.28&lat=23.15&province=广东省&city=广州&p=1"));
        assertEquals(10, count(rv));
        String text = screenText(rv);
        assertTrue(text.startsWith("当前定位：广州") && text.contains("km"));
        // The city switch opens two list dialogs in turn, and picking item 0 in both selects
        // Beijing. The reload then sends 0/0 with Beijing and shows no distances.
        rv.findViewById(R.id.tvCitySwitch).performClick();
        pick(0);
        pick(0);
        settle();
        assertTrue(last("getHomeNearbyNew").contains("lng=0&lat=0&province=北京市&city=北京&p=1"));
        assertEquals(13, count(rv));
        frame();
        text = screenText(rv);
        assertTrue(text.startsWith("当前城市：北京") && !text.contains("km"));
    }

    /**
     * Clicks an item in the list of the most recently shown AlertDialog.
     */
    private static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * Confirms the most recent dialog with its positive button, then waits for the server's
     * answer.
     */
    private static void confirmCharge() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static RecyclerView teacherShort(MainActivity a) {
        // The first page of the main screen, then the first sub-page inside it: the teacher
        // short-video list.
        return pages(pages(a)[0])[0].findViewById(R.id.recyclerView);
    }

    private static VideoPlayActivity play(Intent intent) {
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static void click(VideoPlayActivity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The URI the player plays, or null when it plays nothing. */
    private static String playing(VideoPlayActivity p) {
        VideoView v = p.findViewById(R.id.videoView);
        // Null while the player is stopped, for example while a charge dialog blocks playback.
        return v.isPlaying() ? shadowOf(v).getVideoURIString() : null;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static void frame() {
        // 100 ms of fake time, enough for layout after a scroll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent tap(MainActivity a, RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        frame();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        settle();
        // Null when the click opened a dialog or a toast instead of an activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void scrollToEnd(RecyclerView rv) {
        // A scroll far past the end, then 3 s of fake time so the smooth scroll finishes and the
        // list asks for more.
        rv.smoothScrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    private String last(String api) {
        // The newest logged request to the API; get throws when there is none.
        return server.requests.stream().filter(r -> r.startsWith("/api/" + api)).reduce((x, y) -> y).get();
    }
}

/*
 * Drives the trends feed of the main screen against the test server. openTrends starts the app,
 * selects the tab and finds the feed's RecyclerView. The helpers then scroll a post into view by
 * its id, tap its parts, and read dialogs by fragment tag and started activities by intent. The
 * tests check paging, the empty view per feed type, links to user home, player and image preview,
 * and likes, comments, replies and shares showing counts from the server. mActivity, mHolder and
 * mList are set only by openTrends, so each test calls it before any other helper.
 */
package com.pribetro.phonelive;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.activity.UserHomeActivity;
import com.pribetro.phonelive.activity.VideoPlayActivity;
import com.pribetro.phonelive.adapter.MainTrendAdapter;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.custom.RefreshView;
import com.pribetro.phonelive.utils.VideoStorge;
import com.pribetro.phonelive.views.MainTrendViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTrendTest extends AppTest {

    private MainActivity mActivity;
    private MainTrendViewHolder mHolder;
    private RecyclerView mList;

    /** Starts the app and selects the trends tab, which loads its first page. */
    private void openTrends() {
        mActivity = startMain();
        mHolder = openTab(mActivity, MainTrendViewHolder.class);
        mList = findList(mActivity.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree for the RecyclerView whose adapter is a
     * MainTrendAdapter, so other lists on the screen are skipped. Returns null when none is found,
     * and the later helpers would then fail on mList.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MainTrendAdapter) {
            return (RecyclerView) view;
        }
        // The instanceof check runs on every turn, so a leaf View ends the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<VideoBean> posts() {
        return ((MainTrendAdapter) mList.getAdapter()).getList();
    }

    private static void frames() {
        // Runs the main-looper tasks due in the next 200 ms of fake time, enough for the list to
        // lay out after a scroll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The shown row of a post, scrolled into view. */
    private View row(String id) {
        // Linear search by post id; an id not in the list runs past the end and throws
        // IndexOutOfBoundsException.
        int i = 0;
        while (!posts().get(i).id.equals(id)) {
            i++;
        }
        // The scroll is needed because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        mList.scrollToPosition(i);
        frames();
        return mList.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }

    /** Part j (name, reply-to, text) of comment line k of a row. */
    private static View comment(View row, int k, int j) {
        // Each child of R.id.comments is one comment line, itself a ViewGroup of parts. For
        // example, comment(row, 0, 1) is the reply-to name on the first line of post 26.
        return ((ViewGroup) ((ViewGroup) row.findViewById(R.id.comments)).getChildAt(k)).getChildAt(j);
    }

    private View dialog(String tag) {
        Fragment f = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag, which is how a dismissed dialog is detected.
        return f == null ? null : f.getView();
    }

    private void scrollToEnd() {
        // Jumping to the last row and then flinging makes the list reach its end, which is what
        // asks for the next page.
        mList.scrollToPosition(posts().size() - 1);
        frames();
        mList.fling(0, 8000);
        frames();
        settle();
    }

    private void assertOpened(Class<?> cls, String key, String value) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started since the last check.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void feedLoadsPagesOfTwentyWithComments() {
        openTrends();
        // The first page holds 20 posts.
        assertEquals(20, posts().size());
        // The row shows three comments, with the reply line first, then a link to all four.
        assertTrue(screenText(row("26")).contains("陈老师\n 回复 学员小王\n：谢谢\n赵老师\n：赞\n学员小王\n：学到了\n查看全部4条评论"));
        scrollToEnd();
        // The second page adds 16 posts, 20 + 16 = 36.
        assertEquals(36, posts().size());
        // A further load-more with a refused token must not show a toast.
        signIn("1001", "bad");
        scrollToEnd();
        assertNull(toast());
    }

    @Test
    public void setTypeAfterInitChangesEmptyViewAndNextLoad() {
        signIn("1002", "t1002");
        openTrends();
        // The RefreshView is the list's grandparent, and its noData view is the empty state
        // checked below.
        RefreshView refreshView = (RefreshView) mList.getParent().getParent();
        ViewGroup noData = refreshView.findViewById(R.id.noData);
        assertEquals("还没有动态", ((TextView) noData.getChildAt(0)).getText().toString());
        // setType after the first load changes nothing until initData runs again. Type "1" for
        // user 1002 loads no posts, so the empty view switches to its other text.
        mHolder.setType("1");
        refreshView.initData();
        settle();
        assertEquals(0, posts().size());
        assertEquals("关注的人还没有发布动态\n", screenText(noData));
    }

    @Test
    public void avatarAndNamesOpenUserHome() {
        openTrends();
        tap(row("26"), R.id.avatar);
        assertOpened(UserHomeActivity.class, "uid", "2001");
        comment(row("26"), 1, 0).performClick();
        assertOpened(UserHomeActivity.class, "uid", "2003");
        comment(row("26"), 0, 1).performClick();
        assertOpened(UserHomeActivity.class, "uid", "1001");
    }

    @Test
    public void videoOpensPlayerAndImageOpensPreviewAtItsIndex() {
        openTrends();
        // Post 31 is a video. The player gets the key "videoTrend", naming the list stored in
        // VideoStorge, which holds only that post.
        tap(row("31"), R.id.thumb);
        assertOpened(VideoPlayActivity.class, "key", "videoTrend");
        List<VideoBean> played = VideoStorge.getInstance().get("videoTrend");
        assertEquals("31", played.get(0).id);
        assertEquals(1, played.size());
        ((ViewGroup) row("29").findViewById(R.id.images)).getChildAt(0).performClick();
        // The first image of post 29 opens no preview. The second image of post 27 opens the
        // preview at index 1, shown as "2/3".
        assertNull(ShadowDialog.getLatestDialog());
        ((ViewGroup) row("27").findViewById(R.id.images)).getChildAt(1).performClick();
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("2/3\n"));
    }

    private String like() {
        return ((TextView) row("26").findViewById(R.id.like)).getText().toString();
    }

    @Test
    public void likeTogglesWithServerCountAndRefusalIsToasted() {
        openTrends();
        // Post 26 starts liked with 5. The first tap unlikes it to 4 and the second likes it back
        // to 5, with the counts taken from the server's answers.
        assertEquals("已赞 5", like());
        tap(row("26"), R.id.like);
        assertEquals("赞 4", like());
        tap(row("26"), R.id.like);
        assertEquals("已赞 5", like());
        signIn("1001", "bad");
        // With a bad token the like is refused with a toast, and the row keeps its last state.
        tap(row("26"), R.id.like);
        assertEquals("登录信息已过期，请重新登录", toast());
        assertEquals("已赞 5", like());
    }

    @Test
    public void commentAndReplyRefreshTheRow() {
        openTrends();
        tap(row("27"), R.id.comment);
        // Sending empty input is refused with a toast, and the dialog stays open.
        tap(dialog("InputDialogFragment"), R.id.btn_send);
        assertEquals("请输入评论内容", toast());
        ((EditText) dialog("InputDialogFragment").findViewById(R.id.input)).setText("不错");
        tap(dialog("InputDialogFragment"), R.id.btn_send);
        // A successful send dismisses the dialog. Row 27 then shows 2 comments, with the new one
        // first.
        assertNull(dialog("InputDialogFragment"));
        assertTrue(screenText(row("27")).contains("评论 2\n分享 0\n学员小王\n：不错\n学员小王\n：好看\n"));
        comment(row("26"), 1, 1).performClick();
        settle();
        ((EditText) dialog("InputDialogFragment").findViewById(R.id.input)).setText("同意");
        tap(dialog("InputDialogFragment"), R.id.btn_send);
        assertTrue(screenText(row("26")).contains("评论 5\n分享 2\n学员小王\n 回复 赵老师\n：同意\n"));
    }

    @Test
    public void moreCommentsShowsAllOfThePost() throws Exception {
        openTrends();
        // Adds 51 comments to post 26 straight through the test server's HTTP API, so the post has
        // 55 in all.
        for (int i = 0; i < 51; i++) {
            new URL("http://127.0.0.1:" + server.getPort() + "/api/setComment?uid=1001&token=t1001&videoid=26&content=" + i).openStream().close();
        }
        tap(row("26"), R.id.more);
        // The dialog text ends with the first of the added comments followed by the four older
        // ones, so the full list was loaded down to the oldest.
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).endsWith("学员小王：0\n陈老师 回复 学员小王：谢谢\n赵老师：赞\n学员小王：学到了\n刘老师：讲得好\n\n"));
    }

    @Test
    public void shareToQQShowsServerCountAndWithoutConfigDoesNothing() {
        openTrends();
        // Sharing to QQ raises post 26's share count from 2 to 3. With the config cleared, sharing
        // to WeChat does nothing and the count stays 3.
        tap(row("26"), R.id.share);
        tap(dialog("TrendShareDialogFragment"), R.id.btn_qq);
        assertTrue(screenText(row("26")).contains("分享 3\n"));
        AppConfig.getInstance().setConfig(null);
        tap(row("26"), R.id.share);
        tap(dialog("TrendShareDialogFragment"), R.id.btn_wx);
        assertTrue(screenText(row("26")).contains("分享 3\n"));
    }
}

/*
 * Checks the tab of bought replays. The grid lists the signed-in user's replays two per row. A tap
 * starts LiveRecordPlayActivity with the replay's id and prices and with its lecturer as JSON, and
 * that player shows the lecturer and plays the replay's URL. It also checks the empty view, and
 * that loadData after a change of user shows the new user's list in place of the old one.
 */
package com.pribetro.phonelive;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.activity.LiveRecordPlayActivity;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.views.MyPlaybackBuyViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackBuyTest extends AppTest {

    private MyPlaybackBuyViewHolder mHolder;

    /** Starts the app and selects the replay tab by its title. */
    private View openTab() {
        // The holder is kept so a test can call loadData on it again.
        mHolder = openTab(startMain(), MyPlaybackBuyViewHolder.class);
        return mHolder.getContentView();
    }

    @Test
    public void gridShowsBoughtReplaysAndTapOpensPlayer() {
        View page = openTab();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("函数回放\n口语回放\n数列回放\n", screenText(grid));

        // The second cell is replay id 2. Its lecturer travels as a JSON string that fastjson
        // reads back into a UserBean.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRecordPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("20", intent.getStringExtra("val"));
        assertEquals("20", intent.getStringExtra("type_val"));
        UserBean user = JSON.parseObject(intent.getStringExtra("user"), UserBean.class);
        assertEquals("2002", user.id);
        assertEquals("http://img.stub.example/a4s.png", user.avatar);

        // Building the player from the same intent checks that the extras alone are enough: it
        // shows lecturer 2002 first and plays r2.mp4.
        LiveRecordPlayActivity player = Robolectric.buildActivity(LiveRecordPlayActivity.class, intent).setup().get();
        assertTrue(screenText(player).startsWith("2002\n"));
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("http://video.stub.example/r2.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void noReplaysShowsEmptyViewAndEveryLoadStartsAgain() {
        // User 1002 has bought no replays, so the tab shows only its empty text.
        signIn("1002", "t1002");
        View page = openTab();
        assertEquals("还没有购买过回放\n", screenText(page));

        signIn("1001", "t1001");
        // After switching to user 1001, loadData replaces the empty view with exactly the three
        // replays.
        mHolder.loadData();
        settle();
        assertEquals("函数回放\n口语回放\n数列回放\n", screenText(page));
    }
}

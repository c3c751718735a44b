/*
 * Robolectric tests of LiveClassListActivity, a teacher's page with a header and a paged list of
 * classes. They cover loading and paging, buying, following, messaging and sharing. Each test
 * starts MainActivity so the app is set up, then forwards to the page with a teacher id. It builds
 * the activity from the started intent and waits for the page's requests to finish.
 */
package com.pribetro.phonelive;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.share.ShareSdk;
import com.pribetro.phonelive.activity.ChatRoomActivity;
import com.pribetro.phonelive.activity.LiveClassListActivity;
import com.pribetro.phonelive.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveClassListTest extends AppTest {

    private LiveClassListActivity mPage;
    private RecyclerView mList;

    private void open(String liveID) {
        MainActivity main = startMain();
        // Under Robolectric, forward only records the intent, so the activity is built by hand
        // from it.
        LiveClassListActivity.forward(main, liveID);
        Intent intent = shadowOf(main).getNextStartedActivity();
        mPage = Robolectric.buildActivity(LiveClassListActivity.class, intent).setup().get();
        mList = mPage.findViewById(R.id.recyclerView);
        settle();
    }

    private void click(int id) {
        mPage.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) mPage.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end and lets it come to rest (which asks for more). */
    private void scrollToEnd() {
        // A smooth scroll runs as an animation on the main looper. Five seconds of idle lets it
        // reach the last row before settle waits for the load that arrival starts.
        mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    private View row(int position) {
        // Scrolls first so the row is laid out; a row off screen has no view holder.
        mList.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private void buy(int position) {
        row(position).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits for the purchase request sent by the dialog's confirm button.
        settle();
    }

    private Dialog share(int item) {
        click(R.id.LiveClassList_share);
        // Takes the share dialog, then clicks its item at the given index. In these tests item 5
        // copies the link and item 0 shares to a platform.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, item, 0);
        settle();
        return dialog;
    }

    @Test
    public void opensHeaderAndPagesOf50ThenGoesBack() {
        open("2001");
        assertEquals("陈老师", text(R.id.LiveClassList_name));
        assertEquals("ID:2001", text(R.id.LiveClassList_id_val));
        assertEquals("数学讲师", text(R.id.LiveClassList_introduction));
        assertEquals("已关注", text(R.id.LiveClassList_follow));
        ImageView sex = mPage.findViewById(R.id.LiveClassList_sex);
        assertEquals(R.drawable.icon_sex_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.layoutMsg).getVisibility());
        // The first page holds 50 rows and the second holds 5, a short page.
        assertEquals(50, mList.getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(55, mList.getAdapter().getItemCount());
        // A short page turned loading more off: a further request would be refused and toasted.
        signIn("1001", "wrong");
        // With a wrong token, any request would fail with a toast. No toast appears and the count
        // stays at 55, so no request was sent.
        scrollToEnd();
        assertEquals(55, mList.getAdapter().getItemCount());
        assertNull(toast());
        click(R.id.btn_back);
        // The back button finishes the activity.
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void buyMarksRowBought() {
        open("2001");
        // A row not yet bought shows its price and a buy button.
        assertTrue(screenText(row(0)).contains("10 钻石\n购买"));
        buy(0);
        assertEquals("购买成功", toast());
        assertTrue(screenText(row(0)).contains("已购买"));
    }

    @Test
    public void buyRefusedKeepsRow() {
        open("2001");
        // Row 9 is already bought in the stub data, and user 1002 lacks the balance for row 0.
        // After a refusal the row keeps its buy button.
        buy(9);
        assertEquals("您已购买过该课程", toast());
        signIn("1002", "t1002");
        open("2001");
        buy(0);
        assertEquals("余额不足", toast());
        assertTrue(screenText(row(0)).contains("钻石\n购买"));
    }

    @Test
    public void followTogglesBothWays() {
        open("2001");
        click(R.id.LiveClassList_follow);
        assertEquals("+ 关注", text(R.id.LiveClassList_follow));
        click(R.id.LiveClassList_msg);
        // After unfollowing, the message screen opens with following false. The default true makes
        // the check fail if the extra is missing.
        assertFalse(shadowOf(mPage).getNextStartedActivity().getBooleanExtra("following", true));
        click(R.id.LiveClassList_follow);
        assertEquals("已关注", text(R.id.LiveClassList_follow));
    }

    @Test
    public void messageChatOrVipGateAndHiddenOnOwnPage() {
        open("1001");
        // On the signed-in user's own page, the message bar is hidden.
        assertEquals(View.GONE, mPage.findViewById(R.id.layoutMsg).getVisibility());
        open("2001");
        click(R.id.LiveClassList_msg);
        Intent intent = shadowOf(mPage).getNextStartedActivity();
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // The chat screen's whole visible text: a title with the teacher's name, and the follow
        // state.
        assertEquals("私信：陈老师\n已关注\n", screenText(chat));
        signIn("1002", "t1002");
        open("2001");
        click(R.id.LiveClassList_msg);
        // User 1002 is not a VIP, so tapping message shows a toast and opens nothing.
        assertEquals("开通VIP后才能发私信", toast());
        assertNull(shadowOf(mPage).getNextStartedActivity());
        // The page's header refused, then the user's info missing: the row opens nothing.
        signIn("1001", "t1001");
        // MainActivity starts while the token is still valid; only the class page's requests then
        // use the wrong token.
        startMain();
        signIn("1001", "wrong");
        open("2001");
        click(R.id.LiveClassList_msg);
        // Clears the stored user, so the second tap has no user info either.
        AppConfig.getInstance().setUserBean(null);
        click(R.id.LiveClassList_msg);
        assertNull(shadowOf(mPage).getNextStartedActivity());
    }

    @Test
    public void shareCopiesLinkOrSharesToPlatform() {
        open("2001");
        // The share URL resource with touid set to the teacher id of the page.
        String link = "http://www.share-host.example/home/index?from=share&touid=2001";
        share(5);
        ClipboardManager cm = (ClipboardManager) mPage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());
        share(0);
        // getLastShare returns the parameter map of the last share, which MobShareUtil fills from
        // the ShareData.
        assertEquals(link, ShareSdk.getLastShare().get("url"));
        assertEquals("陈老师的主页", ShareSdk.getLastShare().get("title"));
        assertEquals("分享成功", toast());
    }
}

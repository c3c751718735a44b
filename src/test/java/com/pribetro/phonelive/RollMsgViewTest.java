/*
 * Tests RollMsgView, the banner that moves messages across the top of the screen. roll builds gift
 * or chat messages, adds them to a new view placed inside the main screen, and pauses the
 * choreographer. frame and advanceUntil then step the fake clock one frame at a time. The tests
 * check the text and span colours by level and anchor flag, and the queue: each message enters at
 * the right edge, the next appears only once the previous has fully entered, and the background is
 * cleared after the last one leaves.
 */
package com.pribetro.phonelive;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.bean.LiveChatBean;
import com.pribetro.phonelive.bean.LiveReceiveGiftBean;
import com.pribetro.phonelive.bean.RollMsg;
import com.pribetro.phonelive.views.RollMsgView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RollMsgViewTest extends AppTest {

    private static final String GIFT = "鲜花 X3 快来围观吧!";
    private MainActivity mActivity;

    /**
     * Type 0 is used as a gift and 1 as a chat. The same chat bean backs both the chat and the
     * gift, so the sender name is the same either way.
     */
    private static RollMsg msg(int type, int level, boolean anchor, String content) {
        LiveChatBean chat = new LiveChatBean();
        chat.userNiceName = "学员小王";
        chat.level = level;
        chat.anchor = anchor;
        chat.content = content;
        RollMsg msg = new RollMsg();
        msg.type = type;
        msg.chatBean = chat;
        msg.receiveGiftBean = new LiveReceiveGiftBean();
        msg.receiveGiftBean.giftName = "鲜花";
        msg.receiveGiftBean.giftCount = 3;
        msg.receiveGiftBean.liveChatBean = chat;
        return msg;
    }

    /** A banner placed in the app's start screen (config with levels loaded), given the messages. */
    private RollMsgView roll(RollMsg... msgs) {
        // The activity is started only on the first call, so later views in the same test reuse it
        // and its loaded levels.
        if (mActivity == null) {
            mActivity = startMain();
            // frames (layout and animation) then wait for the clock instead of running at once
            ShadowChoreographer.setPaused(true);
        }
        // Each call adds a new view, and a test reads only the one returned.
        RollMsgView view = new RollMsgView(mActivity);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 60);
        for (RollMsg msg : msgs) {
            view.addRollMsg(msg);
        }
        // One frame lays the view out and shows the first message.
        frame();
        return view;
    }

    /**
     * Expects exactly one coloured span covering only the gift text, not the name, and returns its
     * colour.
     */
    private static int giftColour(TextView tv) {
        Spanned text = (Spanned) tv.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(GIFT, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        return spans[0].getForegroundColor();
    }

    @Test
    public void giftAndChatTextAndColours() {
        TextView gift = (TextView) roll(msg(0, 3, false, "hi")).getChildAt(0);
        assertEquals("  学员小王：" + GIFT, gift.getText().toString());
        // A level-3 sender's gift is blue; with the anchor flag set it is yellow instead.
        assertEquals(0xFF3399FF, giftColour(gift));
        assertEquals(0xFFFFDD00, giftColour((TextView) roll(msg(0, 3, true, "")).getChildAt(0)));

        TextView chat = (TextView) roll(msg(1, 2, false, "大家好")).getChildAt(0);
        assertEquals("  学员小王：大家好", chat.getText().toString());
        // Chat text is plain white with no span checked.
        assertEquals(0xFFFFFFFF, chat.getCurrentTextColor());

        // Level 99 is not in the loaded level list, so the message shows no text.
        assertEquals("", ((TextView) roll(msg(1, 99, false, "大家好")).getChildAt(0)).getText().toString());
    }

    private static void frame() {
        // Advances exactly one frame delay, so the paused animations move one step per call.
        shadowOf(getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private static void advanceUntil(BooleanSupplier condition) {
        // Gives up after 2000 frames, and the assertion below then fails.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            frame();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void messagesQueueAndBackgroundClearsAfterTheLast() {
        final RollMsgView view = roll(msg(0, 3, false, ""), msg(1, 3, false, "大家好"));
        int screen = mActivity.getResources().getDisplayMetrics().widthPixels;
        TextView first = (TextView) view.getChildAt(0);
        float width = first.getPaint().measureText(first.getText().toString());
        // The first message starts at x equal to the screen width, just off the right edge, and
        // the background is set while messages show.
        assertEquals(screen, first.getX(), 0);
        assertEquals(0xFFEA496A, ((ColorDrawable) view.getBackground()).getColor());

        // After 50 ms only the first message is shown; the second waits in the queue.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, view.getChildCount());
        advanceUntil(() -> view.getChildCount() == 2);
        // The second message is added only once the first's right end is inside the screen.
        assertTrue(first.getX() + width <= screen);
        assertEquals(screen, view.getChildAt(1).getX(), 0);

        // When the first leaves, only the second remains and the background stays. Once the second
        // leaves too, the colour is 0.
        advanceUntil(() -> view.getChildAt(0) != first);
        assertEquals(1, view.getChildCount());
        assertEquals(0xFFEA496A, ((ColorDrawable) view.getBackground()).getColor());
        advanceUntil(() -> view.getChildCount() == 0);
        assertEquals(0, ((ColorDrawable) view.getBackground()).getColor());
    }
}

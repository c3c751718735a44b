package com.pribetro.phonelive.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.bean.LevelBean;
import com.pribetro.phonelive.bean.LiveChatBean;
import com.pribetro.phonelive.bean.LiveReceiveGiftBean;
import com.pribetro.phonelive.bean.RollMsg;
import com.pribetro.phonelive.custom.VerticalImageSpan;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.utils.DpUtil;
import com.pribetro.phonelive.utils.SizeUtils;
import com.pribetro.phonelive.utils.TextRender;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows queued chat and gift messages as single-line items that scroll from the right edge of the
 * screen to the left. addRollMsg queues a message and posts message 0 to the handler, which starts
 * the next item only while isShow is false. doAnimate sets isShow, then clears it and posts again
 * once the running item's tail is 15 dp inside the screen. Items therefore follow one another with
 * a gap, and several can be on screen at once. render builds each item's styled text and width,
 * and the pink background stays while any item is attached.
 */
public class RollMsgView extends FrameLayout {

    /**
     * Scroll speed in pixels per millisecond; the animation duration is derived from it.
     */
    private static final float SPEED = 0.2f;
    /**
     * Travel width, read from the screen width on the first animation and cached after that.
     */
    private int w;
    private static final int DP_15 = DpUtil.dp2px(15);
    /**
     * Pending messages, created on the first addRollMsg; the handler takes them out one at a time.
     */
    private ConcurrentLinkedQueue<RollMsg> mQueue;
    /**
     * True from the start of an item's animation until its tail has entered the screen with the 15
     * dp gap; while true, the handler will not start the next item.
     */
    private boolean isShow;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the host activity is destroyed are dropped, so no views
            // are inflated for a finished screen.
            if (getContext() instanceof Activity && ((Activity)getContext()).isDestroyed()) {
                return;
            }
            if (msg.what == 0 && !isShow && mQueue != null && mQueue.size() != 0) {
                showRoll(mQueue.poll());
            }
        }
    };

    public RollMsgView(@NonNull Context context) {
        this(context, null);
    }

    public RollMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addRollMsg(RollMsg rollMsg) {
        if (rollMsg == null) {
            return;
        }
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        // Type 0 is a gift. Its display text is the gift name and count plus a fixed phrase; a
        // gift named Rose with count 3 starts "Rose X3". The text is written into the gift's chat
        // bean, which render reads later.
        if (rollMsg.type == 0) {
            LiveReceiveGiftBean receiveGiftBean = rollMsg.receiveGiftBean;

            String msg = String.format("%s X%d 快来围观吧!", receiveGiftBean.getGiftName(), receiveGiftBean.getGiftCount());

            rollMsg.receiveGiftBean.getLiveChatBean().setContent(msg);
        }

        mQueue.add(rollMsg);

        // Each added message tries to start display. If an item is still entering, the handler
        // ignores the post, and the message waits in the queue until doAnimate posts again.
        handler.sendEmptyMessage(0);
    }

    private void showRoll(RollMsg rollMsg) {
        // The inflated layout is cast straight to TextView for render. The level image argument is
        // null, so only the text path runs.
        View view = LayoutInflater.from(getContext()).inflate(com.pribetro.phonelive.R.layout.item_live_chat, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        render((TextView) view, null, rollMsg);
        addView(view);
        doAnimate(view);
        setBackgroundColor(0xffea496a);
    }

    private void doAnimate(final View view) {
        isShow = true;
        // Example: on a 1080 px screen with a 600 px item, the view moves from x 1080 to -600 at a
        // constant rate, taking (1080 + 600) / 0.2 = 8400 ms.
        final int viewW = SizeUtils.getMeasuredWidth(view);
        if (w == 0) {
            w = SizeUtils.getScreenWidth();
        }

        view.setX(w);

        ValueAnimator animator = ValueAnimator.ofFloat(w, -viewW);
        animator.setDuration((int) ((w + viewW) / SPEED));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each item removes itself once it is fully past the left edge. The background is
                // cleared only when no item remains.
                removeView(view);
                if (getChildCount() == 0) {
                    setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                view.setX(v);
                // once the tail has fully entered the screen, let the next message start
                if (v <= w - viewW - DP_15 && view.getTag() == null) {
                    // The tag makes the release happen once per item. With the numbers above, it
                    // fires when x drops to 480 minus 15 dp.
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });

        animator.start();

    }


    public void render(final TextView tvContent, final ImageView imgLevel, RollMsg msg) {

        // Gift messages carry their chat bean inside receiveGiftBean, and other types use chatBean
        // directly. If the sender's level has no entry, nothing is set and the text view stays
        // empty.
        LiveChatBean chatBean = msg.type == 0?msg.receiveGiftBean.getLiveChatBean():msg.chatBean;
        LevelBean levelBean = AppConfig.getInstance().getLevel(chatBean.getLevel());
        if (levelBean == null) {
            return;
        }

        if (tvContent != null) {
            if (imgLevel != null) {
                ImgLoader.display(levelBean.getThumb(), imgLevel);
            }
            SpannableStringBuilder builder = TextRender.createPrefix(null, chatBean);

            // Anchors get a fixed colour and everyone else gets their level colour, but the colour
            // is used only for gift text; other messages are plain white.
            int color = chatBean.isAnchor() ? 0xFFFFDD00 : Color.parseColor(levelBean.getColor());

            if (msg.type != 0) {
                tvContent.setTextColor(Color.WHITE);
            } else {
                builder = TextRender.renderGift(color, builder, chatBean);
            }

            tvContent.setText(builder);
            // The level icon loads asynchronously. When it is ready, the first character of the
            // text shown at that moment is covered by a 28 x 14 dp image span.
            ImgLoader.display(levelBean.getThumb(), null, 0, 0, false, null, null, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (tvContent != null) {

                        SpannableStringBuilder text = new SpannableStringBuilder(tvContent.getText());
                        resource.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
                        text.setSpan(new VerticalImageSpan(resource), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(text);
                    }
                }
            });

            // Width is measured before the icon arrives, so 100 dp of slack is added.
            float textWidth = tvContent.getPaint().measureText(tvContent.getText().toString());

            tvContent.setLayoutParams(new ViewGroup.LayoutParams((int) (textWidth + DpUtil.dp2px(100)), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}

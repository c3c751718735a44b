/*
 * Builds one centred TextView per title in a horizontal row, each as wide as the screen divided by
 * the visible count, and keeps the selected title's colour in step with the pager. A tap reports
 * onTabClick and then moves the pager. The pager's scroll, select and state callbacks go on to the
 * listener, and a page change recolours the titles first. Titles and pager can be set in either
 * order, since both paths end in select.
 */
package com.pribetro.phonelive.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribetro.phonelive.R;

/**
 * A row of tab titles for a ViewPager: a tap selects that page, the selected title is coloured,
 * and the pager's changes go on to the listener.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Count used when setTitles runs before any call to setVisibleChildCount.
     */
    private int mVisibleChildCount = 4;
    private ViewPager mViewPager;
    private OnPageChangeListener mListener;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click handler keeps its own index, not the loop
            // variable.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTabClick(position);
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            addView(textView);
        }
        // Gives the new children their widths and colours the pager's current page, or title 0
        // while there is no pager.
        setVisibleChildCount(mVisibleChildCount);
    }

    /**
     * Each title takes the screen width divided by this count.
     */
    public void setVisibleChildCount(int count) {
        mVisibleChildCount = count;
        // Integer division: a 1080px screen and a count of 4 give 270px per title, and a count of
        // 0 throws ArithmeticException.
        int width = getResources().getDisplayMetrics().widthPixels / count;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Colours the page already showing at once, because onPageSelected is not sent for it.
        select(viewPager.getCurrentItem());
    }

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Gives the title at position the global colour and every other title the text colour; a
     * position outside the children leaves all of them in the text colour.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.global : R.color.textColor));
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onTabClick(int position);
    }
}

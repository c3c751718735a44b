/*
 * Builds the teacher home page: a pager holding three or four tab pages (short videos, free live,
 * notices, and a configured web page when enabled) with a title indicator above it. Each page is a
 * child AbsMainViewHolder whose content view goes into the pager. Data loads lazily: the first tab
 * on this holder's first load, a tab when it is selected, and the current tab again on a resume
 * that follows a pause. It returns its own lifecycle listener together with those of its children.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.adapter.ViewPagerAdapter;
import com.pribetro.phonelive.bean.ConfigBean;
import com.pribetro.phonelive.custom.MyViewPager;
import com.pribetro.phonelive.custom.ViewPagerIndicator;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleAdapter;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

//老师的首页
public class MainTeacherViewHolder extends AbsMainViewHolder {

    private ViewPagerIndicator mIndicator;
    private MyViewPager mViewPager;

    /**
     * Index order matches the indicator titles, so a pager position selects the matching holder.
     */
    private AbsMainViewHolder[] mViewHolders;

    private boolean mPaused;

    public MainTeacherViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_teacher;
    }

    @Override
    public void init() {
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        // A limit of 4 keeps every page's view attached, even with the web tab present.
        mViewPager.setOffscreenPageLimit(4);
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        // The web tab exists only when the config has indexHtml with status "1".
        boolean hasHomeWeb = configBean != null && configBean.getIndexHtml() != null && configBean.getIndexHtml().getStatus().equals("1");

        if (hasHomeWeb) {
            mViewHolders = new AbsMainViewHolder[4];
        } else {
            mViewHolders = new AbsMainViewHolder[3];
        }
        mViewHolders[0] = new MainTeacherShortViewHolder(mContext, mViewPager);  //自建短视频
        mViewHolders[1] = new MainTeacherFreeViewHolder(mContext, mViewPager);  //免费直播
        mViewHolders[2] = new MainTeacherNoticeViewHolder(mContext, mViewPager);  //通知
        if (hasHomeWeb) {
            mViewHolders[3] = new MainHomeWebViewHolder(mContext, mViewPager);  //自定义模板
        }

        List<View> list = new ArrayList<>();
        for (AbsMainViewHolder vh : mViewHolders) {
            list.add(vh.getContentView());
        }

        mViewPager.setAdapter(new ViewPagerAdapter(list));
        if (hasHomeWeb) {
            mIndicator.setTitles(new String[]{WordUtil.getString(R.string.main_teacher_short), WordUtil.getString(R.string.main_teacher_free), WordUtil.getString(R.string.main_teacher_notice), configBean.getIndexHtml().getTitle()});
        } else {
            mIndicator.setTitles(new String[]{WordUtil.getString(R.string.main_teacher_short), WordUtil.getString(R.string.main_teacher_free), WordUtil.getString(R.string.main_teacher_notice)});
        }
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibleChildCount(3);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards the array bound before calling loadData on the selected page.
                if (position < mViewHolders.length) {
                    mViewHolders[position].loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabClick(int position) {

            }
        });
    }

    @Override
    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        list.add(new LifeCycleAdapter() {

            @Override
            public void onResume() {
                // Reloads only when a pause came first, so the first onResume after creation does
                // not trigger a second load.
                if (mPaused) {
                    mPaused = false;
                    if (mViewPager != null && mViewHolders != null) {
                        mViewHolders[mViewPager.getCurrentItem()].loadData();
                    }
                }
            }

            @Override
            public void onPause() {
                mPaused = true;
            }

            @Override
            public void onDestroy() {
                // Cancels pending requests by tag so they do not complete after the page is
                // destroyed.
                HttpUtil.cancel("getHot");
                HttpUtil.cancel("getFollow");
                HttpUtil.cancel("getHomeVideoList");
            }
        });
        // Reads mViewHolders, so init must have built it first; children with no listener are
        // skipped.
        for (AbsMainViewHolder vh : mViewHolders) {
            LifeCycleListener l = vh.getLifeCycleListener();
            if (l != null) {
                list.add(l);
            }
        }
        return list;
    }

    @Override
    public void loadData() {
        super.loadData();
        if (isFirstLoadData()) {
            // Only the first tab loads here; the other tabs wait until they are selected.
            if (mViewHolders != null && mViewHolders.length > 0) {
                mViewHolders[0].loadData();
            }

        }
    }
}

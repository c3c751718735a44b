/*
 * Boots the main screen in a fixed chain. main() asks for location permission or reads the
 * location, then requests the config. Only a successful config starts the user-info request, and
 * only successful user info builds the tabs. The tabs are seven AbsMainViewHolder pages in a view
 * pager with a title indicator, and each page loads its data when selected, the first one at once.
 * Every page's lifecycle listeners are registered on this activity, and watchLive hands live
 * checks to a lazily made CheckLivePresenter that onDestroy cancels.
 */
package com.pribetro.phonelive.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.adapter.ViewPagerAdapter;
import com.pribetro.phonelive.bean.ConfigBean;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.custom.MyViewPager;
import com.pribetro.phonelive.custom.ViewPagerIndicator;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.presenter.CheckLivePresenter;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.WordUtil;
import com.pribetro.phonelive.views.AbsMainViewHolder;
import com.pribetro.phonelive.views.BJMyTicketShortViewHolder;
import com.pribetro.phonelive.views.BJMyTicketViewHolder;
import com.pribetro.phonelive.views.MainTeacherChargeViewHolder;
import com.pribetro.phonelive.views.MainTeacherViewHolder;
import com.pribetro.phonelive.views.MainTrendViewHolder;
import com.pribetro.phonelive.views.MyPlaybackBuyViewHolder;
import com.pribetro.phonelive.views.ShortVideoAndLiveViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The start: loads the config and the signed-in user's info from the server, reads the device's
 * location, then shows the main pages as tabs.
 */
public class MainActivity extends AbsActivity {

    private ViewPagerIndicator mIndicator;
    private MyViewPager mViewPager;
    /**
     * Stays null until initTabs runs, that is, until both the config request and the user-info
     * request have succeeded.
     */
    private AbsMainViewHolder[] mViewHolders;
    private CheckLivePresenter mCheckLivePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        // The location is read now if permission is already granted; otherwise it is read in
        // onRequestPermissionsResult after the user answers. The config request below does not
        // wait for either.
        if (locationGranted()) {
            readLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // The config is stored before user info is fetched, so the pages built later in initTabs
        // can read AppConfig.getConfig().
        HttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any non-zero code or empty info stops the chain with the server's message, and
                // the tabs are then never built.
                if (code == 0 && info.length > 0) {
                    AppConfig.getInstance().setConfig(JSON.parseObject(info[0], ConfigBean.class));
                    getBaseInfo();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void getBaseInfo() {
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    AppConfig.getInstance().setUserBean(JSON.parseObject(info[0], UserBean.class));
                    initTabs();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permission instead of reading grantResults, so the location is read
        // whatever the request code once coarse location is granted.
        if (locationGranted()) {
            readLocation();
        }
    }

    private boolean locationGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void readLocation() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Prefers the last GPS fix and falls back to the last network fix. No new fix is
            // requested, so without a cached fix the location stays unset.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return;
            }
            String province = null;
            String city = null;
            // This geocoder call is synchronous and asks for at most one address. Its admin area
            // becomes the province and its locality the city, and either may be null.
            List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                province = list.get(0).getAdminArea();
                city = list.get(0).getLocality();
            }
            // Coordinates are saved even when geocoding found nothing; setLocation turns the null
            // names into empty strings.
            AppConfig.getInstance().setLocation(location.getLongitude(), location.getLatitude(), province, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabs() {
        // The order must match the titles below, since the pager position, the indicator title and
        // the array index are the same number.
        mViewHolders = new AbsMainViewHolder[]{
                new MainTeacherViewHolder(mContext, mViewPager),
                new ShortVideoAndLiveViewHolder(mContext, mViewPager),
                new MainTrendViewHolder(mContext, mViewPager),
                new MainTeacherChargeViewHolder(mContext, mViewPager),
                new BJMyTicketViewHolder(mContext, mViewPager),
                new BJMyTicketShortViewHolder(mContext, mViewPager),
                new MyPlaybackBuyViewHolder(mContext, mViewPager),
        };
        String[] titles = new String[]{
                WordUtil.getString(R.string.main_tab_teacher),
                WordUtil.getString(R.string.main_nearby),
                WordUtil.getString(R.string.main_trend),
                WordUtil.getString(R.string.main_tab_charge),
                WordUtil.getString(R.string.main_tab_ticket),
                WordUtil.getString(R.string.main_my_short),
                WordUtil.getString(R.string.main_playback_buy),
        };
        List<View> views = new ArrayList<>();
        for (AbsMainViewHolder vh : mViewHolders) {
            views.add(vh.getContentView());
        }
        // A limit equal to the page count keeps all seven pages alive in the pager, so none is
        // rebuilt when swiped away.
        mViewPager.setOffscreenPageLimit(mViewHolders.length);
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mIndicator.setTitles(titles);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibleChildCount(4);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection calls loadData again on that page's holder.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onTabClick(int position) {
            }
        });
        // These listeners are registered after onCreate has finished, so addLifeCycleListener
        // calls onCreate on each of them at once.
        for (AbsMainViewHolder vh : mViewHolders) {
            for (LifeCycleListener listener : vh.getLifeCycleListenerList()) {
                addLifeCycleListener(listener);
            }
        }
        if (mViewHolders.length > 0) {
            // Page 0 is shown first, so it is loaded here directly.
            mViewHolders[0].loadData();
        }
    }

    public void watchLive(LiveBean liveBean, String key, int position) {
        // Made on first use and reused by later calls.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(liveBean, key, position);
    }

    @Override
    protected void onDestroy() {
        // cancel() is called only when watchLive has made a presenter, and before the base
        // onDestroy notifies the page listeners.
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Shows one broadcaster's profile header above a paged list of their classes, both loaded from
 * HttpUtil.getMyClass for the ID passed in the "LiveID" extra. RefreshView drives the loading: it
 * takes the adapter from the DataHelper, calls loadData for each page, and processData both fills
 * the header through upData and returns the parsed class list. upData also sets mUserBean and
 * feeds the share presenter, and forwardMsg and onAttention read mUserBean. Tapping a class asks
 * for confirmation, then buys it and marks that row as bought.
 */
package com.pribetro.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.adapter.LiveClassListAdpater;
import com.pribetro.phonelive.adapter.RefreshAdapter;
import com.pribetro.phonelive.bean.MyClassBean;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.custom.RefreshView;
import com.pribetro.phonelive.dialog.LiveShareDialogFragment;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.presenter.UserHomeSharePresenter;
import com.pribetro.phonelive.utils.DialogUitl;
import com.pribetro.phonelive.utils.IconUtil;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.WordUtil;

import java.util.List;

/**
 * Implements the share dialog's ActionListener so the action picked in that dialog comes back
 * through onItemClick.
 */
public class LiveClassListActivity extends AbsActivity implements LiveShareDialogFragment.ActionListener {

    @BindView(R.id.LiveClassList_avatar)
    ImageView mLiveClassList_avatar;    // 头像
    @BindView(R.id.LiveClassList_name)
    TextView mLiveClassList_name;  // 姓名
    @BindView(R.id.LiveClassList_sex)
    ImageView mLiveClassList_sex;   // 性别
    @BindView(R.id.LiveClassList_id_val)
    TextView mLiveClassList_id_val; // id
    @BindView(R.id.LiveClassList_introduction)
    TextView mLiveClassList_introduction; // 个人介绍
    @BindView(R.id.LiveClassList_follow)
    TextView LiveClassList_follow; // 关注
    @BindView(R.id.refreshView)
    RefreshView refreshView;
    @BindView(R.id.layoutMsg)
    LinearLayout layoutMsg;

    /**
     * The broadcaster's user ID from the intent, used for the class request, follow, the share
     * target and the "ID:" label.
     */
    private String mLiveID;
    /**
     * Parsed from "liveinfo" in each page response and stays null until the first page arrives.
     */
    private UserBean mUserBean;
    private LiveClassListAdpater mAdapter;
    private UserHomeSharePresenter mUserHomeSharePresenter;

    /**
     * The extra key must match the "LiveID" key read back in main.
     */
    public static void forward(Context context, String liveID) {
        Intent intent = new Intent(context, LiveClassListActivity.class);
        intent.putExtra("LiveID", liveID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.liveclasslist;
    }

    @Override
    protected void main() {
        super.main();
        ButterKnife.bind(this);

        mLiveID = getIntent().getStringExtra("LiveID");

        // The message row is hidden when the page being viewed belongs to the logged-in user.
        if (AppConfig.getInstance().getUid().equals(mLiveID)) {
            layoutMsg.setVisibility(View.GONE);
        }

        // Pull-to-refresh is off, so data arrives only from the first load and load-more.
        refreshView.setRefreshEnable(false);
        refreshView.setRecyclerViewPaddingNone();
        // A span count of 1 makes the grid a single vertical column.
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new RefreshView.DataHelper<MyClassBean>() {
            @Override
            public RefreshAdapter<MyClassBean> getAdapter() {
                // The adapter is built once on first request and the same instance is returned
                // afterwards.
                if (mAdapter == null) {
                    mAdapter = new LiveClassListAdpater(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<MyClassBean>() {
                        @Override
                        public void onItemClick(MyClassBean bean, int position) {

                            // The purchase request starts only after the user confirms this
                            // dialog.
                            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.teacher_class_buy_info), new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    getBuyClass(bean.id, position);
                                }
                            });

                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number that RefreshView supplies.
                HttpUtil.getMyClass(p, mLiveID, callback);
            }

            @Override
            public List<MyClassBean> processData(String[] info) {
                // info[0] holds an object with "liveinfo" and "list", so the header is redrawn on
                // every page, load-more pages included.
                JSONObject obj = JSON.parseObject(info[0]);
                upData(obj);
                return JSON.parseArray(obj.getString("list"), MyClassBean.class);
            }

            @Override
            public void onRefresh(List<MyClassBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int count) {
                // A page with fewer than 50 items is treated as the last one: 50 items keep
                // load-more on, 49 turn it off.
                if (count < 50) {
                    refreshView.setLoadMoreEnable(false);
                } else {
                    refreshView.setLoadMoreEnable(true);
                }
            }
        });
        // Starts the first page load through the DataHelper set above.
        refreshView.initData();

        mUserHomeSharePresenter = new UserHomeSharePresenter(mContext);

    }

    /**
     * Copies the broadcaster fields from a page response into the header views and the share
     * presenter.
     */
    public void upData(JSONObject obj) {

        mUserBean = JSON.toJavaObject(obj.getJSONObject("liveinfo"), UserBean.class);
        ImgLoader.displayAvatar(mUserBean.getAvatarThumb(), mLiveClassList_avatar);
        mLiveClassList_name.setText(mUserBean.getUserNiceName());
        mLiveClassList_sex.setImageResource(IconUtil.getSexIcon(mUserBean.getSex()));
        mLiveClassList_id_val.setText("ID:" + mLiveID);
        mLiveClassList_introduction.setText(mUserBean.getSignature());
        // An isAttention of 1 shows the following label, and any other value shows the follow
        // label.
        LiveClassList_follow.setText(mUserBean.getIsAttention() == 1 ? R.string.follow_ing : R.string.follow_add);
        // The share presenter takes the target's ID, name, avatar and fan count, with the fan
        // count turned into a string.
        mUserHomeSharePresenter
                .setToUid(mLiveID)
                .setToName(mUserBean.getUserNiceName())
                .setAvatarThumb(mUserBean.getAvatarThumb())
                .setFansNum(mUserBean.getFans() + "");

    }

    /**
     * The generated binding routes clicks from these four views here, and each ID maps to one
     * action.
     */
    @OnClick({R.id.LiveClassList_follow, R.id.LiveClassList_msg, R.id.LiveClassList_share, R.id.btn_back})
    public void OnClick(View v) {//btn_back, LiveClassList_follow,LiveClassList_msg,LiveClassList_share
        switch (v.getId()) {
            case R.id.LiveClassList_follow:   // 关注
                follow();
                break;
            case R.id.LiveClassList_msg:  // 私信
                forwardMsg();
                break;
            case R.id.LiveClassList_share:  // 分享
                share();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void share() {
        LiveShareDialogFragment shareDialogFragment = new LiveShareDialogFragment();
        shareDialogFragment.setActionListener(this);
        shareDialogFragment.show(getSupportFragmentManager(), "LiveShareDialogFragment");
    }

    @Override
    public void onItemClick(String action) {
        // "link" copies the page link, and every other action string is passed on as the share
        // type.
        if ("link".equals(action)) {
            copyLink();
        } else {
            shareHomePage(action);
        }
    }

    private void copyLink() {
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.copyLink();
        }
    }

    private void shareHomePage(String type) {
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.shareHomePage(type);
        }
    }

    /**
     * 关注
     */
    private void follow() {
        // The callback receives the attention state the request reports, which then updates the
        // label and mUserBean.
        HttpUtil.setAttention(1006, mLiveID, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer attention) {
                onAttention(attention);
            }
        });
    }

    private void onAttention(int attention) {
        // The view check skips the update when the callback arrives after the views have been
        // unbound.
        if (LiveClassList_follow != null) {
            LiveClassList_follow.setText(attention == 1 ? R.string.follow_ing : R.string.follow_add);
            mUserBean.isAttention = attention;
        }
    }

    /**
     * 私信
     */
    private void forwardMsg() {
        UserBean u = AppConfig.getInstance().getUserBean();
        // Without the user's info the VIP rule can't be checked, so nothing opens.
        if (u == null) {
            return;
        }
        // The VIP toast appears only when the user's auth value is not 1, the app config requires
        // VIP for messages, and the user's VIP type is 0. Otherwise the chat opens once mUserBean
        // exists.
        if (u.getAuth() != 1 && AppConfig.msgNeeVip() && u != null && u.getVip().getType() == 0) {
            ToastUtil.show(WordUtil.getString(R.string.msg_need_vip));
        } else if (mUserBean != null) {
            // mUserBean comes from upData (null until the first page has loaded). The current
            // follow state is passed along with it.
            ChatRoomActivity.forward(mContext, mUserBean, mUserBean.getIsAttention() == 1);
        }
    }

    /**
     * Sends the purchase for one class. On code 0 it marks that row's ticket as "1" and redraws
     * only that row, and it shows any non-empty server message whatever the code.
     */
    public void getBuyClass(String id, final int position) {
        HttpUtil.buyTicket(id, "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // position was captured at tap time, so it points at the tapped row only while
                    // the list is unchanged since then.
                    mAdapter.getList().get(position).setIsTicket("1");
                    mAdapter.notifyItemChanged(position);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            }
        });
    }


}

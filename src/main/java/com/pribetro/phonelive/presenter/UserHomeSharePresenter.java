/*
 * Builds a share of a user's home page from values given through chained setters, then either
 * copies the page link to the clipboard or shares it through MobShareUtil. getLink fills the uid
 * into the user_home_share_url string, so setToUid must be called before either action. A null uid
 * is formatted into the link as the text "null".
 */
package com.pribetro.phonelive.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.mob.MobCallback;
import com.pribetro.phonelive.mob.MobShareUtil;
import com.pribetro.phonelive.mob.ShareData;
import com.pribetro.phonelive.utils.ToastUtil;

/**
 * Copies or shares the link of a user's share page.
 */
public class UserHomeSharePresenter {

    private Context mContext;
    private String mToUid;
    private String mToName;
    private String mAvatarThumb;
    private String mFansNum;
    /**
     * Created on the first share and reused by later ones.
     */
    private MobShareUtil mMobShareUtil;

    public UserHomeSharePresenter(Context context) {
        mContext = context;
    }

    /**
     * Each setter returns this, so all four can be chained before copyLink or shareHomePage.
     */
    public UserHomeSharePresenter setToUid(String toUid) {
        mToUid = toUid;
        return this;
    }

    public UserHomeSharePresenter setToName(String toName) {
        mToName = toName;
        return this;
    }

    public UserHomeSharePresenter setAvatarThumb(String avatarThumb) {
        mAvatarThumb = avatarThumb;
        return this;
    }

    public UserHomeSharePresenter setFansNum(String fansNum) {
        mFansNum = fansNum;
        return this;
    }

    private String getLink() {
        return mContext.getString(R.string.user_home_share_url, mToUid);
    }

    public void copyLink() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "link". The text is the same link that shareHomePage sends as url; in
        // the tests, uid 2001 gives a link ending in touid=2001.
        cm.setPrimaryClip(ClipData.newPlainText("link", getLink()));
        ToastUtil.show(R.string.copy_success);
    }

    public void shareHomePage(String type) {
        ShareData data = new ShareData();
        // The title takes the user's name and the description takes the fan count, each formatted
        // into a string resource. The avatar thumbnail is the image.
        data.setTitle(mContext.getString(R.string.user_home_share_title, mToName));
        data.setDes(mContext.getString(R.string.user_home_share_des, mFansNum));
        data.setImgUrl(mAvatarThumb);
        data.setWebUrl(getLink());
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        // Only success and error give feedback, each as a toast. Cancel and finish do nothing
        // here.
        mMobShareUtil.execute(type, data, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(R.string.share_success);
            }

            @Override
            public void onError() {
                ToastUtil.show(R.string.share_failure);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

package com.pribetro.phonelive.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.event.VideoChargeSuccessEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks to pay videoPrice for the video videoId. On payment the charge event is posted and the
 * callback gets the remaining coin; a refusal is toasted and the dialog stays.
 */
public class VideoChargeDialog extends DialogFragment implements View.OnClickListener {

    private CommonCallback<Integer> mCommonCallback;

    public void setCommonCallback(CommonCallback<Integer> commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.video_charge_tip, getArguments().getString("videoPrice")))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the button's own handler, which would close the dialog before the answer.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String videoId = getArguments().getString("videoId");
        HttpUtil.setVideoCharge(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    EventBus.getDefault().post(new VideoChargeSuccessEvent(videoId));
                    mCommonCallback.callback(JSON.parseObject(info[0]).getIntValue("coin"));
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}

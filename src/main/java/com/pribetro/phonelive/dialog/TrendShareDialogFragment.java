/*
 * Inflates a two-button dialog and moves its window to the y given by setLocationY when it starts.
 * Either tap dismisses first, then calls onQQ for the QQ button or onWeixin otherwise.
 */
package com.pribetro.phonelive.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.interfaces.OnTrendItemShareListener;

/**
 * Offers sharing a post to QQ or WeChat, shown at the given vertical offset.
 */
public class TrendShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private int mLocationY;
    private OnTrendItemShareListener mOnTrendItemShareListener;

    public void setLocationY(int locationY) {
        mLocationY = locationY;
    }

    public void setOnTrendItemShareListener(OnTrendItemShareListener onTrendItemShareListener) {
        mOnTrendItemShareListener = onTrendItemShareListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_trend_share, container, false);
        v.findViewById(R.id.btn_qq).setOnClickListener(this);
        v.findViewById(R.id.btn_wx).setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window's attributes are changed in onStart, once the dialog exists, so setLocationY
        // must be called before show.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.y = mLocationY;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Any click other than btn_qq counts as WeChat, since only the two buttons use this
        // listener.
        dismiss();
        if (v.getId() == R.id.btn_qq) {
            mOnTrendItemShareListener.onQQ();
        } else {
            mOnTrendItemShareListener.onWeixin();
        }
    }
}

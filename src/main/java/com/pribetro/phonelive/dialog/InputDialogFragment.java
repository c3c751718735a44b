/*
 * Shows a text box and a send button that posts the trimmed text as a comment on mVideoBean, or as
 * a reply to mCommentBean when one is set. The setters must run before the dialog is shown.
 * onCreateView reads mCommentBean for the hint, and send needs mVideoBean and the success
 * listener. On a code 0 answer, the first info element replaces the bean's comment count and list,
 * the list is parsed into CommentBeans, the listener gets the bean with mPosition, and the dialog
 * closes; any other code toasts the server message.
 */
package com.pribetro.phonelive.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.CommentBean;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.utils.ToastUtil;

/**
 * Sends a comment on a post, or a reply to one of its comments; on success the post takes the
 * server's comments and goes back through OnTrendCommentSuccess.
 */
public class InputDialogFragment extends DialogFragment {

    private VideoBean mVideoBean;
    /**
     * Handed back unchanged to the listener with the updated bean.
     */
    private int mPosition;
    private CommentBean mCommentBean;
    private OnTrendCommentSuccess mOnTrendCommentSuccess;

    public void setVideoBean(VideoBean videoBean) {
        mVideoBean = videoBean;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setCommentBean(CommentBean commentBean) {
        mCommentBean = commentBean;
    }

    public void setOnTrendCommentSuccess(OnTrendCommentSuccess onTrendCommentSuccess) {
        mOnTrendCommentSuccess = onTrendCommentSuccess;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_input, container, false);
        final EditText input = v.findViewById(R.id.input);
        if (mCommentBean != null) {
            // The hint names the author of the comment being replied to.
            input.setHint(getString(R.string.trend_reply, mCommentBean.userNiceName));
        }
        v.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(input.getText().toString().trim());
            }
        });
        return v;
    }

    private void send(String content) {
        // The click handler trims the text first, so input that is only whitespace is rejected
        // here too.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.trend_input_empty);
            return;
        }
        // With no comment to reply to, "0" is sent as both touid and commentid.
        HttpUtil.setComment(mVideoBean.getId(), mCommentBean == null ? "0" : mCommentBean.uid,
                mCommentBean == null ? "0" : mCommentBean.id, content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            mVideoBean.comments = obj.getString("comments");
                            mVideoBean.commentList = obj.getString("commentList");
                            // commentList is kept as JSON text and also parsed into beans, so both
                            // forms hold the same answer.
                            mVideoBean.setCommentBeans(JSON.parseArray(mVideoBean.commentList, CommentBean.class));
                            mOnTrendCommentSuccess.onCommentSuccess(mVideoBean, mPosition);
                            dismiss();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    public interface OnTrendCommentSuccess {
        void onCommentSuccess(VideoBean videoBean, int position);
    }
}

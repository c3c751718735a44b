package com.pribetro.phonelive.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pribetro.phonelive.R;

public class DialogUitl {

    /**
     * Asks to confirm content; the callback runs on confirm only.
     */
    public static void showSimpleDialog(Context context, final String content, final SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmClick((Dialog) dialog, content);
                    }
                })
                .show();
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }
}

/*
 * Builds a titled list dialog from the share_actions array and turns the tapped index into a key
 * from ACTIONS for the listener.
 */
package com.pribetro.phonelive.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pribetro.phonelive.R;

/**
 * Lists the share actions (platforms, then "link") and reports the chosen one.
 */
public class LiveShareDialogFragment extends DialogFragment {

    /**
     * Entry i must match item i of R.array.share_actions, because the tapped index reads this
     * array directly.
     */
    private static final String[] ACTIONS = {"wx", "wchat", "qq", "qzone", "wb", "link"};
    private ActionListener mActionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_to)
                .setItems(R.array.share_actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must be set before any tap; it is not null-checked.
                        mActionListener.onItemClick(ACTIONS[which]);
                    }
                })
                .create();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String action);
    }
}

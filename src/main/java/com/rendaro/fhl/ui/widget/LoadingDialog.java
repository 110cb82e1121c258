/*
 * Builds a spinner ProgressDialog from the message and outside-touch flag held in fields, so both
 * setters must be called before the dialog is created.
 */
package com.rendaro.fhl.ui.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 加载对话框: a spinner with a message.
 */
public class LoadingDialog extends DialogFragment {
    private String message;
    /**
     * Defaults to false, so a touch outside does not cancel the dialog unless this is set.
     */
    private boolean canceledOnTouchOutside;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}

package com.evrolix.Dialog;

import android.content.DialogInterface;

/**
 * Tells why typed text was refused (the "message" argument). Its listener hears when it closes,
 * by the button or otherwise, so the field it disabled can be enabled again.
 */
public class CharOverFlowDialogFragment extends ShowMessageFragment {

    private CharOverFlowDialogFragment_listener mListener;

    public void setCancelListener(CharOverFlowDialogFragment_listener listener) {
        mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.cancelDialog();
        }
    }

    public interface CharOverFlowDialogFragment_listener {
        void cancelDialog();
    }
}

/*
 * Asks whether to save changed information, showing the caller's text from the "message" argument.
 * Cancel closes the dialog and then reports ensureCancel(). Ensure reports ensureSave() and leaves
 * the dialog open, so the listener decides when it closes.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.R;

public class SaveDialogFragment extends DialogFragment {
    private String message;

    private SaveCancelListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loading_dialog3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            message = bundle.getString("message");
        }
        View view = inflater.inflate(R.layout.dialog_save, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_content);
        // If no message was passed, the text from the layout stays as it is.
        try {
            if (message != null) {
                tvMessage.setText(message);
            }
        } catch (Exception e) {
        }
        View cancel = view.findViewById(R.id.tv_dialog_cancel);
        View ensure = view.findViewById(R.id.tv_dialog_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is issued before the listener runs, so ensureCancel() is called with
                // the dialog already closing.
                SaveDialogFragment.this.dismiss();
                mListener.ensureCancel();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.ensureSave();
            }
        });
        return view;
    }

    /**
     * Must be set before either button is tapped; DialogFragmentTool.save() passes the hosting
     * activity here.
     */
    public void setSaveCancelListener(SaveCancelListener listener) {
        mListener = listener;
    }

    /**
     * One callback per button, implemented by the activity that shows the dialog.
     */
    public interface SaveCancelListener {
        void ensureSave();

        void ensureCancel();
    }

}

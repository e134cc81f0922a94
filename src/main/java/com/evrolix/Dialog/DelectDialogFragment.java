/*
 * Confirmation dialog for a delete: it shows the "message" argument as its text, closes on cancel,
 * and on confirm calls DelectEnsureListener.ensureDelect.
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

/**
 * 删除商品对话框
 */

public class DelectDialogFragment extends DialogFragment{

    private DelectEnsureListener mListener;
    private String message ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.loading_dialog3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            message = bundle.getString("message");
        }
        View view = inflater.inflate(R.layout.dialog_delete,null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_delect_content);
        // Without a message the text from the layout stays as it is.
        if (message != null){
            tvMessage.setText(message);
        }

        View cancel = view.findViewById(R.id.tv_dialog_cancel);
        View ensure = view.findViewById(R.id.tv_dialog_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming does not dismiss; the listener is set through setCancelListener and
                // is not kept when the fragment is recreated. Without one the dialog is closed.
                if (mListener == null) {
                    dismiss();
                    return;
                }
                mListener.ensureDelect();
            }
        });
        return view;
    }

    /**
     * Sets the listener called on confirm, not on cancel; cancel only ever dismisses.
     */
    public void setCancelListener(DelectEnsureListener listener) {
        mListener = listener;
    }


    /**
     * Called once per confirm tap; since confirming leaves the dialog up, further taps call it
     * again.
     */
    public interface DelectEnsureListener{
        void ensureDelect();
    }

}

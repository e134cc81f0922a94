/*
 * Base dialog that shows the "message" argument above an OK button. CharOverFlowDialogFragment and
 * NoNetWorkDialogFragment extend it.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.R;

/**
 * Shows the "message" argument with an OK button that closes it.
 */
public class ShowMessageFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, or it has no effect;
        // STYLE_NO_FRAME leaves only the layout's own look.
        setStyle(STYLE_NO_FRAME, R.style.loading_dialog3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent, the root's layout attributes in the file are ignored and the window
        // sizes the view.
        View view = inflater.inflate(R.layout.dialog_message, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message_content);
        // Without arguments the message stays as the layout defines it.
        if (getArguments() != null) {
            tvMessage.setText(getArguments().getString("message"));
        }
        view.findViewById(R.id.tv_message_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also reaches onDismiss, which subclasses use to notify their
                // listeners.
                dismiss();
            }
        });
        return view;
    }
}

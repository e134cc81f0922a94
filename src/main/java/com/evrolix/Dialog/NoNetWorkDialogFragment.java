/*
 * Shows the same message dialog as its base class, but always with the fixed no-network text in
 * place of the "message" argument.
 */
package com.evrolix.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.R;

/**
 * Says that no network is available; OK closes it.
 */
public class NoNetWorkDialogFragment extends ShowMessageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first; the text set below then replaces whatever
        // "message" it showed.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_message_content)).setText(R.string.tools_no_network);
        return view;
    }
}

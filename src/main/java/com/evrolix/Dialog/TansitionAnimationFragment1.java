/*
 * Frameless loading dialog that shows the dialog_loading layout. DialogFragmentTool.tan() creates
 * and shows it, and that class's dismiss() closes it. A static mTrans also lets getInstance() hand
 * out one shared instance, which onDestroy() clears.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.evrolix.R;

public class TansitionAnimationFragment1 extends DialogFragment{
    public static TansitionAnimationFragment1 mTrans = null;
    private View view;
    private Context mContext;
    private static MediaController mc;

    public static TansitionAnimationFragment1 getInstance() {
        // Lazily created on the first call. Instances made directly with new, as in
        // DialogFragmentTool, never set mTrans.
        if (mTrans == null) {
            mTrans = new TansitionAnimationFragment1();
        }
        return mTrans;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loading_dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        view = inflater.inflate(R.layout.dialog_loading, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the shared instance clears mTrans; destroying a directly created fragment leaves it
        // untouched.
        if (mTrans == this) {
            mTrans = null;
        }
    }

}

/*
 * Full-screen transition dialog that plays the loading1 GIF. It is kept as a lazily created shared
 * instance in the static mTrans. getInstance() returns that instance, dissMiss() closes it, and
 * onDestroy() clears the reference so the next getInstance() builds a fresh fragment.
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

import pl.droidsonroids.gif.GifImageView;

public class TansitionAnimationFragment extends DialogFragment{
    public static TansitionAnimationFragment mTrans = null;
    private View view;
    private Context mContext;
    private static MediaController mc;

    public static TansitionAnimationFragment getInstance() {
        // Created on the first call and reused until onDestroy() clears it.
        if (mTrans == null) {
            mTrans = new TansitionAnimationFragment();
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

    /**
     * getInstance() must have run first; otherwise mTrans is null.
     */
    public static void dissMiss() {
        mTrans.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();

        view = inflater.inflate(R.layout.fragment_transition_animation, null);
        GifImageView mIvLoading = (GifImageView) view.findViewById(R.id.iv_loading1);
        mIvLoading.setImageResource(R.drawable.loading1);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check means only the shared fragment clears the reference, so destroying
        // some other instance leaves it in place.
        if (mTrans == this) {
            mTrans = null;
        }
    }

}

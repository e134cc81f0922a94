/*
 * Confirmation dialog asking whether to back up the current item to the user's own goods library,
 * with fixed body text. Cancel closes the dialog. Ensure only calls SaveBaseListener.ensureSave()
 * and leaves the dialog open, so the caller closes it, for example through
 * DialogFragmentTool.dismiss().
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

public class SaveBaseDialogFragment extends DialogFragment {
    private String message;

    private SaveBaseListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the dialog_save_base layout and the
        // loading_dialog3 theme define the whole look.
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
        View view = inflater.inflate(R.layout.dialog_save_base, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_content);
        tvMessage.setText("此商品信息将备份至<我的商品库>\n便于您下次使用或导入");
        View cancel = view.findViewById(R.id.tv_cancel);
        View ensure = view.findViewById(R.id.tv_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveBaseDialogFragment.this.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSaveListener() must have been called before this tap; otherwise mListener is
                // null here.
                mListener.ensureSave();
            }
        });
        return view;
    }

    /**
     * DialogFragmentTool calls this right after construction and before show().
     */
    public void setSaveListener(SaveBaseListener listener) {
        mListener = listener;
    }

    public interface SaveBaseListener {
        void ensureSave();
    }
}

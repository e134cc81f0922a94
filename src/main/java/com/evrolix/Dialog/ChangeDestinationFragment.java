/*
 * Dialog for typing a custom destination and passing it back through SaveDestinationListener. An
 * optional "message" argument pre-fills the text and shows the edit icon; without it the icon is
 * hidden. Close dismisses, while Save hands non-empty text to the listener and leaves closing to
 * the caller.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.evrolix.R;

/**
 * 修改目的地Fragment
 */

public class ChangeDestinationFragment extends DialogFragment{

    private SaveDestinationListener mListener;
    private String message ;
    private EditText mEtMessage;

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
        View view = inflater.inflate(R.layout.dialog_change_destination,null);
        mEtMessage = (EditText) view.findViewById(R.id.tv_country_destination);
        View iv = view.findViewById(R.id.iv_edit);

        if (message != null){
            mEtMessage.setText(message);
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.GONE);
        }



        View cancel = view.findViewById(R.id.arl_close);
        View ensure = view.findViewById(R.id.tv_save);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the empty string is refused; text of spaces alone is passed on as it
                // stands.
                if (mEtMessage.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请输入自定义目的地",Toast.LENGTH_SHORT).show();
                }else {
                    // The listener must be set before Save is tapped; the dialog stays open after
                    // saving.
                    mListener.saveDestination(mEtMessage.getText().toString());
                }
            }
        });
        return view;
    }

    /**
     * Held only in a field and not in the arguments, so it has to be set again if the fragment is
     * recreated.
     */
    public void setSaveDestinationListener(SaveDestinationListener listener) {
        mListener = listener;
    }


    /**
     * 回传目的地
     */
    public interface SaveDestinationListener{
        void saveDestination(String destination);
    }

}

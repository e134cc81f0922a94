/*
 * Builds a full-width, wrap-height popup holding one text field and a send button, inflating its
 * layout and wiring its listeners once from the constructor. A text watcher keeps the send button
 * enabled only while the field holds text. Clicking the button passes the trimmed text to the
 * Reply callback and dismisses the popup. When the flag is set, a CharFilter built around the
 * field and this popup becomes the field's input filter, and the popup serves as that filter's
 * dialog listener through cancelDialog.
 */
package com.evrolix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.tool.CharFilter;

public class MyInput extends PopupWindow implements CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {
    private View view;
    private Context context;
    private Reply reply;
    private TextView mTvSend;
    private EditText mEditText;
    /**
     * Defaults to true, but the constructor always overwrites it before init reads it, so init
     * sees the caller's value.
     */
    private boolean isAddEmoji = true;

    public MyInput(Context context, Reply reply, boolean isAddEmoji) {
        this.context = context;
        this.reply = reply;
        this.isAddEmoji = isAddEmoji;
        // init runs last because it reads context and isAddEmoji, which must already be assigned.
        init();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public void setNickName(String nickName) {
        mEditText.setHint("@" + nickName);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.view_myinput, null);
        setWidth(getScreenSize()[0]);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background (here colour 0, fully transparent) together with
        // setOutsideTouchable lets touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable so the EditText inside the popup can receive keyboard input.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous mode, so adjust-resize is the one in
        // effect, letting the window resize above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(view);

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, so it appears if it was hidden when the popup is built.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        mTvSend = view.findViewById(R.id.btn_send);
        mEditText = view.findViewById(R.id.edt_content);

        if (isAddEmoji) {
            CharFilter charFilter = new CharFilter(context,mEditText,this);
            // setFilters replaces the field's filter array, so this is its only filter; without
            // the flag no filter is installed.
            mEditText.setFilters(new InputFilter[]{charFilter.getInputFilterProhibitEmoji()});
        }
        mEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every edit, so the button is disabled whenever the field is
                        // empty; text made only of spaces still enables it.
                        if (TextUtils.isEmpty(mEditText.getText())) {
                            mTvSend.setEnabled(false);
                        } else {
                            mTvSend.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  hi " is sent as "hi", while a field of only spaces sends
                // nothing and leaves the popup open.
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    String content = mEditText.getText().toString().trim();
                    reply.send(content);
                    dismiss();
                }
            }
        });


    }

    //字数超限对话框取消后重新启用输入框
    @Override
    public void cancelDialog() {
        mEditText.setEnabled(true);

    }

    /**
     * Reads the default display's pixel metrics; index 0 holds the width used for the popup and
     * index 1 the height.
     */
    public int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    public interface Reply {
        void send(String content);
    }
}

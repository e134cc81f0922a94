/*
 * Guards an EditText against emoji, over-long input and non-alphanumeric passwords. The emoji
 * InputFilter rewrites input before it lands, while the two TextWatchers only measure the text
 * after a change. Every rejection goes through banEdit, which disables the field and shows
 * CharOverFlowDialogFragment with a message. Length is weighed with each ASCII char as 1 and any
 * other char as 2, against a limit of 16.
 */
package com.evrolix.tool;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.activity.base.BaseActivity;

public class CharFilter {

    private CharOverFlowDialogFragment mFragment;
    private Context mContext;
    private EditText editText;
    private CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener mListener;

    public CharFilter(Context context, EditText editText) {
        this.mContext = context;
        this.editText = editText;
    }

    /**
     * A listener given here is used as the dialog's cancel listener in place of the context.
     */
    public CharFilter(Context context, EditText editText, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener listener) {
        this(context, editText);
        this.mListener = listener;
    }

    /**
     * Drops each char flagged by getIsEmoji and, when it is a high surrogate, also the low surrogate
     * after it. Any drop disables the field and shows the dialog once per call.
     */
    public InputFilter getInputFilterProhibitEmoji(){    //不能输入表情
        InputFilter emojiFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                boolean banned = false;
                for(int i=start;i<end;i++){
                    char codePoint = source.charAt(i);
                    if (!getIsEmoji(codePoint)) {//如果不是emoji 表情
                        buffer.append(codePoint);
                    }else {
                        banned = true;
                        //跳过代理对的后半部分
                        if (Character.isHighSurrogate(codePoint) && i + 1 < end && Character.isLowSurrogate(source.charAt(i + 1))) {
                            i++;
                        }
                    }
                }
                if (banned) {
                    banEdit("该版本不支持特殊字符");
                }
                // Copies spans from the source when no char was dropped, so any styling on the input
                // is kept on the filtered text.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    // After a drop the plain buffer is returned, so any styling on that input is
                    // lost.
                    return buffer;
                }
            }
        };
        return emojiFilter;
    }

    public TextWatcher filterTextLength = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = 0;
                for(int j= 0 ;j<s.length();j++){
                    char nub = s.charAt(j);
                    if(nub < 128){//单字节字符算一个
                        len++;
                    }else {//其他字符算两个
                        len+=2;
                    }
                }
                // Weighs the whole text, not just the change: "abc中文" weighs 3 + 4 = 7, while nine
                // Chinese chars weigh 18 and open the dialog. before <= 0 means no existing chars
                // were replaced, so deleting or overwriting never shows the dialog. The text
                // itself is left as typed.
                if(len>16 && (before<=0)){
                    banEdit("不能超过16个字符");
                }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    public TextWatcher filterTextLengthAndPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len = 0;
            boolean Password = false;
            // Counts only ASCII letters and digits. The first other char shows the password dialog
            // (unless chars were replaced) and ends the scan, so "ab-1" stops at the hyphen and
            // the length check below is skipped.
            for(int j= 0 ;j<s.length();j++){
                char nub = s.charAt(j);
                if(((nub >= '0' && nub <='9')||(nub>='A'&&nub<='Z')||(nub>='a'&&nub<='z'))){//正确
                    if(16 == ++len){
                        if(nub<128&&17==len){

                        }

                    }

                }else{//密码错误
                    Password = true;
                    if(before<=0){
                        banEdit("密码必须是数字或字母");
                    }

                    break;
                }

            }
            // Reached only when every char is a letter or digit, so 17 such chars give len 17 and
            // show the length dialog.
            if((!Password)&&len>16){//删除时不提示
                if(before<=0){
                    banEdit("不能超过16个字符");
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public TextWatcher getTextWatcher(){
        return filterTextLength;
    }

    public TextWatcher getPasswordWatcher(){
        return filterTextLengthAndPassword;
    }

    /**
     * Flags any char outside the listed ranges: control chars other than tab, LF and CR, every
     * surrogate in 0xD800–0xDFFF, and 0xFFFE–0xFFFF. 'A' (0x41) is kept, while an emoji such as
     * U+1F600 arrives as the pair 0xD83D 0xDE00 and both halves are flagged.
     */
    public boolean getIsEmoji(char codePoint) {
        boolean isEmojis =  !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
        return isEmojis;
    }

    /**
     * True only when the weighted length lies in (i, 16]: "你好" weighs 4, so i = 3 gives true and i
     * = 4 gives false; empty text weighs 0.
     */
    public static boolean filterLength(String text, int i) {
        char c[] = text.toCharArray();
        int len = 0;
        for(int j= 0 ;j<c.length;j++){
            if(c[j] < 128){//单字节字符算一个
                len++;
            }else {//其他字符算两个
                len+=2;
            }
        }
        if(len<=16 && len > i){
            return true;
        }

        return false;
    }
    /**
     * Looks at the first char only, so "1abc" counts as numeric, and an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static boolean isNumeric(String str){
        return Character.isDigit(str.charAt(0));
    }
    /**
     * mContext must be a BaseActivity and, unless a listener was given, implement the dialog's
     * cancel listener, or the casts throw. The field stays disabled here.
     */
    public void banEdit(String text){
        // A new dialog fragment is built on every call, so each rejection shows its own dialog.
        editText.setEnabled(false);
        mFragment = new CharOverFlowDialogFragment();
        mFragment.setCancelListener(mListener != null ? mListener : (CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener) mContext);
        Bundle bundle = new Bundle();
        bundle.putString("message",text);
        mFragment.setArguments(bundle);
        android.app.FragmentManager fmanager = ((BaseActivity) mContext).getFragmentManager();
        mFragment.show(fmanager,"");
    }

}

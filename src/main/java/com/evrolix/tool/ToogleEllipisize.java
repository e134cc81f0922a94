package com.evrolix.tool;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

public class ToogleEllipisize {

    /**
     * Collapsed (expanded false): the text is cut to fit minLines lines with endText after it, e.g.
     * "A long introduc…查看详情"; a text that fits is shown whole with endText after it. Expanded:
     * the whole text. The line width is the view's, or the screen's while the view is not laid out.
     */
    public void ToggleEllipsize(Context context, TextView textView, int minLines, String originText, String endText, boolean expanded) {
        if (expanded) {
            textView.setText(originText);
            return;
        }
        int width = textView.getWidth();
        if (width == 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        TextPaint paint = textView.getPaint();
        float avail = (width - textView.getPaddingLeft() - textView.getPaddingRight()) * minLines - paint.measureText(endText);
        CharSequence text = TextUtils.ellipsize(originText, paint, avail, TextUtils.TruncateAt.END);
        textView.setText(text + endText);
    }
}

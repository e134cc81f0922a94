/*
 * Mirrors every TextWatcher added to the EditText in its own list, so clearTextChangedListeners
 * can detach them all in one call.
 */
package com.evrolix.tool;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that can drop all its TextWatchers at once.
 */
public class ExtendedEditText extends EditText {

    /**
     * Holds watchers passed to addTextChangedListener. An entry leaves through
     * removeTextChangedListener or clearTextChangedListeners.
     */
    private List<TextWatcher> mListeners = new ArrayList<>();

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        mListeners.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        for (TextWatcher watcher : mListeners) {
            // Calls super, not the override, so mListeners is not changed while it is being
            // iterated. The list is emptied once, after the loop.
            super.removeTextChangedListener(watcher);
        }
        mListeners.clear();
    }
}

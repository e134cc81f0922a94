// Stand-in for the TextFieldBoxes library (not served): an EditText whose text watchers can all be removed at once.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ExtendedEditText extends EditText {

    private final List<TextWatcher> mWatchers = new ArrayList<>();

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        mWatchers.add(watcher);
    }

    /** Removes every watcher added through addTextChangedListener. */
    public void clearTextChangedListeners() {
        for (TextWatcher watcher : mWatchers) {
            removeTextChangedListener(watcher);
        }
        mWatchers.clear();
    }
}

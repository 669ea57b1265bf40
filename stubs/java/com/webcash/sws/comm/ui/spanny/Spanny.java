// Small replacement of the maker's private library, written from the app's calls:
// a SpannableStringBuilder whose append(text, spans...) applies each span to the appended text.
package com.webcash.sws.comm.ui.spanny;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

public class Spanny extends SpannableStringBuilder {

    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}

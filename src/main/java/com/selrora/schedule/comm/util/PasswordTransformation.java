/*
 * Masks password text while briefly showing each newly typed character. getTransformation wraps
 * the text in a PasswordCharSequence that masks on read, and tags the text with a weak reference
 * to its view. onTextChanged marks the changed range with a Visible span that removes itself after
 * a second, and losing focus clears that span at once. A character is shown only inside the
 * unmaskMarker range or a live Visible span; everything else reads as maskChar.
 */
package com.selrora.schedule.comm.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class PasswordTransformation implements TextWatcher, TransformationMethod {

    /**
     * One lazily created instance is handed to every caller; the class has no instance fields, so
     * all per-text state lives in spans on the text.
     */
    private static PasswordTransformation instance;
    private static char maskChar = '●';

    /**
     * When this marker is not attached to the text, getSpanStart and getSpanEnd return -1, so its
     * range covers no index.
     */
    private static final Object unmaskMarker = new NoCopySpan.Concrete();

    public static PasswordTransformation getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new PasswordTransformation();
        return instance;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View v) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            /*
             * Remove spans we already added so they don't accumulate.
             */
            ViewReference[] vr = sp.getSpans(0, sp.length(), ViewReference.class);
            // Removing earlier ViewReference spans keeps repeated calls from stacking them.
            for (ViewReference aVr : vr) {
                sp.removeSpan(aVr);
            }
            removeVisibleSpans(sp);

            // The zero-length span at 0 lets onTextChanged find the view showing this text.
            sp.setSpan(new ViewReference(v), 0, 0, Spannable.SPAN_POINT_POINT);
        }
        return new PasswordCharSequence(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText,
                               boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus masks every visible character at once.
        if (!focused && sourceText instanceof Spannable) {
            Spannable sp = (Spannable) sourceText;
            removeVisibleSpans(sp);
        }
    }

    /**
     * Leaves the just changed characters unmasked for a moment,
     * masking any earlier visible characters right away.
     */
    @Override
    public void onTextChanged(CharSequence source, int start,
                              int before, int count) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            // For one character typed at index 3, start is 3 and count is 1, so [3, 4) stays
            // shown.
            int end = start + count;

            ViewReference[] vr = sp.getSpans(0, source.length(), ViewReference.class);

            if (vr.length == 0) {
                return;
            }

            View v = null;
            for (int i = 0; v == null && i < vr.length; i++) {
                v = vr[i].get();
            }

            // Without a reference, or once the view was collected, the text is not on screen and
            // nothing is unmasked.
            if (v == null) {
                return;
            }

            // Only the latest change stays visible; SPAN_EXCLUSIVE_EXCLUSIVE stops text typed at
            // its edges from joining the range.
            removeVisibleSpans(sp);
            sp.setSpan(new Visible(sp, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void removeVisibleSpans(Spannable sp) {
        Visible old[] = sp.getSpans(0, sp.length(), Visible.class);
        for (Visible aOld : old) {
            sp.removeSpan(aOld);
        }
    }

    private static class PasswordCharSequence implements CharSequence, GetChars {
        private PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        public int length() {
            return mSource.length();
        }

        public char charAt(int index) {
            if (mSource instanceof Spanned) {
                Spanned sp = (Spanned) mSource;
                int st = sp.getSpanStart(unmaskMarker);
                int en = sp.getSpanEnd(unmaskMarker);

                if (index >= st && index < en) {
                    return mSource.charAt(index);
                }

                Visible[] spans = sp.getSpans(0, sp.length(), Visible.class);

                for (Visible span : spans) {
                    // A Visible span counts only while its transformation is itself attached as a
                    // span on the text.
                    if (sp.getSpanStart(span.transformation) >= 0) {
                        st = sp.getSpanStart(span);
                        en = sp.getSpanEnd(span);

                        if (index >= st && index < en) {
                            return mSource.charAt(index);
                        }
                    }
                }
            }

            return maskChar;
        }

        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        @NonNull
        public String toString() {
            return subSequence(0, length()).toString();
        }

        public void getChars(int start, int end, char[] dest, int off) {
            // Raw characters are copied first, and hidden positions are then overwritten with
            // maskChar.
            TextUtils.getChars(mSource, start, end, dest, off);

            int unmaskStart = -1;
            int unmaskEnd = -1;
            int[] starts = new int[0];
            // The empty arrays and the -1 range mean a non-Spanned source is masked in full.
            int[] ends = new int[0];

            if (mSource instanceof Spanned) {
                Spanned sp = (Spanned) mSource;
                unmaskStart = sp.getSpanStart(unmaskMarker);
                unmaskEnd = sp.getSpanEnd(unmaskMarker);

                Visible[] spans = sp.getSpans(0, sp.length(), Visible.class);
                starts = new int[spans.length];
                ends = new int[spans.length];

                for (int i = 0; i < spans.length; i++) {
                    // Spans whose transformation is detached keep 0 and 0, a range that covers no
                    // index.
                    if (sp.getSpanStart(spans[i].transformation) >= 0) {
                        starts[i] = sp.getSpanStart(spans[i]);
                        ends[i] = sp.getSpanEnd(spans[i]);
                    }
                }
            }

            for (int i = start; i < end; i++) {
                if (!(i >= unmaskStart && i < unmaskEnd)) {
                    boolean visible = false;

                    for (int j = 0; j < starts.length; j++) {
                        int st = starts[j];
                        int en = ends[j];

                        if (i >= st && i < en) {
                            visible = true;
                            break;
                        }
                    }

                    if (!visible) {
                        // Source position i lands at i - start + off; for example, start 2 and off
                        // 0 put index 5 at dest[3].
                        dest[i - start + off] = maskChar;
                    }
                }
            }
        }

        private CharSequence mSource;
    }

    /**
     * A Handler bound to the creating thread's Looper, so it must be created on a thread that has
     * one; UpdateLayout makes the layout refresh when the span changes.
     */
    private static class Visible extends Handler
            implements UpdateLayout, Runnable {
        private Visible(Spannable sp, PasswordTransformation ptm) {
            spannable = sp;
            transformation = ptm;

            // Posts itself to run 1000 ms later; run then drops the span, and the characters read
            // as masked again.
            postAtTime(this, SystemClock.uptimeMillis() + 1000);
        }

        public void run() {
            spannable.removeSpan(this);
        }

        private Spannable spannable;
        private PasswordTransformation transformation;
    }

    /**
     * The weak reference lets the view be collected while the text lives on; NoCopySpan keeps the
     * span off copies of the text.
     */
    private static class ViewReference extends WeakReference<View> implements NoCopySpan {

        private ViewReference(View v) {
            super(v);
        }
    }
}

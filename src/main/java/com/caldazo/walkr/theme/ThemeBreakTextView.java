/*
 * Text view that, on its first global layout, re-wraps its own text by inserting explicit line
 * breaks wherever measured character widths exceed the content width, adding a hyphen when a break
 * falls between two letters. The listener removes itself on that first call, so later text or size
 * changes are not re-wrapped. Spans from the original text are moved to their new positions
 * through an offset map.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

public class ThemeBreakTextView extends ThemeTextView {
    public static final int DEFAULT_VALUE = 0;

    public ThemeBreakTextView(Context context) {
        this(context, null);
    }

    public ThemeBreakTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeBreakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new LineBreakListener());
    }

    // Maps each offset in the original text to its offset in the re-wrapped text
    private static int[] mapOffsets(String text, CharSequence out) {
        int[] map = new int[text.length() + 1];
        int k = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int m = k;
            // Each original character is searched forward from k. Characters the wrap inserted
            // ('-' and '\n') are skipped, and '\r', which the wrap removed, maps to the current
            // position. Example: "abcd" wrapped to "ab-\ncd" gives a→0, b→1, c→4, d→5 and end→6.
            while (c != '\r' && m < out.length() && out.charAt(m) != c) {
                m++;
            }
            map[i] = Math.min(m, out.length());
            if (c != '\r' && m < out.length()) {
                k = m + 1;
            }
        }
        map[text.length()] = out.length();
        return map;
    }

    // Re-wraps the text once laid out, hyphenating words split across lines
    private class LineBreakListener implements ViewTreeObserver.OnGlobalLayoutListener {

        LineBreakListener() {
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(this);

            ThemeBreakTextView tv = ThemeBreakTextView.this;
            CharSequence source = ThemeBreakTextView.this.getText();
            String text = source.toString();

            Paint paint = tv.getPaint();
            float maxWidth = (float) tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            // Carriage returns are dropped and each paragraph is wrapped separately; a newline is
            // appended after each one once its characters are placed.
            String[] lines = text.replaceAll("\r", "").split("\n");
            StringBuilder sb = new StringBuilder();
            for (String oneLine : lines) {
                float ttWidth = paint.measureText(oneLine);
                if (ttWidth <= maxWidth) {
                    sb.append(oneLine);
                } else {
                    float addWidth = 0.0F;

                    for (int j = 0; j != oneLine.length(); ++j) {
                        char cc = oneLine.charAt(j);
                        addWidth += paint.measureText(String.valueOf(cc));
                        // The first character of a line is always placed, so a width narrower
                        // than one character (0 before the view is measured) still ends.
                        if (addWidth <= maxWidth || sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n') {
                            sb.append(cc);
                        } else {
                            // When the break falls between two letters, the last placed letter is
                            // removed and j steps back two, so after the loop's ++j that letter
                            // starts the next line after "-\n". Example with room for three
                            // characters: "abcd" becomes "ab-\ncd".
                            if (sb.length() >= 2 && sb.charAt(sb.length() - 2) != '\n' && j - 2 >= 0 && oneLine.charAt(j - 1) >= 'A' && oneLine.charAt(j - 1) <= 'z' && oneLine.charAt(j - 2) >= 'A' && oneLine.charAt(j - 2) <= 'z') {
                                sb.deleteCharAt(sb.length() - 1);
                                j -= 2;
                                sb.append("-\n");
                            } else {
                                // Otherwise j steps back one, so the character that overflowed is
                                // placed again as the first character of the new line.
                                --j;
                                sb.append("\n");
                            }

                            addWidth = 0.0F;
                        }
                    }
                }

                sb.append("\n");
            }

            // The newline added after the last paragraph is kept only if the original text ended
            // with one.
            if (!text.endsWith("\n")) {
                sb.deleteCharAt(sb.length() - 1);
            }

            SpannableString ss = new SpannableString(sb.toString());
            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;
                int[] map = mapOffsets(text, ss);
                for (Object span : sp.getSpans(0, source.length(), Object.class)) {
                    ss.setSpan(span, map[sp.getSpanStart(span)], map[sp.getSpanEnd(span)], sp.getSpanFlags(span));
                }
            }

            // Empty text gives an empty result, and then setText is skipped.
            if (!TextUtils.isEmpty(ss)) {
                ThemeBreakTextView.this.setText(ss);
            }

        }
    }
}

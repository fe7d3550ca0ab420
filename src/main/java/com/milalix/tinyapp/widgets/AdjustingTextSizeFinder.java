package com.milalix.tinyapp.widgets;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Finds the largest text size between the minimum and maximum at which a text still fits: on one
 * line of the given width, or within the given height when wrapped at the given width. It is a
 * binary search; when even the minimum does not fit, the minimum is returned.
 */
public class AdjustingTextSizeFinder {

    /** The search stops once the range is narrower than this many pixels. */
    private static final float PRECISION = 0.5f;

    private float mMinTextSize;
    private float mMaxTextSize;
    /**
     * These defaults match a plain layout: multiplier 1, nothing added. Only the height fit uses
     * them.
     */
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    public AdjustingTextSizeFinder minTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        return this;
    }

    public AdjustingTextSizeFinder maxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        return this;
    }

    public AdjustingTextSizeFinder spacingMult(float spacingMult) {
        mSpacingMult = spacingMult;
        return this;
    }

    public AdjustingTextSizeFinder spacingAdd(float spacingAdd) {
        mSpacingAdd = spacingAdd;
        return this;
    }

    public float findAdjustedTextSizeForWidth(TextPaint paint, int width, CharSequence text) {
        return find(paint, width, -1, text);
    }

    public float findAdjustedTextSizeForHeight(TextPaint paint, int width, int height, CharSequence text) {
        return find(paint, width, height, text);
    }

    /**
     * @param height the height to fit, or -1 to fit the width on one line
     */
    private float find(TextPaint paint, int width, int height, CharSequence text) {
        // Measured on a copy, so the view's own paint keeps its size.
        TextPaint measurePaint = new TextPaint(paint);
        // Checking the maximum first returns it exactly. The search below returns low, which
        // always stays below high, so it never reaches the maximum.
        if (fits(measurePaint, mMaxTextSize, width, height, text)) {
            return mMaxTextSize;
        }
        float low = mMinTextSize;
        float high = mMaxTextSize;
        // Example: min 10 and max 20 narrow the range 10, 5, 2.5, 1.25, 0.625, 0.3125, so five
        // sizes are measured after the maximum.
        while (high - low > PRECISION) {
            float mid = (low + high) / 2;
            if (fits(measurePaint, mid, width, height, text)) {
                // low only ever moves to sizes that fitted, so the result fits, or is the
                // unchecked minimum when nothing did.
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    @SuppressWarnings("deprecation")
    private boolean fits(TextPaint paint, float textSize, int width, int height, CharSequence text) {
        paint.setTextSize(textSize);
        if (height < 0) {
            // One line: only the unwrapped text width decides, and the height is ignored.
            return Layout.getDesiredWidth(text, paint) <= width;
        }
        // Wrapped at the width with includepad true, so the font's top and bottom padding count
        // toward the height.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                mSpacingMult, mSpacingAdd, true);
        return layout.getHeight() <= height;
    }
}

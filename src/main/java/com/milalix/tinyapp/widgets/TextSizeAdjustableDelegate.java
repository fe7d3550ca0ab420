/*
 * Keeps a TextView's text size fitted to its space. The view's starting size is the upper bound
 * and a styled minimum is the lower bound, and an AdjustingTextSizeFinder returns the size that
 * fits the width, or the height as well when adjustWithHeight is set. The owning view forwards its
 * events: text and size changes mark that a resize is needed, setText restores the starting size,
 * and onLayout works out the limits from the bounds minus padding and applies the found size. Line
 * spacing is copied into the finder and sent again after each size change.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;

import com.milalix.tinyapp.utils.Tools;

public class TextSizeAdjustableDelegate {

	private TextView mTarget;
	/**
	 * Set by text and size changes and cleared once resizeText applies a size; onLayout resizes
	 * only when this flag or its own changed flag is set.
	 */
	private boolean mNeedsResize = false;
	private float mSpacingMult = 1.0f;
	private float mSpacingAdd = 0.0f;
	/**
	 * Text size in px at construction; it is both the upper bound and the size that setText
	 * restores.
	 */
	private float mInitTextSize = 0;
	private AdjustingTextSizeFinder mAdjustingTextSizeFinder = new AdjustingTextSizeFinder();
	private boolean mTextSizeAdjustable;
	private final boolean mTextSizeAdjustWithHeight;

	private int mTvMaxHeight;

	private int mTvMaxWidth;

	public TextSizeAdjustableDelegate(TextView target, Context context, AttributeSet attrs) {
		super();
		mTarget = target;
		mInitTextSize = target.getTextSize();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustableTextView);
		// 0: 是否自适应字号, 1: 是否按高度适配, 2: 最小字号
		mTextSizeAdjustable = a.getBoolean(R.styleable.SizeAdjustableTextView_adjustTextSize, false);
		mTextSizeAdjustWithHeight = a.getBoolean(R.styleable.SizeAdjustableTextView_adjustWithHeight, false);
		// The minimum defaults to what Tools.getPixelByDip gives for 10 when the attribute is
		// missing.
		float minSize = a.getDimensionPixelSize(R.styleable.SizeAdjustableTextView_minTextSize, Tools.getPixelByDip(context, 10));
		mAdjustingTextSizeFinder.minTextSize(minSize);
		mAdjustingTextSizeFinder.maxTextSize(mInitTextSize);
		a.recycle();
	}

	public void setMaxHeight(int maxHeight) { //手动计算时用这个
		mTvMaxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) { //手动计算时用这个
		mTvMaxWidth = maxWidth;
	}

	public void onTextChanged(final CharSequence text, final int start,final int before, final int after) {
		// Does not resize here; the requested layout reaches onLayout, which sees the flag if
		// fitting is on.
		mNeedsResize = true;
		mTarget.requestLayout();
	}

	public void onSetText() {
		if (mTextSizeAdjustable) {
			// Starts each new text from the largest size, not from whatever size the previous text
			// shrank to.
			mTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitTextSize);
			mNeedsResize = true;
		}
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			mNeedsResize = true;
			if (mTextSizeAdjustable) {
				// Here w and h are the whole view, with no padding taken off as onLayout does.
				resizeText(w, h);
			}
		}
	}

	public void setLineSpacing(float add, float mult) {
		mSpacingMult = mult;
		mSpacingAdd = add;
		mAdjustingTextSizeFinder.spacingMult(mSpacingMult).spacingAdd(mSpacingAdd);
	}

	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mTextSizeAdjustable) {
			if (changed || mNeedsResize) {
				// mTvMaxWidth can only raise the width. Example: right minus left 300, mTvMaxWidth
				// 0, compound paddings 12 each and paddings 10 each give 300 - 24 - 20 = 256 px.
				int widthLimit = Math.max(right - left, mTvMaxWidth) - mTarget.getCompoundPaddingLeft() - mTarget.getCompoundPaddingRight()
					- mTarget.getPaddingLeft() - mTarget.getPaddingRight();
				int heightLimit = bottom - top - mTarget.getCompoundPaddingBottom() - mTarget.getCompoundPaddingTop()
					- mTarget.getPaddingTop() - mTarget.getPaddingBottom();
				resizeText(widthLimit, heightLimit);
			}
		}
	}

	/**
	 * Uses the current view size, so before the first layout the limits are not positive and
	 * nothing changes.
	 */
	public void resizeText() { //手动计算时用这个
		int heightLimit = mTarget.getHeight() - mTarget.getCompoundPaddingBottom() - mTarget.getCompoundPaddingTop()
			- mTarget.getPaddingTop() - mTarget.getPaddingBottom();
		int widthLimit = Math.max(mTarget.getWidth(), mTvMaxWidth) - mTarget.getCompoundPaddingLeft() - mTarget.getCompoundPaddingRight()
			- mTarget.getPaddingLeft() - mTarget.getPaddingRight();
		resizeText(widthLimit, heightLimit);
	}

	public void resizeText(int width, int height) {

		CharSequence text = mTarget.getText();
		// On any early return mNeedsResize stays as it was, so a later layout tries again.
		if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mInitTextSize == 0) {
			return;
		}
		float textSize = mInitTextSize;
		if (mTextSizeAdjustWithHeight) {
			textSize = mAdjustingTextSizeFinder.findAdjustedTextSizeForHeight(mTarget.getPaint(), width, height, text);
		} else {
			textSize = mAdjustingTextSizeFinder.findAdjustedTextSizeForWidth(mTarget.getPaint(), width, text);
		}
		changeTextSize(textSize);
		mNeedsResize = false;
	}

	public void setTextSizeAdjustable(boolean textSizeAdjustable) {
		mTextSizeAdjustable = textSizeAdjustable;
	}

	public boolean isTextSizeAdjustable() {
		return mTextSizeAdjustable;
	}

	private void changeTextSize(float textSize) {
		mTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// This is the delegate's own setLineSpacing, which updates only the finder's spacing, not
		// the view's.
		setLineSpacing(mSpacingAdd, mSpacingMult);
	}

}

/*
 * A Button that passes its text, size, spacing and layout events on to a
 * TextSizeAdjustableDelegate, which can shrink the text to fit. Each constructor builds the
 * delegate after the superclass constructor, using the given attribute set. setText,
 * setLineSpacing and the max setters let the Button act first and then tell the delegate.
 * onTextChanged and onSizeChanged go only to the delegate, and onLayout calls the delegate before
 * the Button lays out.
 */
package com.milalix.tinyapp.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class SizeAdjustableButton extends Button {

  private final TextSizeAdjustableDelegate mTextSizeAdjustableDelegate;

  public SizeAdjustableButton(Context context) {
    super(context);
    mTextSizeAdjustableDelegate = new TextSizeAdjustableDelegate(this, context, null);

  }

  public SizeAdjustableButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTextSizeAdjustableDelegate = new TextSizeAdjustableDelegate(this, context, attrs);
  }

  public SizeAdjustableButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mTextSizeAdjustableDelegate = new TextSizeAdjustableDelegate(this, context, attrs);
  }

  /**
   * Only for Lollipop and later, where the four-argument Button constructor exists.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SizeAdjustableButton(Context context,AttributeSet attrs,int defStyleAttr, int defStyleRes) {
    super(context,attrs,defStyleAttr,defStyleRes);
    mTextSizeAdjustableDelegate = new TextSizeAdjustableDelegate(this, context, attrs);

  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start,final int before, final int after) {
    // The superclass constructor can call setText and onTextChanged before the delegate field is
    // assigned, so the field may still be null here; the same applies to the other null checks.
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onTextChanged(text, start, before, after);
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onSetText();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onSizeChanged(w, h, oldw, oldh);
    }
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    super.setLineSpacing(add, mult);
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.setLineSpacing(add, mult);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Resizing first means the new text size is already set when the Button lays out.
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onLayout(changed, left, top, right, bottom);
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void setMaxHeight(int maxHeight) {
    super.setMaxHeight(maxHeight);
    // Stored in the delegate; the matching width value widens the width the delegate fits to.
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.setMaxHeight(maxHeight);
    }
  }

  @Override
  public void setMaxWidth(int maxWidth) {
    super.setMaxWidth(maxWidth);
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.setMaxWidth(maxWidth);
    }
  }
}

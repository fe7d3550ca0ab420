/*
 * Works like SizeAdjustableButton but for a TextView, with a public switch to turn fitting on or
 * off at runtime. setMaxWidth also remembers the width in mMaxWidth. init passes that width to the
 * delegate after creating it, so a maximum width set while the superclass constructor runs, before
 * the delegate exists, still reaches it.
 */
package com.milalix.tinyapp.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class SizeAdjustableTextView extends TextView {

  private TextSizeAdjustableDelegate mTextSizeAdjustableDelegate;
  /**
   * Has no initializer on purpose: one would reset a width that setMaxWidth wrote during the
   * superclass constructor back to 0 before init reads it.
   */
  private int mMaxWidth;

  public SizeAdjustableTextView(Context context) {
    super(context);
    init(context, null);
  }

  public SizeAdjustableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SizeAdjustableTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SizeAdjustableTextView(Context context,AttributeSet attrs,int defStyleAttr, int defStyleRes) {
    super(context,attrs,defStyleAttr,defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mTextSizeAdjustableDelegate = new TextSizeAdjustableDelegate(this, context, attrs);
    // Only a positive width is forwarded; 0 means none was set.
    if (mMaxWidth > 0) {
      mTextSizeAdjustableDelegate.setMaxWidth(mMaxWidth);
    }
  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start,final int before, final int after) {
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onTextChanged(text, start, before, after);
    }
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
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

  /**
   * There is no null check here, so it relies on init having run. It only sets the flag; the new
   * setting takes effect at the next setText or layout.
   */
  public void setTextSizeAdjustable(boolean val) {
    mTextSizeAdjustableDelegate.setTextSizeAdjustable(val);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.onLayout(changed, left, top, right, bottom);
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void setMaxHeight(int maxHeight) {
    super.setMaxHeight(maxHeight);
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.setMaxHeight(maxHeight);
    }
  }

  @Override
  public void setMaxWidth(int maxWidth) {
    // Recorded before the null check so the value is kept until init can forward it.
    mMaxWidth = maxWidth;
    super.setMaxWidth(maxWidth);
    if (mTextSizeAdjustableDelegate != null) {
      mTextSizeAdjustableDelegate.setMaxWidth(maxWidth);
    }
  }
}

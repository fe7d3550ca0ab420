package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.tinyapp.utils.Tools;

/**
 * Title bar declared in the layouts: a back button on the left and a text button on the right,
 * both hidden until a screen shows them, and a title centred between them. The children are built
 * here, so the layouts declare only the bar itself.
 */
public class CustomToolbar extends RelativeLayout {

    private TextView mLeftButton;
    private TextView mTitleTextView;
    private TextView mRightButton;

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp padding sits inside each button, so it widens the touch area beyond the
        // glyphs.
        int padding = Tools.getPixelByDip(context, 12);

        mLeftButton = createTextView(context, 20);
        mLeftButton.setText("<");
        mLeftButton.setPadding(padding, 0, padding, 0);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        mLeftButton.setVisibility(View.GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftButton, leftParams);

        mRightButton = createTextView(context, 15);
        mRightButton.setPadding(padding, 0, padding, 0);
        // The right button is given no text here. A screen must set it before making it visible.
        mRightButton.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightButton, rightParams);

        // The side margins keep a long title clear of both buttons.
        mTitleTextView = createTextView(context, 18);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        // The 60 dp margins stay even while both buttons are gone, so the title never uses the
        // outer 60 dp on either side.
        titleParams.leftMargin = titleParams.rightMargin = Tools.getPixelByDip(context, 60);
        addView(mTitleTextView, titleParams);
    }

    private TextView createTextView(Context context, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Single line is what lets the title's END ellipsis take effect instead of wrapping.
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        // Sizes are in sp, so they follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return textView;
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public View getLeftButton() {
        return mLeftButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getRightButton() {
        return mRightButton;
    }
}

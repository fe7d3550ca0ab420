package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Popup opened from a player button: the button's image shows showImgRes while the popup is shown
 * and dismissImgRes once it is dismissed.
 */
public abstract class IPlayerPopupWindow extends PopupWindow {

    private ImageView mStateImage;
    private int mShowImgRes;

    public IPlayerPopupWindow(Context context, ImageView stateImage, int showImgRes, final int dismissImgRes) {
        super(context);
        mStateImage = stateImage;
        mShowImgRes = showImgRes;
        // Every dismissal runs this listener, so the button image is restored however the popup
        // closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mStateImage.setImageResource(dismissImgRes);
            }
        });
    }

    /**
     * Only this overload sets the show image. A popup opened with showAsDropDown leaves the button
     * image as it was.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mStateImage.setImageResource(mShowImgRes);
    }
}

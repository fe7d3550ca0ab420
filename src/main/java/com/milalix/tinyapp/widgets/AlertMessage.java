/*
 * Builds and shows toasts centred on screen. Most overloads wrap a message in a padded, white-text
 * TextView on the toast background drawable; others show a view supplied by the caller. The
 * string-resource overloads look up the text and pass it to the String versions. The methods that
 * return a Toast return null when the message is empty or when building or showing it throws, so
 * callers must check for null.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.utils.Tools;

public class AlertMessage {

	/**
	 * Opaque white in ARGB form, with the alpha byte 0xff first.
	 */
	private static final int COLOR_TEXT = 0xffffffff;

	public static Toast show(Context mContext, String message) {
		return show(mContext, message, false);
	}

	/**
	 * The resource lookup runs before the delegate's try block, so an unknown id throws to the
	 * caller instead of returning null.
	 */
	public static Toast show(Context mContext, int resid) {
		return show(mContext, mContext.getString(resid), false);
	}

	public static Toast show(Context mContext, String message,
			boolean duration_long) {
		Toast toast = null;
		try {
			// A null or empty message shows nothing and returns null.
			if (!TextUtils.isEmpty(message)) {
				TextView txtView = new TextView(mContext);
				// A padding of 15 dip is converted to pixels, so its size in pixels depends on the
				// screen density.
				int padding = Tools.getPixelByDip(mContext, 15);
				txtView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				txtView.setBackgroundResource(R.drawable.toast_bg);
				txtView.setPadding(padding, padding, padding, padding);
				txtView.setText(message);
				txtView.setGravity(Gravity.CENTER);
				txtView.setTextColor(COLOR_TEXT);
				toast = new Toast(mContext);
				txtView.setText(message);
				toast.setView(txtView);
				toast.setDuration(duration_long ? Toast.LENGTH_LONG
						: Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			// Any exception while building or showing is swallowed and reported as a null return.
			toast = null;
		}
		return toast;
	}

	public static Toast show(Context mContext, int resid, boolean duration_long) {
		return show(mContext, mContext.getString(resid), duration_long);
	}

	/**
	 * Shows any view and returns nothing. Unlike the other overloads, it centres the view only
	 * when isShowInCenter is true; otherwise the platform's default position applies. Errors are
	 * ignored silently.
	 */
	public static void show(Context context, View view, boolean duration_long,
			boolean isShowInCenter) {
		try {
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setDuration(duration_long ? Toast.LENGTH_LONG
					: Toast.LENGTH_SHORT);
			if (isShowInCenter) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds an icon to the left of the text, 6px from it, and uses 18sp text. An imgResId that
	 * cannot be loaded throws inside the try, so the method returns null.
	 */
	public static Toast show(Context mContext, String message,
			boolean duration_long, int imgResId) {
		Toast toast = null;
		try {
			if (!TextUtils.isEmpty(message)) {
				TextView txtView = new TextView(mContext);
				int padding = Tools.getPixelByDip(mContext, 15);
				txtView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				txtView.setBackgroundResource(R.drawable.toast_bg);
				txtView.setPadding(padding, padding, padding, padding);
				txtView.setText(message);
				txtView.setTextSize(18);
				txtView.setGravity(Gravity.CENTER);
				txtView.setTextColor(COLOR_TEXT);
				txtView.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(imgResId), null, null, null);
				txtView.setCompoundDrawablePadding(6);
				toast = new Toast(mContext);
				txtView.setText(message);
				toast.setView(txtView);
				toast.setDuration(duration_long ? Toast.LENGTH_LONG
						: Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			toast = null;
		}
		return toast;
	}

	/**
	 * This is an instance method, so it needs an AlertMessage object, unlike its static siblings.
	 * It always centres the supplied view.
	 */
	public Toast show(Context context, View view, boolean duration_long) {
		Toast toast = null;
		try {
			toast = new Toast(context);
			toast.setView(view);
			toast.setDuration(duration_long ? Toast.LENGTH_LONG
					: Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} catch (Exception e) {
			toast = null;
		}
		return toast;
	}

}

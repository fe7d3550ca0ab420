/*
 * Stand-in for the appcompat library's android.support.v7.app.AlertDialog, which can't be had.
 * It is the framework AlertDialog with a Builder for the setters the app calls.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final AlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new AlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /**
         * A null listener just dismisses the dialog.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * Returns the same dialog on every call; the library builds a new one.
         */
        public AlertDialog create() {
            return mDialog;
        }
    }
}

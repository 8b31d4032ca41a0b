/*
 * Wraps AlertDialog.Builder so one listener object serves both buttons. The constructor sets the
 * title, message and first button, twoButton adds the second, either listener overload fills the
 * two Runnables, and build shows the dialog.
 */
package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with one or two buttons. The first button (firstButtonText) calls
 * onSubmitClick / oneClick, the second calls onClose / twoClick; either closes the dialog.
 */
public class DialogTextViewBuilder {

    public interface OnTwoButtonClickListener {
        void onSubmitClick();

        void onClose();
    }

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private Runnable firstClick;
        private Runnable secondClick;

        public Builder(Context context, String title, String content, String firstButtonText) {
            // The lambda reads firstClick when the button is tapped, not now, so a listener set
            // after construction is still the one that runs.
            builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(firstButtonText, (dialog, which) -> firstClick.run());
        }

        public Builder twoButton(String text) {
            builder.setNegativeButton(text, (dialog, which) -> secondClick.run());
            return this;
        }

        public Builder listener(OnTwoButtonClickListener listener) {
            firstClick = listener::onSubmitClick;
            secondClick = listener::onClose;
            return this;
        }

        /**
         * This overload fills the same two Runnables, so whichever listener call comes last wins.
         */
        public Builder listener(DialogOnClickListener listener) {
            firstClick = listener::oneClick;
            secondClick = listener::twoClick;
            return this;
        }

        /** Shows the dialog and returns it. */
        public AlertDialog build(boolean cancelable) {
            return builder.setCancelable(cancelable).show();
        }
    }
}

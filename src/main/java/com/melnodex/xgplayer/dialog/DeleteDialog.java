/*
 * Confirmation dialog titled 删除, with its message set by setContent. Confirm calls the listener,
 * after which the platform closes the dialog; cancel only closes it.
 */
package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks to confirm a deletion; confirm calls the listener and closes the dialog.
 */
public class DeleteDialog extends AlertDialog {

    public interface OnDeleteListener {
        void onDelete(DeleteDialog dialog);
    }

    private OnDeleteListener listener;

    public DeleteDialog(Context context) {
        super(context);
        setTitle("删除");
        // An AlertDialog button given a click listener dismisses the dialog once the listener
        // returns.
        setButton(BUTTON_POSITIVE, "确定", (d, which) -> {
            if (listener != null) {
                listener.onDelete(this);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public DeleteDialog setContent(String content) {
        setMessage(content);
        return this;
    }

    /**
     * Returns this for chaining; with a null listener, confirm only closes the dialog.
     */
    public DeleteDialog setListener(OnDeleteListener listener) {
        this.listener = listener;
        return this;
    }
}

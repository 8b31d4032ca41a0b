package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melnodex.xgplayer.utils.ToastUtil;

/**
 * Asks for a new name. Confirm hands a non-empty name to the listener and leaves the dialog open;
 * the listener dismisses it.
 */
public class RenameDialog extends AlertDialog {

    public interface OnRenameListener {
        void onRename(String input, RenameDialog dialog);
    }

    private OnRenameListener listener;

    public RenameDialog(Context context, String initial) {
        super(context);
        EditText etName = new EditText(context);
        etName.setText(initial);
        etName.setSelection(etName.length());
        setTitle("重命名");
        setView(etName);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Replaces the button's own handler, which would close the dialog.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String input = etName.getText().toString().trim();
            if (input.isEmpty()) {
                ToastUtil.show(context, "名称不能为空");
            } else if (listener != null) {
                listener.onRename(input, this);
            }
        }));
    }

    public RenameDialog setListener(OnRenameListener listener) {
        this.listener = listener;
        return this;
    }
}

package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melnodex.xgplayer.utils.ToastUtil;

/**
 * Asks for the name of a new group. Confirm hands a non-empty name to the listener and leaves the
 * dialog open; the listener dismisses it.
 */
public class CreateFilesDialog extends AlertDialog {

    public interface CreateFilesDialogListener {
        void onComfirm(String title, CreateFilesDialog dialog);
    }

    private CreateFilesDialogListener listener;

    public CreateFilesDialog(Context context) {
        super(context);
        EditText etName = new EditText(context);
        etName.setHint("请输入分组名称");
        setTitle("新建分组");
        setView(etName);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Replaces the button's own handler, which would close the dialog.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String title = etName.getText().toString().trim();
            if (title.isEmpty()) {
                ToastUtil.show(context, "名称不能为空");
            } else if (listener != null) {
                listener.onComfirm(title, this);
            }
        }));
    }

    public CreateFilesDialog setListener(CreateFilesDialogListener listener) {
        this.listener = listener;
        return this;
    }
}

package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.melnodex.xgplayer.utils.ToastUtil;

/**
 * Asks for the account password. Confirm hands a non-empty password to the listener and leaves the
 * dialog open; the caller dismisses it when the answer arrives.
 */
public class DialogInputPassword extends AlertDialog {

    public interface OnPasswordListener {
        void onPassword(String password, DialogInputPassword dialog);
    }

    public DialogInputPassword(Context context, OnPasswordListener listener) {
        super(context);
        EditText etPassword = new EditText(context);
        etPassword.setHint("请输入密码");
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTitle("请输入账号密码");
        setView(etPassword);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Replaces the button's own handler, which would close the dialog.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            if (password.isEmpty()) {
                ToastUtil.show(context, "请输入密码");
            } else {
                listener.onPassword(password, this);
            }
        }));
    }
}

package com.melnodex.xgplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melnodex.xgplayer.utils.ToastUtil;

/**
 * Asks for the order number of a paid VIP order. Confirm hands a non-empty number to the listener
 * and leaves the dialog open; the caller dismisses it on success.
 */
public class DialogRegainVip extends AlertDialog {

    public interface OnRegainListener {
        void onRegain(String orderNo, DialogRegainVip dialog);
    }

    private OnRegainListener listener;

    public DialogRegainVip(Context context) {
        super(context);
        EditText etOrderNo = new EditText(context);
        etOrderNo.setHint("请输入订单号");
        setTitle("找回VIP");
        setView(etOrderNo);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Replaces the button's own handler, which would close the dialog.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String orderNo = etOrderNo.getText().toString().trim();
            if (orderNo.isEmpty()) {
                ToastUtil.show(context, "请输入订单号");
            } else {
                listener.onRegain(orderNo, this);
            }
        }));
    }

    public void setListener(OnRegainListener listener) {
        this.listener = listener;
    }
}

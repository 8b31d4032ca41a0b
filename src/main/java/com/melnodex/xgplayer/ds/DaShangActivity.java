/*
 * Tip screen: on pay, the checked radio button's tag is read as whole yuan, converted to fen and
 * sent to BillingStub, and the result text shows whether the payment went through.
 */
package com.melnodex.xgplayer.ds;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.BaseActivity;

import billing.BillingStub;

/**
 * A tip: the user picks an amount (each button's tag, in yuan) and pays through the store's
 * billing service.
 */
public class DaShangActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_da_shang;
    }

    @Override
    protected void initView() {
        setTitle("打赏");
        RadioGroup rgAmount = findViewById(R.id.rgAmount);
        TextView tvResult = findViewById(R.id.tvResult);
        findViewById(R.id.tvPay).setOnClickListener(view -> {
            RadioButton checked = findViewById(rgAmount.getCheckedRadioButtonId());
            // Tags hold whole yuan and times 100 gives fen, so a tag of "5" charges 500.
            int yuan = Integer.parseInt((String) checked.getTag());
            if (BillingStub.pay("dashang", yuan * 100)) {
                tvResult.setText("感谢您的打赏");
            } else {
                tvResult.setText("支付未完成");
            }
        });
    }
}

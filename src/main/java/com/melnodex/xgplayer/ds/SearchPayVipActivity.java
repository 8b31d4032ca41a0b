/*
 * Single-price VIP purchase: the pay button charges PRICE_FEN through BillingStub, closes the
 * screen on success, and otherwise stays open with a failure text and toast so the user can try
 * again.
 */
package com.melnodex.xgplayer.ds;

import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.BaseActivity;
import com.melnodex.xgplayer.utils.ToastUtil;

import billing.BillingStub;

/**
 * The search VIP offer: one price, paid through the store's billing service.
 */
public class SearchPayVipActivity extends BaseActivity {
    /**
     * Amount in fen, the unit DaShangActivity also sends; 3000 fen is 30 yuan.
     */
    private static final int PRICE_FEN = 3000;

    @Override
    protected void initView() {
        setTitle("开通VIP");
        TextView tvResult = findViewById(R.id.tvResult);
        findViewById(R.id.btnPay).setOnClickListener(view -> {
            if (BillingStub.pay("search_vip", PRICE_FEN)) {
                ToastUtil.show(context, "支付成功");
                finish();
            } else {
                tvResult.setText("支付未完成");
                ToastUtil.show(context, "支付未完成");
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_search_pay_vip;
    }
}

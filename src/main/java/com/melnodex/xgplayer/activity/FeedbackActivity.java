/*
 * Collects a phone number and feedback text, checks them on the device, then shows a progress
 * dialog for 1.2 seconds before clearing both fields and showing a thank-you toast. The submit
 * handler shown here sends the input nowhere.
 */
package com.melnodex.xgplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etContent;
    private TextView tvInputNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the title view is already bound.
        setTitle("用户反馈");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        tvInputNumber = findViewById(R.id.tvInputNumber);
        etContent = findViewById(R.id.etContent);
        etPhone = findViewById(R.id.etPhone);
        findViewById(R.id.tvConfirm).setOnClickListener(view -> {
            String phoneNumber = etPhone.getText().toString().trim();
            // Checks run in order: empty number, then a length other than exactly 11 characters of
            // any kind, then empty content; the first failure shows a toast and stops.
            if (phoneNumber.equals("")) {
                ToastUtil.show(context, "请输入手机号码");
                return;
            } else if (phoneNumber.length() != 11) {
                ToastUtil.show(context, "请输入正确的手机号码");
                return;
            }
            String content = etContent.getText().toString().trim();
            if (content.equals("")) {
                ToastUtil.show(context, "请输入你的意见反馈");
                return;
            }
            showProgress();
            // The Handler is made on the UI thread, so the callback runs there after 1200 ms and
            // can touch the views directly.
            new Handler().postDelayed(() -> {
                hideProgress();
                etContent.setText("");
                etPhone.setText("");
                ToastUtil.show(context, "已提交，感谢你的支持");
            }, 1200);
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200, for example 37 characters gives "37/200";
                // this code only displays the count and does not enforce the limit.
                tvInputNumber.setText(s.length() + "/200");
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }

}

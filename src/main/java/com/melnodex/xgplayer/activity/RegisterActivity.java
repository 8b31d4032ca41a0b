/*
 * Registration screen: the user enters a username, a password and its confirmation, and must tick
 * the agreement checkbox. register() checks the trimmed input locally, then hands a
 * RegisterUserDto to LoginInterfaces.register. The outcome does not come back from that call. It
 * arrives later as a RegisterResponse posted on EventBus, and registerEvent handles it on the main
 * thread, closing the screen on success or showing the server message. The activity subscribes in
 * initView and unsubscribes in onDestroy, so results reach it only while it exists.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ds.util.PublicUtil;
import com.melnodex.xgplayer.pay.RegisterResponse;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;
import com.melnodex.xgplayer.pay.interfaces.LoginInterfaces;
import com.melnodex.xgplayer.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private CheckBox cbProtocol;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // This registration is paired with the unregister in onDestroy, and registerEvent receives
        // nothing unless it runs first.
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.ivIcon)).setImageResource(PublicUtil.getAppInfo().applicationInfo.icon);
        cbProtocol = findViewById(R.id.cbProtocol);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
        // Must come after cbProtocol is looked up, since initProtocol writes its text into that
        // view.
        initProtocol();

        findViewById(R.id.tvLogin).setOnClickListener(v -> finish());
        findViewById(R.id.btnRegister).setOnClickListener(v -> register());
    }

    private void initProtocol() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("同意《用户协议》和《隐私政策》");

        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ProtocolActivity.class));
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PrivacyProtocolActivity.class));
            }
        };
        // The offsets index the literal text. "同意" fills 0–1, so [2,8) covers 《用户协议》 at indices
        // 2–7. Index 8 is "和", and [9,15) covers 《隐私政策》 to the end.
        spannableString.setSpan(service, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacy, 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbProtocol.setText(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps on the checkbox
        // text.
        cbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        cbProtocol.setText(spannableString);
    }

    private void register() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordConfirm = etPasswordConfirm.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast. Lengths are measured
        // after trim, so "  ab " counts as 2 and is rejected.
        if (userName.length() < 3 || userName.length() > 11) {
            ToastUtil.show(context, "请输入3-11位的用户名");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show(context, "请输入6-16位的密码");
            return;
        }
        if (hasSpecialCharacter(password)) {
            ToastUtil.show(context, "密码只能输入字母和数字");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            ToastUtil.show(context, "两次输入的密码不一致");
            return;
        }
        // Checked last, so an unticked box is reported only after every field check passes.
        if (!cbProtocol.isChecked()) {
            ToastUtil.show(context, "请先勾选同意用户协议和隐私政策");
            return;
        }
        // Nothing is returned here; the server result is delivered to registerEvent.
        LoginInterfaces.register(new RegisterUserDto(userName, password));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEvent(RegisterResponse response) {
        if (response.success()) {
            ToastUtil.show(context, "注册成功！");
            finish();
        } else {
            ToastUtil.show(context, response.getMessage());
        }
    }

    /**
     * Returns true as soon as any one character from the class occurs anywhere in str. For
     * example, "abc#12" matches on '#' while "abc123" does not match.
     */
    private Boolean hasSpecialCharacter(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from holding and calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Checks the two fields and hands a RegisterUserDto to LoginInterfaces.login, which returns
 * nothing. The outcome comes back later through EventBus as a LoginResponse. Registration in
 * initView and unregistration in onDestroy bound the time this screen receives those events.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.widget.EditText;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.pay.LoginResponse;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;
import com.melnodex.xgplayer.pay.interfaces.LoginInterfaces;
import com.melnodex.xgplayer.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Login screen. The result arrives as a LoginResponse event; on success the screen closes and
 * SettingActivity updates itself from the LoginEvent.
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvRegister).setOnClickListener(v -> startActivity(new Intent(context, RegisterActivity.class)));
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Input is trimmed first, so a field holding only spaces counts as empty.
        if (userName.isEmpty() || password.isEmpty()) {
            ToastUtil.show(context, "请输入用户名和密码");
            return;
        }
        // The reply is handled in loginEvent, not here.
        LoginInterfaces.login(new RegisterUserDto(userName, password));
    }

    /**
     * Delivered on the main thread, so the toast and finish run there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEvent(LoginResponse response) {
        if (response.success()) {
            ToastUtil.show(context, "登录成功");
            finish();
        } else {
            // On failure the screen stays open and shows the response's own message.
            ToastUtil.show(context, response.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Drives FeedbackActivity through its submit button and reads each outcome from the latest toast
 * or the dialog that is shown. One test walks a single activity through inputs that are each
 * rejected for their own reason until the last one succeeds and clears the form. The other checks
 * that the submit's progress dialog belongs to the activity that submitted.
 */
package com.melnodex.xgplayer.activity;

import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void refusesBadInputThenThanks() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.etPhone);
        EditText content = activity.findViewById(R.id.etContent);
        // Each row holds phone text, content text and the expected toast. The order matters
        // because each row fixes only the fault the previous row reported: a ten-digit phone fails
        // the format check, and whitespace-only content counts as empty.
        String[][] steps = {{"", "", "请输入手机号码"}, {"1380013800", "", "请输入正确的手机号码"},
                {"13800138000", " ", "请输入你的意见反馈"}, {"13800138000", "很好用", "已提交，感谢你的支持"}};
        for (String[] step : steps) {
            phone.setText(step[0]);
            content.setText(step[1]);
            activity.findViewById(R.id.tvConfirm).performClick();
            // Runs main-looper tasks posted up to 1.2 s ahead, so a delayed result of the click is
            // shown before the toast is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the accepted last row gets here, so both fields must be empty and the counter back
        // at zero of 200.
        assertEquals("", phone.getText().toString());
        assertEquals("", content.getText().toString());
        assertEquals("0/200", ((TextView) activity.findViewById(R.id.tvInputNumber)).getText().toString());
        controller.destroy();
    }

    @Test
    public void progressShowsOnTheScreenThatSubmits() {
        // A second fresh instance would catch a dialog still bound to the first, destroyed
        // activity.
        for (int i = 0; i < 2; i++) {
            ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
            ((EditText) controller.get().findViewById(R.id.etPhone)).setText("13800138000");
            ((EditText) controller.get().findViewById(R.id.etContent)).setText("很好用");
            controller.get().findViewById(R.id.tvConfirm).performClick();
            // The dialog's context wraps the activity, so its base context is compared by
            // identity.
            assertSame(controller.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
            controller.destroy();
        }
    }
}

/*
 * Boots the app under Robolectric as a launcher would. It looks up the package's launch intent,
 * builds and sets up the activity it names, drains the main looper, and prints the decor view
 * tree. Each line gives the view's class, its resource entry name if it has one, its text if it is
 * a non-empty TextView, and a marker if it is not visible. Children of gone groups are skipped.
 */
package com.melnodex.xgplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Start command: launches the manifest's launcher activity and prints its screen. */
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class is loaded by name, so whichever activity the manifest marks as launcher is the
        // one started.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        System.out.println("== " + cls.getName() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws NotFoundException, and the line is then
                // printed without a name.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Stand-in for the device: it starts the stand-in server, points the app at it, starts the app's
 * launcher activity (the manifest's MAIN/LAUNCHER) under Robolectric and prints what the screen
 * shows. When the launcher activity hands on to another screen at once (a stored USER_ID opens
 * Home), that screen is started and printed instead.
 */
package com.pririnia.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririnia.rest.ApiClient;
import com.pririnia.utils.MapUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        StandInServer server = StandInServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        System.setProperty(MapUtils.DIRECTIONS_URL_SETTING, server.directionsUrl());
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = open(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hand-on is followed here, unlike a device, which starts every activity it is
        // asked to: a screen that the second activity starts at once is never opened, and a
        // launcher activity that starts another without finishing is the one printed.
        if (activity.isFinishing() && next != null)
            activity = open(next);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String hint = view instanceof EditText && textView.getHint() != null ? "  (hint: " + textView.getHint() + ")" : "";
            if (textView.getText().length() > 0 || !hint.isEmpty())
                System.out.println("  [" + view.getClass().getSimpleName().replace("AppCompat", "") + "] " + textView.getText() + hint);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

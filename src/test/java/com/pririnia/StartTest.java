/*
 * Checks the launcher's two outcomes: the launch intent from the package manager must name
 * LoginActivity, which either stays up showing the login form or, with USER_ID already saved,
 * finishes and starts HomeActivity.
 */
package com.pririnia;

import android.content.Context;
import android.content.Intent;

import com.pririnia.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity shows the login form, or opens Home for a stored USER_ID. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so
        // isShown and isFinishing reflect its first shown state.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void showsLoginForm() {
        LoginActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.etEmail).isShown());
        assertTrue(activity.findViewById(R.id.btSignin).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedUserGoesStraightHome() {
        // Saved before launch so LoginActivity finds it while starting; Robolectric gives each
        // test a fresh application, so this value does not reach showsLoginForm.
        PreferenceUtils.savePreferences(context, "USER_ID", "7");
        LoginActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

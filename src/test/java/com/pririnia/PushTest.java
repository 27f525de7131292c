/*
 * Drives the messaging service with TYPE-and-message intents and checks what follows: a dialog or
 * next screen on an open Home, a notification whose tap intent opens Home in a state set by the
 * type, and a token that later login, profile and signup requests carry.
 */
package com.pririnia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pririnia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Booking updates and the device token: what the messaging service receives reaches Home and the server. */
public class PushTest extends AppTest {

    /**
     * Sets TYPE beside a fixed message and runs startCommand with flags 0 and start id 1; idle()
     * then lets work the service posted run before any assertion.
     */
    static void push(String type) {
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent().putExtra("TYPE", type).putExtra("message", "Booking update")).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void cancelledByTheAngelShowsTheDialog() {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        push("1");
        assertEquals("Angel canceled your booking", ((TextView) dialog().findViewById(R.id.tvMessage)).getText());
        // The second push goes to the same Home instance, whose next started activity must then be
        // ReceiptActivity.
        push("3");
        nextStarted(home, ReceiptActivity.class);
    }

    @Test
    public void notificationOpensHomeInTheStateOfItsType() {
        signedIn();
        assertEquals("Your Angel has arrived", text(openFromNotification("5"), R.id.tvBottomMsg));
        HomeActivity home = openFromNotification("2");
        assertEquals("Enroute to the destination", text(home, R.id.tvBottomMsg));
        assertEquals(View.GONE, home.findViewById(R.id.btBookCab).getVisibility());
    }

    private HomeActivity openFromNotification(String type) {
        push(type);
        // Takes index 0 of the notifications the shadow NotificationManager recorded, and below it
        // the intent saved in its contentIntent, so Home opens with what a tap would deliver.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        return open(HomeActivity.class, tap);
    }

    @Test
    public void newTokenIsWhatEveryScreenSends() {
        // The token reaches the service before any screen opens, so each request checked below
        // must carry it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-42");
        String email = "push" + unique() + "@example.com";
        String id = newUser(email, "pw");

        // With two logins already recorded this is 3, the count the list reaches once this sign-in
        // is sent.
        int logins = requests("login").size() + 1;
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "pw");
        click(login, R.id.btSignin);
        assertEquals("tok-42", waitForRequest("login", logins).get("device_token"));

        int updates = requests("edit_profile").size() + 1;
        open(HomeActivity.class);
        assertEquals("tok-42", waitForRequest("edit_profile", updates).get("device_token"));

        EditProfileActivity edit = open(EditProfileActivity.class);
        click(edit, R.id.btUpdate);
        // The update button sends a second edit_profile request after the one Home sent on
        // opening, hence updates + 1.
        assertEquals("tok-42", waitForRequest("edit_profile", updates + 1).get("device_token"));

        SignupActivity signup = open(SignupActivity.class);
        type(signup, R.id.etFirstName, "Ann");
        type(signup, R.id.etLastName, "Lee");
        type(signup, R.id.etPassword, "pw");
        type(signup, R.id.etConfirmPw, "pw");
        type(signup, R.id.etEmail, email);
        click(signup, R.id.btSubmit);
        assertEquals("tok-42", waitForRequest("user_signup/" + id, 2).get("device_token"));
        assertEquals(id, PreferenceUtils.getPrefrences(context, "USER_ID"));
    }
}

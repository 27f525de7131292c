/*
 * Drives the account screens end to end against SERVER, which the app reaches through ApiClient,
 * and checks both what the screens show and which requests reached SERVER. Each test opens
 * activities, types, clicks and then waits, since answers arrive after the click returns, and
 * unique() keeps emails and phones distinct between tests. Some tests check one screen's started
 * intent and then open the next screen by itself, passing the intent when its extras matter. The
 * pdu and sms helpers build an incoming text message and hand it straight to SmsReceiver.
 */
package com.pririnia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.pririnia.rest.ApiClient;
import com.pririnia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgot password, sign up with the OTP (typed or from the SMS), edit profile and change
 * password, and the form checks and refusals they rest on. */
public class AccountTest extends AppTest {

    @Test
    public void logInStoresTheUserAndOpensHome() {
        String email = "login" + unique() + "@example.com";
        // newUser returns the account's id, which the saved USER_ID must equal after login; the
        // asserted first name Ann is the one newUser gives the account.
        String id = newUser(email, "pw123");
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, "pw123");
        click(activity, R.id.btSignin);
        // The login answer arrives after the click, so the test waits for the screen to finish
        // before checking the started Home screen and the saved preferences.
        waitFor(activity::isFinishing);
        nextStarted(activity, HomeActivity.class);
        assertEquals(id, PreferenceUtils.getPrefrences(context, "USER_ID"));
        assertEquals("Ann", PreferenceUtils.getPrefrences(context, "FIRST_NAME"));
        assertEquals(email, PreferenceUtils.getPrefrences(context, "EMAIL"));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvForgotPassword);
        // Only the started intent is checked; the reset screen is then opened by itself with a
        // registered email, so the toast carries the server's text for that email.
        nextStarted(login, ForgotPasswordActivity.class);
        String email = "forgot" + unique() + "@example.com";
        newUser(email, "pw");
        ForgotPasswordActivity activity = open(ForgotPasswordActivity.class);
        type(activity, R.id.etEmail, email);
        click(activity, R.id.btSubmit);
        waitForToast("Password reset link sent to " + email);
    }

    @Test
    public void signUpByPhoneOtpAndForm() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btSignUp);
        nextStarted(login, MobileNumberActivity.class);

        MobileNumberActivity mobile = open(MobileNumberActivity.class);
        String phone = "777" + (1000000 + unique());
        type(mobile, R.id.etCountryCode, "44");
        type(mobile, R.id.etPhoneNumber, phone);
        click(mobile, R.id.btSubmit);
        Intent toOtp = nextStarted(mobile, OtpVerificationActivity.class);
        // The country code is not checked in the intent; it is checked below as the code field of
        // the send request.
        assertEquals(phone, toOtp.getStringExtra("PHONE_NUMBER"));

        OtpVerificationActivity otp = open(OtpVerificationActivity.class, toOtp);
        // The screen asks for an OTP as it opens, so the test waits until SERVER holds one for
        // this phone before typing it and checking that 44 went along.
        waitFor(() -> SERVER.otpFor(phone) != null);
        assertEquals("44", requests("send_user_otp/" + phone).get(0).get("code"));
        // Typing the code is enough: no submit click follows, and the screen moves on to sign-up
        // by itself once the check passes.
        type(otp, R.id.etOtp, SERVER.otpFor(phone));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        nextStarted(otp, SignupActivity.class);
        // The user id saved by the OTP step is needed to find the later user_signup request, whose
        // path ends in that id.
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        assertEquals(phone, PreferenceUtils.getPrefrences(context, "PHONE"));

        SignupActivity signup = open(SignupActivity.class);
        fillSignup(signup, "new" + unique() + "@example.com", "pw", "pw");
        click(signup, R.id.btSubmit);
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        nextStarted(signup, HomeActivity.class);
        assertEquals("Bo", waitForRequest("user_signup/" + userId, 1).get("first_name"));
        assertEquals("Bo", PreferenceUtils.getPrefrences(context, "FIRST_NAME"));
        // The typed password is not kept on the device: the PASSWORD preference stays empty.
        assertEquals("", PreferenceUtils.getPrefrences(context, "PASSWORD"));
    }

    /**
     * Fills every sign-up field with the fixed names Bo and Yu; only the email and the two
     * password fields vary between callers.
     */
    private static void fillSignup(SignupActivity activity, String email, String password, String confirm) {
        type(activity, R.id.etFirstName, "Bo");
        type(activity, R.id.etLastName, "Yu");
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, password);
        type(activity, R.id.etConfirmPw, confirm);
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet (digits, letters and spaces only). */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        // The address length counts digits before padding, e.g. 5 for sender 59040, although those
        // take three bytes below.
        out.write(sender.length());
        out.write(0x81);
        // Digits go in pairs with each pair swapped, and an odd count gets F added first: 59040
        // becomes 59040F and is written as 0x95, 0x40 and 0xF0.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0);
        out.write(0);
        out.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length counts characters, not packed bytes: "Your code is 123456" has 19 characters,
        // which pack into 17 bytes.
        out.write(text.length());
        int bits = 0, value = 0;
        for (char c : text.toCharArray()) {
            // Each character's low 7 bits go above the bits still pending, and every full byte is
            // written low end first; for "Yo", Y (0x59) and o (0x6F) combine to 0x37D9, so 0xD9 is
            // written and 0x37 waits with 6 bits.
            value |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(value & 0xff);
                value >>= 8;
                bits -= 8;
            }
        }
        // Bits left after the last character fill one final byte, zero at the top.
        if (bits > 0)
            out.write(value);
        return out.toByteArray();
    }

    private static void sms(String sender, String text) {
        Bundle extras = new Bundle();
        extras.putSerializable("pdus", new Object[]{pdu(sender, text)});
        // The receiver is called directly with no Context, so only the intent's pdus extra feeds
        // it; idle() follows so work it posts can run before the caller reads the field.
        new SmsReceiver().onReceive(null, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        idle();
    }

    @Test
    public void otpFromSmsFillsTheFieldAndSubmits() {
        String phone = "666" + unique();
        OtpVerificationActivity otp = open(OtpVerificationActivity.class,
                new Intent().putExtra("PHONE_NUMBER", phone).putExtra("CODE", "1"));
        waitForToast("OTP sent to " + phone);
        // A message from sender 59040 fills the OTP field, and the filled field submits itself:
        // the test never clicks, yet a verify_otp request for 123456 is made and the server's
        // refusal is shown.
        sms("59040", "Your code is 123456");
        assertEquals("123456", text(otp, R.id.etOtp));
        waitForRequest("verify_otp/123456", 1);
        waitForToast("Invalid OTP");
    }

    @Test
    public void smsReceiverTakesOnlyTheProvidersFirstSixDigits() {
        OtpVerificationActivity otp = open(OtpVerificationActivity.class,
                new Intent().putExtra("PHONE_NUMBER", "666" + unique()).putExtra("CODE", "1"));
        // A sender other than 59040 is ignored and leaves the field empty.
        sms("12345", "Your code is 111222");
        assertEquals("", text(otp, R.id.etOtp));
        // From the right sender only the first six digits are taken, even inside a longer run:
        // 98765432 gives 987654 and 444555 is never reached.
        sms("59040", "Code 98765432 then 444555");
        assertEquals("987654", text(otp, R.id.etOtp));
    }

    @Test
    public void editProfilePrefillsPicksDateAndPictureAndUploads() throws Exception {
        String id = signedIn();
        // signedIn returns the user id; the name and email saved here are what the edit screen
        // must show on opening.
        PreferenceUtils.savePreferences(context, "FIRST_NAME", "Ann");
        PreferenceUtils.savePreferences(context, "LAST_NAME", "Lee");
        PreferenceUtils.savePreferences(context, "EMAIL", "ann" + id + "@example.com");
        EditProfileActivity activity = open(EditProfileActivity.class);
        assertEquals("Ann", text(activity, R.id.etFirstName));
        assertEquals("ann" + id + "@example.com", text(activity, R.id.etEmail));

        click(activity, R.id.etDateOfBirth);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The picker's month counts from 0, so month 2 is March and the field shows 2000-3-5,
        // without zero padding.
        picker.updateDate(2000, 2, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2000-3-5", text(activity, R.id.etDateOfBirth));

        // With the read permission granted, tapping the picture opens the picker at once instead
        // of asking first.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.ivUser);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 8 by 8 PNG is written so the picked file decodes into a bitmap; a file that does
        // not decode would only give a toast.
        File png = new File(context.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        type(activity, R.id.etLastName, "Park");
        click(activity, R.id.btUpdate);
        waitForToast("Profile updated");
        // SERVER may hold other edit_profile requests, so the one sent here is picked by this
        // user's id and by carrying a dob.
        Map<String, String> sent = requests("edit_profile").stream().filter(r -> id.equals(r.get("user_id")) && r.containsKey("dob"))
                .findFirst().get();
        assertEquals("Park", sent.get("last_name"));
        assertEquals("2000-3-5", sent.get("dob"));
        // The picked picture is saved to a file whose path is kept in preferences; the request
        // names that file, and the file must hold data.
        File saved = new File(PreferenceUtils.getPrefrences(context, "PROFILE_PIC_PATH"));
        assertEquals(saved.getName(), sent.get("profilepic"));
        assertTrue(saved.length() > 0);
        assertEquals("2000-3-5", PreferenceUtils.getPrefrences(context, "DOB"));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        // The user from signedIn has the password secret, so wrong is refused and secret is
        // accepted.
        signedIn();
        ChangePasswordActivity activity = open(ChangePasswordActivity.class);
        type(activity, R.id.etCurrentPw, "wrong");
        type(activity, R.id.etNewPw, "next");
        type(activity, R.id.etConfirmNewPw, "next");
        click(activity, R.id.btUpdate);
        waitForToast("Current password is incorrect");
        // Only the current password is retyped; the new and confirm fields keep next from the
        // first try.
        type(activity, R.id.etCurrentPw, "secret");
        click(activity, R.id.btUpdate);
        waitForToast("Password changed successfully");
    }

    @Test
    public void serverRefusalsAreShownAsTheirMessage() {
        String email = "taken" + unique() + "@example.com";
        newUser(email, "right");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btSignin);
        // A wrong password shows the server's message, and the login screen stays open.
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.etEmail, "nobody" + unique() + "@example.com");
        click(forgot, R.id.btSubmit);
        waitForToast("Email not registered");

        String phone = "888" + unique();
        OtpVerificationActivity otp = open(OtpVerificationActivity.class, new Intent().putExtra("PHONE_NUMBER", phone));
        waitForToast("OTP sent to " + phone);
        type(otp, R.id.etOtp, "000");
        click(otp, R.id.btSubmit);
        waitForToast("Invalid OTP");
        // A failed OTP check must not save a user id.
        assertEquals("", PreferenceUtils.getPrefrences(context, "USER_ID"));

        // Sign-up runs for a signed-in user with the email registered at the start, so the server
        // refuses it as taken and no next screen starts.
        signedIn();
        SignupActivity signup = open(SignupActivity.class);
        fillSignup(signup, email, "pw", "pw");
        click(signup, R.id.btSubmit);
        waitForToast("Email already exists");
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void httpErrorsAreToldNotCrashed() {
        // With the base URL under down/, each call gets a Not Found answer; ApiClient builds a new
        // client because the URL differs from the last one it used.
        System.setProperty(ApiClient.BASE_URL_SETTING, SERVER.baseUrl() + "down/");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etEmail, "a@b.com");
        type(login, R.id.etPassword, "pw");
        expectNotFound(() -> click(login, R.id.btSignin));
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.etEmail, "a@b.com");
        expectNotFound(() -> click(forgot, R.id.btSubmit));
        // Older toasts are cleared because the OTP screen sends its request as it opens, and that
        // failure is the toast awaited next.
        ShadowToast.reset();
        OtpVerificationActivity otp = open(OtpVerificationActivity.class, new Intent().putExtra("PHONE_NUMBER", "999" + unique()));
        waitForToast("Not Found");
        type(otp, R.id.etOtp, "000");
        expectNotFound(() -> click(otp, R.id.btSubmit));
        SignupActivity signup = open(SignupActivity.class);
        fillSignup(signup, "a@b.com", "pw", "pw");
        expectNotFound(() -> click(signup, R.id.btSubmit));
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        type(change, R.id.etCurrentPw, "c");
        type(change, R.id.etNewPw, "n");
        type(change, R.id.etConfirmNewPw, "n");
        expectNotFound(() -> click(change, R.id.btUpdate));
        EditProfileActivity edit = open(EditProfileActivity.class);
        type(edit, R.id.etFirstName, "A");
        type(edit, R.id.etLastName, "B");
        type(edit, R.id.etEmail, "a@b.com");
        expectNotFound(() -> click(edit, R.id.btUpdate));
    }

    /**
     * Clears toasts first so the latest one comes from this click; form checks answer at once, so
     * no wait is needed.
     */
    private static void expect(Activity activity, int button, String message) {
        ShadowToast.reset();
        click(activity, button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsCheckTheirFieldsInOrder() {
        LoginActivity login = open(LoginActivity.class);
        // Empty fields are reported before the format: a@b passes the presence check and is
        // refused as invalid only once a password is typed.
        expect(login, R.id.btSignin, "Please enter email");
        type(login, R.id.etEmail, "a@b");
        expect(login, R.id.btSignin, "Please enter password");
        type(login, R.id.etPassword, "pw");
        expect(login, R.id.btSignin, "Invalid email address");

        SignupActivity signup = open(SignupActivity.class);
        // Sign-up does not ask for an email before the passwords: with both names typed and no
        // email, the password is the next field reported.
        expect(signup, R.id.btSubmit, "Please enter first name");
        type(signup, R.id.etFirstName, "A");
        expect(signup, R.id.btSubmit, "Please enter last name");
        type(signup, R.id.etLastName, "B");
        expect(signup, R.id.btSubmit, "Please enter password");
        type(signup, R.id.etPassword, "p1");
        expect(signup, R.id.btSubmit, "Please enter confirm password");
        type(signup, R.id.etConfirmPw, "p2");
        // A password and confirmation that differ are caught before any request, as are the
        // differing new passwords below.
        expect(signup, R.id.btSubmit, "Password and confirm password doesn't match");

        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        expect(change, R.id.btUpdate, "Please enter current password");
        type(change, R.id.etCurrentPw, "c");
        expect(change, R.id.btUpdate, "Please enter new password");
        type(change, R.id.etNewPw, "n1");
        expect(change, R.id.btUpdate, "Please enter confirm password");
        type(change, R.id.etConfirmNewPw, "n2");
        expect(change, R.id.btUpdate, "New password and confirm password doesn't match");

        EditProfileActivity edit = open(EditProfileActivity.class);
        expect(edit, R.id.btUpdate, "Please enter first name");
        type(edit, R.id.etFirstName, "A");
        expect(edit, R.id.btUpdate, "Please enter last name");
        type(edit, R.id.etLastName, "B");
        expect(edit, R.id.btUpdate, "Please enter email");

        MobileNumberActivity mobile = open(MobileNumberActivity.class);
        expect(mobile, R.id.btSubmit, "Please enter country code");
        type(mobile, R.id.etCountryCode, "1");
        expect(mobile, R.id.btSubmit, "Please enter phone number");

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        expect(forgot, R.id.btSubmit, "Please enter email");
        type(forgot, R.id.etEmail, "nope");
        expect(forgot, R.id.btSubmit, "Invalid email address");
    }

    @Test
    public void noInternetIsToldInsteadOfCalling() {
        // With no active network, isNetworkConnected returns false, the app shows its no-internet
        // text and sends nothing, so the server's request count stays the same.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int before = SERVER.requests().size();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etEmail, "a@b.com");
        type(login, R.id.etPassword, "pw");
        expect(login, R.id.btSignin, context.getString(R.string.no_internet));
        assertEquals(before, SERVER.requests().size());
    }
}

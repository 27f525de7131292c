package com.pririnia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pririnia.rest.ApiClient;
import com.pririnia.stubs.StandInServer;
import com.pririnia.utils.MapUtils;
import com.pririnia.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in server, started once on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final StandInServer SERVER = StandInServer.start(0);
    private static final AtomicInteger COUNT = new AtomicInteger();

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() {
        System.setProperty(ApiClient.BASE_URL_SETTING, SERVER.baseUrl());
        System.setProperty(MapUtils.DIRECTIONS_URL_SETTING, SERVER.directionsUrl());
    }

    /** Idles the main looper until the condition holds, while server answers arrive. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the action, then waits for the app to tell the HTTP error that a "down/" base URL gets. */
    static void expectNotFound(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitForToast("Not Found");
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The requests the server received on this path, in order. */
    static List<Map<String, String>> requests(String path) {
        return SERVER.requests().stream().filter(r -> r.get("path").equals(path)).collect(java.util.stream.Collectors.toList());
    }

    /** Waits for the count-th request on this path and for the app to have handled its answer. */
    static Map<String, String> waitForRequest(String path, int count) {
        waitFor(() -> requests(path).size() >= count);
        waitFor(() -> ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        idle();
        return requests(path).get(count - 1);
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int unique() {
        return COUNT.incrementAndGet();
    }

    /** Calls the server directly as a test's setup: a POST with the fields, or a GET without. */
    static JsonObject call(String path, String... fields) {
        Request.Builder request = new Request.Builder().url(SERVER.baseUrl() + path);
        if (fields.length > 0) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < fields.length; i += 2)
                body.addFormDataPart(fields[i], fields[i + 1]);
            request.post(body.build());
        }
        try {
            return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes a user on the server through OTP and sign-up; returns its id. */
    static String newUser(String email, String password) {
        String phone = "555" + (1000000 + unique());
        call("send_user_otp/" + phone + "?&code=1");
        String id = call("verify_otp/" + SERVER.otpFor(phone)).getAsJsonObject("info").get("userid").getAsString();
        call("user_signup/" + id, "first_name", "Ann", "last_name", "Lee", "email", email, "password", password);
        return id;
    }

    /** A user signed in on this device: the server's user and the stored USER_ID. */
    String signedIn() {
        String id = newUser("rider" + unique() + "@example.com", "secret");
        PreferenceUtils.savePreferences(context, "USER_ID", id);
        return id;
    }
}

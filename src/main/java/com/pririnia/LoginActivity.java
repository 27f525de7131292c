/*
 * Signs a user in with email and password, or skips straight to HomeActivity when a user id is
 * already stored. onCreate styles the logo and makes that check, and onClick routes sign-in,
 * sign-up and forgot-password taps. login runs only after validate passes and a network connection
 * is found. It posts the credentials with the device type and token, and on success copies the
 * returned user record into preferences under fixed keys before opening HomeActivity. The other
 * screens read those keys, EditProfileActivity among them.
 */
package com.pririnia;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.login.Login;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    @BindView(R.id.tvLogo)
    TextView tvLogo;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        context = this;

        // Html.fromHtml takes a flags argument from API 24 on, and the one-argument form serves
        // older devices; both render the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvLogo.setText(Html.fromHtml("<font color='#000000'>Angel</font>Lift", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvLogo.setText(Html.fromHtml("<font color='#000000'>Angel</font>Lift"));
        }

        // A stored USER_ID counts as signed in, and finish removes this screen so Back doesn't
        // return to it.
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        if (!StringUtils.isNullOrEmpty(userId)) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Each button opens its own screen, and only sign-in calls the server.
        switch (v.getId()) {
            case R.id.btSignin:
                String result = validate();
                if (!result.equals("success")) {
                    AppUtils.toast(context, result);
                } else {
                    if (AppUtils.isNetworkConnected(context)) {
                        login();
                    } else {
                        AppUtils.toast(context, getString(R.string.no_internet));
                    }
                }
                break;
            case R.id.btSignUp:
                startActivity(new Intent(context, MobileNumberActivity.class));
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(context, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * Builds text/plain parts for email, password, the fixed device type and the stored token,
     * then enqueues the login call and handles its reply.
     */
    private void login() {


        String email = etEmail.getText().toString().trim();
        // The password is trimmed before sending, as the empty check in validate does.
        String password = etPassword.getText().toString().trim();

        RequestBody bodyEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody bodyPassword = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody bodyDeviceType = RequestBody.create(MediaType.parse("text/plain"), "android");
        // The token is read from the token file with getTOken, as on every screen that sends it.
        RequestBody bodyDeviceToken = RequestBody.create(MediaType.parse("text/plain"), PreferenceUtils.getTOken(context,"TOKEN"));


        // The loader is hidden again in both onResponse and onFailure.
        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.e("TAG",""+bodyDeviceToken);
        Log.e("TAG",""+bodyDeviceType);
        // Logs only whether a token is stored, not its value.
        Log.e("TAG","tokn " + (StringUtils.isNullOrEmpty(PreferenceUtils.getTOken(context,"TOKEN")) ? "empty" : "set"));
        Call<Login> call = apiInterface.login(bodyEmail, bodyPassword, bodyDeviceType, bodyDeviceToken);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                showLoader(false);
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String json = gson.toJson(response);
                Log.v("JSON==== login", json);
                // The body is null when the server gives no parsable success body, and the HTTP
                // message is shown instead.
                Login login = response.body();
                if (login == null) {
                    AppUtils.toast(context, response.message());
                } else if (login.getStatus().equals(getString(R.string.success))) {
                    // These keys are what the rest of the app reads: onCreate here checks USER_ID,
                    // and the profile screen fills its form from the name, email, DOB and picture
                    // keys.
                    PreferenceUtils.savePreferences(context, "USER_ID", login.getInfo().getUserinfo().getId());
                    PreferenceUtils.savePreferences(context, "FIRST_NAME", login.getInfo().getUserinfo().getFirst_name());
                    PreferenceUtils.savePreferences(context, "LAST_NAME", login.getInfo().getUserinfo().getLast_name());
                    PreferenceUtils.savePreferences(context, "DOB", login.getInfo().getUserinfo().getDob());
                    PreferenceUtils.savePreferences(context, "EMAIL", login.getInfo().getUserinfo().getEmail());
                    PreferenceUtils.savePreferences(context, "PHONE", login.getInfo().getUserinfo().getPhone());
                    PreferenceUtils.savePreferences(context, "PROFILE_PIC", login.getInfo().getUserinfo().getProfilepic());
                    PreferenceUtils.savePreferences(context, "USER_TYPE", login.getInfo().getUserinfo().getType());
                    PreferenceUtils.savePreferences(context, "DEVICE_TOKEN", login.getInfo().getUserinfo().getDevice_token());
                    PreferenceUtils.savePreferences(context, "LICENSE_NO", login.getInfo().getUserinfo().getLicence_no());
                    PreferenceUtils.savePreferences(context, "COUNTRY", login.getInfo().getUserinfo().getCountry());
                    PreferenceUtils.savePreferences(context, "BALANCE", login.getInfo().getUserinfo().getBalance());
                    PreferenceUtils.savePreferences(context, "IS_ONLINE", login.getInfo().getUserinfo().getIs_online());

                    // finish keeps the login screen off the back stack once signed in.
                    startActivity(new Intent(context, HomeActivity.class));
                    finish();
                } else {
                    AppUtils.toast(context, login.getMessage());
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, t.getMessage());
            }
        });
    }

    /**
     * Checks run in order (empty email, empty trimmed password, email format), and the first
     * failure's message is returned, else "success".
     */
    private String validate() {
        if (StringUtils.isNullOrEmpty(etEmail.getText().toString())) {
            return "Please enter email";
        } else if (StringUtils.isNullOrEmpty(etPassword.getText().toString().trim())) {
            return "Please enter password";
        } else if(!AppUtils.isEmailValid(etEmail.getText().toString().trim())) {
            return "Invalid email address";
        }else {
            return "success";
        }
    }
}

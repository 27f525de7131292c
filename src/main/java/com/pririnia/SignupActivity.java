/*
 * Collects the new user's name, email and password and registers them against the user id saved
 * during OTP verification. On submit, onClick runs validate, whose first failing check returns a
 * message to toast. Only the literal "success" lets the request go ahead, and only when the
 * network is up. signUp sends each field as a text/plain part together with the stored device
 * token. On a success status it stores the names and email in preferences and opens the home
 * screen as a fresh task.
 */
package com.pririnia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.signup.Signup;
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

public class SignupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPw)
    EditText etConfirmPw;

    private Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();

        context = this;


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibBack:
                finish();
                break;
            case R.id.btSubmit:
                String result = validate();
                // validate uses "success" as a sentinel; any other returned string is an error
                // message shown to the user.
                if (result.equals("success")){
                    if (AppUtils.isNetworkConnected(context))
                        signUp();
                    else
                        AppUtils.toast(context, getString(R.string.no_internet));

                }
                else
                    AppUtils.toast(context, result);

                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. With the first name filled and the last
     * name empty, the result is "Please enter last name" even if the passwords also differ.
     */
    private String validate() {
        if (StringUtils.isNullOrEmpty(etFirstName.getText().toString()))
            return "Please enter first name";
        else if (StringUtils.isNullOrEmpty(etLastName.getText().toString()))
            return "Please enter last name";
        else if (StringUtils.isNullOrEmpty(etPassword.getText().toString()))
            return "Please enter password";
        else if (StringUtils.isNullOrEmpty(etConfirmPw.getText().toString()))
            return "Please enter confirm password";
        else if (!etPassword.getText().toString().trim().equals(etConfirmPw.getText().toString().trim()))
            return "Password and confirm password doesn't match";
        else
            return "success";
    }

    private void signUp() {
        // extract values from views
        final String firstName = etFirstName.getText().toString().trim();
        final String lastName = etLastName.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // USER_ID is the value OtpVerificationActivity saved after verification; it becomes the
        // last segment of the user_signup path.
        final String user_id = PreferenceUtils.getPrefrences(context, "USER_ID");
        String token = PreferenceUtils.getTOken(context, "TOKEN");

        RequestBody body_firstname = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody body_lastname = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody body_email = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody body_password = RequestBody.create(MediaType.parse("text/plain"), password);
        // Device type, device token and user type go as separate parts next to the form fields;
        // the type values are fixed strings.
        RequestBody body_device_type = RequestBody.create(MediaType.parse("text/plain"), "android");
        RequestBody body_device_token = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody body_usertype = RequestBody.create(MediaType.parse("text/plain"), "0");

        // The loader is shown only after the bodies are built, and both callback paths hide it
        // again.
        showLoader(true);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Signup> call = apiService.signup("user_signup/"+user_id, body_firstname, body_lastname, body_email
        , body_password, body_device_type, body_device_token, body_usertype);

        call.enqueue(new Callback<Signup>() {
            @Override
            public void onResponse(Call<Signup> call, Response<Signup> response) {
                showLoader(false);

                // print response
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String json = gson.toJson(response);
                Log.v("JSON==== signup", json);

                Signup responsemodel = response.body();
                // A null body means a non-2xx response, so the HTTP reason phrase is shown and
                // nothing is saved.
                if (responsemodel == null) {
                    AppUtils.toast(context, response.message());
                } else if (responsemodel.getStatus().equals(getString(R.string.success))){

                    // save user data to preferences
                    PreferenceUtils.savePreferences(context,"FIRST_NAME",firstName);
                    PreferenceUtils.savePreferences(context,"LAST_NAME",lastName);
                    PreferenceUtils.savePreferences(context,"EMAIL",email);

                    // open home screen
                    startActivity(new Intent(context, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
               else
                    AppUtils.toast(context, responsemodel.getMessage());
            }

            @Override
            public void onFailure(Call<Signup> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, t.getMessage());
            }
        });
    }
}

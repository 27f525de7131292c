/*
 * Lets the user request a password reset: onClick validates the email field and checks
 * connectivity, then apiForgotPassword posts the trimmed email through Retrofit and shows the
 * reply as a toast. The loader is shown before the call and hidden in both callbacks. init must
 * follow setContentView so that etEmail is bound before any click reads it.
 */
package com.pririnia;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.forgotpassword.ForgotPassword;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the email to forget_pass and shows the server's answer.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etEmail)
    EditText etEmail;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();

        // The callbacks use this saved reference for their toasts after the request returns.
        context = this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.btSubmit:
                String result = validate();
                // validate returns either the literal "success" or the message to show, so one
                // string carries both outcomes.
                if (!result.equals("success")) {
                    AppUtils.toast(context, result);
                } else if (AppUtils.isNetworkConnected(context)) {
                    apiForgotPassword();
                } else {
                    AppUtils.toast(context, getString(R.string.no_internet));
                }
                break;
        }
    }

    private void apiForgotPassword() {
        // The email is sent as a text/plain request body, trimmed of surrounding spaces.
        RequestBody bodyEmail = RequestBody.create(MediaType.parse("text/plain"), etEmail.getText().toString().trim());

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ForgotPassword> call = apiInterface.forgotPassword(bodyEmail);
        call.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                showLoader(false);
                ForgotPassword forgotPassword = response.body();
                // Retrofit gives a null body for a non-2xx reply or an empty one, so the HTTP
                // status message is shown instead.
                if (forgotPassword == null) {
                    AppUtils.toast(context, response.message());
                } else if (forgotPassword.getStatus().equals(getString(R.string.success))) {
                    AppUtils.toast(context, forgotPassword.getInfo().getMessage());
                } else {
                    AppUtils.toast(context, forgotPassword.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                showLoader(false);
                // Prefixing an empty string turns a null exception message into the text "null"
                // instead of passing null.
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * The same checks as the login form's email, in the same order.
     */
    private String validate() {
        // Emptiness is tested on the untrimmed text, so spaces alone pass this check and reach the
        // email check as an empty string.
        if (StringUtils.isNullOrEmpty(etEmail.getText().toString())) {
            return "Please enter email";
        } else if (!AppUtils.isEmailValid(etEmail.getText().toString().trim())) {
            return "Invalid email address";
        }
        return "success";
    }
}

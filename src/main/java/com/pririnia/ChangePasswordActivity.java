/*
 * Lets a signed-in user change the password. The update button first validates the three fields
 * locally, then, when online, posts the user id from preferences together with the trimmed current
 * and new passwords. The server's reply appears as a toast whether it succeeds or fails, and the
 * screen stays open either way.
 */
package com.pririnia;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.changepassword.ChangePassword;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.etCurrentPw)
    EditText etCurrentPw;
    @BindView(R.id.etNewPw)
    EditText etNewPw;
    @BindView(R.id.etConfirmNewPw)
    EditText etConfirmNewPw;

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        context = this;
    }

    @OnClick(R.id.btUpdate)
    public void update() {
        String result = validate();
        // Any result from validate other than the success string resource is an error message to
        // show.
        if (!validate().equals(getString(R.string.success))) {
            AppUtils.toast(context, result);
        } else {
            if (AppUtils.isNetworkConnected(context)) {
                apiChagePassword();
            } else {
                AppUtils.toast(context, getString(R.string.no_internet));
            }
        }
    }

    private void apiChagePassword() {
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        // All three parts are plain-text bodies; the passwords are trimmed, so leading or trailing
        // spaces are not sent.
        RequestBody userIdb = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody currentpw = RequestBody.create(MediaType.parse("text/plain"), etCurrentPw.getText().toString().trim());
        RequestBody newPw = RequestBody.create(MediaType.parse("text/plain"), etNewPw.getText().toString().trim());

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ChangePassword> call = apiInterface.changePassword(userIdb, currentpw, newPw);
        call.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                showLoader(false);
                ChangePassword changePassword = response.body();
                // On success the message comes from info, on failure from the top level of the
                // reply.
                if (changePassword == null) {
                    AppUtils.toast(context, response.message());
                } else if (changePassword.getStatus().equals("success")) {
                    AppUtils.toast(context, changePassword.getInfo().getMessage());
                } else {
                    AppUtils.toast(context, changePassword.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * Checks run in order and the first failure wins, so an empty current password is reported
     * even when the other fields are also empty. The match check compares trimmed text, so "abc "
     * and "abc" count as equal.
     */
    private String validate() {
        if (StringUtils.isNullOrEmpty(etCurrentPw.getText().toString())) {
            return "Please enter current password";
        } else if (StringUtils.isNullOrEmpty(etNewPw.getText().toString())) {
            return "Please enter new password";
        } else if (StringUtils.isNullOrEmpty(etConfirmNewPw.getText().toString())) {
            return "Please enter confirm password";
        } else if (!etNewPw.getText().toString().trim().equals(etConfirmNewPw.getText().toString().trim())) {
            return "New password and confirm password doesn't match";
        }
        // update compares this value against the success string resource before it sends anything.
        return "success";
    }

    @OnClick(R.id.ibBack)
    public void onClick() {
        finish();
    }
}

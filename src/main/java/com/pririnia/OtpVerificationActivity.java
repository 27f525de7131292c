/*
 * Asks the server to send a one-time code to the phone number passed in the intent, then verifies
 * the code the user types or that arrives by SMS. onCreate reads the PHONE_NUMBER and CODE extras
 * and binds an SMS listener that writes a received code into etOtp. It then fires the send
 * request. A six-character insertion into etOtp clicks btSubmit, whose handler sends the code for
 * verification. On success the returned user id and the phone number go into preferences, where
 * SignupActivity later reads USER_ID, and the sign-up screen opens.
 */
package com.pririnia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.appinterface.SmsListener;
import com.pririnia.model.sendotp.SendOtp;
import com.pririnia.model.verifyotp.VerifyOtp;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.etOtp)
    EditText etOtp;
    @BindView(R.id.btSubmit)
    Button btSubmit;

    /**
     * Both come from the launching intent in onCreate and both go into the send request path;
     * phoneNumber is also stored under PHONE after successful verification.
     */
    private String phoneNumber, ccode;

    /**
     * Held so the Retrofit callbacks can show toasts and save preferences; it is set in onCreate
     * before any request is queued.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        init();

        context = this;

        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a full code inserted at once (e.g. from the SMS) submits automatically
                if (count >= 6) {
                    btSubmit.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Registers with SmsReceiver's single static listener slot, replacing any listener bound
        // earlier; a received code is written into etOtp and can trigger the auto-submit above.
        bindSmsListner();

        // get intent data
        Intent i = getIntent();
        phoneNumber = i.getStringExtra("PHONE_NUMBER");
        ccode = i.getStringExtra("CODE");

        // call send OTP api
        if (AppUtils.isNetworkConnected(context))
            apiSendOtp(phoneNumber);
        else
            AppUtils.toast(context, getString(R.string.no_internet));

    }

    private void bindSmsListner() {
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                Log.d("VERIFICATION CODE", "received");
                etOtp.setText(messageText);
            }
        });
    }

    private void apiSendOtp(String phoneNumber) {

       showLoader(true);

        // This string is only logged; the request path is built separately on the call below.
        String param = "send_user_otp/"+phoneNumber+"&code="+ccode;

        Log.e("TAg",param);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SendOtp> call = apiService.sendOtp("send_user_otp/"+phoneNumber+"?&code="+ccode);

        call.enqueue(new Callback<SendOtp>() {
            @Override
            public void onResponse(Call<SendOtp> call, Response<SendOtp> response) {
                showLoader(false);
                SendOtp responsemodel = response.body();
                // Retrofit leaves body() null for non-2xx responses, so the HTTP reason phrase
                // from response.message() is shown instead.
                if (responsemodel == null) {
                    AppUtils.toast(context, response.message());
                } else if (responsemodel.getStatus().equals(getString(R.string.success))){
                    AppUtils.toast(context, responsemodel.getInfo().getMessage());
                    Log.v("aaaa", responsemodel.getInfo().getMessage() + ""); }
                else
                    AppUtils.toast(context, responsemodel.getMessage());
            }

            @Override
            public void onFailure(Call<SendOtp> call, Throwable t) {
                showLoader(false);
                // Appending "" turns a null exception message into the text "null" rather than
                // passing null to the toast.
                AppUtils.toast(context, t.getMessage()+"");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBack:
                finish();
                break;
            case R.id.btSubmit:

                // check if otp is not empty
                if (StringUtils.isNullOrEmpty(etOtp.getText().toString().trim())){
                    AppUtils.toast(context, "Please enter OTP first");
                }
                else   if (AppUtils.isNetworkConnected(context)){

                    showLoader(true);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    // The trimmed text becomes the last path segment as is; no length or digit
                    // check is made here, so any non-blank entry is sent.
                    Call<VerifyOtp> call = apiService.verifyOtp("verify_otp/"+etOtp.getText().toString().trim());

                    call.enqueue(new Callback<VerifyOtp>() {
                        @Override
                        public void onResponse(Call<VerifyOtp> call, Response<VerifyOtp> response) {
                            showLoader(false);

                            // Serialises the whole Retrofit Response only for the log; the flow
                            // below does not depend on it.
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            String json = gson.toJson(response);
                            Log.v("JSON==== verifyOtp", json);

                            VerifyOtp responsemodel = response.body();
                            if (responsemodel == null) {
                                AppUtils.toast(context, response.message());
                            } else if (responsemodel.getStatus().equals(getString(R.string.success))){
                                // SignupActivity.signUp reads the USER_ID saved here to build its
                                // user_signup path, so sign-up relies on this success branch
                                // having run.
                                String userId = responsemodel.getInfo().getUserid();
                                // save userId in preferences
                                PreferenceUtils.savePreferences(context,"USER_ID",userId);
                                PreferenceUtils.savePreferences(context,"PHONE",phoneNumber);

                                // open sign up screen
                                Intent i = new Intent(context, SignupActivity.class);
                                // This screen is not finished, so it stays on the back stack
                                // beneath sign-up.
                                startActivity(i);
                            }
                            else
                                AppUtils.toast(context, responsemodel.getMessage());
                        }

                        @Override
                        public void onFailure(Call<VerifyOtp> call, Throwable t) {
                            showLoader(false);
                            AppUtils.toast(context, t.getMessage());
                        }
                    });
                }
                else
                    AppUtils.toast(context, getString(R.string.no_internet));
                break;
        }
    }
}

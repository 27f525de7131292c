/*
 * onClick closes the screen on ibBack. On btSubmit it runs validate and either starts
 * OtpVerificationActivity with the trimmed number and code as extras or shows the returned
 * message. Nothing is sent to a server here, and no connectivity check is made.
 */
package com.pririnia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pririnia.utils.AppUtils;
import com.pririnia.utils.StringUtils;

/**
 * First sign-up step: the phone number and its country code, handed on to OtpVerificationActivity,
 * which sends the OTP.
 */
public class MobileNumberActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etCountryCode)
    EditText etCountryCode;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        init();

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
                if (result.equals("success")) {
                    // The extras go under the keys PHONE_NUMBER and CODE.
                    startActivity(new Intent(context, OtpVerificationActivity.class)
                            .putExtra("PHONE_NUMBER", etPhoneNumber.getText().toString().trim())
                            .putExtra("CODE", etCountryCode.getText().toString().trim()));
                } else
                    AppUtils.toast(context, result);
                break;
        }
    }

    private String validate() {
        // Both fields are trimmed before the test, so spaces alone count as empty. The country
        // code is checked first, so with both fields empty the message asks for the country code.
        if (StringUtils.isNullOrEmpty(etCountryCode.getText().toString().trim()))
            return "Please enter country code";
        else if (StringUtils.isNullOrEmpty(etPhoneNumber.getText().toString().trim()))
            return "Please enter phone number";
        else
            return "success";
    }
}

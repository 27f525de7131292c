package com.pririnia;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Common base of the app's screens: view binding and the progress dialog shown during server calls.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Binds the @BindView fields through the activity's XxxActivity_ViewBinding, so the content
     * view must be set first.
     */
    protected void init() {
        ButterKnife.bind(this);
    }

    public void showLoader(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait..");
                progressDialog.setCancelable(false);
            }
            if (!isFinishing())
                progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

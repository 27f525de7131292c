/*
 * Shows the fare and payment method of a finished trip, then walks the user through optional tip
 * dialogs before returning home. onCreate reads FARE and PAYMENT_BY from preferences and deletes
 * both together with TRIP_STARTED, so a later launch finds them gone. The continue button opens a
 * yes/no dialog. Yes opens the tip-amount dialog, whose submit shows a progress dialog for two
 * seconds and then a success dialog. Every cancel button and the success dialog's button start
 * HomeActivity and finish this screen.
 */
package com.pririnia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririnia.customviews.ButtonGillsans;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;

public class ReceiptActivity extends BaseActivity
{
  @BindView(R.id.tvFare)
  TextView tvFare;
  @BindView(R.id.tvPaymentOption)
  TextView tvPaymentOption;

  /**
   * Each field holds the latest instance so that listeners created with it can dismiss it; a new
   * Dialog is built every time its method runs.
   */
  Dialog tipYourdialogFirst, tipYourdialog, sentTipdialog;
  ProgressDialog pDialog;
  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_receipt);
    init();

    context = this;

    // These reads must come before the deletes below, because after them the keys no longer exist.
    String cashCard = PreferenceUtils.getPrefrences(context, "PAYMENT_BY");
    String amount = PreferenceUtils.getPrefrences(context, "FARE");

    // delete saved data
    PreferenceUtils.deletePreferences(context, "PAYMENT_BY");
    PreferenceUtils.deletePreferences(context, "FARE");
    PreferenceUtils.deletePreferences(context, "TRIP_STARTED");

    // set data to views
    if (!StringUtils.isNullOrEmpty(cashCard))
    switch (cashCard){
      // "2" selects card; "1" and any other value, such as "3", fall through to the cash text.
      case "1":
        tvPaymentOption.setText("Amount Paid through Cash");
        break;
      case "2":
        tvPaymentOption.setText("Amount Paid through Card");
        break;
      default:
        tvPaymentOption.setText("Amount Paid through Cash");
        break;
    }

    // The fare string is shown exactly as stored, with no formatting; a missing value leaves the
    // layout text.
    if (!StringUtils.isNullOrEmpty(amount))
      tvFare.setText(amount);
  }

    @OnClick(R.id.btContinue)
    public void onClick() {

        tipYourAngelFirst();
    }

    public void tipYourAngelFirst() {
        tipYourdialogFirst = new Dialog(this);
        tipYourdialogFirst.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches do not close it; the user has to
        // pick one of the two buttons.
        tipYourdialogFirst.setCancelable(false);
        tipYourdialogFirst.setContentView(R.layout.want_to_tip_dialog);
        ButtonGillsans sumbmitBtn = (ButtonGillsans) tipYourdialogFirst.findViewById(R.id.submitbtn);
        ButtonGillsans cancelBtn = (ButtonGillsans) tipYourdialogFirst.findViewById(R.id.cancelbtn);
        sumbmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipYourdialogFirst.dismiss();
                tipYourAngel();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipYourdialogFirst.dismiss();
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tipYourdialogFirst.show();
    }

    public void tipYourAngel() {
        tipYourdialog = new Dialog(this);
        tipYourdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipYourdialog.setCancelable(false);
        tipYourdialog.setContentView(R.layout.tipyour_angel);
        EditText amountEtv = (EditText) tipYourdialog.findViewById(R.id.amountEtv);
        ButtonGillsans sumbmitBtn = (ButtonGillsans) tipYourdialog.findViewById(R.id.submitbtn);
        ButtonGillsans cancelBtn = (ButtonGillsans) tipYourdialog.findViewById(R.id.cancelbtn);
        sumbmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The runnable is posted before pDialog is assigned. It runs on this thread's
                // looper two seconds later, after this click handler has returned, so by then
                // pDialog holds the dialog created below.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        successfullMessage();
                        // The tip dialog stays open behind the progress dialog and is dismissed
                        // only after the success dialog is shown.
                        tipYourdialog.dismiss();
                    }
                }, 2000);
                pDialog = new ProgressDialog(ReceiptActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.setCancelable(false);
                pDialog.show();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipYourdialog.dismiss();
                // Cancelling from either tip dialog leaves without a tip. Finishing here means
                // back from home does not come back to the receipt.
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tipYourdialog.show();
    }

    public void successfullMessage() {
        sentTipdialog = new Dialog(this);
        sentTipdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sentTipdialog.setCancelable(false);
        sentTipdialog.setContentView(R.layout.successfully_dailog);
        ButtonGillsans sumbmitBtn = (ButtonGillsans) sentTipdialog.findViewById(R.id.submitbtn);
        sumbmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
                finish();
                sentTipdialog.dismiss();
            }
        });

        sentTipdialog.show();
    }
}

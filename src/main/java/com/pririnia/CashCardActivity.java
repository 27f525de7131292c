/*
 * Lets the user choose cash or a credit card for payment and returns the choice to the caller as a
 * result coded HomeActivity.CARD_REQUEST_CODE. onCreate shows the card number saved in
 * preferences, masked to its last four characters. It then fetches the user's card from the
 * server, which overwrites those preferences and keeps the CVV only in the cvv field. The cash and
 * card rows, the back button and system back each finish with a result carrying mode and, where a
 * card number applies, its details. When no card is shown, the card row opens card.io for manual
 * entry, first showing a terms dialog unless acceptance is already saved as IS_AGREE.
 */
package com.pririnia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.getcards.GetCards;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the card.io screen; onActivityResult acts only on this code.
     */
    private static final int CARD_DETAILS_REQUEST_CODE = 300;
    @BindView(R.id.tvCardNumber)
    TextView tvCardNumber;
    private Context context;
    @BindView(R.id.rbCash)
    RadioButton rbCash;
    @BindView(R.id.rbCreditCard)
    RadioButton rbCreditCard;
    /**
     * Sent back as the "mode" extra: "cash" by default, "card" after the card row is tapped or
     * card entry returns.
     */
    String mode = "cash";
    @BindView(R.id.llCash)
    LinearLayout llCash;
    @BindView(R.id.llCreditCard)
    LinearLayout llCreditCard;

    /**
     * Card details returned to the caller. Apart from cardNumber and cvv, they are set only by the
     * card row or a card.io result, so they can still be null when back sends them.
     */
    private String cardNumber, cvv, expiryMonth, expiryYear, nameOnCard, cardType;
    /**
     * Mirrors the IS_AGREE preference; when true the terms dialog is skipped.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card);

        context = this;
        init();

        isAgree = PreferenceUtils.getPrefrencesBool(context, "IS_AGREE");
        cardNumber = PreferenceUtils.getPrefrences(context, "CARD_NUMBER");
        // Values of 16 or more characters keep only their last four, e.g. a 16-character value
        // ending in 4321 becomes twelve asterisks then 4321. Masking an already masked value gives
        // the same text, and shorter values are shown as stored.
        if (cardNumber.length() >= 16) {
            cardNumber = "************" + cardNumber.substring(cardNumber.length() - 4);
        }
        tvCardNumber.setText(cardNumber);

        if (AppUtils.isNetworkConnected(context)) {
            apiGetCards();
        } else {
            AppUtils.toast(context, getString(R.string.no_internet));
        }
    }

    private void apiGetCards() {

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        // The user id is appended to the path, so the request goes to get_user_card/ followed by
        // the id saved under USER_ID.
        Call<GetCards> call = apiInterface.getCards("get_user_card/" + userId);
        call.enqueue(new Callback<GetCards>() {
            @Override
            public void onResponse(Call<GetCards> call, Response<GetCards> response) {
                showLoader(false);
                GetCards getCards = response.body();
                // A null body shows the HTTP status message and leaves the preferences untouched;
                // a non-success status does nothing.
                if (getCards == null) {
                    AppUtils.toast(context, response.message());
                } else if (getCards.getStatus().equals(getString(R.string.success))) {
                    String cardNumber = getCards.getInfo().getCardNumber();
                    // Only the masked number is stored, and the CVV is kept in memory.
                    if (cardNumber.length() >= 16) {
                        cardNumber = "************" + cardNumber.substring(cardNumber.length() - 4);
                    }
                    // The card row later reads these preferences back, so the values saved here
                    // are what it returns to the caller.
                    PreferenceUtils.savePreferences(context, "CARD_NUMBER", cardNumber);
                    PreferenceUtils.savePreferences(context, "CARD_TYPE", getCards.getInfo().getCardType());
                    PreferenceUtils.savePreferences(context, "NAME_ON_CARD", getCards.getInfo().getNameOnCard());
                    cvv = getCards.getInfo().getCvv();
                    PreferenceUtils.savePreferences(context, "CARD_EXPIRY_MONTH", getCards.getInfo().getExpiryMonth());
                    PreferenceUtils.savePreferences(context, "CARD_EXPIRY_YEAR", getCards.getInfo().getExpiryYear());
                    PreferenceUtils.savePreferences(context, "ID", getCards.getInfo().getId());

                    // Only the view is updated, not the cardNumber field; the card row reloads the
                    // number from preferences.
                    tvCardNumber.setText(cardNumber);
                }
            }

            @Override
            public void onFailure(Call<GetCards> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                // Back button: returns every card field as it stands, even when mode is still
                // cash.
                Intent intent = new Intent();
                intent.putExtra("mode", mode);
                intent.putExtra("cardNumber", cardNumber);
                intent.putExtra("cvv", cvv);
                intent.putExtra("expiryMonth", expiryMonth);
                intent.putExtra("expiryYear", expiryYear);
                intent.putExtra("nameOnCard", nameOnCard);
                intent.putExtra("cardType", cardType);
                setResult(HomeActivity.CARD_REQUEST_CODE, intent);
                this.finish();
                break;
            case R.id.llCash:
                // Cash row: returns only the mode, so the caller gets no card extras.
                rbCash.setChecked(true);
                rbCreditCard.setChecked(false);
                mode = "cash";

                Intent intent2 = new Intent();
                intent2.putExtra("mode", mode);
                setResult(HomeActivity.CARD_REQUEST_CODE, intent2);
                finish();
                break;
            case R.id.llCreditCard:
                rbCreditCard.setChecked(true);
                rbCash.setChecked(false);
                mode = "card";

                // A card already on screen, from preferences or the server, is returned at once
                // from the saved preferences. The cvv comes from memory and falls back to an empty
                // string when none was loaded.
                if (!StringUtils.isNullOrEmpty(tvCardNumber.getText().toString().trim())) {
                    cardNumber = PreferenceUtils.getPrefrences(context, "CARD_NUMBER");
                    if (cvv == null)
                        cvv = "";
                    expiryMonth = PreferenceUtils.getPrefrences(context, "CARD_EXPIRY_MONTH");
                    expiryYear = PreferenceUtils.getPrefrences(context, "CARD_EXPIRY_YEAR");
                    nameOnCard = PreferenceUtils.getPrefrences(context, "NAME_ON_CARD");
                    cardType = PreferenceUtils.getPrefrences(context, "CARD_TYPE");

                    Intent intent3 = new Intent();
                    intent3.putExtra("mode", mode);
                    intent3.putExtra("cardNumber", cardNumber);
                    intent3.putExtra("cvv", cvv);
                    intent3.putExtra("expiryMonth", expiryMonth);
                    intent3.putExtra("expiryYear", expiryYear);
                    intent3.putExtra("nameOnCard", nameOnCard);
                    intent3.putExtra("cardType", cardType);

                    setResult(HomeActivity.CARD_REQUEST_CODE, intent3);
                    finish();
                } else {
                    // With no card shown, an earlier agreement goes straight to card entry;
                    // otherwise the terms dialog opens, but only while cardNumber is empty.
                    if (isAgree) {
                        getCardDetails();
                    } else {
                        if (StringUtils.isNullOrEmpty(cardNumber)) {
                            dialogAgreement();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // System back returns the full card details whenever a card number is held, otherwise just
        // the mode.
        if (!StringUtils.isNullOrEmpty(cardNumber)) {
            Intent intent = new Intent();
            intent.putExtra("mode", mode);
            intent.putExtra("cardNumber", cardNumber);
            intent.putExtra("cvv", cvv);
            intent.putExtra("expiryMonth", expiryMonth);
            intent.putExtra("expiryYear", expiryYear);
            intent.putExtra("nameOnCard", nameOnCard);
            intent.putExtra("cardType", cardType);
            setResult(HomeActivity.CARD_REQUEST_CODE, intent);
            this.finish();
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("mode", mode);
            setResult(HomeActivity.CARD_REQUEST_CODE, intent2);
            finish();
        }
    }

    private void getCardDetails() {
        // card.io is asked for expiry and cardholder name but not a postal code. EXTRA_REQUIRE_CVV
        // is put twice, and the later true value replaces the false one in the extras.
        // EXTRA_NO_CAMERA makes card.io take the details by manual entry.
        Intent scanIntent = new Intent(this, CardIOActivity.class)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)
                .putExtra(CardIOActivity.EXTRA_NO_CAMERA, true);
        startActivityForResult(scanIntent, CARD_DETAILS_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked and resultCode is not read, so whether the scan result
        // extra is present decides the outcome.
        switch (requestCode) {
            case CARD_DETAILS_REQUEST_CODE:
                mode = "card";

                // Without a scan result the mode falls back to cash.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {

                    CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                    String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                    if (scanResult.isExpiryValid()) {
                        resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                    }

                    if (scanResult.cvv != null) {
                        // Never log or display a CVV
                        resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                    }

                    if (scanResult.postalCode != null) {
                        resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                    }

                    // The redacted number from card.io is kept, not the full one. Expiry month and
                    // year become strings by concatenation, e.g. 7 becomes "7", and cardType takes
                    // the enum constant's name.
                    cardNumber = scanResult.getRedactedCardNumber();
                    cvv = scanResult.cvv;
                    expiryMonth = scanResult.expiryMonth + "";
                    expiryYear = scanResult.expiryYear  + "" ;
                    cardType = scanResult.getCardType().name();
                    nameOnCard = scanResult.cardholderName;
                    // Only the view shows the new card; the activity stays open until the user
                    // picks a row or goes back.
                    tvCardNumber.setText(cardNumber);

                } else {
                    mode = "cash";
                }
                break;

            default:
                break;
        }
    }

    private void dialogAgreement() {
        // A dialog with no title bar and a transparent window background around the dialog_tnc
        // layout.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tnc);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btAgree = (Button) dialog.findViewById(R.id.btAgree);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        // Lets the TextView scroll the long terms text by itself.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        String tnc = "Terms of Service Acknowledgement and Waiver\n" +
                "\n" +
                "By providing your credit card information below you acknowledge you have read the below \"Pririnia Customer Acknowledgement and Agreement\" and agree to its terms.\n" +
                "\n" +
                "Pririnia Customer Acknowledgement and Agreement\n" +
                "\n" +
                " (1)  The undersigned customer gives permission to Pririnia staff/contractors/volunteers to drive and operate his/her vehicle(s).\n" +
                "\n" +
                " (2)  The undersigned customer agrees to be fully and solely responsible for securing his/her vehicle(s) upon delivery of vehicle to his/her residence, including securing the contents of said vehicle(s).\n" +
                "\n" +
                " (3)  The undersigned customer understands, acknowledges and agrees that Pririnia and it's staff/contractors/volunteers are not responsible for any damage to his/her vehicle(s) or for any lost or missing items from his/her vehicle(s).\n" +
                "\n" +
                " (4)  The undersigned customer confirms that he/she has insurance coverage compliant with the laws of the state in which services are provided on his/her vehicle(s) and agrees to hold Pririnia and it's staff/contractors/volunteers harmless for any damage that may be caused to said vehicle(s).\n" +
                "\n" +
                " As noted by providing my credit card and auto insurance carrier information below, I accept the above terms.";

        tvMessage.setText(tnc);
        TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
        // Closing leaves isAgree false, so the next tap on the card row while no card is shown
        // opens the dialog again.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is saved before card entry opens, and onCreate reads it back, so the
                // dialog is skipped on later visits.
                isAgree = true;
                PreferenceUtils.savePreferences(context, "IS_AGREE", isAgree);
                getCardDetails();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

/*
 * Shows the user's saved profile in a form, lets them pick a photo and a birth date, and posts the
 * edited profile as a multipart request. onCreate fills the fields from preferences, and onClick
 * sends taps to the back, update, photo and date handlers. A picked photo comes back through
 * image_attachment, which sets the file and fileName fields. apiUpdate later reads those fields,
 * so a picture goes out only if one was picked before Update was tapped. On success the callback
 * stores the new picture path and the birth date in preferences.
 */
package com.pririnia;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.editprofile.EditProfile;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.ImageUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, ImageUtils.ImageAttachmentListener{
    /**
     * Request code handed to imageUtils.imagepicker when the photo is tapped; onActivityResult and
     * onRequestPermissionsResult pass every result on to imageUtils whatever its code.
     */
    final int REQUEST_CODE = 100;
    private Context context;
    @BindView(R.id.ivUser)
    ImageView ivUser;
    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etDateOfBirth)
    EditText etDateOfBirth;
    /**
     * Today's date, refreshed on each date-field click and used only as the picker's initial
     * selection.
     */
    private int mYear, mMonth, mDay;
    ImageUtils imageUtils;
    /**
     * Set together by image_attachment once a photo is chosen, and null until then; apiUpdate
     * uploads file, and the success callback saves its path only when both fields are non-null.
     */
    private File file;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and init() runs before any bound view is touched below.
        setContentView(R.layout.activity_edit_profile);
        init();
        context = this;
        imageUtils = new ImageUtils(this);

        ivUser.setOnClickListener(this);
        etDateOfBirth.setOnClickListener(this);
        // With no key listener the field can't be typed into, so the birth date comes only from
        // the picker its click opens.
        etDateOfBirth.setKeyListener(null);
        // Default image, kept if neither a local path nor a remote URL is stored.
        ivUser.setImageResource(R.drawable.user);


        // A locally saved picture path wins over the remote URL; Glide shows the user drawable as
        // a placeholder while loading, and dontAnimate skips the transition.
        String path = PreferenceUtils.getPrefrences(context, "PROFILE_PIC_PATH");
        if (!StringUtils.isNullOrEmpty(path)) {
            ivUser.setImageURI(Uri.parse(path));
        } else {
            String imageUrl = PreferenceUtils.getPrefrences(context, "PROFILE_PIC");
            if (!StringUtils.isNullOrEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).placeholder(R.drawable.user).dontAnimate().into(ivUser);
            }
        }

        // Each stored value fills its field only when non-empty, otherwise the field keeps its
        // layout text.
        String firstName = PreferenceUtils.getPrefrences(context, "FIRST_NAME");
        if (!StringUtils.isNullOrEmpty(firstName)) {
            etFirstName.setText(firstName);
        }

        String lastName = PreferenceUtils.getPrefrences(context, "LAST_NAME");
        if (!StringUtils.isNullOrEmpty(lastName)) {
            etLastName.setText(lastName);
        }

        String email = PreferenceUtils.getPrefrences(context, "EMAIL");
        if (!StringUtils.isNullOrEmpty(email)) {
            etEmail.setText(email);
        }

        String dob = PreferenceUtils.getPrefrences(context, "DOB");
        if (!StringUtils.isNullOrEmpty(dob)) {
            etDateOfBirth.setText(dob);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibBack:
                finish();
                break;
            case R.id.btUpdate:
                String result = validate();
                // validate returns the literal "success" or a message to show, and the network
                // check runs only after the form passes.
                if (!result.equals("success")) {
                    AppUtils.toast(context, result);
                } else {
                    if (AppUtils.isNetworkConnected(context)) {
                        apiUpdate();
                    } else {
                        AppUtils.toast(context, getString(R.string.no_internet));
                    }
                }
                break;
            case R.id.ivUser:
                imageUtils.imagepicker(REQUEST_CODE);
                break;
            case R.id.etDateOfBirth:
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, so picking 5 March 2000
                                // gives "2000-3-5" with no zero padding.
                                etDateOfBirth.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Reads the form and the stored user id and token, wraps each as a text/plain part, and
     * enqueues the editProfile call, whose callback reports the outcome by toast.
     */
    private void apiUpdate() {
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Final so the anonymous callback can read it when saving DOB.
        final String dob = etDateOfBirth.getText().toString().trim();


        MultipartBody.Part filePart;
        // With no picked photo a profilepic part is still sent, with an empty file name and an
        // empty body.
        if (file != null) {
            filePart = MultipartBody.Part.createFormData("profilepic", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        } else {
            filePart = MultipartBody.Part.createFormData("profilepic", "",
                    RequestBody.create(MediaType.parse("image/*"), ""));
        }

        RequestBody bodyEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody bodyUserid = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody bodyFirstname = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody bodyLastname = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody bodyDob = RequestBody.create(MediaType.parse("text/plain"), dob);
        // Latitude and longitude go out as empty strings from this screen.
        RequestBody bodyLat = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody bodyLng = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody bodyDeviceToken = RequestBody.create(MediaType.parse("text/plain"), PreferenceUtils.getTOken(context,"TOKEN"));

        // The loader shown here is hidden again in both onResponse and onFailure.
        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Arguments are positional, so their order must match the editProfile declaration.
        Call<EditProfile> call = apiInterface.editProfile(filePart, bodyUserid, bodyLat, bodyLng, bodyEmail,bodyFirstname,bodyLastname,bodyDeviceToken,bodyDob);
        call.enqueue(new Callback<EditProfile>() {
            @Override
            public void onResponse(Call<EditProfile> call, Response<EditProfile> response) {
                showLoader(false);
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String json = gson.toJson(response);
                Log.v("JSON==== editProfile", json);
                // The body is null when the server gives no parsable success body, so the HTTP
                // message is shown instead.
                EditProfile editProfile = response.body();
                if (editProfile == null) {
                    AppUtils.toast(context, response.message());
                } else if (editProfile.getStatus().equals("success")){
                    AppUtils.toast(context , editProfile.getInfo().getMessage());
                    // onCreate reads PROFILE_PIC_PATH before PROFILE_PIC, so the saved local image
                    // shows the next time this screen opens.
                    if (file != null && fileName != null) {
                        PreferenceUtils.savePreferences(context, "PROFILE_PIC_PATH", file.getPath());
                    }

                    if(dob != null){
                        PreferenceUtils.savePreferences(context, "DOB", dob);
                    }

                }else {
                    AppUtils.toast(context , editProfile.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditProfile> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, t.getMessage());
            }
        });
    }

    /**
     * Checks first name, last name and email in that order and returns the message for the first
     * empty one.
     */
    private String validate() {
        if (StringUtils.isNullOrEmpty(etFirstName.getText().toString())) {
            return "Please enter first name";
        } else if (StringUtils.isNullOrEmpty(etLastName.getText().toString())) {
            return "Please enter last name";
        } else if (StringUtils.isNullOrEmpty(etEmail.getText().toString())) {
            return "Please enter email";
        } else {
            return "success";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        imageUtils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        ivUser.setImageBitmap(file);
        this.fileName = filename;
        String path = Environment.getExternalStorageDirectory() + File.separator + "AngelLifiImage" + File.separator;
        imageUtils.createImage(file, filename, path, true);
        this.file = new File(path, filename);
    }
}

/*
 * Declares the Retrofit HTTP endpoints of the backend, and each method returns a Call that sends
 * nothing until it is executed or enqueued. Most endpoints post multipart forms, with each
 * RequestBody sent as a field named by its @Part value. The response JSON is mapped to the model
 * class in the Call type. Methods with an @Url parameter receive their address at call time,
 * resolved against the Retrofit base URL, so any query data must already be in that string.
 */
package com.pririnia.appinterface;

import com.pririnia.model.angellist.AngelList;
import com.pririnia.model.bookdriver.BookDriver;
import com.pririnia.model.calculatefare.CalculateFare;
import com.pririnia.model.cancelbooking.CancelBooking;
import com.pririnia.model.changepassword.ChangePassword;
import com.pririnia.model.editprofile.EditProfile;
import com.pririnia.model.forgotpassword.ForgotPassword;
import com.pririnia.model.getbooking.GetBooking;
import com.pririnia.model.getcards.GetCards;
import com.pririnia.model.getdriverlocation.GetDriverLocation;
import com.pririnia.model.latestbookingstatus.LatestBookingStatus;
import com.pririnia.model.login.Login;
import com.pririnia.model.savecard.SaveCard;
import com.pririnia.model.sendotp.SendOtp;
import com.pririnia.model.signup.Signup;
import com.pririnia.model.verifyotp.VerifyOtp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Each argument becomes one form field of the booking; Retrofit leaves out any part whose
     * RequestBody is null.
     */
    @Multipart
    @POST("book_driver")
    Call<BookDriver> bookDriver(@Part("user_id") RequestBody user_id,
                                @Part("driver_id") RequestBody driver_id,
                                @Part("pickup_address") RequestBody pickup_address,
                                @Part("dropoff") RequestBody dropoff,
                                @Part("pick") RequestBody pick,
                                @Part("drop") RequestBody drop,
                                @Part("price") RequestBody price,
                                @Part("distance") RequestBody distance,
                                @Part("payment_by") RequestBody payment_by);

    /**
     * The path comes from url, while the source and destination coordinates are sent as four form
     * fields.
     */
    @Multipart
    @POST()
    Call<CalculateFare> calculateFare(@Url String url,
                                      @Part("source_lat") RequestBody source_lat,
                                      @Part("source_lng") RequestBody source_lng,
                                      @Part("dest_lat") RequestBody dest_lat,
                                      @Part("dest_lng") RequestBody dest_lng);

    /**
     * Declares no body and no fields, so url is the only input to this request.
     */
    @POST()
    Call<CancelBooking> cancelBooking(@Url String url);

    @Multipart
    @POST("change_password")
    Call<ChangePassword> changePassword(@Part("id") RequestBody id,
                                        @Part("oldpwd") RequestBody oldpwd,
                                        @Part("newpwd") RequestBody newpwd);

    /**
     * The unnamed MultipartBody.Part must carry its own name and filename headers, as Retrofit
     * requires for a Part without a name; the other arguments are plain fields.
     */
    @Multipart
    @POST("edit_profile")
    Call<EditProfile> editProfile(@Part MultipartBody.Part multipartBody,
                                  @Part("user_id") RequestBody user_id,
                                  @Part("lat") RequestBody lat,
                                  @Part("lng") RequestBody lng,
                                  @Part("email") RequestBody email,
                                  @Part("first_name") RequestBody first_name,
                                  @Part("last_name") RequestBody last_name,
                                  @Part("device_token") RequestBody device_token,
                                  @Part("dob") RequestBody dob);

    @Multipart
    @POST("forget_pass")
    Call<ForgotPassword> forgotPassword(@Part("email") RequestBody email);

    /**
     * Sends the user and position as fields userid, lat and lng; the key here is userid, not the
     * user_id used by other endpoints.
     */
    @Multipart
    @POST("drivers")
    Call<AngelList> getAngelList(@Part("userid") RequestBody userid,
                                 @Part("lat") RequestBody lat,
                                 @Part("lng") RequestBody lng);

    @POST()
    Call<GetBooking> getBooking(@Url String url);

    /**
     * GET calls carry no body, so the caller must encode every parameter into url.
     */
    @GET()
    Call<GetCards> getCards(@Url String url);

    @GET()
    Call<GetDriverLocation> getDriverLocation(@Url String url);

    @GET()
    Call<LatestBookingStatus> latestBookingStatus(@Url String url);

    /**
     * device_type and device_token are sent alongside the credentials.
     */
    @Multipart
    @POST("login")
    Call<Login> login(@Part("email") RequestBody email,
                      @Part("password") RequestBody password,
                      @Part("device_type") RequestBody device_type,
                      @Part("device_token") RequestBody device_token);

    /**
     * Sends each card detail as its own text part in a single request.
     */
    @Multipart
    @POST("save_card")
    Call<SaveCard> saveCard(@Part("user_id") RequestBody user_id,
                            @Part("card_number") RequestBody card_number,
                            @Part("cvv") RequestBody cvv,
                            @Part("expiry_month") RequestBody expiry_month,
                            @Part("expiry_year") RequestBody expiry_year,
                            @Part("name_on_card") RequestBody name_on_card,
                            @Part("card_type") RequestBody card_type);

    @GET()
    Call<SendOtp> sendOtp(@Url String url);

    /**
     * The path is supplied per call, as in calculateFare, while the account fields go as parts.
     */
    @Multipart
    @POST()
    Call<Signup> signup(@Url String url,
                        @Part("first_name") RequestBody first_name,
                        @Part("last_name") RequestBody last_name,
                        @Part("email") RequestBody email,
                        @Part("password") RequestBody password,
                        @Part("device_type") RequestBody device_type,
                        @Part("device_token") RequestBody device_token,
                        @Part("user_type") RequestBody user_type);

    /**
     * Posts to the same edit_profile path as editProfile but with only user_id and device_token,
     * and is parsed into the same EditProfile model.
     */
    @Multipart
    @POST("edit_profile")
    Call<EditProfile> updateToken(@Part("user_id") RequestBody user_id,
                                  @Part("device_token") RequestBody device_token);

    @GET()
    Call<VerifyOtp> verifyOtp(@Url String url);
}

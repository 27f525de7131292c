/*
 * Runs the rider's home screen of a ride-booking client: the rider sets a pickup point (from the
 * device location or a Places search) and a dropoff point on a Google map, chooses an "Angel"
 * driver and a payment mode, gets a server fare estimate, and books. After a booking, one Handler
 * polls the booking every 10 seconds and cancels it after repeated non-accepted replies, and
 * another polls the driver position every 3 seconds until arrival. Booking-state changes reach
 * updateUi through a "TYPE" extra on the launch intent, onNewIntent, a broadcast receiver, or the
 * latest-booking-status call made at start. The coordinates, markers, driver id, payment mode and
 * the acceptance and arrival flags are shared by the click handlers, the Retrofit callbacks and
 * the poll runnables, all on the main thread. A route is drawn only once both endpoints are set,
 * and each drawn route triggers a fresh fare request.
 */
package com.pririnia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pririnia.adapter.DrawerItemAdapter;
import com.pririnia.appinterface.ApiInterface;
import com.pririnia.appinterface.IMapRouteResult;
import com.pririnia.model.DrawerModel;
import com.pririnia.model.bookdriver.BookDriver;
import com.pririnia.model.calculatefare.CalculateFare;
import com.pririnia.model.cancelbooking.CancelBooking;
import com.pririnia.model.editprofile.EditProfile;
import com.pririnia.model.getbooking.GetBooking;
import com.pririnia.model.getdriverlocation.GetDriverLocation;
import com.pririnia.model.latestbookingstatus.DriverInfo;
import com.pririnia.model.latestbookingstatus.Info;
import com.pririnia.model.latestbookingstatus.LatestBookingStatus;
import com.pririnia.model.savecard.SaveCard;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.GetDirectionAsync;
import com.pririnia.utils.MapUtils;
import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the listener for clicks, the map fragment, the Play services client,
 * fused location updates and the direction task, so those components call straight back into the
 * methods below.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, IMapRouteResult {

    /**
     * Only this code is matched against requestCode in onActivityResult; the Angel list and card
     * screens are matched on resultCode instead.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 200;
    /**
     * Used both as the request code when opening CashCardActivity and as the resultCode value
     * onActivityResult checks, so the card screen must finish with 500 as its result code for its
     * data to be read.
     */
    public static final int CARD_REQUEST_CODE = 500;
    /**
     * Routed in onRequestPermissionsResult, where a grant moves the map to the current location.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Routed in onRequestPermissionsResult, where a grant places the call to the driver.
     */
    public static final int PERMISSIONS_REQUEST_CALL = 105;
    /**
     * Holds the most recent fix from onLocationChanged; the code reads currentLat and currentLng
     * instead.
     */
    Location mLastLocation;
    /**
     * True once the server reports the booking accepted, either from get_booking or from the
     * latest status at start; the booking poll checks it on every tick and stops when it is set.
     */
    private boolean isAccepted;
    /**
     * Set by the "5" (arrived) update; the driver-location poll checks it on each tick and stops
     * once it is true.
     */
    private boolean isDriverReached;
    // The booking and driver-location polls, stopped when the screen is destroyed.
    private final Handler bookingHandler = new Handler();
    private final Handler locationHandler = new Handler();
    /**
     * Created only after fine location permission is known to be granted, from onMapReady or the
     * permission result, so it can stay null.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Null until onMapReady runs; only the enroute branch of updateUi checks it for null before
     * use.
     */
    private GoogleMap mMap;
    /**
     * A value of 0.0 means "not chosen yet": drawPath needs srcLat and desLat non-zero, and the
     * Angel list needs srcLat and srcLng non-zero.
     */
    private double srcLat = 0.0, srcLng = 0.0, desLat = 0.0, desLng = 0.0, currentLat = 0.0, currentLng = 0.0;
    /**
     * Tells onActivityResult which end a Places result fills: true for pickup, false for dropoff.
     * It is set just before the search screen opens.
     */
    private boolean isPickupLoc;
    /**
     * When true, the next location fix or gotoCurrentLocation call becomes the pickup point. It is
     * persisted under "USE_CURRENT_LOCATION" and reloaded at the end of updateUi.
     */
    private boolean useCurrentLocation;
    private Context context;
    @BindView(R.id.ivDp)
    ImageView ivDp;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.llPickAddress)
    LinearLayout llPickAddress;
    @BindView(R.id.tvPickup)
    TextView tvPickup;
    @BindView(R.id.cvDropoff)
    CardView cvDropoff;
    /**
     * Each marker is removed before its replacement is added, so the map shows at most one pickup,
     * one dropoff and one driver marker.
     */
    Marker srcMarker, desMarker, drvMarker;
    @BindView(R.id.ivArrowDriver)
    ImageView ivArrowDriver;
    private String pickupAddress;
    @BindView(R.id.btCall)
    Button btCall;
    @BindView(R.id.tvDropoff)
    TextView tvDropoff;
    @BindView(R.id.tvBottomMsg)
    TextView tvBottomMsg;
    @BindView(R.id.llSelectAngel)
    LinearLayout llSelectAngel;
    @BindView(R.id.ivAngel)
    ImageView ivAngel;
    @BindView(R.id.tvSelectAngel)
    TextView tvSelectAngel;
    @BindView(R.id.ivCash)
    ImageView ivCash;
    @BindView(R.id.tvCash)
    TextView tvCash;
    @BindView(R.id.llCash)
    LinearLayout llCash;
    @BindView(R.id.cvFare)
    CardView cvFare;
    @BindView(R.id.tvFare)
    TextView tvFare;
    @BindView(R.id.btBookCab)
    Button btBookCab;
    ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    Toolbar toolbar;
    /**
     * Comes from the Angel list result or the restored booking; booking refuses to start while it
     * is empty, and the driver-location request path ends with it.
     */
    private String driverId;
    /**
     * "1" means cash and "2" card, as the labels set in onCreate and onActivityResult show; it is
     * sent with the booking and saved under "PAYMENT_BY".
     */
    private String paymentBy;
    /**
     * Both stay as empty strings until a calculate_fare reply fills them, and they are sent
     * unchanged in the booking request.
     */
    private String estimatedPrice = "";
    private String distance = "";
    /**
     * The card fields come from the card screen result and feed apiSaveCard; driverNumber comes
     * from the Angel list result and feeds the tel: URI in callDriver.
     */
    private String userId, cardNumber, cvv, expiryMonth, expiryYear, nameOnCard, cardType, driverNumber;
    /**
     * Driver marker icon, scaled once in onCreate so every location poll can reuse it.
     */
    private Bitmap bmpAngel;
    /**
     * When true, a fare reply updates the stored fare but keeps the fare card hidden; setDetails
     * sets it so that restoring a booking redraws the route without showing a new estimate.
     */
    private boolean dontShowFare;
    private String dropoffAddress;
    /**
     * Counts poll replies that were not yet accepted, starting at 1. Trace with each reply
     * arriving before the next tick: tick 1 at 10 s sees 1 and sends a request whose reply makes
     * it 2, and so on, until tick 7 at 70 s leaves it at 8; tick 8 at 80 s sees 8 > 7 and cancels.
     * Failed replies do not increment it, so they stretch the wait.
     */
    private int getBookingCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        init();

        llPickAddress.setOnClickListener(this);
        cvDropoff.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        tvBottomMsg.setOnClickListener(this);
        // The dropoff card stays hidden until a pickup is set; every path that sets the pickup
        // makes it visible.
        cvDropoff.setVisibility(View.GONE);
        llCash.setOnClickListener(this);
        llSelectAngel.setOnClickListener(this);

        dontShowFare = false;

        // Restores the last payment mode. The label changes only when a value is stored; with
        // nothing stored it defaults to "1" (cash).
        paymentBy = PreferenceUtils.getPrefrences(context, "PAYMENT_BY");
        if (!StringUtils.isNullOrEmpty(paymentBy)) {
            if (paymentBy.equals("1"))
                tvCash.setText("Cash");
            else
                tvCash.setText("Card");
        } else {
            paymentBy = "1";
        }
        // This user id is used in the fare path, the Angel list extras, the booking request and
        // the token update.
        userId = PreferenceUtils.getPrefrences(context, "USER_ID");


        // On Android 6+ the prompt is asynchronous; when the user answers,
        // onRequestPermissionsResult builds the location client if onMapReady could not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkLocationPermission();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later and sets mMap; until then any method that touches the map has no
        // map to use.
        mapFragment.getMapAsync(this);

        mTitle = mDrawerTitle = getTitle();
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        setupToolbar();

        // Decodes the drawable and scales it to 40 × 55 dp, converted to pixels for this screen's
        // density, for use as the driver marker icon.
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.angel);
        Bitmap bitmap = bitmapdraw.getBitmap();
        bmpAngel = Bitmap.createScaledBitmap(bitmap, AppUtils.dpToPixcel(context, 40), AppUtils.dpToPixcel(context, 55), false);

        // Five entries; their positions 0 to 4 are the cases handled in selectItem.
        DrawerModel drawerItem[] = new DrawerModel[5];
        drawerItem[0] = new DrawerModel(R.mipmap.ic_launcher, "Home");
        drawerItem[1] = new DrawerModel(R.mipmap.ic_launcher, "Donate");
        drawerItem[2] = new DrawerModel(R.mipmap.ic_launcher, "Settings");
        drawerItem[3] = new DrawerModel(R.mipmap.ic_launcher, "Change Password");
        drawerItem[4] = new DrawerModel(R.mipmap.ic_launcher, "Logout");

        // The toolbar must already be set as the support action bar by setupToolbar, or
        // getSupportActionBar returns nothing to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        DrawerItemAdapter adapter = new DrawerItemAdapter(this, R.layout.drawer_list_item, drawerItem);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawerToggle needs the toolbar from setupToolbar and the drawer layout looked up
        // just above.
        setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Booking updates broadcast with the action "INTENT_FILTER" are passed to updateUi while
        // this screen exists; onDestroy unregisters the receiver.
        registerReceiver(myReceiver, new IntentFilter("INTENT_FILTER"));
        // The launch intent goes through the same "TYPE" dispatch, so an intent that already
        // carries a booking state drives the screen straight away.
        updateUi(getIntent());

        // Asks the server for this user's latest booking so that a booking already in progress is
        // restored after a restart.
        if (AppUtils.isNetworkConnected(context)) {
            apiLatestBookingStatus();
        } else {
            AppUtils.toast(context, getString(R.string.no_internet));
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and both handlers are emptied so that no broadcast, poll
        // runnable or queued request outlives the activity and touches its views.
        unregisterReceiver(myReceiver);
        bookingHandler.removeCallbacksAndMessages(null);
        locationHandler.removeCallbacksAndMessages(null);
        // The client exists only if location permission was granted at some point, hence the null
        // check.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The location client and the my-location layer are set up only with fine location
        // permission; on older versions the permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for 1-second updates at balanced accuracy, but onLocationChanged removes the
        // updates after the first fix, so in practice one fix arrives per connection.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Permission is checked again because it can be revoked between building the client and
        // the connection callback.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NotNull ConnectionResult connectionResult) {
    }

    /**
     * connect() is asynchronous; onConnected runs once Play services is reachable and only then
     * requests updates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is always stored, so gotoCurrentLocation can reuse it later without waiting for
        // another update.
        mLastLocation = location;
        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
        LatLng latLng = new LatLng(currentLat, currentLng);

        // In current-location mode the fix becomes the pickup: the camera centers at zoom 11, the
        // address is reverse-geocoded, the pickup marker is replaced, and a route is drawn if a
        // dropoff exists.
        if (useCurrentLocation) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(11));

            pickupAddress = MapUtils.latLngToAddress(context, currentLat, currentLng);
            tvPickup.setText(pickupAddress);

            MarkerOptions srcMarkerOption = new MarkerOptions();
            srcMarkerOption.position(latLng);
            srcMarkerOption.title("Pickup");
            srcMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            if (srcMarker != null)
                srcMarker.remove();
            srcMarker = mMap.addMarker(srcMarkerOption);
            cvDropoff.setVisibility(View.VISIBLE);
            srcLat = currentLat;
            srcLng = currentLng;
            drawPath();

        } else {
            // Outside current-location mode the fix is kept but the location icon shows as
            // inactive.
            ivLocation.setImageResource(R.drawable.location_inactive);
        }

        // Stops updates after this first fix; later "current location" taps use the stored
        // currentLat and currentLng.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCash:
                // The chosen mode comes back through onActivityResult with resultCode
                // CARD_REQUEST_CODE.
                startActivityForResult(new Intent(context, CashCardActivity.class), CARD_REQUEST_CODE);
                break;

            // A searched pickup replaces current-location mode, and the choice is persisted so
            // updateUi reloads the same mode.
            case R.id.llPickAddress:
                cvFare.setVisibility(View.GONE);
                isPickupLoc = true;
                useCurrentLocation = false;
                PreferenceUtils.savePreferences(context, "USE_CURRENT_LOCATION", useCurrentLocation);
                ivLocation.setImageResource(R.drawable.location_inactive);
                openSearchLocation();
                break;

            // On Android 6+ the map moves only if permission is already held; otherwise
            // checkLocationPermission asks, and the grant handler calls gotoCurrentLocation.
            case R.id.ivLocation:
                useCurrentLocation = true;
                PreferenceUtils.savePreferences(context, "USE_CURRENT_LOCATION", useCurrentLocation);
                ivLocation.setImageResource(R.drawable.location_active);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkLocationPermission())
                        gotoCurrentLocation();
                } else
                    gotoCurrentLocation();
                break;

            case R.id.cvDropoff:
                cvFare.setVisibility(View.GONE);
                isPickupLoc = false;
                openSearchLocation();
                break;

            // The Angel list needs pickup coordinates, sent as strings; for example srcLat 12.5
            // becomes the extra "12.5". Its answer is read in onActivityResult when resultCode is
            // 400.
            case R.id.llSelectAngel:
                if (srcLat != 0.0 && srcLng != 0.0) {
                    startActivityForResult(new Intent(context, AngelListActivity.class)
                            .putExtra("LAT", "" + srcLat)
                            .putExtra("LNG", "" + srcLng)
                            .putExtra("USER_ID", userId), 400);
                } else {
                    AppUtils.toast(context, "Select pickup location");
                }
                break;

            // Without CALL_PHONE on Android 6+ a permission request is made and the call is placed
            // from onRequestPermissionsResult; with it, or on older versions, the call starts at
            // once.
            case R.id.btCall:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    PERMISSIONS_REQUEST_CALL);
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    PERMISSIONS_REQUEST_CALL);
                        }
                    } else {
                        callDriver();
                    }
                } else {
                    callDriver();
                }
                break;

            // Checks run in this order: Angel, pickup address, dropoff address, network; only the
            // first failure is shown. A fare estimate is not required, so estimatedPrice may still
            // be empty.
            case R.id.btBookCab:
                if (StringUtils.isNullOrEmpty(driverId)) {
                    AppUtils.toast(context, "Please select an Angel");
                } else if (StringUtils.isNullOrEmpty(pickupAddress)) {
                    AppUtils.toast(context, "Select pickup address");
                } else if (StringUtils.isNullOrEmpty(dropoffAddress)) {
                    AppUtils.toast(context, "Select dropoff address");
                } else {
                    if (AppUtils.isNetworkConnected(context)) {
                        cvFare.setVisibility(View.GONE);
                        apiBookDriver();
                    } else {
                        AppUtils.toast(context, getString(R.string.no_internet));
                    }
                }
                break;

            // Acts only while the bar shows exactly the cancellation text, hiding it and showing
            // the book button again; other messages ignore taps.
            case R.id.tvBottomMsg:
                if (tvBottomMsg.isShown() && tvBottomMsg.getText().toString().equals("Angel canceled your booking")) {
                    tvBottomMsg.setVisibility(View.GONE);
                    btBookCab.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    private void callDriver() {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // permission is handled before this runs.
        startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + driverNumber)));
    }

    /**
     * When GPS is off, the location settings screen opens instead. When no fix has arrived yet
     * (both coordinates 0.0), nothing happens here and the pending fix in onLocationChanged does
     * the same work.
     */
    private void gotoCurrentLocation() {
        if (MapUtils.isGPSEnabled(context)) {
            if (currentLat != 0.0 && currentLng != 0.0) {
                LatLng latLng = new LatLng(currentLat, currentLng);

                if (useCurrentLocation) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(11));

                    pickupAddress = MapUtils.latLngToAddress(context, currentLat, currentLng);
                    tvPickup.setText(pickupAddress);

                    MarkerOptions srcMarkerOption = new MarkerOptions();
                    srcMarkerOption.position(latLng);
                    srcMarkerOption.title("Pickup");
                    srcMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    if (srcMarker != null)
                        srcMarker.remove();
                    srcMarker = mMap.addMarker(srcMarkerOption);
                    cvDropoff.setVisibility(View.VISIBLE);
                    srcLat = currentLat;
                    srcLng = currentLng;
                    drawPath();
                } else {
                    ivLocation.setImageResource(R.drawable.location_inactive);
                }

            }
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * The search result comes back through onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE;
     * when Play services is missing or needs repair the exception is swallowed and no screen
     * opens.
     */
    private void openSearchLocation() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(HomeActivity.this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked first and requestCode afterwards, so the Angel and card screens
        // are told apart by the code they finish with, not by the code they were started with.
        if (resultCode == 400) {
            // Each extra is optional; a missing one leaves the earlier value, so an Angel result
            // without "PHONE" keeps the previous driverNumber.
            if (data.hasExtra("IMAGE")) {
                Glide.with(context).load(data.getStringExtra("IMAGE")).
                        placeholder(R.drawable.user).dontAnimate().into(ivAngel);
            }
            if (data.hasExtra("NAME"))
                tvSelectAngel.setText(data.getStringExtra("NAME"));
            if (data.hasExtra("DRIVER_ID"))
                driverId = data.getStringExtra("DRIVER_ID");
            if (data.hasExtra("PHONE"))
                driverNumber = data.getStringExtra("PHONE");

        } else if (resultCode == CARD_REQUEST_CODE) {
            // Any mode other than "cash" is treated as a card, and its details are sent to the
            // server at once.
            if (data.getStringExtra("mode").equals("cash")) {
                paymentBy = "1";
                ivCash.setImageResource(R.drawable.cash);
                tvCash.setText("Cash");
            } else {
                paymentBy = "2";
                ivCash.setImageResource(R.drawable.credit_card);

                cardNumber = data.getStringExtra("cardNumber");
                cvv = data.getStringExtra("cvv");
                expiryMonth = data.getStringExtra("expiryMonth");
                expiryYear = data.getStringExtra("expiryYear");
                nameOnCard = data.getStringExtra("nameOnCard");
                cardType = data.getStringExtra("cardType");

                tvCash.setText("Credit Card");

                if (AppUtils.isNetworkConnected(context))
                    apiSaveCard();
                else
                    AppUtils.toast(context, getString(R.string.no_internet));
            }
        }
        // The Places screen reports through RESULT_OK or PlaceAutocomplete.RESULT_ERROR;
        // cancelling matches neither branch and changes nothing.
        switch (requestCode) {
            case PLACE_AUTOCOMPLETE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    Log.i("TAG", "Place: " + place.getName());
                    // A searched pickup updates srcLat and srcLng directly; drawPath draws a route
                    // only if a dropoff was already chosen.
                    if (isPickupLoc) {
                        srcLat = place.getLatLng().latitude;
                        srcLng = place.getLatLng().longitude;
                        pickupAddress = "" + place.getAddress();
                        tvPickup.setText(pickupAddress);
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(11));

                        MarkerOptions srcMarkerOption = new MarkerOptions();
                        srcMarkerOption.position(place.getLatLng());
                        srcMarkerOption.title("Pickup");
                        srcMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        if (srcMarker != null)
                            srcMarker.remove();
                        srcMarker = mMap.addMarker(srcMarkerOption);
                        cvDropoff.setVisibility(View.VISIBLE);
                        drawPath();
                    } else {
                        // Setting the dropoff draws the route right away when a pickup exists,
                        // which in turn triggers a fare request.
                        desLat = place.getLatLng().latitude;
                        desLng = place.getLatLng().longitude;
                        dropoffAddress = "" + place.getAddress();
                        tvDropoff.setText(dropoffAddress);
                        MarkerOptions desMarkerOptions = new MarkerOptions();
                        desMarkerOptions.position(place.getLatLng());
                        desMarkerOptions.title("Drop off");
                        desMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        if (desMarker != null)
                            desMarker.remove();
                        desMarker = mMap.addMarker(desMarkerOptions);
                        drawPath();
                    }

                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Log.i("TAG", PlaceAutocomplete.getStatus(this, data).getStatusMessage());
                }
                break;
        }
    }

    /**
     * Only the latitudes are tested against 0.0. The directions request runs in the background and
     * reports to onRouteResult on this activity, while the camera is fitted to both points at
     * once.
     */
    private void drawPath() {
        if (srcLat != 0.0 && desLat != 0.0) {
            String directionUrl = MapUtils.makeURL(srcLat, srcLng, desLat, desLng);
            GetDirectionAsync getRoute = new GetDirectionAsync(context, directionUrl, (IMapRouteResult) context);
            getRoute.execute();
            moveCameraBetween(srcLat, srcLng, desLat, desLng);
        }
    }

    /**
     * Builds the smallest bounds holding both points and animates to them with 40 dp of padding,
     * so neither marker sits on the screen edge. With the same point passed twice, the bounds
     * shrink to that point.
     */
    private void moveCameraBetween(double sLat, double sLng, double dLat, double dLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(sLat, sLng));
        builder.include(new LatLng(dLat, dLng));
        LatLngBounds bounds = builder.build();
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPixcel(context, 40)));
    }

    /**
     * A result code of 0 means route holds a message to show; any other code means route holds
     * route data to draw, after which the fare is fetched for the same endpoints.
     */
    @Override
    public void onRouteResult(int resultCode, String route) {
        if (resultCode == 0)
            AppUtils.toast(context, route);
        else {
            MapUtils.drawPath(context, route, mMap);
            if (AppUtils.isNetworkConnected(context)) {
                apiCalculateRoute();
            } else {
                AppUtils.toast(context, getString(R.string.no_internet));
            }
        }
    }

    /**
     * Sends the four coordinates as text/plain parts, with the user id in the request path. A
     * reply whose status equals the success string updates the fare card and the saved "FARE"; for
     * unit "£" and fare 12 both hold "£12".
     */
    private void apiCalculateRoute() {

        RequestBody sourceLat = RequestBody.create(MediaType.parse("text/plain"), "" + srcLat);
        RequestBody sourceLng = RequestBody.create(MediaType.parse("text/plain"), "" + srcLng);
        RequestBody destLat = RequestBody.create(MediaType.parse("text/plain"), "" + desLat);
        RequestBody destLng = RequestBody.create(MediaType.parse("text/plain"), "" + desLng);

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CalculateFare> call = apiInterface.calculateFare("calculate_fare/" + userId, sourceLat, sourceLng, destLat, destLng);
        call.enqueue(new Callback<CalculateFare>() {
            @Override
            public void onResponse(Call<CalculateFare> call, Response<CalculateFare> response) {
                showLoader(false);
                // The whole Retrofit Response object is serialised to the verbose log for each
                // reply.
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== CalculateFare", json);
                CalculateFare calculateFare = response.body();
                if (calculateFare == null) {
                    AppUtils.toast(context, response.message());
                } else if (calculateFare.getStatus().equals(getString(R.string.success))) {
                    // The fare is stored even when the card stays hidden, so a restored booking
                    // still refreshes estimatedPrice and distance.
                    if (dontShowFare)
                        cvFare.setVisibility(View.GONE);
                    else
                        cvFare.setVisibility(View.VISIBLE);
                    estimatedPrice = "" + calculateFare.getInfo().getFare();
                    tvFare.setText(calculateFare.getInfo().getFareUnit() + estimatedPrice);
                    PreferenceUtils.savePreferences(context, "FARE", calculateFare.getInfo().getFareUnit() + estimatedPrice);
                    distance = "" + calculateFare.getInfo().getDistance();
                } else {
                    AppUtils.toast(context, "something went wrong!");
                }
            }

            @Override
            public void onFailure(Call<CalculateFare> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, t.getMessage());
            }
        });

    }

    /**
     * Each position matches the drawer entry at the same index; every choice closes the drawer
     * before acting.
     */
    private void selectItem(int position) {
        switch (position) {
            case 0:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case 1:
                mDrawerLayout.closeDrawer(Gravity.LEFT);

                // The donate entry opens this page in whatever app handles web links.
                String url = "http://rides.example/angel-api/user/donate";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case 2:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(context, EditProfileActivity.class));
                break;

            case 3:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;

            case 4:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                logout();
                break;

        }
    }

    /**
     * Yes clears every stored preference and starts the login screen with NEW_TASK and CLEAR_TASK,
     * which removes this activity's task so Back cannot return here; No only dismisses.
     */
    private void logout() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        Button btnYes = (Button) dialog.findViewById(R.id.btYes);
        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.clearPreferences(context);
                startActivity(new Intent(context, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                dialog.dismiss();
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when it is closed does it reset current-location
        // mode and leave the screen, so the next start does not begin in that mode.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        else {
            PreferenceUtils.savePreferences(context, "USE_CURRENT_LOCATION", false);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;
        else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Stores and shows the title in the support action bar set up by setupToolbar.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * This overload is the one with a PersistableBundle; setupDrawerToggle also calls syncState,
     * which covers the ordinary creation path.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        mDrawerToggle.syncState();
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The toggle uses the toolbar, so setupToolbar must have run first. The header picture prefers
     * a stored local path over a remote URL, and the name joins first and last: "A" and "B" give
     * "A B", while only "B" gives " B".
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();

        String path = PreferenceUtils.getPrefrences(context, "PROFILE_PIC_PATH");
        if (!StringUtils.isNullOrEmpty(path))
            ivDp.setImageURI(Uri.parse(path));
        else {
            String urlDp = PreferenceUtils.getPrefrences(context, "PROFILE_PIC");
            if (!StringUtils.isNullOrEmpty(urlDp))
                Glide.with(context).load(urlDp).placeholder(R.drawable.user).dontAnimate().into(ivDp);
        }
        String firstName = PreferenceUtils.getPrefrences(context, "FIRST_NAME");
        String lastName = PreferenceUtils.getPrefrences(context, "LAST_NAME");
        String userName = "";
        if (!StringUtils.isNullOrEmpty(firstName))
            userName = firstName;
        if (!StringUtils.isNullOrEmpty(lastName))
            userName = userName + " " + lastName;
        tvUserName.setText(userName);


    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts an asynchronous
     * request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean isGranted = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NotNull String[] permissions, @NotNull int[] grantResults) {
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the map moves to the current location, the client is built if
                    // onMapReady skipped it, and the my-location layer is turned on.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        gotoCurrentLocation();
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // On a denial, current-location mode is switched off and persisted so updateUi
                    // does not bring it back.
                    useCurrentLocation = false;
                    PreferenceUtils.savePreferences(context, "USE_CURRENT_LOCATION", useCurrentLocation);
                    ivLocation.setImageResource(R.drawable.location_inactive);
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case PERMISSIONS_REQUEST_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDriver();
                } else {
                    AppUtils.toast(context, "Call permission denied.");
                }
                break;
            }
        }

    }

    /**
     * Sends the card fields from the card screen as text/plain parts. When the reply status equals
     * the success string, the number, type, name and expiry are saved to preferences; the CVV is
     * sent but not saved.
     */
    private void apiSaveCard() {

        RequestBody userIdb = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody cardNumberb = RequestBody.create(MediaType.parse("text/plain"), cardNumber);
        RequestBody cvvb = RequestBody.create(MediaType.parse("text/plain"), cvv);
        RequestBody expiryMonthb = RequestBody.create(MediaType.parse("text/plain"), expiryMonth);
        RequestBody expiryYearb = RequestBody.create(MediaType.parse("text/plain"), expiryYear);
        RequestBody nameOnCardb = RequestBody.create(MediaType.parse("text/plain"), nameOnCard);
        RequestBody cardTypeb = RequestBody.create(MediaType.parse("text/plain"), cardType);

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SaveCard> call = apiInterface.saveCard(userIdb, cardNumberb, cvvb, expiryMonthb, expiryYearb, nameOnCardb, cardTypeb);
        call.enqueue(new Callback<SaveCard>() {
            @Override
            public void onResponse(Call<SaveCard> call, Response<SaveCard> response) {
                showLoader(false);
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== saveCard", json);
                SaveCard saveCard = response.body();
                if (saveCard == null) {
                    AppUtils.toast(context, response.message());
                } else if (saveCard.getStatus().equals(getString(R.string.success))) {
                    PreferenceUtils.savePreferences(context, "CARD_NUMBER", cardNumber);
                    PreferenceUtils.savePreferences(context, "CARD_TYPE", cardType);
                    PreferenceUtils.savePreferences(context, "NAME_ON_CARD", nameOnCard);
                    PreferenceUtils.savePreferences(context, "CARD_EXPIRY_MONTH", expiryMonth);
                    PreferenceUtils.savePreferences(context, "CARD_EXPIRY_YEAR", expiryYear);
                } else {
                    AppUtils.toast(context, saveCard.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SaveCard> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * Called every 3 seconds by a location poll. A successful reply with a latitude and longitude
     * replaces the driver marker and fits the camera to driver and pickup. The try block catches a
     * null body or an unparsable coordinate, so a bad reply skips one update without stopping the
     * poll.
     */
    private void apiGetDriverLocation() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetDriverLocation> call = apiInterface.getDriverLocation("driver_location/0/" + driverId);
        call.enqueue(new Callback<GetDriverLocation>() {
            @Override
            public void onResponse(Call<GetDriverLocation> call, Response<GetDriverLocation> response) {
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON= getDriverLocation", json);
                try {
                    GetDriverLocation updateLocation = response.body();
                    if (updateLocation.getStatus().equals(getString(R.string.success))) {
                        if (updateLocation.getInfo() != null && updateLocation.getInfo().getLat() != null && updateLocation.getInfo().getLng() != null) {
                            double driverLat = Double.parseDouble(updateLocation.getInfo().getLat());
                            double driverLng = Double.parseDouble(updateLocation.getInfo().getLng());
                            MarkerOptions drvMarkerOption = new MarkerOptions();
                            drvMarkerOption.position(new LatLng(driverLat, driverLng));
                            drvMarkerOption.title("Angel");
                            drvMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(bmpAngel));

                            // The map is not touched once the activity is finishing, since a reply
                            // can arrive after the user leaves.
                            if (!HomeActivity.this.isFinishing()) {
                                if (drvMarker != null)
                                    drvMarker.remove();
                                drvMarker = mMap.addMarker(drvMarkerOption);
                                moveCameraBetween(driverLat, driverLng, srcLat, srcLng);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GetDriverLocation> call, Throwable t) {
                // showLoader(false) and a toast run on every failed poll, so with a dead
                // connection this repeats every 3 seconds.
                showLoader(false);
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * Coordinates go out as "lat,lng" text, such as "12.5,77.25", and the payment mode is saved
     * before the call. On success the loader stays up: it is cleared when a get_booking reply
     * reports acceptance or when the cancel reply arrives.
     */
    private void apiBookDriver() {
        RequestBody userIdb = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody driverIdb = RequestBody.create(MediaType.parse("text/plain"), driverId);
        RequestBody pickupAddressb = RequestBody.create(MediaType.parse("text/plain"), pickupAddress);
        RequestBody dropoffb = RequestBody.create(MediaType.parse("text/plain"), dropoffAddress);
        RequestBody pickb = RequestBody.create(MediaType.parse("text/plain"), srcLat + "," + srcLng);
        RequestBody dropb = RequestBody.create(MediaType.parse("text/plain"), desLat + "," + desLng);
        RequestBody priceb = RequestBody.create(MediaType.parse("text/plain"), estimatedPrice);
        RequestBody distanceb = RequestBody.create(MediaType.parse("text/plain"), distance);
        RequestBody paymentByb = RequestBody.create(MediaType.parse("text/plain"), paymentBy);

        PreferenceUtils.savePreferences(context, "PAYMENT_BY", paymentBy);

        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<BookDriver> call = apiInterface.bookDriver(userIdb, driverIdb, pickupAddressb, dropoffb, pickb, dropb, priceb, distanceb, paymentByb);
        call.enqueue(new Callback<BookDriver>() {
            @Override
            public void onResponse(Call<BookDriver> call, Response<BookDriver> response) {
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON=== BookDriver", json);

                BookDriver bookDriver = response.body();
                if (bookDriver == null) {
                    showLoader(false);
                    AppUtils.toast(context, response.message());
                } else if (bookDriver.getStatus().equals(getString(R.string.success))) {
                    AppUtils.toast(context, bookDriver.getInfo().getMessage());
                    AppUtils.toast(context, "Waiting for angel to accept");
                    final String bookingId = bookDriver.getInfo().getData().getId();

                    // The first check runs 10 seconds after booking and then every 10 seconds.
                    // Each tick stops if the booking was accepted, cancels the booking once
                    // getBookingCount passes 7, or else asks for the booking again and reschedules
                    // itself.
                    bookingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAccepted) {
                                getBookingCount = 1;
                                bookingHandler.removeCallbacksAndMessages(null);
                            } else {
                                if (getBookingCount > 7) {
                                    getBookingCount = 1;
                                    // Both the counter and the handler are reset before
                                    // cancelling, so a later booking starts a fresh count and no
                                    // stale tick survives.
                                    bookingHandler.removeCallbacksAndMessages(null);
                                    if (AppUtils.isNetworkConnected(context)) {
                                        apiCancelBooking(bookingId);
                                    } else {
                                        AppUtils.toast(context, getString(R.string.no_internet));
                                    }
                                } else {
                                    apiGetBooking(bookingId);
                                    bookingHandler.postDelayed(this, 10000);
                                }
                            }
                        }
                    }, 10000);
                } else {
                    showLoader(false);
                    AppUtils.toast(context, bookDriver.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BookDriver> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * A reply that is not "accepted" raises getBookingCount and leaves the 10-second poll running.
     * An "accepted" reply sets isAccepted, which stops that poll on its next tick, switches the
     * bottom bar to the confirmed message and starts the 3-second driver-location poll.
     */
    private void apiGetBooking(final String bookingId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetBooking> call = apiInterface.getBooking("get_booking/" + bookingId);
        call.enqueue(new Callback<GetBooking>() {
            @Override
            public void onResponse(Call<GetBooking> call, Response<GetBooking> response) {
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== getBooking", json);
                GetBooking getBooking = response.body();
                if (getBooking == null) {
                    AppUtils.toast(context, response.message());
                } else if (getBooking.getStatus().equals(getString(R.string.success))) {
                    String currentStatus = getBooking.getInfo().getBookingData().getCurrentStatus();
                    if (!currentStatus.equals("accepted")) {
                        getBookingCount++;
                        isAccepted = false;
                    } else {
                        showLoader(false);
                        isAccepted = true;
                        btBookCab.setVisibility(View.GONE);
                        tvBottomMsg.setVisibility(View.VISIBLE);
                        tvBottomMsg.setText("Booking Confirmed\nAn Angel is coming to pick you");
                        locationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDriverReached) {
                                    apiGetDriverLocation();
                                    locationHandler.postDelayed(this, 3000);
                                } else {
                                    locationHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        }, 3000);
                    }
                } else {
                    AppUtils.toast(context, getBooking.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetBooking> call, Throwable t) {
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * Cancels as the user, with the role at the end of the path. On success the "no angel" dialog
     * is shown, or only a toast if the activity is already finishing, since a dialog needs a live
     * window.
     */
    private void apiCancelBooking(String bookingId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CancelBooking> call = apiInterface.cancelBooking("cancel_booking/" + bookingId + "/user");
        call.enqueue(new Callback<CancelBooking>() {
            @Override
            public void onResponse(Call<CancelBooking> call, Response<CancelBooking> response) {
                showLoader(false);
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== cancelBooking", json);
                CancelBooking cancelBooking = response.body();
                if (cancelBooking == null) {
                    AppUtils.toast(context, response.message());
                } else if (cancelBooking.getStatus().equals(getString(R.string.success))) {
                    if (!HomeActivity.this.isFinishing()) {
                        dialogNoAngel();
                    } else {
                        AppUtils.toast(context, "No angel is available at the moment. Please try again in a few minutes");
                    }
                } else {
                    AppUtils.toast(context, cancelBooking.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CancelBooking> call, Throwable t) {
                AppUtils.toast(context, "" + t.getMessage());
            }
        });
    }

    /**
     * Reads the user id from preferences again, into a local that hides the field. The status
     * string is mapped to a code from 0 to 4, and an unknown status maps to -1, which matches no
     * case and leaves the screen unchanged.
     */
    private void apiLatestBookingStatus() {
        showLoader(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String userId = PreferenceUtils.getPrefrences(context, "USER_ID");
        Call<LatestBookingStatus> call = apiInterface.latestBookingStatus("latest_booking_status/" + userId);
        call.enqueue(new Callback<LatestBookingStatus>() {
            @Override
            public void onResponse(Call<LatestBookingStatus> call, Response<LatestBookingStatus> response) {
                showLoader(false);
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== latestBookingS", json);
                LatestBookingStatus bookingStatus = response.body();
                if (bookingStatus == null) {
                    AppUtils.toast(context, response.message());
                } else if (bookingStatus.getStatus().equals(getString(R.string.success))) {
                    if (bookingStatus.getInfo() != null) {
                        String currentStatus = bookingStatus.getInfo().getCurrentStatus();
                        int bookingStatuss;
                        switch (currentStatus) {
                            case "waiting":
                                bookingStatuss = 0;
                                break;

                            case "accepted":
                                bookingStatuss = 1;
                                break;

                            case "angel reached":
                                bookingStatuss = 2;
                                break;

                            case "trip started":
                                bookingStatuss = 3;
                                break;

                            case "trip ended":
                                bookingStatuss = 4;
                                break;

                            default:
                                bookingStatuss = -1;
                                break;
                        }
                        switch (bookingStatuss) {

                            // A booking still waiting resumes the same 10-second poll that
                            // apiBookDriver starts, using the restored booking id and the current
                            // getBookingCount.
                            case 0:
                                setDetails(bookingStatus.getInfo());
                                AppUtils.toast(context, "Waiting for angel to accept your booking");
                                final String bookingId = bookingStatus.getInfo().getId();

                                bookingHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAccepted) {
                                            getBookingCount = 1;
                                            bookingHandler.removeCallbacksAndMessages(null);
                                        } else {
                                            if (getBookingCount > 7) {
                                                getBookingCount = 1;
                                                bookingHandler.removeCallbacksAndMessages(null);
                                                if (AppUtils.isNetworkConnected(context)) {
                                                    apiCancelBooking(bookingId);
                                                } else {
                                                    AppUtils.toast(context, getString(R.string.no_internet));
                                                }
                                            } else {
                                                apiGetBooking(bookingId);
                                                bookingHandler.postDelayed(this, 10000);
                                            }
                                        }
                                    }
                                }, 10000);
                                break;

                            // Accepted, arrived and started bookings reuse the updateUi states
                            // "0", "5" and "2", then setDetails restores addresses, markers, route
                            // and driver.
                            case 1:
                                isAccepted = true;
                                Intent it = new Intent();
                                it.putExtra("TYPE", "0");
                                updateUi(it);
                                setDetails(bookingStatus.getInfo());
                                break;


                            case 2:
                                isAccepted = true;
                                Intent ita = new Intent();
                                ita.putExtra("TYPE", "5");
                                updateUi(ita);
                                setDetails(bookingStatus.getInfo());
                                break;

                            case 3:
                                isAccepted = true;
                                Intent i = new Intent();
                                i.putExtra("TYPE", "2");
                                updateUi(i);
                                setDetails(bookingStatus.getInfo());
                                break;

                            // For an ended trip paid in cash ("1") the screen stays on the enroute
                            // state; any other payment mode goes to the receipt screen, and this
                            // activity finishes.
                            case 4:
                                if (!StringUtils.isNullOrEmpty(bookingStatus.getInfo().getPaymentBy())
                                        && bookingStatus.getInfo().getPaymentBy().equals("1")) {
                                    Intent itt = new Intent();
                                    itt.putExtra("TYPE", "2");
                                    updateUi(itt);
                                    setDetails(bookingStatus.getInfo());
                                } else {
                                    Intent itt = new Intent();
                                    itt.putExtra("TYPE", "3");
                                    updateUi(itt);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LatestBookingStatus> call, Throwable t) {
                showLoader(false);
                AppUtils.toast(context, "" + t);
            }
        });
    }

    /**
     * Restores a booking from server data. dontShowFare is set first so that the route redraw,
     * which leads to a fare request, keeps the fare card hidden. Any exception, such as a
     * coordinate string without a comma, stops the remaining steps and is only printed.
     */
    private void setDetails(Info info) {
        dontShowFare = true;
        try {
            paymentBy = info.getPaymentBy();
            PreferenceUtils.savePreferences(context, "PAYMENT_BY", paymentBy);

            pickupAddress = info.getPickupAddress();
            if (!StringUtils.isNullOrEmpty(pickupAddress))
                tvPickup.setText(pickupAddress);

            dropoffAddress = info.getDropoff();
            if (!StringUtils.isNullOrEmpty(dropoffAddress)) {
                cvDropoff.setVisibility(View.VISIBLE);
                tvDropoff.setText(dropoffAddress);
            }

            String srcLatLng = info.getPick();
            // Splits at the first comma: "12.5,77.25" gives srcLat 12.5 and srcLng 77.25; the
            // dropoff string is split the same way.
            srcLat = Double.parseDouble(srcLatLng.substring(0, srcLatLng.indexOf(",")));
            srcLng = Double.parseDouble(srcLatLng.substring(srcLatLng.indexOf(",") + 1));
            String desLatLng = info.getDrop();

            desLat = Double.parseDouble(desLatLng.substring(0, desLatLng.indexOf(",")));
            desLng = Double.parseDouble(desLatLng.substring(desLatLng.indexOf(",") + 1));

            if (srcLat != 0.0 && desLat != 0.0) {

                MarkerOptions srcMarkerOption = new MarkerOptions();
                srcMarkerOption.position(new LatLng(srcLat, srcLng));
                srcMarkerOption.title("Pickup");
                srcMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                if (srcMarker != null)
                    srcMarker.remove();
                srcMarker = mMap.addMarker(srcMarkerOption);

                MarkerOptions desMarkerOption = new MarkerOptions();
                desMarkerOption.position(new LatLng(desLat, desLng));
                desMarkerOption.title("Dropoff");
                desMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                if (desMarker != null)
                    desMarker.remove();
                desMarker = mMap.addMarker(desMarkerOption);
            }
            drawPath();

            // The server price is stored only when no fare has been saved yet, so an estimate
            // saved earlier in the session is kept.
            String fare = info.getPrice();
            if (!StringUtils.isNullOrEmpty(fare))
                if (StringUtils.isNullOrEmpty(PreferenceUtils.getPrefrences(context, "FARE")))
                    PreferenceUtils.savePreferences(context, "FARE", fare);

            DriverInfo driverInfo = info.getDriverInfo();
            if (driverInfo != null) {
                if (!StringUtils.isNullOrEmpty(driverInfo.getProfilepic()))
                    Glide.with(context).load(driverInfo.getProfilepic()).into(ivAngel);

                String driverName = "";
                if (!StringUtils.isNullOrEmpty(driverInfo.getFirstName()))
                    driverName = driverInfo.getFirstName();
                if (!StringUtils.isNullOrEmpty(driverInfo.getLastName()))
                    driverName = driverName + " " + driverInfo.getLastName();
                tvSelectAngel.setText(driverName);

                // Restoring driverId here lets the driver-location poll address the right driver
                // after a restart.
                if (!StringUtils.isNullOrEmpty(driverInfo.getId()))
                    driverId = driverInfo.getId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK drops the saved payment mode and recreates the activity, which reruns onCreate with cash
     * as the default and checks the latest booking again.
     */
    private void dialogNoAngel() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_angel);
        Button btOk = (Button) dialog.findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.deletePreferences(context, "PAYMENT_BY");
                recreate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the "no angel" layout with the cancellation text in place of its message, then resets
     * the screen the same way.
     */
    private void dialogBookingCanceled() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_angel);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText("Angel canceled your booking");
        Button btOk = (Button) dialog.findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.deletePreferences(context, "PAYMENT_BY");
                recreate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Every broadcast received here goes straight to the same "TYPE" dispatch as the launch
     * intent.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi(intent);
        }
    };

    /**
     * The new intent goes through the same "TYPE" dispatch as the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateUi(intent);
    }

    /**
     * "TYPE" values: "0" accepted, "1" cancelled by the driver, "2" enroute, "3" trip over (opens
     * the receipt and finishes), "5" driver arrived. A missing or unknown value changes only the
     * location-mode state at the end.
     */
    private void updateUi(Intent intent) {
        String type = intent.getStringExtra("TYPE");
        if (!StringUtils.isNullOrEmpty(type)) {
            switch (type) {
                case "0":
                    btBookCab.setVisibility(View.GONE);
                    tvBottomMsg.setVisibility(View.VISIBLE);
                    tvBottomMsg.setText("Booking Confirmed\nAn Angel is coming to pick you");
                    showLoader(false);
                    cvFare.setVisibility(View.GONE);
                    ivArrowDriver.setVisibility(View.GONE);
                    btCall.setVisibility(View.VISIBLE);
                    // Once a booking is active, the pickup, dropoff, payment, Angel and location
                    // controls stop reacting to taps.
                    disableButtons(true);
                    // Starts the driver-location poll: the first request goes out after 3 seconds,
                    // and it repeats until isDriverReached is set.
                    locationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDriverReached) {
                                apiGetDriverLocation();
                                locationHandler.postDelayed(this, 3000);
                            } else {
                                locationHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }, 3000);
                    break;

                case "1":
                    dialogBookingCanceled();
                    break;

                case "2":
                    btBookCab.setVisibility(View.GONE);
                    tvBottomMsg.setVisibility(View.VISIBLE);
                    tvBottomMsg.setText("Enroute to the destination");
                    btCall.setVisibility(View.GONE);
                    ivArrowDriver.setVisibility(View.VISIBLE);
                    disableButtons(true);

                    // The map may not be ready yet when this state comes from the launch intent,
                    // hence the null check.
                    if (mMap != null)
                        moveCameraBetween(srcLat, srcLng, desLat, desLng);
                    break;

                case "3":
                    startActivity(new Intent(context, ReceiptActivity.class));
                    finish();
                    break;

                case "5":
                    // Setting this flag ends the driver-location poll on its next tick.
                    isDriverReached = true;
                    btBookCab.setVisibility(View.GONE);
                    tvBottomMsg.setVisibility(View.VISIBLE);
                    tvBottomMsg.setText("Your Angel has arrived");
                    disableButtons(true);
                    break;
            }

        }
        // Runs for every intent, including ones without "TYPE": the mode is reloaded from
        // preferences, and the icon always shows as inactive until a fix or a tap sets it again.
        useCurrentLocation = PreferenceUtils.getPrefrencesBool(context, "USE_CURRENT_LOCATION");
        ivLocation.setImageResource(R.drawable.location_inactive);

    }

    /**
     * true removes the listeners from the five booking inputs and false gives them back to this
     * activity. Every call in this class passes true.
     */
    private void disableButtons(boolean flag) {
        if (flag) {
            llPickAddress.setOnClickListener(null);
            cvDropoff.setOnClickListener(null);
            llCash.setOnClickListener(null);
            llSelectAngel.setOnClickListener(null);
            ivLocation.setOnClickListener(null);
        } else {
            llPickAddress.setOnClickListener(this);
            cvDropoff.setOnClickListener(this);
            llCash.setOnClickListener(this);
            llSelectAngel.setOnClickListener(this);
            ivLocation.setOnClickListener(this);
        }
    }

    /**
     * Sends the user id and the stored device token; the reply is only logged, and a failure logs
     * its cause.
     */
    private void apiUpdateToken() {
        RequestBody bodyUserid = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody bodyDeviceToken = RequestBody.create(MediaType.parse("text/plain"), PreferenceUtils.getTOken(context, "TOKEN"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<EditProfile> call = apiInterface.updateToken(bodyUserid, bodyDeviceToken);
        call.enqueue(new Callback<EditProfile>() {
            @Override
            public void onResponse(Call<EditProfile> call, Response<EditProfile> response) {
                showLoader(false);
                String json = new GsonBuilder()
                        .setPrettyPrinting()
                        .create().toJson(response);
                Log.v("JSON==== updateToken", json);
            }

            @Override
            public void onFailure(Call<EditProfile> call, Throwable t) {
                Log.v("updateToken", "" + t.getCause());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is sent again each time the screen returns to the foreground.
        apiUpdateToken();
    }

    /**
     * Inflates the OTP layout into an AlertDialog and shows it; no input or button in that layout
     * is wired here.
     */
    public void otpDailog() {
        View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.otp_verification, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setView(deleteDialogView);
        deleteDialog.show();
    }
}

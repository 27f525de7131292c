/*
 * Runs the Home screen and the screens it opens under Robolectric against the shared server set up
 * in AppTest. Helpers route a trip by answering the place search as an activity result, hand an
 * Angel choice back the same way, book, and move the main looper's clock with tick so the app's
 * timed polls fire. bookingIn uses call to move a booking to a status on the server, so opening
 * Home then goes down the path that restores a booking. The server and its request log are static
 * and shared by every test, so tests count requests before acting and wait for the n-th one
 * instead of assuming an empty log.
 */
package com.pririnia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.MapUtils;
import com.pririnia.utils.PreferenceUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: route and fare, choosing an Angel, payment, booking and resuming it, calling the Angel,
 * logging out, the receipt and tip, and donating, and the rules they rest on. */
public class HomeTest extends AppTest {

    // Where the stand-in's driver 1 stands, and a dropoff a few km away.
    static final double PICK_LAT = 37.7793, PICK_LNG = -122.4193, DROP_LAT = 37.7955, DROP_LNG = -122.3937;

    /**
     * Reads the map from the fragment with the R.id.map id, so it only works after Home's layout
     * has been set up by open.
     */
    static GoogleMap map(HomeActivity home) {
        return ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Collects the titles of every marker on the map, so tests can check for "Pickup", "Drop off"
     * or "Angel" without caring about their order.
     */
    static List<String> markers(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map(home).getMarkers())
            titles.add(marker.getTitle());
        return titles;
    }

    /** Taps a place field and answers the place search with the given place. */
    static void pickPlace(HomeActivity home, int field, String address, double lat, double lng) {
        // The tap should start the place search for a result; the next line fails with a null
        // pointer if it does not.
        click(home, field);
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        // The reply carries the same address as both name and address, so the tests do not depend
        // on which extra the app shows.
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, address).putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address)
                .putExtra(PlaceAutocomplete.EXTRA_LAT, lat).putExtra(PlaceAutocomplete.EXTRA_LNG, lng));
        // Idles the looper so the app's handling of the result, such as starting the fare request,
        // has run before the caller goes on.
        idle();
    }

    static void route(HomeActivity home) {
        // Pickup has to be picked first: the dropoff field is only checked as shown once a pickup
        // is set (see pickupFromTheCurrentLocation).
        pickPlace(home, R.id.llPickAddress, "1 Market St", PICK_LAT, PICK_LNG);
        pickPlace(home, R.id.cvDropoff, "9 Pier", DROP_LAT, DROP_LNG);
        // The fare card only appears after the fare answer arrives from the server, so this waits
        // instead of idling once.
        waitFor(() -> home.findViewById(R.id.cvFare).isShown());
    }

    static void chooseAngel(HomeActivity home, String driverId, String phone) {
        // Uses 400 as both request and result code, the same code AngelListActivity returns in
        // chooseAnAngelNearThePickup, so this skips the list screen but gives Home the same
        // extras.
        home.onActivityResult(400, 400, new Intent().putExtra("NAME", "Maria Lopez").putExtra("DRIVER_ID", driverId).putExtra("PHONE", phone));
    }

    static void tick(int seconds) {
        // idleFor advances the looper's clock, so handlers posted with a delay of up to this many
        // seconds run. For example, tick(10) lets one 10-second booking poll fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A booking on the server for a new signed-in user, moved to the given status by the driver's side. */
    String bookingIn(String status, String paymentBy) {
        // Signs in a new user, so the booking found on the next open of Home belongs only to this
        // test.
        String userId = signedIn();
        // Books driver 2 and reads the new booking id from info.data.id in the server's reply.
        String id = call("book_driver", "user_id", userId, "driver_id", "2", "pickup_address", "1 Market St", "dropoff", "9 Pier",
                "pick", PICK_LAT + "," + PICK_LNG, "drop", DROP_LAT + "," + DROP_LNG, "price", "6.1", "distance", "2",
                "payment_by", paymentBy).getAsJsonObject("info").getAsJsonObject("data").get("id").getAsString();
        // A new booking needs no status call for "waiting"; every other status is pushed as the
        // driver's side would push it.
        if (!status.equals("waiting"))
            call("driver/booking/" + id, "status", status);
        return id;
    }

    @Test
    public void homeShowsTheUserAndSendsTheToken() {
        // The user's name, payment choice and token are stored before Home opens, because Home
        // reads them when it starts.
        String id = signedIn();
        PreferenceUtils.savePreferences(context, "FIRST_NAME", "Ann");
        PreferenceUtils.savePreferences(context, "LAST_NAME", "Lee");
        PreferenceUtils.savePreferences(context, "PAYMENT_BY", "2");
        PreferenceUtils.saveToken(context, "TOKEN", "tok-home");
        // Earlier tests may already have sent edit_profile to the shared server, so the expected
        // request is one past the current count.
        int sent = requests("edit_profile").size() + 1;
        HomeActivity home = open(HomeActivity.class);
        assertEquals("Ann Lee", text(home, R.id.tvUserName));
        // PAYMENT_BY "2" is expected to show as "Card".
        assertEquals("Card", text(home, R.id.tvCash));
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The drawer has five entries; index 3 is read through the adapter's own getView, so no
        // layout pass is needed.
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals("Change Password", ((TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.tvName)).getText());
        // Home sends the stored token to edit_profile when it opens; this waits for that request
        // and for its answer to be handled.
        Map<String, String> update = waitForRequest("edit_profile", sent);
        assertEquals(id, update.get("user_id"));
        assertEquals("tok-home", update.get("device_token"));
    }

    @Test
    public void routeIsDrawnAndFareShown() {
        String userId = signedIn();
        HomeActivity home = open(HomeActivity.class);
        route(home);
        assertEquals("1 Market St", text(home, R.id.tvPickup));
        assertEquals("9 Pier", text(home, R.id.tvDropoff));
        assertTrue(markers(home).containsAll(List.of("Pickup", "Drop off")));
        // The first polyline is expected to run from the pickup to the dropoff, checked to within
        // 1e-5 degrees at each end.
        List<LatLng> line = map(home).getPolylines().get(0).getPoints();
        assertEquals(PICK_LAT, line.get(0).latitude, 1e-5);
        assertEquals(DROP_LNG, line.get(line.size() - 1).longitude, 1e-5);
        // The fare request is sent under the user's id with the dropoff as dest_lat, formatted as
        // the double's string form.
        Map<String, String> fare = requests("calculate_fare/" + userId).get(0);
        assertEquals("" + DROP_LAT, fare.get("dest_lat"));
        assertTrue(text(home, R.id.tvFare).matches("\\$\\d+\\.\\d+"));
        // The fare shown is also saved under FARE, which ReceiptActivity later reads.
        assertEquals(text(home, R.id.tvFare), PreferenceUtils.getPrefrences(context, "FARE"));
    }

    /** Robolectric's geocoder keeps its answers per instance; this one answers every point. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for tests that list this shadow, and returns the same
         * two-line address whatever the point.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "5 Main St");
            address.setAddressLine(1, "San Francisco");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void pickupFromTheCurrentLocation() {
        signedIn();
        // The location permission is granted before Home opens, so the screen can ask for location
        // updates when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = open(HomeActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(PICK_LAT);
        fix.setLongitude(PICK_LNG);
        // simulateLocation delivers the fix to the listeners registered with the location service.
        shadowOf((LocationManager) context.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        // A fix alone leaves the pickup empty; it is only filled after the location button is
        // tapped.
        assertEquals("", text(home, R.id.tvPickup));
        click(home, R.id.ivLocation);
        // The two address lines of the geocoder's answer are expected joined with ", ".
        assertEquals("5 Main St, San Francisco", text(home, R.id.tvPickup));
        assertTrue(markers(home).contains("Pickup"));
        assertTrue(home.findViewById(R.id.cvDropoff).isShown());
    }

    /**
     * Creates and binds a new view holder for the position, so any row can be read without
     * scrolling the list or laying it out.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // Header rows are plain TextViews; Angel rows are read as "name | distance".
        if (row instanceof TextView)
            return ((TextView) row).getText().toString();
        return ((TextView) row.findViewById(R.id.tvAngelName)).getText() + " | " + ((TextView) row.findViewById(R.id.tvDistance)).getText();
    }

    static AngelListActivity angelList(Intent intent) {
        AngelListActivity activity = open(AngelListActivity.class, intent);
        // The adapter is only set once the drivers answer arrives, so this waits for it instead of
        // idling once.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvAngelList)).getAdapter() != null);
        return activity;
    }

    static AngelListActivity angelList(String userId, double lat, double lng) {
        // LAT and LNG travel as strings, which is how Home sends them in
        // chooseAnAngelNearThePickup.
        return angelList(new Intent().putExtra("LAT", "" + lat).putExtra("LNG", "" + lng).putExtra("USER_ID", userId));
    }

    @Test
    public void chooseAnAngelNearThePickup() {
        String userId = signedIn();
        HomeActivity home = open(HomeActivity.class);
        route(home);
        click(home, R.id.llSelectAngel);
        Intent toList = shadowOf(home).getNextStartedActivityForResult().intent;
        // The list screen is opened with the pickup latitude as a string, so Angels are looked up
        // around the pickup, not the dropoff.
        assertEquals("" + PICK_LAT, toList.getStringExtra("LAT"));

        AngelListActivity list = angelList(toList);
        RecyclerView rows = list.findViewById(R.id.rvAngelList);
        assertEquals("Nearby Angels:", rowText(rows, 0));
        // Driver 1 stands at the pickup, so the distance is expected to show as "0.00 Yards".
        assertEquals("Maria Lopez | 0.00 Yards", rowText(rows, 1));
        // Tapping an Angel row returns result code 400 with the driver's id and finishes the list
        // screen.
        row(rows, 1).performClick();
        assertEquals(400, shadowOf(list).getResultCode());
        assertEquals("1", shadowOf(list).getResultIntent().getStringExtra("DRIVER_ID"));
        assertTrue(list.isFinishing());

        // Hands the list's result back to Home, as the system would when the list screen closes.
        shadowOf(home).receiveResult(toList, 400, shadowOf(list).getResultIntent());
        assertEquals("Maria Lopez", text(home, R.id.tvSelectAngel));
        // The last drivers request on the shared server must carry this user's id as userid.
        assertEquals(userId, requests("drivers").get(requests("drivers").size() - 1).get("userid"));
    }

    @Test
    public void angelListHeadersAndDistances() {
        String fresh = signedIn();
        RecyclerView rows = angelList(fresh, PICK_LAT, PICK_LNG).findViewById(R.id.rvAngelList);
        // A user with no bookings gets one "Nearby Angels:" header and five Angels, so six rows.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("James Chen | 1.36 Miles", rowText(rows, 2));

        String some = signedIn();
        // After one booking with driver 2, that driver is expected under "Your Recent Angels:" and
        // not again among the nearby ones: 1 header + 1 + 1 header + 4 = 7 rows.
        call("book_driver", "user_id", some, "driver_id", "2");
        rows = angelList(some, PICK_LAT, PICK_LNG).findViewById(R.id.rvAngelList);
        assertEquals("Your Recent Angels:", rowText(rows, 0));
        assertEquals("James Chen | 1.36 Miles", rowText(rows, 1));
        assertEquals("Nearby Angels:", rowText(rows, 2));
        assertEquals("Maria Lopez | 0.00 Yards", rowText(rows, 3));
        assertEquals(7, rows.getAdapter().getItemCount());

        String all = signedIn();
        // With all five of these drivers booked, the expected list is one header and five recent
        // Angels, six rows, with no "Nearby Angels:" header.
        for (String driver : new String[]{"1", "2", "3", "4", "6"})
            call("book_driver", "user_id", all, "driver_id", driver);
        rows = angelList(all, PICK_LAT, PICK_LNG).findViewById(R.id.rvAngelList);
        assertEquals("Your Recent Angels:", rowText(rows, 0));
        assertEquals("Maria Lopez | 0.00 Yards", rowText(rows, 1));
        assertEquals(6, rows.getAdapter().getItemCount());

        // A point far from every driver gives an empty answer, which the app reports in a toast.
        open(AngelListActivity.class, new Intent().putExtra("LAT", "0.5").putExtra("LNG", "0.5").putExtra("USER_ID", fresh));
        waitForToast("No Angel available near you");
    }

    @Test
    public void payByCardAfterTheTerms() {
        String userId = signedIn();
        HomeActivity home = open(HomeActivity.class);
        // The payment field opens the card screen for a result; that intent is kept so the card
        // screen's result can be handed back to Home.
        click(home, R.id.llCash);
        Intent toCash = shadowOf(home).getNextStartedActivityForResult().intent;
        CashCardActivity cash = open(CashCardActivity.class, toCash);
        // Waits for the card lookup to be answered, so the stored card details are settled before
        // the credit card option is tapped.
        waitForRequest("get_user_card/" + userId, 1);
        click(cash, R.id.llCreditCard);
        // The terms dialog sets IS_AGREE when agreed to, and only then is the card scanner
        // started.
        click(dialog(), R.id.btAgree);
        assertTrue(PreferenceUtils.getPrefrencesBool(context, "IS_AGREE"));
        Intent scan = shadowOf(cash).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        // Answers the scanner with a scanned card; the back button then returns it with mode
        // "card".
        shadowOf(cash).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 12, 2030, "123", null, "Ann Lee")));
        click(cash, R.id.ibBack);
        assertEquals("card", shadowOf(cash).getResultIntent().getStringExtra("mode"));

        int sent = requests("save_card").size() + 1;
        // Result code 500 is how Home takes the card screen's answer; it shows "Credit Card" and
        // sends the card to save_card.
        shadowOf(home).receiveResult(toCash, 500, shadowOf(cash).getResultIntent());
        assertEquals("Credit Card", text(home, R.id.tvCash));
        Map<String, String> saved = waitForRequest("save_card", sent);
        assertEquals("Ann Lee", saved.get("name_on_card"));
        waitFor(() -> !PreferenceUtils.getPrefrences(context, "CARD_NUMBER").isEmpty());
        assertTrue(PreferenceUtils.getPrefrences(context, "CARD_NUMBER").endsWith("1111"));
        // After saving, the stored number ends in the last four digits and the CVV is stored
        // empty.
        assertEquals("", PreferenceUtils.getPrefrences(context, "CARD_CVV"));

        // A card the server holds in full is stored masked, its CVV only handed back.
        call("save_card", "user_id", userId, "card_number", "4111111111111111", "cvv", "123", "expiry_month", "12",
                "expiry_year", "2030", "name_on_card", "Ann Lee", "card_type", "VISA");
        // Opening the card screen again fetches the card saved just above, which is stored with
        // twelve asterisks and its last four digits.
        CashCardActivity again = open(CashCardActivity.class);
        waitForRequest("get_user_card/" + userId, 2);
        assertEquals("************1111", PreferenceUtils.getPrefrences(context, "CARD_NUMBER"));
        assertEquals("", PreferenceUtils.getPrefrences(context, "CARD_CVV"));
        click(again, R.id.llCreditCard);
        // The CVV is never stored; it comes back only in the result intent when the credit card
        // option is tapped.
        assertEquals("123", shadowOf(again).getResultIntent().getStringExtra("cvv"));
    }

    /** Books the chosen Angel on the routed Home; returns what book_driver was sent and the booking id. */
    static Map<String, String> book(HomeActivity home) {
        // Counts book_driver requests first, because the shared server's log still holds bookings
        // from earlier tests.
        int sent = requests("book_driver").size() + 1;
        click(home, R.id.btBookCab);
        // Copied into a HashMap so the booking id can be added without changing the server's own
        // record of the request.
        Map<String, String> booked = new HashMap<>(waitForRequest("book_driver", sent));
        waitForToast("Waiting for angel to accept");
        // The booking id is not among the sent fields, so it is read from the server's latest
        // booking for this user.
        booked.put("id", call("latest_booking_status/" + booked.get("user_id")).getAsJsonObject("info").get("id").getAsString());
        return booked;
    }

    @Test
    public void bookARideAndFollowTheAngel() {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        // Booking before an Angel is chosen only shows a toast.
        click(home, R.id.btBookCab);
        assertEquals("Please select an Angel", ShadowToast.getTextOfLatestToast());
        route(home);
        chooseAngel(home, "1", "4155550101");
        Map<String, String> booked = book(home);
        assertEquals("1 Market St", booked.get("pickup_address"));
        String bookingId = booked.get("id");

        // The driver's side accepts; after the next 10-second poll Home shows the confirmed
        // message and hides the book button.
        call("driver/booking/" + bookingId, "status", "accepted");
        tick(10);
        waitFor(() -> home.findViewById(R.id.tvBottomMsg).isShown());
        assertEquals("Booking Confirmed\nAn Angel is coming to pick you", text(home, R.id.tvBottomMsg));
        assertFalse(home.findViewById(R.id.btBookCab).isShown());
        // Three more seconds let the driver-location poll run, which places the "Angel" marker.
        tick(3);
        waitFor(() -> markers(home).contains("Angel"));
        // Exactly one booking poll is expected before acceptance was seen.
        assertEquals(1, requests("get_booking/" + bookingId).size());

        // Leaving the screen stops the polls.
        int polled = requests("driver_location/0/1").size();
        // Destroying Home must stop the timed polls; after six more seconds the driver_location
        // count is unchanged.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        tick(6);
        // Lets any call still running finish before the count is compared, so a late answer cannot
        // change it after the check.
        waitForRequest("get_booking/" + bookingId, 1);
        assertEquals(polled, requests("driver_location/0/1").size());
    }

    @Test
    public void httpErrorsAreToldNotCrashed() {
        String userId = signedIn();
        // Set after the @Before hook, so only this test points at "down/"; the hook resets the URL
        // for the next test.
        System.setProperty(ApiClient.BASE_URL_SETTING, SERVER.baseUrl() + "down/");
        HomeActivity home = open(HomeActivity.class);
        // Home already calls the server when it opens, so the first error toast comes before any
        // tap.
        waitForToast("Not Found");
        expectNotFound(() -> {
            pickPlace(home, R.id.llPickAddress, "1 Market St", PICK_LAT, PICK_LNG);
            pickPlace(home, R.id.cvDropoff, "9 Pier", DROP_LAT, DROP_LNG);
        });
        chooseAngel(home, "1", "4155550101");
        expectNotFound(() -> click(home, R.id.btBookCab));
        // Calls onActivityResult directly with a card result, so saving the card also hits the
        // failing URL.
        expectNotFound(() -> home.onActivityResult(500, 500, new Intent().putExtra("mode", "card").putExtra("cardNumber", "4111")
                .putExtra("cvv", "1").putExtra("expiryMonth", "1").putExtra("expiryYear", "2030")
                .putExtra("nameOnCard", "A").putExtra("cardType", "VISA")));
        expectNotFound(() -> open(AngelListActivity.class,
                new Intent().putExtra("LAT", "" + PICK_LAT).putExtra("LNG", "" + PICK_LNG).putExtra("USER_ID", userId)));
        expectNotFound(() -> open(CashCardActivity.class));
    }

    @Test
    public void bookingGivesUpAfterSevenPollsAndCancels() {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        route(home);
        chooseAngel(home, "3", "4155550103");
        String bookingId = book(home).get("id");
        // Each 10-second tick fires one booking poll while the Angel has not accepted; after seven
        // there is still no cancel request.
        for (int poll = 1; poll <= 7; poll++) {
            tick(10);
            waitForRequest("get_booking/" + bookingId, poll);
        }
        assertTrue(requests("cancel_booking/" + bookingId + "/user").isEmpty());
        // The eighth tick cancels the booking instead of polling again and shows a dialog with an
        // OK button: 7 polls and 1 cancel in total.
        tick(10);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btOk) != null);
        assertEquals(7, requests("get_booking/" + bookingId).size());
        assertEquals(1, requests("cancel_booking/" + bookingId + "/user").size());
    }

    @Test
    public void resumeRestoresTheBookingState() {
        // An accepted booking made on the server before Home opens, so its state must come from
        // the latest booking lookup.
        bookingIn("accepted", "2");
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.tvBottomMsg).isShown());
        assertEquals("Booking Confirmed\nAn Angel is coming to pick you", text(home, R.id.tvBottomMsg));
        assertTrue(home.findViewById(R.id.btCall).isShown());
        // bookingIn always books driver 2, which is expected to show under this name.
        assertEquals("James Chen", text(home, R.id.tvSelectAngel));
        assertEquals("1 Market St", text(home, R.id.tvPickup));
    }

    @Test
    public void eachLatestBookingStatus() {
        bookingIn("waiting", "1");
        open(HomeActivity.class);
        // A waiting booking is only reported in a toast, with no bottom message.
        waitForToast("Waiting for angel to accept your booking");

        // Each case is a status, a PAYMENT_BY value and the bottom message expected; a trip ended
        // with "1" still shows "Enroute to the destination".
        String[][] cases = {{"angel reached", "1", "Your Angel has arrived"}, {"trip started", "1", "Enroute to the destination"},
                {"trip ended", "1", "Enroute to the destination"}};
        for (String[] c : cases) {
            bookingIn(c[0], c[1]);
            HomeActivity home = open(HomeActivity.class);
            waitFor(() -> home.findViewById(R.id.tvBottomMsg).isShown());
            assertEquals(c[0], c[2], text(home, R.id.tvBottomMsg));
        }

        // A trip ended with payment "2" instead finishes Home and starts the receipt.
        bookingIn("trip ended", "2");
        HomeActivity home = open(HomeActivity.class);
        waitFor(home::isFinishing);
        nextStarted(home, ReceiptActivity.class);
    }

    @Test
    public void callTheAngelAfterThePermission() {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        chooseAngel(home, "1", "4155550101");
        // Without the call permission, tapping call asks for it first and starts no call.
        click(home, R.id.btCall);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the grant as the system would, after which the Angel's phone is dialled with
        // ACTION_CALL.
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_REQUEST_CALL, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4155550101", call.getDataString());
    }

    static void drawerItem(HomeActivity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Passes a null view, so item handlers only get the position and id, both the item's
        // index.
        drawer.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void logOutClearsTheUser() {
        signedIn();
        PreferenceUtils.saveToken(context, "TOKEN", "kept");
        HomeActivity home = open(HomeActivity.class);
        // Position 4 is log out; confirming it clears the user but keeps the TOKEN, and starts
        // login with a cleared task.
        drawerItem(home, 4);
        click(dialog(), R.id.btYes);
        assertEquals("", PreferenceUtils.getPrefrences(context, "USER_ID"));
        assertEquals("kept", PreferenceUtils.getTOken(context, "TOKEN"));
        Intent login = nextStarted(home, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void clearPreferencesKeepsTheTokenAndLists() {
        PreferenceUtils.savePreferences(context, "USER_ID", "9");
        PreferenceUtils.saveToken(context, "TOKEN", "t1");
        PreferenceUtils.saveArrayList(new ArrayList<>(List.of("a", "b")), "places", context);
        // clearPreferences removes the saved user but keeps the token and the saved lists.
        PreferenceUtils.clearPreferences(context);
        assertEquals("", PreferenceUtils.getPrefrences(context, "USER_ID"));
        assertEquals("t1", PreferenceUtils.getTOken(context, "TOKEN"));
        assertEquals(List.of("a", "b"), PreferenceUtils.loadArrayList("places", context));
    }

    @Test
    public void receiptThenTipThenHome() {
        PreferenceUtils.savePreferences(context, "PAYMENT_BY", "2");
        PreferenceUtils.savePreferences(context, "FARE", "$9.50");
        // PAYMENT_BY "2" is shown as paid through card, and FARE is cleared once the receipt reads
        // it.
        ReceiptActivity receipt = open(ReceiptActivity.class);
        assertEquals("$9.50", text(receipt, R.id.tvFare));
        assertEquals("Amount Paid through Card", text(receipt, R.id.tvPaymentOption));
        assertEquals("", PreferenceUtils.getPrefrences(context, "FARE"));
        click(receipt, R.id.btContinue);
        // Continue shows a first dialog; its submit opens the dialog for a tip amount.
        click(dialog(), R.id.submitbtn);
        Dialog amount = dialog();
        ((TextView) amount.findViewById(R.id.amountEtv)).setText("3");
        click(amount, R.id.submitbtn);
        // After a tip is submitted, the amount dialog closes only once two seconds have passed.
        tick(2);
        assertFalse(amount.isShowing());
        // The last dialog's submit starts Home and finishes the receipt.
        click(dialog(), R.id.submitbtn);
        nextStarted(receipt, HomeActivity.class);
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void donateOpensTheBrowser() {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        // Drawer position 1 opens a browser view of a URL ending in "/donate".
        drawerItem(home, 1);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/donate"));
    }

    @Test
    public void drawPathDecodesTheEncodedPolyline() {
        GoogleMap map = new GoogleMap();
        // Feeds drawPath a directions answer with one route whose overview polyline is encoded;
        // the test expects three points with exactly these coordinates.
        MapUtils.drawPath(context, "{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}", map);
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
    }
}

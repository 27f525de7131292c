/*
 * Shows a list of drivers for a pickup location passed in through the launching intent. onCreate
 * sets the layout and calls init, then starts one Retrofit request, but only when the network is
 * up, sending the user id, latitude and longitude as plain-text parts. The response callback
 * merges the server's recent and nearby drivers into one DriverInfo list with recent ones first.
 * It also builds up to two section headers and gives both lists and a header position to
 * AngelListAdapter on the RecyclerView. Errors and server messages end in a toast instead of a
 * list.
 */
package com.pririnia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririnia.adapter.AngelListAdapter;
import com.pririnia.appinterface.ApiInterface;
import com.pririnia.model.Header;
import com.pririnia.model.angellist.AngelList;
import com.pririnia.model.angellist.DriverInfo;
import com.pririnia.model.angellist.Nearby;
import com.pririnia.model.angellist.Used;
import com.pririnia.rest.ApiClient;
import com.pririnia.utils.AppUtils;
import com.pririnia.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AngelListActivity extends BaseActivity {

    /**
     * Bound from R.id.rvAngelList; it stays empty until a successful response gives it a layout
     * manager and an adapter.
     */
    @BindView(R.id.rvAngelList)
    RecyclerView rvAngelList;
    /**
     * Created in onCreate but attached to the RecyclerView only when the adapter is set.
     */
    private LinearLayoutManager linearLayoutManager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angel_list);

        // Kept as a field so the anonymous Retrofit callback can pass it to AppUtils for toasts.
        context = this;
        init();
        linearLayoutManager = new LinearLayoutManager(this);

        // Without a connection no request is made and the list stays empty.
        if (AppUtils.isNetworkConnected(context)) {
            apiGetAngelList();
        } else {
            AppUtils.toast(context, getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.ibBack)
    public void onClick() {
        finish();
    }

    private void apiGetAngelList() {

        // All three extras are read as strings, but only the latitude is checked, so a missing or
        // empty latitude stops the request with a toast.
        String lat = getIntent().getStringExtra("LAT");
        String lng = getIntent().getStringExtra("LNG");
        String userId = getIntent().getStringExtra("USER_ID");

        if (StringUtils.isNullOrEmpty(lat)) {
            AppUtils.toast(context, "Location not found\nPlease select pickup location again");
        } else {
            // Each value goes as a text/plain request body, matching the three parts getAngelList
            // takes.
            RequestBody userIdb = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody latBody = RequestBody.create(MediaType.parse("text/plain"), lat);
            RequestBody lngBody = RequestBody.create(MediaType.parse("text/plain"), lng);

            // The loader is shown before enqueueing and hidden first thing in both onResponse and
            // onFailure, so either outcome clears it.
            showLoader(true);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<AngelList> call = apiInterface.getAngelList(userIdb, latBody, lngBody);
            call.enqueue(new Callback<AngelList>() {
                @Override
                public void onResponse(Call<AngelList> call, Response<AngelList> response) {
                    showLoader(false);
                    Log.e("TAG", "" + response.body());
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    // Serialises the whole Response object only for verbose logging; nothing below
                    // reads json.
                    String json = gson.toJson(response);
                    Log.v("JSON==== AngelList", json);
                    AngelList angelList = response.body();
                    // A null body shows the HTTP status message instead of a list.
                    if (angelList == null) {
                        AppUtils.toast(context, response.message());
                    } else if (angelList.getStatus().equals(getString(R.string.success))) {

                        // A non-empty info message from the server replaces the list, so no
                        // adapter is set in that case even if driver data came back.
                        if (angelList.getInfo().getMessage() != null && !angelList.getInfo().getMessage().equals("")) {
                            AppUtils.toast(context, angelList.getInfo().getMessage());
                        } else {
                            List<Used> listUsed = angelList.getInfo().getData().getUsed();
                            List<Nearby> listNearby = angelList.getInfo().getData().getNearby();

                            // Recent drivers are appended first and nearby ones after, so the
                            // adapter sees one flat list in that order.
                            List<DriverInfo> driverList = new ArrayList<DriverInfo>();
                            // Stays -1 unless both groups have entries. With 3 recent drivers and
                            // some nearby drivers it becomes 3 + 1 = 4; if nearby is empty the
                            // else branch resets it to -1.
                            int headerIndex = -1;

                            List<Header> headerList = new ArrayList<>();
                            Header header = new Header();
                            if (listUsed != null && listUsed.size() > 0) {

                                for (Used used : listUsed) {
                                    DriverInfo driverInfo = new DriverInfo();
                                    driverInfo.setId(used.getId());
                                    driverInfo.setFirstName(used.getFirstName());
                                    driverInfo.setLastName(used.getLastName());
                                    driverInfo.setDistance(used.getDistance());
                                    driverInfo.setPhone(used.getPhone());
                                    driverInfo.setIsOnline(used.getIsOnline());
                                    driverInfo.setLicenceNo(used.getLicenceNo());
                                    driverInfo.setProfilepic(used.getProfilepic());
                                    driverInfo.setStar(used.getStar());
                                    driverList.add(driverInfo);
                                }

                                // The recent-drivers header is added only when that group has
                                // entries, so headerList ends with zero, one or two headers.
                                header.setHeader("Your Recent Angels:");
                                headerList.add(header);
                                headerIndex = listUsed.size() + 1;
                            }

                            if (listNearby != null && listNearby.size() > 0)
                            {
                                for (Nearby nearby : listNearby) {
                                    DriverInfo driverInfo = new DriverInfo();
                                    driverInfo.setId(nearby.getId());
                                    driverInfo.setFirstName(nearby.getFirstName());
                                    driverInfo.setLastName(nearby.getLastName());
                                    driverInfo.setDistance(nearby.getDistance());
                                    driverInfo.setPhone(nearby.getPhone());
                                    driverInfo.setIsOnline(nearby.getIsOnline());
                                    driverInfo.setLicenceNo(nearby.getLicenceNo());
                                    driverInfo.setProfilepic(nearby.getProfilepic());
                                    driverInfo.setStar(nearby.getStar());
                                    driverList.add(driverInfo);
                                }

                                // A separate Header object is used so the first header keeps its
                                // own text.
                                Header header1 = new Header();
                                header1.setHeader("Nearby Angels:");
                                headerList.add(header1);
                            } else {
                                // Without nearby drivers there is no second header
                                headerIndex = -1;
                            }

                            // A new adapter is built for each successful response and takes the
                            // headers, the merged drivers and headerIndex together.
                            AngelListAdapter adapter = new AngelListAdapter(headerList,driverList, context, headerIndex);
                            rvAngelList.setLayoutManager(linearLayoutManager);
                            rvAngelList.setAdapter(adapter);
                        }
                    } else {
                        AppUtils.toast(context, "Something went wrong\nTry again later");
                    }
                }

                @Override
                public void onFailure(Call<AngelList> call, Throwable t) {
                    // Network or parsing failures show the throwable's message and leave the list
                    // as it was.
                    showLoader(false);
                    AppUtils.toast(context, "" + t.getMessage());
                }
            });
        }
    }


    /**
     * Builds a standalone header with the same text as the recent-drivers section.
     */
    public Header getHeader() {
        Header header = new Header();
        header.setHeader("Your Recent Angels:");
        return header;
    }
}

/*
 * Lets the user pick a fiqa from a spinner, then finds the device location, reverse-geocodes it
 * and saves city, country, address and coordinates through Constants before opening MainActivity.
 * A tap on the button stores the fiqa id and calls checkLocationPermission, which either asks for
 * fine location or registers this activity as a LocationListener and shows a progress dialog
 * through getLocation. If GPS is off, a non-cancelable dialog sends the user to location settings,
 * and onActivityResult re-checks when they return. onLocationChanged does the geocoding and leaves
 * the screen once an address is found. The fields locationManager, progressDialog and selected are
 * shared by these steps, so onCreate must set them up before any tap.
 */
package com.bellelio.ramadan.calendar.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements LocationListener so the activity itself receives each fix in onLocationChanged and
 * the provider callbacks below.
 */
public class LocationandFiqaSelection extends AppCompatActivity implements LocationListener {
    /**
     * Request code matched in onActivityResult after the GPS settings screen returns.
     */
    public static final int GPS_ENABLE_REQUEST = 0x1001;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Request code for the Wi-Fi settings screen; onActivityResult does not match it and hands
     * that result to super.
     */
    public static final int WIFI_ENABLE_REQUEST = 0x1006;
    Button btnlocateme;
    String currentCity;
    String currentCountry;
    List<String> categories;
    Spinner spinnerFiqa;
    private boolean GpsStatus;
    private ProgressDialog progressDialog;
    /**
     * Spinner position: 0 is the "Select Fiqa" placeholder, 1 is Fiqa Shaffi, 2 is Fiqa Hanfi, as
     * added to categories in onCreate.
     */
    private int selected;
    LocationManager locationManager;
    String provider;
    private AlertDialog mInternetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationand_fiqa_selection);

        // Any stored flag other than "1stLaunch" skips this screen. finish() does not end
        // onCreate, so the setup below still runs before the activity closes.
        if (!"1stLaunch".equals(Constants.get_locate_FLAG(this))) {
            Intent intent = new Intent(LocationandFiqaSelection.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        ImageView imgBack = findViewById(R.id.img_back);
        LinearLayout toolbar = findViewById(R.id.toolbar);

        Intent fromSetting = getIntent();

        // An extra of "1" shows the custom toolbar with a back arrow and keeps the action bar. Any
        // other non-null value leaves both as they are. With no extra, only the action bar is
        // hidden.
        if (fromSetting.getStringExtra("Clicked") != null) {
            if (fromSetting.getStringExtra("Clicked").equals("1")) {
                Objects.requireNonNull(getSupportActionBar()).hide();
                toolbar.setVisibility(View.VISIBLE);
                imgBack.setOnClickListener(v -> {
                    // Marking the flag before leaving makes the check at the top of onCreate skip
                    // this screen on the next launch.
                    Constants.set_locate_FLAG(LocationandFiqaSelection.this, "AlreadyLaunched");
                    Intent intent = new Intent(LocationandFiqaSelection.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                });
            }
        } else {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }

        // Only shows a dialog when there is no connected network. Setup continues either way.
        checkInternetConnection();

        btnlocateme = findViewById(R.id.btnlocateme);

        spinnerFiqa = findViewById(R.id.spinnerFiqa);

        // The order of these entries fixes the positions tested in the button handler, so
        // inserting an item would shift the stored fiqa ids.
        categories = new ArrayList<>();
        categories.add("Select Fiqa");
        categories.add("Fiqa Shaffi");
        categories.add("Fiqa Hanfi");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Loading");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly true, only a provider that is currently enabled is returned.
        provider = locationManager.getBestProvider(criteria, true);


        spinnerFiqa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saved in a field because the button handler reads the choice later, not at
                // selection time.
                selected = spinnerFiqa.getSelectedItemPosition();
                //This is our selected item
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerFiqa.setPrompt("Select your favorite Planet!");

        spinnerFiqa.setAdapter(adapter);


        btnlocateme.setOnClickListener(v -> {
            // The flag is set on every tap, even when the placeholder is still selected and
            // nothing else happens.
            Constants.set_locate_FLAG(LocationandFiqaSelection.this, "AlreadyLaunched");
            if (selected == 0) {
                Toast.makeText(LocationandFiqaSelection.this, "Select Fiqa", Toast.LENGTH_SHORT).show();
            } else if (selected == 1) {
                // The stored id is the position minus one: Shaffi at position 1 stores "0", Hanfi
                // at position 2 stores "1".
                Constants.set_fiqa_ID(LocationandFiqaSelection.this, "0");
                checkLocationPermission();

            } else if (selected == 2) {
                Constants.set_fiqa_ID(LocationandFiqaSelection.this, "1");
                checkLocationPermission();
            }

        });

    }

    public void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(LocationandFiqaSelection.this,
                Manifest.permission.ACCESS_FINE_LOCATION)

                != PackageManager.PERMISSION_GRANTED) {
            Log.d("PermissionGranted", "NOT_OK");

            // True after an earlier denial that did not tick "don't ask again". In that case the
            // explanation dialog is shown first and its OK button sends the same request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {


                new AlertDialog.Builder(this)
                        .setTitle("Please allow Location Permission")
                        .setMessage("You must allow Location Permission to proceed...")
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(LocationandFiqaSelection.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        })
                        .create()
                        .show();

            } else {

                // The answer arrives in onRequestPermissionsResult with
                // MY_PERMISSIONS_REQUEST_LOCATION.
                ActivityCompat.requestPermissions(LocationandFiqaSelection.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {

            Log.d("PermissionGranted", "OK");

            // A local lookup that shadows the provider field set in onCreate.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            // Asks for fixes no more often than every 400 ms and only after 1 m of movement,
            // delivered to this activity.
            locationManager.requestLocationUpdates(provider, 400, 1, this);
            // getLocation also adds NETWORK_PROVIDER updates and shows the progress dialog. It
            // runs again below when GPS is on, and re-registering the same listener for the same
            // provider replaces the earlier request.
            getLocation();

            // GPS being off does not stop the network updates already requested; it only adds the
            // settings dialog.
            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (GpsStatus) {
                getLocation();
            } else {
                showGPSDisabledDialog();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                //granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A second check so the location calls below sit inside a branch where the
                    // permission is known to be granted.
                    if (ContextCompat.checkSelfPermission(LocationandFiqaSelection.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        String provider = locationManager.getBestProvider(new Criteria(), true);
                        locationManager.requestLocationUpdates(provider, 400, 1, this);
                        getLocation();

                        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (GpsStatus) {
                            getLocation();
                        } else {
                            showGPSDisabledDialog();
                        }
                    }
                    //denied
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // A denial that may still be asked again goes back through the rationale
                    // dialog. After "don't ask again", a new request would be denied at once, so
                    // the screen waits for the next tap.
                    checkLocationPermission();
                }
            }


        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The result of this check is discarded.
        ContextCompat.checkSelfPermission(LocationandFiqaSelection.this,
                Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(LocationandFiqaSelection.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Updates stop while the screen is paused. onResume does not register them again, so
            // after a pause another tap on the button is needed to get a fix.
            locationManager.removeUpdates(this);

        }
    }


    @Override
    public void onLocationChanged(Location location) {


        Geocoder geocoder;
        List<Address> addresses = null;
        // Uses the default locale, so the stored city and country names follow the device
        // language.
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one address near the fix.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            // Only a non-empty result saves values and leaves the screen. Otherwise the activity
            // stays registered and waits for the next fix.
            if (addresses.size() > 0) {
                currentCity = addresses.get(0).getLocality();
                currentCountry = addresses.get(0).getCountryName();

                Constants.set_crnt_city(LocationandFiqaSelection.this, currentCity);
                Constants.set_crnt_country(LocationandFiqaSelection.this, currentCountry);

                // Coordinates are stored as decimal strings from String.valueOf, for example
                // 24.8607.
                Constants.set_LAT(LocationandFiqaSelection.this, String.valueOf(location.getLatitude()));
                Constants.set_LNG(LocationandFiqaSelection.this, String.valueOf(location.getLongitude()));
                Constants.set_crnt_Addr(LocationandFiqaSelection.this, String.valueOf(addresses.get(0).getAddressLine(0)));

                // Dismissed before navigating so the dialog does not outlive the finished
                // activity.
                progressDialog.dismiss();

                Log.d("CityLoc", addresses.get(0).getLocality() + " " + addresses.get(0).getCountryName());
                Intent intent = new Intent(LocationandFiqaSelection.this, MainActivity.class);
                startActivity(intent);
                finish();


            }

            Log.d("GeoLoac", addresses.get(0).getAddressLine(0) + ", " + addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2));

        } catch (Exception e) {
            // Geocoder throws IOException when its lookup service cannot be reached. Any exception
            // here is only logged, so no values are saved and the screen waits for another fix.
            Log.d("GeoCoderError", "" + e.getMessage());
        }


    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only GPS being switched off brings back the settings dialog. Turning off the network
        // provider is ignored.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledDialog();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void showGPSDisabledDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("GPS Disabled");
        // Not cancelable and with a single button, so the dialog closes only by going to settings.
        alertDialogBuilder.setCancelable(false);

        // set dialog message
        alertDialogBuilder
                .setMessage("Gps is disabled, in order to use the application " +
                        "properly you need to enable GPS of your device")
                .setPositiveButton("Enable GPS", (dialog, id) -> {
                    // on button click, open GPS Settings
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // On return, onActivityResult sees GPS_ENABLE_REQUEST.
                    startActivityForResult(callGPSSettingIntent, GPS_ENABLE_REQUEST);
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // After the settings screen, updates are requested again. If GPS is still off, the dialog
        // reappears, which repeats until GPS is enabled.
        if (requestCode == GPS_ENABLE_REQUEST) {
            Log.d("GPSTRACKER", "mtch");
            // Re-fetches the service if the field is null so the isProviderEnabled call below has
            // a manager to use.
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                Log.d("GPSTRACKER", "On");
                getLocation();
            } else {
                Log.d("GPSTRACKER", "Onelse");
                getLocation();
            }

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.d("GPSTRACKER", "Off");
                showGPSDisabledDialog();
            } else {
                Log.d("GPSTRACKER", "Offelse");
                getLocation();

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Shows the progress dialog first, then asks for network fixes every 5000 ms or 5 m. If the
     * permission is missing, the SecurityException is caught and printed while the progress dialog
     * stays on screen.
     */
    void getLocation() {
        try {
            progressDialog.show();
            Log.d("getLocation", "i m rnng");
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo activeNetwork = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
            showNoInternetDialog();
        }
    }

    private void showNoInternetDialog() {

        // Prevents stacking a second dialog while one is still visible.
        if (mInternetDialog != null && mInternetDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Internet Disabled!");
        builder.setMessage("No active Internet connection found.");
        builder.setPositiveButton("Turn On", (dialogInterface, id) -> {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, WIFI_ENABLE_REQUEST);

        }).setNegativeButton("No, Just Exit", (dialog, id) -> {

        });

        mInternetDialog = builder.create();
        mInternetDialog.show();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity. The flag is then set and MainActivity is
        // started.
        super.onBackPressed();

        Constants.set_locate_FLAG(LocationandFiqaSelection.this, "AlreadyLaunched");

        Intent intent = new Intent(LocationandFiqaSelection.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

/*
 * Tests LocationandFiqaSelection, the launcher screen. On a first launch it needs a fiqa choice,
 * location permission and GPS. It then takes a fix, geocodes it, saves city, country, coordinates,
 * address and fiqa, and hands over to MainActivity. A saved launch flag skips all of that.
 * HostGeocoder replaces the platform geocoder, so every fix resolves to the same Karachi address.
 */
package com.bellelio.ramadan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellelio.ramadan.calendar.activities.LocationandFiqaSelection;
import com.bellelio.ramadan.calendar.activities.MainActivity;
import com.bellelio.ramadan.calendar.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 1 and 2: the launcher screen on the first and on later launches. */
@Config(shadows = StartTest.HostGeocoder.class)
public class StartTest extends AppTest {

    /** The host's geocoder: every fix is in Saddar, Karachi. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Ignores the coordinates and `maxResults`, and returns one fixed address each time.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Karachi");
            address.setCountryName("Pakistan");
            address.setAddressLine(0, "Saddar, Karachi, Pakistan");
            return Collections.singletonList(address);
        }
    }

    /**
     * GPS is enabled first, so the only gates left are the fiqa choice and the permission.
     */
    @Test
    public void firstLaunchSavesFiqaAndLocationThenStartsMain() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationandFiqaSelection activity = Robolectric.buildActivity(LocationandFiqaSelection.class).setup().get();
        assertFalse(activity.isFinishing());

        // With no fiqa selected, the tap only shows a toast and starts nothing.
        activity.findViewById(R.id.btnlocateme).performClick();
        assertEquals("Select Fiqa", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((Spinner) activity.findViewById(R.id.spinnerFiqa)).setSelection(2);
        // Lets the spinner's selection listener run before the next tap.
        idle();
        // Granted beforehand, so the tap goes straight to requesting a location without a
        // permission prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btnlocateme).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.8607);
        fix.setLongitude(67.0011);
        // The simulated fix reaches the screen's location listener, and HostGeocoder turns it into
        // the address saved below.
        shadowOf(locationManager).simulateLocation(fix);
        idle();

        assertEquals("Karachi", Constants.get_crnt_city(context));
        assertEquals("Pakistan", Constants.get_crnt_country(context));
        assertEquals("24.8607", Constants.get_LAT(context));
        assertEquals("67.0011", Constants.get_LNG(context));
        assertEquals("Saddar, Karachi, Pakistan", Constants.get_crnt_Addr(context));
        // The saved id is the spinner position minus one: position 2 is saved as "1", and position
        // 1 as "0" in the next test.
        assertEquals("1", Constants.get_fiqa_ID(context));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // With the flag already saved, the screen forwards to MainActivity and finishes without
        // showing its form.
        Constants.set_locate_FLAG(context, "AlreadyLaunched");
        LocationandFiqaSelection activity = Robolectric.buildActivity(LocationandFiqaSelection.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noConnectionAndGpsOffEachShowTheirDialog() {
        // Offline with GPS off: the connection dialog appears on start, and the GPS dialog appears
        // on tap.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationandFiqaSelection activity = Robolectric.buildActivity(LocationandFiqaSelection.class).setup().get();
        assertEquals("Internet Disabled!", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        ((Spinner) activity.findViewById(R.id.spinnerFiqa)).setSelection(1);
        idle();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btnlocateme).performClick();
        assertEquals("GPS Disabled", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The fiqa is saved even though the GPS dialog stops the location step.
        assertEquals("0", Constants.get_fiqa_ID(context));
    }

    @Test
    public void deniedLocationIsNotAskedAgainAndOnlyGpsTurnedOffShowsItsDialog() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationandFiqaSelection activity = Robolectric.buildActivity(LocationandFiqaSelection.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnerFiqa)).setSelection(1);
        idle();
        // No permission is granted yet, so the tap asks for it.
        activity.findViewById(R.id.btnlocateme).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Denied with "don't ask again": the system answers at once, so asking again would loop.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object still being the last one proves that no second request was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btnlocateme).performClick();
        // GPS is switched off only after the tap, so the dialog must come from the app noticing
        // the provider change.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        Dialog gpsOff = ShadowDialog.getLatestDialog();
        assertEquals("GPS Disabled", ((TextView) gpsOff.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        gpsOff.dismiss();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        // Turning GPS back on shows no new dialog, so the latest one is still the dismissed one.
        assertSame(gpsOff, ShadowDialog.getLatestDialog());
    }
}

/*
 * Drives the home screen, the map and the car chooser against the stub servers over a live
 * TcpService socket. The home test checks the map and settings buttons, then arm and disarm:
 * refused for an unknown car, stored per IMEI for a known one, and blocked on the phone when
 * remote control is off. The map tests build a manager's map through managerMap, reach the
 * GoogleMap through map, and use click to idle the main looper after each tap. They check markers,
 * trail, panel, map type, SMS sharing, search, live tracking and its polling, and that the chosen
 * car comes back from VehicleChooseActivity. Outbox records the SentMessages posted on EventBus.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.prilanor.inet.api.parsers.CarListParser;
import net.prilanor.inet.app.App;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.ui.activity.MainActivity;
import net.prilanor.inet.ui.activity.MapActivity;
import net.prilanor.inet.ui.activity.SettingsActivity;
import net.prilanor.inet.ui.activity.VehicleChooseActivity;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 8: the home screen, the map and choosing a car. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMapTest {

    /**
     * Arm state is read back per IMEI through PreferenceUtil.armState, so setUp stores this one
     * first.
     */
    private static final String IMEI = "356938035643809";

    @Before
    public void setUp() throws Exception {
        Host.servers();
        PreferenceUtil.imei().set(IMEI);
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void homeOpensMapAndSettingsAndArmsAndDisarmsTheChosenCar() throws Exception {
        PreferenceUtil.isManager().set("0");
        // This id is one the server refuses, which the first arm attempt below relies on.
        PreferenceUtil.chosenCarId().set("99999");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor("socket", Host::connected);

        click(home, R.id.map);
        // Robolectric only records the start, so the map screen is built from the intent that home
        // recorded.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(home, MapActivity.class)).setup().get();
        // A single user has only the chosen car: no choosing, no search.
        assertEquals(View.GONE, map.findViewById(R.id.chooseVehicle).getVisibility());
        assertEquals(View.INVISIBLE, map.findViewById(R.id.searchParent).getVisibility());
        click(home, R.id.settings);
        assertNotNull(nextStarted(home, SettingsActivity.class));

        // A car the server does not know: the refusal is shown and nothing is stored.
        click(home, R.id.arm);
        // The refusal arrives asynchronously, so the test waits for the toast instead of reading
        // it at once.
        Host.waitFor("refusal", () -> home.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
        // An empty value means no arm state was ever stored for this IMEI.
        assertEquals("", PreferenceUtil.armState(IMEI).get());

        PreferenceUtil.chosenCarId().set("31045");
        click(home, R.id.arm);
        Host.waitFor("armed", () -> "1".equals(PreferenceUtil.armState(IMEI).get()));
        assertEquals(home.getString(R.string.car_armed), ShadowToast.getTextOfLatestToast());

        // Remote control off: disarm is refused on the phone.
        PreferenceUtil.isDisarmOn().set(false);
        click(home, R.id.disarm);
        // No wait is needed: the refusal is decided on the phone and shown during click's idle.
        assertEquals(home.getString(R.string.remote_control_off), ShadowToast.getTextOfLatestToast());
        PreferenceUtil.isDisarmOn().set(true);
        click(home, R.id.disarm);
        Host.waitFor("disarmed", () -> "0".equals(PreferenceUtil.armState(IMEI).get()));
        assertEquals(home.getString(R.string.car_disarmed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapShowsTheCarTracksItAndLetsAManagerSearchAndPickAnother() throws Exception {
        // Car 52003 has the 0 flag in managerMap's list, so it is the offline car.
        MapActivity activity = managerMap("52003");
        GoogleMap map = map(activity);
        Host.waitFor("first position", () -> map.getMarkers().size() == 1);

        // Offline car: red marker, camera on it at zoom 15, trail and panel filled.
        Marker marker = map.getMarkers().get(0);
        // A hue of 0 is red.
        assertEquals(0f, marker.getIcon().getHue(), 0f);
        assertEquals(marker.getPosition(), map.getCameraTarget());
        assertEquals(15f, map.getCameraZoom(), 0f);
        // The newest polyline is the trail, and a single point means only the first position has
        // arrived.
        assertEquals(1, last(map).getPoints().size());
        assertEquals("Volkswagen Crafter", text(activity, R.id.carNumber));
        assertTrue(text(activity, R.id.dateAndTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("305110", text(activity, R.id.km));
        assertEquals("31%", text(activity, R.id.batteryStatus));
        assertEquals("0", text(activity, R.id.speed));

        click(activity, R.id.expandButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonsParent).getVisibility());

        // The indicator's text names the type that the next tap switches to, so it reads "normal"
        // while the map is satellite.
        TextView mapType = activity.findViewById(R.id.mapIndicator);
        mapType.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(activity.getString(R.string.normal), mapType.getText().toString());
        mapType.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        click(activity, R.id.share);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The SMS body ends with a maps query built from the marker's latitude and longitude.
        assertTrue(sms.getStringExtra("sms_body").endsWith("maps?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude));

        // The search keeps the cars whose model holds the text; picking one resets the map.
        EditText search = activity.findViewById(R.id.searchEdit);
        search.setText("Ford");
        ListView list = activity.findViewById(R.id.list);
        // Only "Ford Transit" of the three models contains "Ford", so one row is left.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("52001", PreferenceUtil.chosenCarId().get());
        // After a pick the list shows all three cars again, and the old car's marker and trail are
        // removed.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());

        // Live tracking turns on with the server's yes and polls the picked, online car.
        View tracking = activity.findViewById(R.id.liveTracking);
        click(activity, R.id.liveTracking);
        Host.waitFor("tracking on", tracking::isSelected);
        Host.waitFor("position", () -> map.getMarkers().size() == 1);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, map.getMarkers().get(0).getIcon().getHue(), 0f);
        assertEquals("Ford Transit", text(activity, R.id.carNumber));
        // Advancing the main looper's clock by five seconds lets the tracking poll run, which adds
        // a second point to the trail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitFor("polled position", () -> last(map).getPoints().size() == 2);
        assertTrue(map.isLastCameraMoveAnimated());
        click(activity, R.id.liveTracking);
        Host.waitFor("tracking off", () -> !tracking.isSelected());

        // Picking another car while tracking ends the polling with the button.
        click(activity, R.id.liveTracking);
        Host.waitFor("tracking on again", tracking::isSelected);
        // Registering only now keeps the messages of turning tracking on out of the recorded
        // payloads.
        Outbox outbox = new Outbox();
        EventBus.getDefault().register(outbox);
        list.getAdapter().getView(1, null, list).performClick();
        assertFalse(tracking.isSelected());
        // Ten seconds of looper time would cover at least one poll if it were still scheduled, so
        // an empty list shows that polling stopped with the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(), outbox.payloads);
    }

    /** The SentMessages the app posts (public: EventBus calls onEvent by reflection). */
    public static class Outbox {
        /**
         * Filled on the thread that EventBus delivers on and read by the test after idling.
         */
        public final List<String> payloads = new ArrayList<>();

        public void onEvent(SentMessage message) {
            payloads.add(message.payload);
        }
    }

    @Test
    public void refusedPositionAndTrackingLeaveTheMapEmptyAndTheChosenVehicleComesBack() throws Exception {
        // The server refuses car 99999, so tracking must stay off and the map must stay without a
        // marker.
        MapActivity activity = managerMap("99999");
        GoogleMap map = map(activity);
        View tracking = activity.findViewById(R.id.liveTracking);
        click(activity, R.id.liveTracking);
        // On refusal the app shows this toast rather than selecting the button.
        Host.waitFor("refusal", () -> activity.getString(R.string.live_tracking_activate).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tracking.isSelected());
        assertTrue(map.getMarkers().isEmpty());
        click(activity, R.id.share);
        assertEquals(activity.getString(R.string.no_location_to_share), ShadowToast.getTextOfLatestToast());

        // Job 8: the cars with their online state; a tap chooses one for the map.
        click(activity, R.id.chooseVehicle);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The map asks the chooser for a result with request code 1000.
        assertEquals(1000, request.requestCode);
        VehicleChooseActivity choose = Robolectric.buildActivity(VehicleChooseActivity.class, request.intent).setup().get();
        ListView list = choose.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is Volkswagen Crafter with flag 0, shown offline; row 2 is Dacia Duster with flag
        // 1, shown online.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Volkswagen Crafter", ((TextView) row.findViewById(R.id.vehicleModel)).getText().toString());
        assertEquals(choose.getString(R.string.vehicle_offline), ((TextView) row.findViewById(R.id.vehicleStatus)).getText().toString());
        row = list.getAdapter().getView(2, null, list);
        assertEquals(choose.getString(R.string.vehicle_online), ((TextView) row.findViewById(R.id.vehicleStatus)).getText().toString());
        // Tapping row 2 stores its id, 52004, sets RESULT_OK and finishes the chooser.
        shadowOf(list).performItemClick(2);
        assertEquals("52004", PreferenceUtil.chosenCarId().get());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());

        // Hands the chooser's result back, after which tracking must follow the newly chosen car.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        click(activity, R.id.liveTracking);
        Host.waitFor("tracking on", tracking::isSelected);
        Host.waitFor("position", () -> map.getMarkers().size() == 1);
        assertEquals("Dacia Duster", text(activity, R.id.carNumber));
    }

    /** A manager's map for the given car, over an open socket as the earlier screens leave it. */
    private static MapActivity managerMap(String carId) {
        // Manager "1" shows the chooser and the search that the single-user test finds hidden.
        PreferenceUtil.isManager().set("1");
        PreferenceUtil.chosenCarId().set(carId);
        // Each entry after the header is id, model and online flag, for example 52003, Volkswagen
        // Crafter, 0 (offline).
        RuntimeData.getInstance().setCars(new CarListParser().parse(
                "*KS,CI,1,52001,Ford Transit,1;52003,Volkswagen Crafter,0;52004,Dacia Duster,1#"));
        // The bind is only recorded until Host.waitFor's serve hands over the binder and the
        // socket connects.
        App.bindTcpService();
        Host.waitFor("socket", Host::connected);
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private static GoogleMap map(MapActivity activity) {
        // A one-slot array lets the callback store the map; the method returns null unless
        // getMapAsync calls back before it returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG")).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static Polyline last(GoogleMap map) {
        // The newest polyline is taken as the current trail; with no polylines this throws.
        return map.getPolylines().get(map.getPolylines().size() - 1);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so callers can check its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }
}

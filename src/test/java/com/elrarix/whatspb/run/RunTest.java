/*
 * Robolectric tests that drive the Run tab's outdoor and indoor run screens through simulated
 * location fixes and main-looper time, checking the live panel, the saved record on the detail
 * screen, its deletion, the GPS accuracy gate, the alarm that restarts the location service and
 * the permission settings page. Every test starts with the permissions and battery exemption
 * granted in the @Before method. Each fix is delivered and its main-looper work run before the
 * next step, and seconds advances the clock. Timing asserts therefore depend on that order: the
 * fix first, then the seconds. startOutdoor must bind its service before the screen opens, and go
 * and finish wrap the countdown and the stop-and-confirm steps.
 */
package com.elrarix.whatspb.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.PermissionSetting;
import com.elrarix.whatspb.activity.my.SettingActivity;
import com.elrarix.whatspb.activity.run.IndoorActivity;
import com.elrarix.whatspb.activity.run.OutdoorActivity;
import com.elrarix.whatspb.activity.run.OutdoorDetailActivity;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.SportBean;
import com.elrarix.whatspb.fragment.RunFragment;
import com.elrarix.whatspb.fragment.run.IndoorFragment;
import com.elrarix.whatspb.fragment.run.OutdoorFragment;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RunTest extends AppTestCase {

    /**
     * At 0.0018 degrees per STEP and about 111.2 km per degree of latitude, one STEP is about
     * 200.2 m, so four STEPs give about 800.6 m.
     */
    private static final String GPS = LocationManager.GPS_PROVIDER;
    // about 200 m of latitude
    private static final double STEP = 0.0018;

    @Before
    public void grantLocationAndExempt() {
        // Runs before every test, so location, background location and activity recognition never
        // raise a permission prompt on the Run screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        // else the Run tab first asks for the battery exemption
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context().getPackageName(), true);
    }

    /** Opens the Run tab and taps the start button of one of its pages. */
    private static <T extends Activity> T startFromRunTab(Class<? extends Fragment> page, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        // Looks for the RunFragment among the main screen's fragments and clicks btn_start on each
        // of its child pages of the requested class. If none matches, nothing is clicked and next
        // gets no started screen to return.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RunFragment) {
                for (Fragment p : tab.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(p)) {
                        p.getView().findViewById(R.id.btn_start).performClick();
                    }
                }
            }
        }
        return next(main, screen);
    }

    /** OutdoorActivity with the LocationService it binds, created as the system would for the bind. */
    private static OutdoorActivity startOutdoor() {
        // The service is created here and its binder is registered for its ComponentName, so the
        // activity's bindService connects to this instance. Without the registration, the bind
        // would get no binder.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), LocationService.class), service.onBind(null));
        return startFromRunTab(OutdoorFragment.class, OutdoorActivity.class);
    }

    /** A fix at (lat, 120) from the given provider. */
    private static void fix(String provider, double lat, float accuracy, float speed) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(120.0);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        // The fix is stamped with the current wall time rather than left at zero.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the main looper so the listeners see the fix before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** A good GPS fix and the 3-2-1-GO countdown; returns the running panel. */
    private static Dialog go() {
        // A 5 m accurate GPS fix at 4 m/s passes the accuracy gate. The 4 seconds then cover the
        // 3, 2, 1 and GO steps of the countdown, and the dialog shown after it is the running
        // panel.
        fix(GPS, 30.0, 5, 4);
        seconds(4);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Pause, finish, and confirm; the record is saved. */
    private static void finish(Dialog panel) {
        click(panel, R.id.image_stop);
        click(panel, R.id.image_finish);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
    }

    private static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) {
        // The detail screen is started only after the save, so this polls until a started activity
        // is recorded before taking it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /** A run of 400 m finished and saved; returns its detail screen with the data shown. */
    private static OutdoorDetailActivity savedOutdoorRun() {
        // Fixes at 0, 1 and 2 STEPs, 50 s apart, make about 400 m over 150 s of running.
        OutdoorActivity run = startOutdoor();
        Dialog panel = go();
        for (int i = 0; i <= 2; i++) {
            fix(GPS, 30.0 + i * STEP, 5, 4);
            seconds(50);
        }
        finish(panel);
        OutdoorDetailActivity detail = nextWhenStarted(run, OutdoorDetailActivity.class);
        // The route polyline appears only once the saved data has loaded, so later asserts read
        // the filled-in sheet.
        waitFor(() -> map(detail).getPolylines().size() > 0);
        return detail;
    }

    @Test
    public void anOutdoorRunFollowsTheRouteAcrossPauseAndIsSaved() {
        signIn("13900010001");
        AtomicReference<CommonBean> weight = new AtomicReference<>();
        // The body data must be answered before the run starts, so that the energy figure below is
        // worked out from 65 kg.
        RetrofitHelper.setSaveBodyData(2, "65", callback(weight));
        waitFor(() -> weight.get() != null);
        OutdoorActivity run = startOutdoor();
        fix(GPS, 30.0, 5, 4);
        // The first good fix starts the countdown at 3. A second fix during it adds no distance.
        assertEquals("3", text(run, R.id.run_count_down_text));
        // a fix during the countdown does not count yet
        fix(GPS, 30.0, 5, 4);
        seconds(3);
        assertEquals("GO!", text(run, R.id.run_count_down_text));
        seconds(1);
        assertEquals(View.GONE, run.findViewById(R.id.run_count_down).getVisibility());
        Dialog panel = ShadowDialog.getLatestDialog();

        // 800 m in 4 minutes, at 3.33 m/s
        fix(GPS, 30.0, 5, 10f / 3);
        for (int i = 1; i <= 4; i++) {
            seconds(60);
            fix(GPS, 30.0 + i * STEP, 5, 10f / 3);
        }
        assertEquals("0.80", text(panel, R.id.tv_km));
        assertEquals("04:01", text(panel, R.id.tv_time));
        // 65 kg x 0.8006 km x 1.036
        assertEquals("53.91", text(panel, R.id.tv_heat));
        assertEquals("05:00", text(panel, R.id.tv_speed));
        // the km mark vibrates and shows the pace until then
        seconds(60);
        // The fifth STEP takes the total to about 1000.8 m, which crosses the first km mark.
        fix(GPS, 30.0 + 5 * STEP, 5, 10f / 3);
        assertEquals("1.00", text(panel, R.id.tv_km));
        assertTrue(shadowOf((Vibrator) run.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(run.getString(R.string.last_km_speed) + "05:01",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // paused: neither the way nor the time counts
        click(panel, R.id.image_stop);
        String time = text(panel, R.id.tv_time);
        // This fix and the 60 s come while paused, so neither the distance nor the clock moves.
        fix(GPS, 30.0 + 6 * STEP, 5, 4);
        seconds(60);
        assertEquals("1.00", text(panel, R.id.tv_km));
        assertEquals(time, text(panel, R.id.tv_time));
        click(panel, R.id.image_start);
        seconds(59);
        // The same point, fixed again after resuming, adds the 200 m from the last counted point
        // at 5 STEPs, which makes 1.20.
        fix(GPS, 30.0 + 6 * STEP, 5, 4);
        assertEquals("1.20", text(panel, R.id.tv_km));

        time = text(panel, R.id.tv_time);
        finish(panel);
        OutdoorDetailActivity detail = nextWhenStarted(run, OutdoorDetailActivity.class);
        waitFor(() -> map(detail).getPolylines().size() > 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The saved time must equal the panel's time at the moment of finishing, and the distance
        // shows one decimal here (1.2) against two on the panel.
        assertEquals(time, text(sheet, R.id.tv_time));
        assertEquals("1.2", text(sheet, R.id.tv_km));
        assertTrue(text(sheet, R.id.tv_run_type).startsWith(detail.getString(R.string.fragment_run_outdoor)));
    }

    @Test
    public void aRunShowsItsRouteAndFiguresAndCanBeDeleted() {
        signIn("13900010002");
        OutdoorDetailActivity detail = savedOutdoorRun();
        List<Marker> markers = map(detail).getMapScreenMarkers();
        // Markers are read in order: the first at the start latitude 30.0, the second at the last
        // fix, 2 STEPs north.
        assertEquals("起点", markers.get(0).getTitle());
        assertEquals(30.0, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("终点", markers.get(1).getTitle());
        assertEquals(30.0 + 2 * STEP, markers.get(1).getPosition().latitude, 1e-9);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Three 50 s steps give the 150 s of running; the sheet shows 02:31.
        assertEquals("02:31", text(sheet, R.id.tv_time));

        click(detail, R.id.sport_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.confirm_delete_run_sport), text(confirm, R.id.alert_title));
        click(confirm, R.id.btn_ok);
        waitFor(detail::isFinishing);
        AtomicReference<SportBean> record = new AtomicReference<>();
        // After deletion, a lookup by the intent's sportid extra must return a code other than 0.
        RetrofitHelper.getDataRecordInfo(detail.getIntent().getStringExtra("sportid"), callback(record));
        waitFor(() -> record.get() != null);
        assertNotEquals(0, record.get().getCode());
    }

    @Test
    public void theGpsGateWaitsForAccuracyAndTheRunCountsOnlyGoodGpsFixes() {
        signIn("13900010003");
        OutdoorActivity run = startOutdoor();
        // A 25 m accuracy fails the gate and shows the weak-signal dialog. The countdown then
        // stays visible for 5 s, until OK is clicked to run anyway.
        fix(GPS, 30.0, 25, 4);
        Dialog weak = ShadowDialog.getLatestDialog();
        assertEquals(run.getString(R.string.weak_signal), text(weak, R.id.alert_title));
        seconds(5);
        assertEquals(View.VISIBLE, run.findViewById(R.id.run_count_down).getVisibility());
        // running anyway
        click(weak, R.id.btn_ok);
        seconds(4);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, run.findViewById(R.id.run_count_down).getVisibility());

        // Fixes with 30 m and 31 m accuracy show the weak-signal tip. An accurate network fix
        // still leaves the distance at 0.00, and only the accurate GPS fix counts the 200 m and
        // hides the tip.
        fix(GPS, 30.0, 30, 4);
        fix(GPS, 30.0 + STEP, 31, 4);
        assertEquals(run.getString(R.string.weak_signal_tip), text(run, R.id.run_gps_log));
        fix(LocationManager.NETWORK_PROVIDER, 30.0 + STEP, 5, 4);
        assertEquals("0.00", text(panel, R.id.tv_km));
        fix(GPS, 30.0 + STEP, 5, 4);
        assertEquals("0.20", text(panel, R.id.tv_km));
        assertEquals(View.GONE, run.findViewById(R.id.run_gps_log).getVisibility());
    }

    @Test
    public void aRunWithoutAPointIsNotSaved() {
        signIn("13900010004");
        OutdoorActivity run = startOutdoor();
        Dialog panel = go();
        // 30 s with no further fix leaves no point to save, so finishing shows the no-data toast,
        // closes the screen and starts no detail screen.
        seconds(30);
        finish(panel);
        assertEquals(run.getString(R.string.no_data_no_submit), ShadowToast.getTextOfLatestToast());
        assertTrue(run.isFinishing());
        assertNull(shadowOf(run).getNextStartedActivity());
    }

    @Test
    public void theLocationClockRestartsTheLocationServiceDuringARun() {
        signIn("13900010005");
        startOutdoor();
        // Clears earlier service starts so the only one found below is the one caused by the
        // alarm.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        try {
            // Fires the scheduled alarm's PendingIntent directly. Its checked CanceledException is
            // rethrown as an AssertionError so that the test fails.
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anIndoorRunIsTimedAndSaved() {
        signIn("13900010006");
        IndoorActivity run = startFromRunTab(IndoorFragment.class, IndoorActivity.class);
        Dialog panel = ShadowDialog.getLatestDialog();
        // each fix adds its speed: 1 fix a second
        for (int i = 0; i < 4; i++) {
            fix(GPS, 30.0, 5, 3);
        }
        assertEquals("0.0", text(panel, R.id.tv_km));
        waitFor(() -> !text(panel, R.id.tv_time).equals("--/--"));
        // the fifth: under an hour, the energy counts too
        fix(GPS, 30.0, 5, 3);
        assertNotEquals("--/--", text(panel, R.id.tv_heat));
        finish(panel);
        OutdoorDetailActivity detail = nextWhenStarted(run, OutdoorDetailActivity.class);
        waitFor(() -> map(detail).getPolylines().size() > 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(text(sheet, R.id.tv_run_type).startsWith(detail.getString(R.string.fragment_run_indoor)));
        assertEquals("0.01", text(sheet, R.id.tv_km));
    }

    @Test
    public void anIndoorRunWithoutAFixIsSavedToo() {
        signIn("13900010008");
        IndoorActivity run = startFromRunTab(IndoorFragment.class, IndoorActivity.class);
        Dialog panel = ShadowDialog.getLatestDialog();
        waitFor(() -> !text(panel, R.id.tv_time).equals("--/--"));
        finish(panel);
        OutdoorDetailActivity detail = nextWhenStarted(run, OutdoorDetailActivity.class);
        // This waits on the sheet's run-type field rather than on a polyline, since no fix was
        // delivered.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_run_type) != null);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_run_type).startsWith(detail.getString(R.string.fragment_run_indoor)));
    }

    @Test
    public void thePermissionSettingsOpenTheSystemPagesAndShowWhatIsSet() {
        signIn("13900010007");
        // Undoes the @Before exemption so the battery row starts unset, while the overlay
        // permission starts granted.
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context().getPackageName(), false);
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rel_permission_setting);
        // Builds the page from the intent the settings screen started and takes it through setup,
        // so its buttons show the current state.
        ActivityController<PermissionSetting> page = Robolectric.buildActivity(PermissionSetting.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        PermissionSetting screen = page.get();

        Button hover = screen.findViewById(R.id.rel_hover_action);
        assertFalse(hover.isEnabled());
        assertEquals(screen.getString(R.string.is_setted), hover.getText().toString());
        click(screen, R.id.rel_battery_action);
        // getNextStartedActivity consumes the intent, so each check reads the intent from its own
        // click.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(screen).getNextStartedActivity().getAction());
        click(screen, R.id.rel_background_action);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // granted in the system page, then back
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context().getPackageName(), true);
        // Pausing and resuming the page stands for coming back from the system page, and it must
        // refresh the battery row to set and disabled.
        page.pause().resume();
        assertEquals(screen.getString(R.string.is_setted), text(screen, R.id.rel_battery_action));
        assertFalse(screen.findViewById(R.id.rel_battery_action).isEnabled());

        click(screen, R.id.tv_operate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

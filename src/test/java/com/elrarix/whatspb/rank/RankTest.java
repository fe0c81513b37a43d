/*
 * Robolectric tests for the Rank tab and its top-100 screen, driven against a live backend. Each
 * test first seeds runners through RetrofitHelper with runner, which blocks on every request via
 * call, and then opens the Rank tab as whichever of them signed in last. After that it clicks
 * through the boards, city picker, filters, share sheet and rules dialog, and asserts on texts,
 * list rows, dialogs and the activities that get started. Started activities are read in order
 * from the shadow queue, so every click that opens a screen is checked right after it.
 */
package com.elrarix.whatspb.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.SharedGeocoder;
import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.activity.rank.RankActivity;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.SaveSportBean;
import com.elrarix.whatspb.fragment.RankFragment;
import com.elrarix.whatspb.fragment.rank.HalfFragment;
import com.elrarix.whatspb.fragment.rank.RunLiangFragment;
import com.elrarix.whatspb.map.MapLocationActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Callback;

/** The Rank tab's boards, city, top 100, share and rules, and the rank poster. */
public class RankTest extends AppTestCase {

    /**
     * The current time in the format the run records use, so that runs stamped NOW fall in the
     * current year, unlike the 2019 run in the top-100 test.
     */
    private static final String NOW = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

    /**
     * Turns a callback-style request into a blocking one: the callback built by callback(body)
     * fills the reference, and the method returns only once waitFor has seen a non-null body.
     */
    private static <T> T call(Consumer<Callback<T>> request) {
        AtomicReference<T> body = new AtomicReference<>();
        request.accept(callback(body));
        waitFor(() -> body.get() != null);
        return body.get();
    }

    /**
     * Signs up a runner with this sex (0: none set) and home city, who stored one run as the run
     * screens do: a marathon and half-marathon split (seconds, 0: none) and its distance.
     */
    private String runner(String mobile, int sex, String cityCode, String city, int marathon, int half, double km, String begin) {
        // Every later request is made with this uuid, and the last runner created is the one whose
        // Rank tab the tests open.
        String uuid = signIn(mobile);
        // Sex 0 skips the profile update, so that user keeps the server default.
        if (sex > 0) {
            RankTest.<CommonBean>call(cb -> RetrofitHelper.updateUserInfo(5, uuid, String.valueOf(sex), cb));
        }
        // A null cityCode leaves the runner without a confirmed city, and the Rank tab's city text
        // then stays empty.
        if (cityCode != null) {
            RankTest.<CommonBean>call(cb -> RetrofitHelper.setConfirm(uuid, cityCode, city, cb));
        }
        // A distance of 0 means no run is stored at all. When a run is stored, its duration is at
        // least 3600 s, so runners with marathon 0 still send a positive time. Splits of 0 are
        // sent as null, and begin is passed as both the start and end stamp.
        if (km > 0) {
            RankTest.<SaveSportBean>call(cb -> RetrofitHelper.saveDataRecord(uuid, Math.max(marathon, 3600), 1, 2, "", 0, 0, 0, 0, km, 0, "", 0, 0,
                    0, 0, 0, 0, 0, 0, 3, "[]", null, null, null, half > 0 ? half : null, marathon > 0 ? marathon : null, null,
                    "test", "android", begin, begin, "", cb));
        }
        return uuid;
    }

    /**
     * The display name the tests expect the boards to show: the fixed prefix plus the last four
     * digits of an eleven-digit mobile, so 13900021001 becomes prefix + 1001.
     */
    private static String name(String mobile) {
        return "跑友" + mobile.substring(7);
    }

    /** The Rank tab of the user signed in last, once its city has come. */
    private static MainActivity rankTab(String city) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_rank);
        // Waits for the city loaded from the user's profile; an empty string is expected for users
        // with no confirmed city.
        waitFor(() -> text(main, R.id.tv_city).equals(city));
        settle();
        // Drains the started-activity queue so that later getNextStartedActivity calls only see
        // activities the test itself triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the Run tab started
        }
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // The width is exactly 1080 and the height is unspecified, so the RecyclerView lays out
        // every row; findViewByPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The root view of the Rank tab's page of this type. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Pages live in the RankFragment's child fragment manager, not the activity's, so the
        // search goes one level down and fails the test if no page of that type is attached.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RankFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page.getView();
                    }
                }
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void assertOpensHome(Activity from, String uuid) {
        // Consumes the next started activity, so each click checked this way must start exactly
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TheyHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uuid, intent.getStringExtra("uuid"));
    }

    @Test
    public void theBoardsShowTheTopRunnersOfMyCityPerSexAndOpenTheirHomes() {
        String first = runner("13900021001", 1, "320581", "常熟市", 10200, 0, 42.2, NOW);
        runner("13900021002", 1, "320581", "常熟市", 10800, 0, 42.2, NOW);
        runner("13900021003", 1, "320581", "常熟市", 11400, 0, 42.2, NOW);
        String woman = runner("13900021004", 2, "320581", "常熟市", 12600, 0, 42.2, NOW);
        runner("13900021006", 1, "320582", "张家港市", 9000, 0, 42.2, NOW);
        String me = runner("13900021005", 1, "320581", "常熟市", 12000, 0, 42.2, NOW);
        MainActivity main = rankTab("常熟市");

        click(main, R.id.image_boy);
        waitFor(() -> text(main, R.id.tv_one_name).equals(name("13900021001")));
        assertEquals("2:50'00''", text(main, R.id.tv_one_time));
        assertEquals(name("13900021002"), text(main, R.id.tv_two_name));
        assertEquals(name("13900021003"), text(main, R.id.tv_three_name));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The top three sit in the podium views, so the list holds only rows below them; here that
        // is just my row.
        assertEquals(1, list.getAdapter().getItemCount());
        View mine = row(list, 0);
        assertEquals("4", text(mine, R.id.tv_num));
        assertEquals(name("13900021005"), text(mine, R.id.tv_name));
        assertEquals("3:20'00''", text(mine, R.id.tv_time));
        mine.performClick();
        assertOpensHome(main, me);
        click(main, R.id.image_one);
        assertOpensHome(main, first);

        click(main, R.id.image_girl);
        waitFor(() -> text(main, R.id.tv_one_name).equals(name("13900021004")));
        assertEquals("", text(main, R.id.tv_two_name));
        assertEquals(0, list.getAdapter().getItemCount());
        click(main, R.id.image_one);
        assertOpensHome(main, woman);

        // No runner stored a half split, so the half page shows the no-data notice instead of a
        // podium.
        click(main, R.id.lin_half);
        View half = page(main, HalfFragment.class);
        half.findViewById(R.id.image_boy).performClick();
        waitFor(() -> half.findViewById(R.id.rank_notice).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.data_null), text(half, R.id.rank_notice));
    }

    /**
     * Only the first runner has a city and a run. The user who opens the tab has neither, so the
     * city text starts empty and the boards only fill after a city is picked.
     */
    @Test
    public void theCityPickerNeedsLocationConfirmsMyCityAndReloadsTheBoardsForThePickedCity() {
        runner("13900022001", 1, "320582", "张家港市", 11100, 0, 42.2, NOW);
        runner("13900022002", 1, null, null, 0, 0, 0, NOW);
        MainActivity main = rankTab("");
        LocationManager providers = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the city click only toasts and starts nothing.
        shadowOf(providers).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(providers).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(main, R.id.lin_city);
        assertEquals("检测到您未打开GPS定位，请确认", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        shadowOf(providers).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With a provider enabled and location permissions granted, the same click opens the map
        // picker.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.lin_city);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), pick.getComponent().getClassName());
        // Stubs the geocoder result that the picker resolves for the simulated fix; the confirm
        // dialog shows admin area plus locality.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("江苏省");
        address.setLocality("张家港市");
        address.setPostalCode("320582");
        shadowOf(SharedGeocoder.of(context())).setFromLocation(Collections.singletonList(address));
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, pick).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.87);
        fix.setLongitude(120.55);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the main looper so the simulated location is delivered before the place button is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        click(map, R.id.btn_place);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("归属城市：江苏省张家港市", text(confirm.getWindow().getDecorView(), R.id.tv_location));
        confirm.findViewById(R.id.btn_ok).performClick();
        // After confirming, the address label carries the first-time marker together with the
        // confirmed locality.
        waitFor(() -> text(map, R.id.tv_address).equals("(第一次)归属地:张家港市"));

        // A touch-up on the map view ends the picker with result code 10. That result is handed
        // back to MainActivity by hand, because Robolectric does not route results between these
        // separately built activities.
        map.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(map::isFinishing);
        assertEquals(10, shadowOf(map).getResultCode());
        shadowOf(main).receiveResult(pick, 10, shadowOf(map).getResultIntent());
        assertEquals("张家港市", text(main, R.id.tv_city));
        // The boards reload for the picked city, so its only runner heads them.
        waitFor(() -> text(main, R.id.tv_one_name).equals(name("13900022001")));
    }

    /** Picks option i in the picker shown last and confirms it. */
    private static void pick(int i) {
        OptionPicker picker = (OptionPicker) ShadowDialog.getLatestDialog();
        // Selects wheel index i before OK, so the picker's confirm listener receives that option.
        picker.getWheelView().performItemClick(null, i, i);
        picker.getOkView().performClick();
    }

    @Test
    public void theTop100FiltersByTypeSexAndYearAndShowsMyRow() {
        runner("13900023001", 1, "320583", "昆山市", 10800, 5100, 42.2, NOW);
        runner("13900023002", 1, "320583", "昆山市", 9600, 5400, 42.2, "2019-04-14 07:30:00");
        runner("13900023003", 2, "320583", "昆山市", 13200, 6000, 42.2, NOW);
        runner("13900023004", 1, "320583", "昆山市", 12600, 5700, 42.2, NOW);
        MainActivity main = rankTab("昆山市");
        click(main, R.id.btn_more);
        RankActivity top = next(main, RankActivity.class);
        RecyclerView list = top.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && top.findViewById(R.id.rl_my_level).getVisibility() == View.VISIBLE);
        View best = row(list, 0);
        assertEquals(name("13900023002"), text(best, R.id.tv_name));
        assertEquals("2:40'00''", text(best, R.id.tv_time));
        // The first row gets the grade badge, checked only on row 0.
        assertEquals(View.VISIBLE, best.findViewById(R.id.image_grade).getVisibility());
        assertEquals("3", text(top, R.id.tv_num));
        assertEquals(name("13900023004"), text(top, R.id.tv_name));

        click(top, R.id.lin_year);
        pick(1);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(top, R.id.tv_num).equals("2"));
        assertEquals(name("13900023001"), text(row(list, 0), R.id.tv_name));
        // a year picker closed without OK keeps the year shown
        click(top, R.id.lin_year);
        ShadowDialog.getLatestDialog().cancel();

        click(top, R.id.lin_all);
        pick(1);
        // Option 1 of the type picker is the half marathon, and the label changes as soon as it is
        // confirmed, before the list reloads.
        assertEquals(top.getString(R.string.cert_half_marathon), text(top, R.id.tv_type));
        waitFor(() -> text(row(list, 0), R.id.tv_time).equals("1:25'00''"));
        // Lets the my-rank request finish after the list, so tv_time is read once it has been
        // refreshed.
        settle();
        assertEquals("1:35'00''", text(top, R.id.tv_time));
        assertEquals(2, list.getAdapter().getItemCount());

        click(top, R.id.lin_sex);
        pick(1);
        waitFor(() -> top.findViewById(R.id.rl_my_level).getVisibility() == View.GONE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(name("13900023003"), text(row(list, 0), R.id.tv_name));
    }

    /**
     * The top-100 screen is built directly with an adcode extra and left resumed without waiting,
     * so the helper can close it while its requests are still in flight.
     */
    @Test
    public void theTop100ClosedBeforeMyRowArrivesLetsTheAppRunOn() throws InterruptedException {
        runner("13900023011", 1, "320584", "吴江区", 10800, 0, 42.2, NOW);
        closeBeforeTheAnswers(Robolectric.buildActivity(RankActivity.class,
                new Intent(context(), RankActivity.class).putExtra("adcode", "320584")).create().start().resume());
    }

    @Test
    public void sharingMyRankingShowsThePosterWithMyRankAndSaysWhenWeChatIsMissing() {
        runner("13900024001", 1, "320585", "太仓市", 0, 0, 30, NOW);
        runner("13900024002", 1, "320585", "太仓市", 0, 0, 12, NOW);
        runner("13900024003", 1, "320585", "太仓市", 0, 0, 20, NOW);
        MainActivity main = rankTab("太仓市");
        click(main, R.id.lin_runLiang);
        View distance = page(main, RunLiangFragment.class);
        waitFor(() -> text(distance, R.id.tv_one_name).equals(name("13900024001")));
        assertEquals("30.0 KM", text(distance, R.id.tv_one_time));
        // Lets the my-rank request land before sharing, since the poster text reads it.
        settle();

        click(main, R.id.rel_edt);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog shows a rendered poster image, and the page's username line ends with
        // the ranking label and my rank.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_share_content)).getDrawable());
        assertTrue(text(distance, R.id.tv_username).endsWith(main.getString(R.string.share_ranking) + " 2"));

        share.findViewById(R.id.lin_wx).performClick();
        // Advances the main looper by 100 ms so the posted share attempt runs; with no such client
        // installed it toasts and closes the sheet.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("请检查微信客户端是否安装", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // on the women's board I have no rank
        distance.findViewById(R.id.image_girl).performClick();
        settle();
        click(main, R.id.rel_edt);
        // With no rank on the board the poster text shows a dash instead of a number.
        assertTrue(text(distance, R.id.tv_username).endsWith(main.getString(R.string.share_ranking) + " -"));
    }

    /**
     * The user has no city, sex or run. The rules dialog opened from the tab carries the
     * confirm-city tip, and the top-100 screen opens the same dialog from its own button.
     */
    @Test
    public void theRulesDialogOpensFromTheTabAndFromTheTop100() {
        runner("13900025001", 0, null, null, 0, 0, 0, NOW);
        MainActivity main = rankTab("");
        click(main, R.id.rl_share);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.list_rules), text(rules.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(main.getString(R.string.confirm_city_tip), text(rules.getWindow().getDecorView(), R.id.tv_tip));
        rules.findViewById(R.id.img_close).performClick();
        assertFalse(rules.isShowing());

        click(main, R.id.btn_more);
        RankActivity top = next(main, RankActivity.class);
        click(top, R.id.lin_share);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(main.getString(R.string.list_rules), text(again.getWindow().getDecorView(), R.id.tv_title));
    }

    /**
     * A single half-marathon runner in one city. A fake browser activity that handles https VIEW
     * intents is registered so that the poster page has a handler to resolve to.
     */
    @Test
    public void theRankPosterOpensInTheBrowserFromTheShareSheet() {
        runner("13900026001", 1, "320506", "吴中区", 0, 5400, 21.1, NOW);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(browser, https);
        MainActivity main = rankTab("吴中区");
        click(main, R.id.lin_half);
        View half = page(main, HalfFragment.class);
        half.findViewById(R.id.image_boy).performClick();
        waitFor(() -> text(half, R.id.tv_one_name).equals(name("13900026001")));
        settle();

        click(main, R.id.rel_edt);
        // The web option starts the poster activity, which wraps a VIEW intent for the poster page
        // in a chooser and then finishes itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_web).performClick();
        AgreeActivity poster = next(main, AgreeActivity.class);
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The query carries the user name, flag 2 as sent from the half page, sex, city code and
        // city.
        assertEquals("https://admin.app-host.example/share/poster_Ranking.html?userName=" + name("13900026001")
                        + "&flag=2&sex=1&cityCode=320506&city=吴中区",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(poster.isFinishing());
    }
}

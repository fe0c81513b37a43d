/*
 * Checks the sport record screen's totals, bests, bar chart and run list, and how runs fall into
 * day, week, month and year periods. It also checks which of a runner's sections others may see,
 * and how the run list pages. Runs are saved through RetrofitHelper.saveDataRecord with a chosen
 * distance, duration and start time. Screens are then opened from the My tab or directly, and
 * assertions wait for server-filled text. be switches the app's user by writing its static fields
 * and the stored refreshToken, which lets one test act as two runners in turn.
 */
package com.elrarix.whatspb.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.ManageInfoOpenStatusActivity;
import com.elrarix.whatspb.activity.my.MyActActivity;
import com.elrarix.whatspb.activity.my.MyRunActivity;
import com.elrarix.whatspb.activity.my.SportRecordActivity;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.activity.run.OutdoorDetailActivity;
import com.elrarix.whatspb.adapter.MyJoinActAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.SaveSportBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** My sport records and their statistics, and who may see them (and my activities and groups). */
public class RecordsTest extends AppTestCase {

    /**
     * Formats begin and end times to whole seconds for saveDataRecord.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Saves a run through the call the run screens make; returns its uuid. */
    static String saveRun(double km, int useTime, LocalDateTime begin, Integer oneKilometer, Integer fiveKilometer) {
        AtomicReference<SaveSportBean> saved = new AtomicReference<>();
        // Only km, useTime, begin and the two split times vary; every other argument is fixed. The
        // end time is begin plus useTime seconds, so a 10:00:00 begin with 1500 gives 10:25:00.
        // Null splits leave the fastest 1 km and 5 km bests to show as N/A.
        RetrofitHelper.saveDataRecord(MyApplication.userUuid, useTime, 1, 2, "", 0, 0, 0, 0, km, 100, "", 0, 0,
                0, 0, 0, 0, 0, 0, 3, "[]", oneKilometer, fiveKilometer, null, null, null, null, "test", "android",
                begin.format(TIME), begin.plusSeconds(useTime).format(TIME), "", callback(saved));
        waitFor(() -> saved.get() != null);
        // Any non-zero code fails here, so callers receive a uuid only for a saved run.
        assertEquals(0, saved.get().getCode());
        return saved.get().getData();
    }

    /** Starts the app, opens the My tab and taps one of its entries; the screen it starts. */
    static <T extends Activity> T openFromMyTab(int entry, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        // The looper is idled after the tab click so that the My tab's content is attached before
        // the entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, entry);
        return next(main, type);
    }

    /** The signed-in user: token, uuid, name. */
    static String[] me() {
        // be reads this array by position, so the order token, uuid, name must match.
        return new String[]{MyApplication.token, MyApplication.userUuid, MyApplication.userName};
    }

    /** Makes this signed-in user the app's user again, as a saved login does. */
    static void be(String[] user) {
        MyApplication.token = user[0];
        MyApplication.userUuid = user[1];
        MyApplication.userName = user[2];
        // commit writes synchronously, so the stored token is in place before the next screen
        // starts.
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("refreshToken", user[0]).commit();
    }

    static List<BarEntry> bars(Activity records) {
        // Bars come from the chart's first data set. The chart must already have data, or getData
        // returns null and this fails.
        DataSet<?> set = ((BarChart) records.findViewById(R.id.chart)).getData().getDataSets().get(0);
        @SuppressWarnings("unchecked") List<BarEntry> entries = (List<BarEntry>) set.getEntries();
        return entries;
    }

    static RecyclerView list(Activity activity) {
        // The list is measured and laid out on every call, so view holders exist for
        // findViewHolderForAdapterPosition.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void sportRecordsShowTodaysTotalsBestsChartAndTheRunsThatOpenTheirResult() {
        signIn("13900070001");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        saveRun(5, 1500, now, 290, 1500);
        // The two runs give 15 km in 1500 + 3300 = 4800 s, which is 01:20:00. That is 320 s per
        // km, or 5'20''. The fastest splits are min(290, 280) = 04:40 and min(1500, 1450) = 24:10.
        String second = saveRun(10, 3300, now, 280, 1450);

        SportRecordActivity records = openFromMyTab(R.id.lin_sport_record, SportRecordActivity.class);
        waitFor(() -> text(records, R.id.runNum).equals("2") && !text(records, R.id.static_farthest_distance).equals("0")
                && list(records).getAdapter().getItemCount() == 2);

        assertEquals("15.00", text(records, R.id.static_allKilometre));
        assertEquals("5'20''", text(records, R.id.avgPace));
        assertEquals("01:20:00", text(records, R.id.useTime));
        assertEquals("04:40", text(records, R.id.tv_fastest_one));
        assertEquals("24:10", text(records, R.id.tv_fastest_five));
        // No run recorded a 10 km split, so that best is N/A. The best pace is the 5 km run's 1500
        // / 5 = 300 s, or 05:00, and the farthest run is 10.0 km.
        assertEquals("N/A", text(records, R.id.tv_fastest_ten));
        assertEquals("05:00", text(records, R.id.static_best_cost_time));
        assertEquals("10.0", text(records, R.id.static_farthest_distance));
        List<BarEntry> bars = bars(records);
        // The chart has 24 bars whose values add up to the 15 km total.
        assertEquals(24, bars.size());
        float sum = 0;
        for (BarEntry e : bars) sum += e.getY();
        assertEquals(15f, sum, 0.001);

        // Both runs begin at the same time, and row 0 holds the later-saved run, whose uuid the
        // started OutdoorDetailActivity receives.
        list(records).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.soprt_item).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(OutdoorDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(second, opened.getStringExtra("sportid"));
    }

    @Test
    public void withoutRunsTheRecordsShowNoDataAndNoBests() {
        signIn("13900070002");
        SportRecordActivity records = start(SportRecordActivity.class);
        // With no runs, the large no-data tip shows, the bests read N/A and the run count is 0.
        waitFor(() -> records.findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE
                && text(records, R.id.tv_fastest_one).equals("N/A"));
        assertEquals(records.getString(R.string.tip_no_data), text(records, R.id.tv_tip_big));
        assertEquals("0", text(records, R.id.runNum));
    }

    /**
     * A run belongs to the period its beginTime falls in: today, this week from Monday, this month,
     * this year; from the period's first second up to, not including, the next period's.
     */
    @Test
    public void aRunCountsInTheDayWeekMonthAndYearItBeganIn() {
        LocalDate today = LocalDate.now();
        LocalDateTime[] starts = {today.atStartOfDay(), today.with(DayOfWeek.MONDAY).atStartOfDay(),
                today.withDayOfMonth(1).atStartOfDay(), today.withDayOfYear(1).atStartOfDay()};
        LocalDateTime[] ends = {starts[0].plusDays(1), starts[1].plusWeeks(1), starts[2].plusMonths(1), starts[3].plusYears(1)};
        int[] tabs = {R.id.switch_item_day, R.id.switch_item_week, R.id.switch_item_month, R.id.switch_item_year};
        for (int i = 0; i < tabs.length; i++) {
            // Each period uses its own user, 13900071000 to 13900071003, so the runs of one period
            // never reach another's totals.
            signIn("1390007100" + i);
            // Four runs per period: 1 km at its first second, 2 km at its last second, 4 km one
            // second before it and 8 km at the next period's first second. For the day, 00:00:00
            // and 23:59:59 today count, while the last second of yesterday and midnight tomorrow
            // do not, so only 1 + 2 = 3 km in 2 runs.
            saveRun(1, 300, starts[i], null, null);
            saveRun(2, 600, ends[i].minusSeconds(1), null, null);
            saveRun(4, 1200, starts[i].minusSeconds(1), null, null);
            saveRun(8, 2400, ends[i], null, null);

            SportRecordActivity records = start(SportRecordActivity.class);
            BarChart chart = records.findViewById(R.id.chart);
            // The default load is awaited, via the N/A best and the chart data, before the fields
            // are blanked, so it cannot refill them afterwards.
            waitFor(() -> text(records, R.id.tv_fastest_one).equals("N/A") && chart.getData() != null);
            // The two fields are blanked so that the next wait detects the refresh caused by the
            // tab click rather than the default period's values.
            type(records, R.id.runNum, "");
            type(records, R.id.static_allKilometre, "");
            click(records, tabs[i]);
            waitFor(() -> !text(records, R.id.runNum).isEmpty() && !text(records, R.id.static_allKilometre).isEmpty());

            assertEquals("period " + i, "2", text(records, R.id.runNum));
            assertEquals("period " + i, "3.00", text(records, R.id.static_allKilometre));
            List<BarEntry> bars = bars(records);
            // The first bar holds the 1 km run from the period's first second, and the last bar
            // the 2 km run from its last second.
            assertEquals(1f, bars.get(0).getY(), 0.001);
            assertEquals(2f, bars.get(bars.size() - 1).getY(), 0.001);
            if (i == 1) {
                // substring(5) drops the yyyy- part of the ISO date, leaving MM-dd, and the week's
                // first label must be that Monday.
                assertEquals(starts[1].toLocalDate().toString().substring(5), chart.getXAxis().getValueFormatter().getAxisLabel(0, chart.getXAxis()));
            }
        }
    }

    /** Opens the visibility switch from a screen's title icon and turns it off (closed to others). */
    static void closeFrom(Activity screen, int flag) {
        // The title icon must be visible before it is clicked, and the intent it starts carries
        // the section's flag.
        assertTrue(screen.findViewById(R.id.img_title).isShown());
        click(screen, R.id.img_title);
        // peek leaves the intent queued, so next can still take it and start the visibility
        // screen.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        assertEquals(flag, intent.getIntExtra("flag", 0));
        ManageInfoOpenStatusActivity open = next(screen, ManageInfoOpenStatusActivity.class);
        SwitchButton switchButton = open.findViewById(R.id.switchButton);
        // The switch starts checked, meaning the section is open. Toasts are reset first so that
        // the wait only sees the toast of this update.
        waitFor(switchButton::isChecked);
        ShadowToast.reset();
        switchButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(open.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    }

    static TheyHomeActivity theirPage(String uuid) {
        return start(TheyHomeActivity.class, new Intent(context(), TheyHomeActivity.class).putExtra("uuid", uuid));
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void whatIClosePerSectionOtherRunnersNoLongerSeeOnMyPage() {
        signIn("13900070005");
        String[] mine = me();
        saveRun(3, 900, LocalDateTime.now(), null, null);
        signIn("13900070006");
        String[] other = me();
        TheyHomeActivity page = theirPage(mine[1]);
        // The adapter can be null before the page loads, so it is checked before its count.
        waitFor(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 1);
        // Before anything is closed, the other runner sees all three sections and the one saved
        // run.
        assertTrue(shown(page, R.id.lin_sport) && shown(page, R.id.lin_act) && shown(page, R.id.lin_run));

        be(mine);
        closeFrom(start(SportRecordActivity.class), 1);
        be(other);
        TheyHomeActivity withoutRecords = theirPage(mine[1]);
        // With records closed (flag 1), only the sport section goes, and the page's list falls
        // back to the joined activities adapter.
        waitFor(() -> !shown(withoutRecords, R.id.lin_sport));
        assertTrue(shown(withoutRecords, R.id.lin_act) && shown(withoutRecords, R.id.lin_run));
        waitFor(() -> list(withoutRecords).getAdapter() instanceof MyJoinActAdapter);

        be(mine);
        // Flags 2 and 3 close the sections of the activity screen and the group screen in turn.
        closeFrom(start(MyActActivity.class), 2);
        closeFrom(start(MyRunActivity.class), 3);
        be(other);
        TheyHomeActivity closed = theirPage(mine[1]);
        // With every section closed, none of the three shows and the list has no adapter at all.
        waitFor(() -> !shown(closed, R.id.lin_sport) && !shown(closed, R.id.lin_act) && !shown(closed, R.id.lin_run));
        assertEquals(null, list(closed).getAdapter());
    }

    /** What the list's footer does when pulled up: the screen's load-more listener runs. */
    static void pullUp(SmartRefreshLayout refresh) throws ReflectiveOperationException {
        // The private mLoadMoreListener is read by reflection and called directly, as a footer
        // drag would do. NoSuchFieldException is thrown if SmartRefreshLayout has no such field,
        // and a listener that was never set gives a NullPointerException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
    }

    @Test
    public void theRunListLoadsTenRunsAPageAndTheRestOnLoadMoreAlsoAfterComingBack() throws ReflectiveOperationException {
        signIn("13900070012");
        // 11 runs fill one page of ten, plus one more for load more to fetch.
        for (int i = 0; i < 11; i++) saveRun(1, 300, LocalDateTime.now(), null, null);
        // The activity is built through an ActivityController so that its lifecycle can be driven
        // below.
        ActivityController<SportRecordActivity> controller = Robolectric.buildActivity(SportRecordActivity.class).setup();
        SportRecordActivity records = controller.get();
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        waitFor(() -> list(records).getAdapter().getItemCount() == 10);
        pullUp(refresh);
        waitFor(() -> list(records).getAdapter().getItemCount() == 11);

        // Pausing and resuming reloads the list to its first page of ten, and load more must still
        // fetch the eleventh run afterwards.
        controller.pause().resume();
        waitFor(() -> list(records).getAdapter().getItemCount() == 10);
        pullUp(refresh);
        waitFor(() -> list(records).getAdapter().getItemCount() == 11);
    }
}

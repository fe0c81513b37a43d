/*
 * Exercises the community activities against the backend server. It covers creating one through
 * the form, with a venue from the map search and uploaded pictures, and the paged, searched and
 * status-filtered list. It also covers sign-up, review, check-in, rejection, cancelling,
 * finishing, and the map and poster links. Fixtures go straight through RetrofitHelper (create,
 * find, finishAct), while screens are driven through Robolectric shadows. Tests switch users with
 * signIn, and open() reopens the detail for each role so it shows the server's current state.
 */
package com.elrarix.whatspb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.SharedGeocoder;
import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.ActDetailActivity;
import com.elrarix.whatspb.activity.community.CreateActActivity;
import com.elrarix.whatspb.activity.community.ViewSignUpListActivity;
import com.elrarix.whatspb.activity.my.SignCheckActivity;
import com.elrarix.whatspb.activity.my.SignPeopleActivity;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.ActDetailBean;
import com.elrarix.whatspb.bean.ActListBean;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.fragment.CommunityFragment;
import com.elrarix.whatspb.fragment.community.ActivityFragment;
import com.elrarix.whatspb.map.ChooseLocationActivity;
import com.elrarix.whatspb.map.MapViewActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The activity list, an activity's detail and creating one. */
public class ActivitiesTest extends AppTestCase {

    @Test
    public void anActivityIsCreatedThroughTheFormAndThenListed() throws Exception {
        signIn("13900030001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_community);
        page(main).findViewById(R.id.btn_add).performClick();
        // The Community tab asks for a confirmation first, and its yes button starts the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        CreateActActivity form = next(main, CreateActActivity.class);

        type(form, R.id.edt_projectName, "周日晨跑");
        click(form, R.id.tv_actType);
        // The type picker's OK button is found by its text, since okView searches the dialog's
        // views for the platform's OK string.
        okView(ShadowDialog.getLatestDialog()).performClick();
        click(form, R.id.tv_act_time);
        // Picking next year keeps the activity time in the future whatever day the test runs.
        pickNextYear();
        click(form, R.id.tv_begin_time);
        okView(ShadowDialog.getLatestDialog()).performClick();
        click(form, R.id.tv_finish_time);
        pickNextYear();
        type(form, R.id.et_sign_up_num, "20");

        // the venue: a place found by the map search
        click(form, R.id.tv_actPlace);
        // The venue row starts the chooser for a result. The test builds that chooser from the
        // same intent and later hands its result back with receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ChooseLocationActivity chooser = start(ChooseLocationActivity.class, pick);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("金鸡湖");
        place.setAddressLine(0, "苏州工业园区金鸡湖");
        place.setLatitude(31.31);
        place.setLongitude(120.67);
        // The geocoder shadow answers any lookup with this single address, so the search below has
        // exactly one row.
        shadowOf(SharedGeocoder.of(chooser)).setFromLocation(Collections.singletonList(place));
        type(chooser, R.id.et_search, "金鸡湖");
        click(chooser, R.id.search_button);
        waitFor(() -> ((RecyclerView) chooser.findViewById(R.id.rv_search_result)).getAdapter().getItemCount() == 1);
        // Tapping the only result row selects it before the place button confirms it.
        row(chooser.findViewById(R.id.rv_search_result), 0).performClick();
        click(chooser, R.id.btn_place);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(chooser::isFinishing);
        // The form gets the chooser's own result code and intent, as the framework would deliver
        // them on return.
        shadowOf(form).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The place field shows the feature name, not the full address line.
        assertEquals("金鸡湖", text(form, R.id.tv_actPlace));

        type(form, R.id.edt_person, "张三");
        type(form, R.id.edt_phone, "13900030001");
        type(form, R.id.edt_detail, "沿湖五公里");

        // a banner and an info picture, each from PictureSelector's gallery, uploaded at once
        shadowOf((Application) context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The first pick fills the banner.
        click(form, R.id.ll_add_click);
        pickPicture(form);
        Thread.sleep(800); // PictureSelector opens no gallery within 800 ms of the last
        row(form.findViewById(R.id.recyclerView), 0).performClick(); // the grid's add tile
        pickPicture(form);
        // Both uploads are awaited: the info list holds one entry and the banner view has been
        // shown.
        waitFor(() -> form.infoImagesList.size() == 1 && form.findViewById(R.id.image_banner).getVisibility() == View.VISIBLE);

        click(form, R.id.btn_title);
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        // The new activity is found through the list's own search, not only through the server.
        RecyclerView rows = search(main, "周日晨跑");
        waitFor(() -> title(rows, 0).equals("周日晨跑"));
        AtomicReference<ActDetailBean> detail = new AtomicReference<>();
        RetrofitHelper.getActDetail(find("周日晨跑"), MyApplication.userUuid, callback(detail));
        waitFor(() -> detail.get() != null);
        assertTrue(detail.get().getData().getBanners().matches("http\\S+png"));
        assertTrue(detail.get().getData().getInfoImages().matches("http\\S+png"));
        // The latitude must be the chosen place's 31.31, not a default.
        assertEquals(31.31, detail.get().getData().getAddressLat(), 1e-9);
    }

    @Test
    public void theFormRefusesAnEmptyNameAndASignUpThatEndsBeforeItStarts() {
        signIn("13900030002");
        CreateActActivity form = start(CreateActActivity.class);
        // With every field empty, the first check made is the name.
        click(form, R.id.btn_title);
        assertEquals(form.getString(R.string.create_act_activity_name_hint), ShadowToast.getTextOfLatestToast());

        click(form, R.id.tv_finish_time);
        // The end of sign-up is set first, with the default date.
        okView(ShadowDialog.getLatestDialog()).performClick();
        click(form, R.id.tv_begin_time);
        // A start in next year now falls after that end. The form refuses it with a toast, keeps
        // the picker open and leaves the begin field blank.
        pickNextYear();
        assertEquals(form.getString(R.string.event_sign_up_end_time_is_after_sign_up_start), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(form, R.id.tv_begin_time));
    }

    @Test
    public void theListPagesSearchesFiltersByStatusAndOpensARow() {
        signIn("13900030003");
        // Zero-padded numbers, 01 to 11, keep the names in order; the first row must be 01.
        for (int i = 1; i <= 11; i++) {
            create(String.format(Locale.ROOT, "活动列表%02d", i), -1, 24, 48);
        }
        create("活动列表 终", -1, 24, 48);
        // The twelfth is finished, so per the counts below it appears only once the status filter
        // is set.
        finishAct(find("活动列表 终"));

        MainActivity main = start(MainActivity.class);
        RecyclerView rows = search(main, "活动列表");
        // Page one holds 10 of the 11 open matches.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && title(rows, 0).equals("活动列表01"));
        SmartRefreshLayout pages = page(main).findViewById(R.id.activity_refreshLayout);
        // The refresh layout gets a size by a forced layout. Idling one second then runs
        // load-more's delayed steps, which bring the eleventh row.
        layout(pages);
        pages.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // at the end of the list, a new search pages again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming the same search again starts over at the first page of 10, and loading more
        // brings 11 again.
        page(main).findViewById(R.id.search_confirm).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        pages.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        Spinner status = page(main).findViewById(R.id.spinner_status);
        status.setSelection(1);
        // The spinner hands on a changed selection during layout, so it is laid out after
        // setSelection.
        layout(status);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && title(rows, 0).equals("活动列表 终"));
        // The one finished activity shows the finished status label.
        assertEquals(main.getString(R.string.finished), ((TextView) row(rows, 0).findViewById(R.id.tv_status)).getText().toString());

        // The click is handled by the row's inner lin_layout, not by the row view itself.
        row(rows, 0).findViewById(R.id.lin_layout).performClick();
        ActDetailActivity detail = next(main, ActDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals("活动列表 终"));
    }

    @Test
    public void aMemberSignsUpTheOrganiserApprovesAndTheMemberChecksIn() {
        String organiser = "13900030011", member = "13900030012";
        signIn(member);
        // The member's name is read straight after its sign-in, before the organiser's sign-in
        // replaces MyApplication.userName.
        String memberName = MyApplication.userName;
        signIn(organiser);
        create("报名活动", -1, 24, 48);

        ActDetailActivity detail = open(member, "报名活动");
        assertEquals(detail.getString(R.string.act_detail_sign_up), text(detail, R.id.btn_submit));
        click(detail, R.id.btn_submit);
        // While awaiting review, the member's button reads as requiring verification.
        waitFor(() -> text(detail, R.id.btn_submit).equals(detail.getString(R.string.require_verification)));

        ActDetailActivity mine = open(organiser, "报名活动");
        // One sign-up out of the maxNum of 5 that create() sends.
        assertEquals("1/5", text(mine, R.id.tv_sign_up_num));
        click(mine, R.id.tv_sign_up_num);
        ViewSignUpListActivity signedUp = next(mine, ViewSignUpListActivity.class);
        RecyclerView names = signedUp.findViewById(R.id.rv_sign_up);
        waitFor(() -> names.getAdapter().getItemCount() == 1);
        assertEquals(memberName, ((TextView) row(names, 0).findViewById(R.id.tv_name)).getText().toString());
        click(mine, R.id.btn_check);
        SignCheckActivity review = next(mine, SignCheckActivity.class);
        RecyclerView requests = review.findViewById(R.id.recyclerView);
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        // Approving goes through the review row's yes button and is confirmed by a toast.
        row(requests, 0).findViewById(R.id.lin_check_yes).performClick();
        waitFor(() -> review.getString(R.string.check_agree_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(review.getString(R.string.approved), ((TextView) row(requests, 0).findViewById(R.id.tv_status)).getText().toString());

        ActDetailActivity again = open(member, "报名活动");
        // After approval, the member's detail offers check-in through btn_sign.
        assertEquals(again.getString(R.string.go_sign_in), text(again, R.id.btn_sign));
        click(again, R.id.btn_sign);
        waitFor(() -> text(again, R.id.btn_sign).equals(again.getString(R.string.activity_signed_in)));

        ActDetailActivity check = open(organiser, "报名活动");
        // For the organiser, the same btn_sign opens the list of people who checked in.
        click(check, R.id.btn_sign);
        SignPeopleActivity signedIn = next(check, SignPeopleActivity.class);
        RecyclerView people = signedIn.findViewById(R.id.recyclerView);
        waitFor(() -> people.getAdapter().getItemCount() == 1);
        assertEquals(signedIn.getString(R.string.activity_signed_in), ((TextView) row(people, 0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aRejectedMemberMaySignUpAgainAndTheOrganiserCancels() {
        String organiser = "13900030021", member = "13900030022";
        signIn(organiser);
        create("驳回活动", -1, 24, 48);
        ActDetailActivity detail = open(member, "驳回活动");
        click(detail, R.id.btn_submit);
        waitFor(() -> text(detail, R.id.btn_submit).equals(detail.getString(R.string.require_verification)));

        ActDetailActivity mine = open(organiser, "驳回活动");
        click(mine, R.id.btn_check);
        SignCheckActivity review = next(mine, SignCheckActivity.class);
        RecyclerView requests = review.findViewById(R.id.recyclerView);
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        // Rejecting uses the row's no button.
        row(requests, 0).findViewById(R.id.lin_check_no).performClick();
        waitFor(() -> review.getString(R.string.check_reject_success).equals(ShadowToast.getTextOfLatestToast()));

        ActDetailActivity again = open(member, "驳回活动");
        // A rejected member is offered sign-up again.
        assertEquals(again.getString(R.string.act_detail_sign_up), text(again, R.id.btn_submit));

        ActDetailActivity cancel = open(organiser, "驳回活动");
        click(cancel, R.id.tv_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(cancel, R.id.tv_status).equals(cancel.getString(R.string.cancelled)));
        assertEquals(View.GONE, cancel.findViewById(R.id.lin_cancel).getVisibility());
    }

    @Test
    public void theOrganiserFinishesAnActivityUnderWay() {
        String organiser = "13900030031";
        signIn(organiser);
        // Sign-up ran from 3 hours ago to 2 hours ago and the start was 1 hour ago, so the
        // activity is under way.
        create("结束活动", -3, -2, -1);
        ActDetailActivity detail = open(organiser, "结束活动");
        assertEquals(detail.getString(R.string.in_progress), text(detail, R.id.tv_status));
        // For the organiser of an activity under way, the submit button finishes it after the
        // dialog is confirmed.
        click(detail, R.id.btn_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.tv_status).equals(detail.getString(R.string.finished)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void theAddressOpensOnTheMapAndThePosterInTheBrowser() {
        signIn("13900030041");
        create("地图活动", -1, 24, 48);
        ActDetailActivity detail = open("13900030041", "地图活动");
        click(detail, R.id.rel_address);
        MapViewActivity map = next(detail, MapViewActivity.class);
        // The map opens centred on the 31.3, 120.6 that create() sends.
        LatLng at = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(31.3, at.latitude, 1e-9);
        assertEquals(120.6, at.longitude, 1e-9);
        // a tap moves the marker there
        map.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        AMap tapped = ((MapView) map.findViewById(R.id.map)).getMap();
        assertNotEquals(31.3, tapped.getCameraPosition().target.latitude, 1e-9);
        assertEquals(tapped.getCameraPosition().target, tapped.getMapScreenMarkers().get(0).getPosition());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // A browser is registered to handle https VIEW intents, so the app's chooser for the
        // poster page has an activity to resolve.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(browser, web);
        click(detail, R.id.img_title);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_web).performClick();
        AgreeActivity poster = next(detail, AgreeActivity.class);
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        // The chooser wraps the real VIEW intent under EXTRA_INTENT. Its page's activeUuid must
        // equal the one the detail screen was started with.
        Uri page = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals(detail.getIntent().getStringExtra("activeUuid"), page.getQueryParameter("activeUuid"));
        // The poster screen finishes once it has handed the page on.
        assertTrue(poster.isFinishing());
    }

    /** Creates a public activity (5 places, at 31.3,120.6) with sign-up and start hours from now, as createAct is sent. */
    private void create(String name, int signUpFrom, int signUpTo, int startsAt) {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Times are now plus the given hours, formatted to the second. For example, signUpFrom -1
        // at 10:00:00 gives a sign-up start of 09:00:00 that day.
        String json = "{\"banners\":\"\",\"name\":\"" + name + "\",\"type\":1,\"activeTime\":\"" + now.plusHours(startsAt).format(f)
                + "\",\"registrationStartTime\":\"" + now.plusHours(signUpFrom).format(f) + "\",\"registrationEndTime\":\"" + now.plusHours(signUpTo).format(f)
                + "\",\"activeAddresss\":\"金鸡湖\",\"addressLat\":31.3,\"addressLon\":120.6,\"contactPerson\":\"张三\",\"contact\":\"1\","
                + "\"info\":\"五公里\",\"infoImages\":\"\",\"remark\":\"\",\"maxNum\":\"5\"}";
        AtomicReference<CommonBean> done = new AtomicReference<>();
        RetrofitHelper.createAct(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), callback(done));
        waitFor(() -> done.get() != null);
        // Code 0 is taken as success; any other code fails the test here, before the test body
        // uses the activity.
        assertEquals(0, (int) done.get().getCode());
    }

    /** The uuid of the one listed activity of this name. */
    private String find(String name) {
        AtomicReference<ActListBean> listed = new AtomicReference<>();
        // Page 1, 10 rows; the first row's uuid is returned, so the name should match a single
        // listed activity.
        RetrofitHelper.getActList(1, 10, "", "", name, 2, callback(listed));
        waitFor(() -> listed.get() != null);
        return listed.get().getData().getList().get(0).getUuid();
    }

    private void finishAct(String uuid) {
        AtomicReference<CommonBean> done = new AtomicReference<>();
        RetrofitHelper.finishAct(uuid, callback(done));
        // Waiting for the answer keeps the finished state in place before any screen lists it.
        waitFor(() -> done.get() != null);
    }

    @Test
    public void theSearchBarOpensAfterTheScreenIsRecreated() {
        signIn("13900030051");
        // Built directly so the test keeps the controller and can recreate the screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.tab_community);
        // settle waits for the tab's first list request and hands on its answer before recreating,
        // so no answer meant for the old screen is left waiting.
        settle();
        // Recreating rebuilds the activity and its fragments; page() then looks them up again in
        // the new screen.
        screen.recreate();
        MainActivity main = screen.get();
        click(main, R.id.tab_community);
        settle();
        click(main, R.id.search_community);
        // The search bar must open on the recreated page, not on the old one.
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.search_widget).getVisibility());
    }

    /** As this user: the Community tab, a search for the name, and its row opened; the detail loaded. */
    private ActDetailActivity open(String mobile, String name) {
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        RecyclerView rows = search(main, name);
        // Waiting for both one row and its title keeps an earlier, unsearched list from being
        // taken for the result.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && title(rows, 0).equals(name));
        row(rows, 0).findViewById(R.id.lin_layout).performClick();
        ActDetailActivity detail = next(main, ActDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals(name));
        return detail;
    }

    private static void layout(View view) {
        // Exactly 1080 wide and up to 20000 high, so every row of a short list is laid out, e.g.
        // all 11 rows of the paged list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The list's row at this position, laid out. */
    private static View row(RecyclerView list, int position) {
        layout(list);
        // findViewByPosition gives null for a row that is not laid out; title() turns that into an
        // empty string.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The view of the Community tab's activity page. */
    private static View page(MainActivity main) {
        // Idling first lets pending fragment transactions commit before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                // The activity page is a child fragment inside the Community tab's fragment, not
                // in the activity's own manager.
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ActivityFragment) {
                        return c.getView();
                    }
                }
            }
        }
        // Reached only when no CommunityFragment holds an ActivityFragment.
        throw new AssertionError("no activity page");
    }

    /** The Community tab, its first list come, then a search from the search bar; the list. */
    private static RecyclerView search(MainActivity main, String key) {
        click(main, R.id.tab_community);
        View page = page(main);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The first list's request is settled before searching, so the rows read afterwards come
        // from the search.
        settle();
        // The search bar must be opened before its input and confirm button are used.
        click(main, R.id.search_community);
        ((TextView) page.findViewById(R.id.search_input)).setText(key);
        page.findViewById(R.id.search_confirm).performClick();
        return rows;
    }

    /** Gives the picture PictureSelector's gallery was asked for, as the gallery returns it. */
    private void pickPicture(Activity activity) throws Exception {
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery must have been started for a result by the click just made.
        assertTrue("no gallery", gallery != null);
        // nanoTime gives each pick a file of its own.
        File file = new File(context().getCacheDir(), "pic" + System.nanoTime() + ".png");
        // A bundled picture is copied into the cache, so the media points at a real file the
        // upload can read.
        try (InputStream in = context().getResources().openRawResource(R.mipmap.banner_error_img);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        // The path doubles as the compressed path and the media is marked compressed, so the
        // picture is taken as already compressed.
        media.setCompressed(true);
        media.setMimeType("image/png");
        media.setWidth(40);
        media.setHeight(40);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    private static TextView okView(Dialog dialog) {
        // Any TextView whose text equals the platform OK string counts; the first found in view
        // order is clicked.
        return (TextView) find(dialog.getWindow().getDecorView(), v -> v instanceof TextView
                && dialog.getContext().getString(android.R.string.ok).equals(((TextView) v).getText().toString()));
    }

    /** Chooses next year on the date picker shown, then OK. */
    private static void pickNextYear() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView year = (ListView) find(dialog.getWindow().getDecorView(), v -> v instanceof ListView);
        // Position 1 of the first ListView in the dialog is clicked as the year.
        year.performItemClick(null, 1, 1);
        okView(dialog).performClick();
    }

    /**
     * Depth first, in child order: the view itself, then its children. Returns the first match, or
     * null when none matches.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Exercises the running-group screens end to end under Robolectric: creating a group with an album
 * logo, the create form's checks, search and join, the creator's review of requests, a member's
 * view and leaving, what each role sees, editing with a camera logo, posting a notice, and screens
 * closed before their answers arrive. Groups, join requests and approvals are set up through the
 * app's own RetrofitHelper calls, and results are read back through the same calls. The UI is then
 * driven through static helpers that find fragments, lay lists out to locate rows by text, and
 * wait on the main looper. Because signIn switches the current account, the order of set-up calls
 * decides who acts next: request leaves the applicant signed in, so the creator must sign in again
 * before approve.
 */
package com.elrarix.whatspb.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.CreateRunActivity;
import com.elrarix.whatspb.activity.community.PublishActivity;
import com.elrarix.whatspb.activity.community.RunDetailActivity;
import com.elrarix.whatspb.activity.community.RunPeopleActivity;
import com.elrarix.whatspb.activity.community.UpdateRunActivity;
import com.elrarix.whatspb.activity.my.ApplyRunActivity;
import com.elrarix.whatspb.activity.my.MyRunActivity;
import com.elrarix.whatspb.activity.my.fragment.MyCreateRunFragment;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.RunningBean;
import com.elrarix.whatspb.bean.RunningDetailBean;
import com.elrarix.whatspb.fragment.CommunityFragment;
import com.elrarix.whatspb.fragment.community.RunningFragment;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.CustomProgressDialog;
import com.elrarix.whatspb.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Running groups. */
public class RunningGroupsTest extends AppTestCase {

    @Test
    public void aGroupMadeWithAnAlbumLogoShowsInTheList() throws Exception {
        signIn("13900050001");
        MainActivity main = start(MainActivity.class);
        RunningFragment groups = groups(main);
        // find walks the fragment's view tree depth first and needs both the id and the ImageView
        // type to match, so a view of another type with the same id is passed over.
        find(groups.getView(), R.id.btn_add, ImageView.class).performClick();
        // The add button first raises a confirm dialog; only its yes button leads on to the create
        // screen that next picks up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        CreateRunActivity create = next(main, CreateRunActivity.class);

        type(create, R.id.edt_name, "Made group 1");
        type(create, R.id.edt_detail, "Runs on Sundays");
        click(create, R.id.image);
        // The album choice starts an ACTION_PICK for a result, and the test answers it with a file
        // Uri to a real 16x16 JPEG, which the screen then uploads.
        popup().findViewById(R.id.popup_from_album).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(null))));
        // Submitting before the upload has finished would test the form against an empty logo.
        waitForUpload();
        click(create, R.id.btn_title);
        waitFor(create::isFinishing);
        assertEquals(create.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // Advancing the main looper two seconds lets delayed work posted by the finishing screen
        // run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // MessageEvent 1 refreshes the list
        waitFor(() -> row(list(groups), "Made group 1") != null);
        // listed searches page 1 by name and takes the first hit; an http logo shows the uploaded
        // image's address was saved with the group.
        assertTrue(listed("Made group 1").getLogo().startsWith("http"));
    }

    /**
     * Each submit with a field missing toasts the first empty one, in the order name, detail,
     * logo, and the screen stays open throughout.
     */
    @Test
    public void theCreateFormNamesTheFirstMissingField() {
        signIn("13900050002");
        CreateRunActivity create = start(CreateRunActivity.class);
        click(create, R.id.btn_title);
        assertEquals(create.getString(R.string.enter_run_title), ShadowToast.getTextOfLatestToast());
        type(create, R.id.edt_name, "Form group");
        click(create, R.id.btn_title);
        assertEquals(create.getString(R.string.enter_run_info), ShadowToast.getTextOfLatestToast());
        type(create, R.id.edt_detail, "No logo yet");
        click(create, R.id.btn_title);
        assertEquals(create.getString(R.string.select_picture_mix_1), ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }

    @Test
    public void aSearchFindsTheGroupAndJoiningAsksForApproval() throws Exception {
        // makeGroup leaves the creator signed in, so a second account is signed in to act as the
        // joiner.
        makeGroup("13900050011", "Searched group 11");
        signIn("13900050012");
        MainActivity main = start(MainActivity.class);
        RunningFragment groups = search(main, "Searched group 11");
        // search leaves this group as the only row, so the join button found here belongs to it.
        TextView join = row(list(groups), "Searched group 11").findViewById(R.id.btn_add);
        assertEquals(main.getString(R.string.run_community_join), join.getText().toString());
        join.performClick();
        waitFor(() -> main.getString(R.string.join_success).equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because the list rebinds after the join and the earlier view
        // may no longer show this group.
        join = row(list(groups), "Searched group 11").findViewById(R.id.btn_add);
        assertEquals(main.getString(R.string.require_verification), join.getText().toString());
        // Seen from the joiner, a request that is not yet approved reads as role 0; after leaving,
        // the role reads as -1.
        assertEquals(0, listed("Searched group 11").getRole());
    }

    @Test
    public void aGroupPageOrAJoinClosedBeforeItsAnswerLetsTheAppRunOn() throws Exception {
        String group = makeGroup("13900050061", "Closed group 61");
        // A controller is kept, not just the activity, because Robolectric's controller is what
        // drives the activity's destroy.
        ActivityController<RunDetailActivity> page = Robolectric.buildActivity(RunDetailActivity.class,
                new Intent(context(), RunDetailActivity.class).putExtra("uuid", group)).setup();
        waitFor(() -> text(page.get(), R.id.tv_name).length() > 0);
        // saving an edit reloads the page, which is closed before the answer
        EventBus.getDefault().post(new MessageEvent(3, "CreateRunActivity"));
        // The reload started by the event is still in flight when the page goes through
        // closeBeforeTheAnswers.
        closeBeforeTheAnswers(page);

        signIn("13900050062");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        row(list(search(app.get(), "Closed group 61")), "Closed group 61").findViewById(R.id.btn_add).performClick();
        closeBeforeTheAnswers(app);
        // The join toast still appearing shows the join's answer was handled after its screen had
        // gone.
        assertEquals(app.get().getString(R.string.join_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreatorAgreesToOneRequestAndRefusesAnotherFromMyGroups() throws Exception {
        String group = makeGroup("13900050021", "Reviewed group 21");
        // Only the first applicant's uuid is kept: that one is agreed to, the other refused.
        String agreed = request("13900050022", group);
        request("13900050023", group);
        // request left the last applicant signed in, so the creator signs in again to see its own
        // groups.
        signIn("13900050021");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        // Idling lets the tab switch commit its fragment before the my-run entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.lin_my_run);
        MyRunActivity mine = next(main, MyRunActivity.class);
        RecyclerView created = list(fragment(mine.getSupportFragmentManager().getFragments(), MyCreateRunFragment.class));
        waitFor(() -> row(created, "Reviewed group 21") != null);
        View row = row(created, "Reviewed group 21");
        // The label carries the count of pending requests in brackets, two here.
        assertEquals(mine.getString(R.string.join_group_ready_handle) + "(2)",
                ((TextView) row.findViewById(R.id.tv_apply)).getText().toString());

        row.findViewById(R.id.rel_apply).performClick();
        ApplyRunActivity apply = next(mine, ApplyRunActivity.class);
        RecyclerView requests = apply.findViewById(R.id.recyclerView);
        waitFor(() -> requests.getAdapter().getItemCount() == 2);
        // Requests are found by the applicants' display names as the list shows them.
        row(requests, "跑友0022").findViewById(R.id.tv_agree).performClick();
        waitFor(() -> apply.getString(R.string.agree_success).equals(ShadowToast.getTextOfLatestToast()));
        row(requests, "跑友0023").findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> apply.getString(R.string.reject_success).equals(ShadowToast.getTextOfLatestToast()));
        // Once both requests are handled the list is empty and its empty-state tip shows.
        waitFor(() -> apply.findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE);

        RunningDetailBean.DataDTO detail = detail(group);
        // The refused applicant is not counted; the agreed one is the second member.
        assertEquals(2, detail.getMembers().size());
        assertEquals(agreed, detail.getMembers().get(1).getUserUuid());
    }

    @Test
    public void aMemberSeesTheMembersAndLeaves() throws Exception {
        String group = makeGroup("13900050031", "Left group 31");
        String member = request("13900050032", group);
        signIn("13900050031");
        // approve acts as whoever is signed in, so the creator signs in after request switched to
        // the applicant.
        approve(group, member);
        signIn("13900050032");
        RunDetailActivity page = fromList("Left group 31");
        // The exit button appears only once the detail has loaded for a member, so the other
        // visibility checks wait on it.
        waitFor(() -> page.findViewById(R.id.btn_exit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lin_edt).getVisibility());

        click(page, R.id.tv_people);
        RunPeopleActivity people = next(page, RunPeopleActivity.class);
        RecyclerView rows = people.findViewById(R.id.recyclerView);
        // Two people are expected: the creator and the approved member.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(people.getString(R.string.creator),
                ((TextView) row(rows, "跑友0031").findViewById(R.id.tv_role)).getText().toString());

        // The exit click goes straight to the detail page, which is still alive under the people
        // screen.
        click(page, R.id.btn_exit);
        waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.esc_success), ShadowToast.getTextOfLatestToast());
        // detail is asked as the member who just left, and reads role -1.
        assertEquals(-1, detail(group).getRole());
    }

    @Test
    public void whatShowsDependsOnTheRole() throws Exception {
        // The first page is opened as the creator, since makeGroup leaves the creator signed in.
        String group = makeGroup("13900050041", "Role group 41");
        RunDetailActivity creator = page(group);
        assertEquals(View.VISIBLE, creator.findViewById(R.id.lin_edtNotice).getVisibility());
        assertEquals(View.GONE, creator.findViewById(R.id.btn_exit).getVisibility());

        // request switches to the applicant, so the next page shows the pending view.
        request("13900050042", group);
        RunDetailActivity pending = page(group);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.lin_edt).getVisibility());

        // A third account with no request shows a stranger's view.
        signIn("13900050043");
        RunDetailActivity stranger = page(group);
        assertEquals(View.GONE, stranger.findViewById(R.id.run_group_people).getVisibility());
        assertEquals(View.GONE, stranger.findViewById(R.id.tv_notice).getVisibility());
        assertEquals(View.GONE, stranger.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void theCreatorEditsTheGroupWithACameraLogoAndPostsANotice() throws Exception {
        String group = makeGroup("13900050051", "Edited group 51");
        String member = request("13900050052", group);
        signIn("13900050051");
        approve(group, member);
        // The old logo is kept so the edit can be shown to have replaced it.
        String oldLogo = detail(group).getLogo();
        RunDetailActivity page = fromList("Edited group 51");
        // The members list is held from before the edit to check that the reload keeps both rows.
        RecyclerView members = page.findViewById(R.id.recyclerView);
        waitFor(() -> page.findViewById(R.id.lin_edt).getVisibility() == View.VISIBLE);

        click(page, R.id.lin_edt);
        UpdateRunActivity update = next(page, UpdateRunActivity.class);
        assertEquals("Edited group 51", text(update, R.id.edt_name));
        type(update, R.id.edt_name, "Renamed group 51");
        // The camera path needs the permission granted and a media store provider that accepts the
        // screen's insert for the photo's target.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOfThePhone());
        click(update, R.id.image);
        popup().findViewById(R.id.popup_from_camera).performClick();
        Intent capture = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The last insert's DATA column is the path the screen gave the camera; the test writes a
        // JPEG there itself.
        List<ShadowContentResolver.InsertStatement> inserted = shadowOf(context().getContentResolver()).getInsertStatements();
        jpeg(inserted.get(inserted.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The result carries no data Intent, so the screen has to read the photo from the path it
        // inserted.
        shadowOf(update).receiveResult(capture, Activity.RESULT_OK, null);
        waitForUpload();
        click(update, R.id.btn_title);
        waitFor(update::isFinishing);
        assertEquals(update.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        // MessageEvent 3 reloads the page
        waitFor(() -> "Renamed group 51".equals(text(page, R.id.tv_name)));
        assertNotEquals(oldLogo, detail(group).getLogo());
        assertEquals(2, members.getAdapter().getItemCount());

        click(page, R.id.lin_edtNotice);
        PublishActivity publish = next(page, PublishActivity.class);
        // An empty notice is refused with the enter_ad toast before any text is typed.
        click(publish, R.id.btn_title);
        assertEquals(publish.getString(R.string.enter_ad), ShadowToast.getTextOfLatestToast());
        type(publish, R.id.edt_detail, "Meet at the gate at seven");
        click(publish, R.id.btn_title);
        waitFor(publish::isFinishing);
        assertEquals(publish.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // MessageEvent 2 reloads the notice
        waitFor(() -> "Meet at the gate at seven".equals(text(page, R.id.tv_notice)));
    }

    // ---- the screens as the app joins them

    /** Community tab, then its running group page, loaded. */
    private static RunningFragment groups(MainActivity main) {
        // Idling after the tab switch commits the community fragment before its running-group
        // entry is clicked.
        click(main, R.id.tab_community);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.lin_run);
        CommunityFragment community = fragment(main.getSupportFragmentManager().getFragments(), CommunityFragment.class);
        RunningFragment groups = fragment(community.getChildFragmentManager().getFragments(), RunningFragment.class);
        // Either rows or the empty-state tip showing means the first load has answered.
        waitFor(() -> list(groups).getAdapter().getItemCount() > 0
                || groups.getView().findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE);
        return groups;
    }

    /** The running group page searched for this name, which is its only row. */
    private static RunningFragment search(MainActivity main, String name) {
        RunningFragment groups = groups(main);
        // The search bar is opened from the activity, but its input and confirm live in the group
        // fragment's view.
        click(main, R.id.search_community);
        ((TextView) groups.getView().findViewById(R.id.search_input)).setText(name);
        groups.getView().findViewById(R.id.search_confirm).performClick();
        // Waiting for exactly one row ensures the search answer replaced the full list rather than
        // merely containing the group.
        waitFor(() -> row(list(groups), name) != null && list(groups).getAdapter().getItemCount() == 1);
        return groups;
    }

    /** The group's page opened from its row in the searched list. */
    private static RunDetailActivity fromList(String name) {
        // A fresh MainActivity is started on each call, so the page opens as whoever is signed in
        // now.
        MainActivity main = start(MainActivity.class);
        row(list(search(main, name)), name).findViewById(R.id.lin_layout).performClick();
        return next(main, RunDetailActivity.class);
    }

    /**
     * Opens the group's detail page directly by uuid and waits until its name is filled, meaning
     * the detail has loaded.
     */
    private static RunDetailActivity page(String group) {
        RunDetailActivity page = start(RunDetailActivity.class,
                new Intent(context(), RunDetailActivity.class).putExtra("uuid", group));
        waitFor(() -> text(page, R.id.tv_name).length() > 0);
        return page;
    }

    /**
     * Both conditions are needed: the latest dialog must be the upload's progress dialog and
     * already hidden, so the wait cannot end before the upload starts; a toast at that point fails
     * the test.
     */
    private static void waitForUpload() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    private static View popup() {
        // The latest popup is the image source chooser opened by clicking the logo.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A small real JPEG, at this path or in the cache directory. */
    private static File jpeg(String path) throws Exception {
        // A null path writes logo.jpg in the cache directory, overwriting it on each call; a path
        // writes exactly there.
        File file = path == null ? new File(context().getCacheDir(), "logo.jpg") : new File(path);
        // ImageIO writes a real, black 16x16 RGB JPEG, so image decoding in the app gets valid
        // data.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        // Expects the fragment's list under the id recyclerView.
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Lays the list out and returns the row that shows this text, or null. */
    private static View row(RecyclerView list, String text) {
        // Measuring and laying out at a fixed 1000x5000 makes the RecyclerView create its child
        // rows, since nothing else lays it out in the test; rows beyond that height are not
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // Android's findViewsWithText matches views whose text contains the given text,
            // ignoring case.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first view, starting with view itself, whose id matches and
     * which is of the given type; null when none is found.
     */
    private static <T extends View> T find(View view, int id, Class<T> type) {
        if (view.getId() == id && type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays the phone's media store, which takes the path (_data) where the camera is to write. */
    public static class MediaStoreOfThePhone extends ContentProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- set-up through the app's own requests

    /** Signs in as the creator and makes the group; returns its uuid. */
    private String makeGroup(String creator, String name) throws Exception {
        signIn(creator);
        JSONObject json = new JSONObject().put("name", name).put("info", "About " + name).put("logo", "logo.jpg");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        AtomicReference<CommonBean> made = new AtomicReference<>();
        RetrofitHelper.createRun(body, callback(made));
        waitFor(() -> made.get() != null);
        assertEquals(0, made.get().getCode());
        // The uuid is read back by searching the name, and listed takes the first hit, so each
        // test uses its own numbered group name.
        return listed(name).getUuid();
    }

    /** Signs in as this account and asks to join; returns its uuid. */
    private String request(String mobile, String group) {
        // The account stays signed in afterwards, and its uuid is returned from
        // MyApplication.userUuid.
        signIn(mobile);
        AtomicReference<CommonBean> asked = new AtomicReference<>();
        RetrofitHelper.addRun(group, callback(asked));
        waitFor(() -> asked.get() != null);
        assertEquals(0, asked.get().getCode());
        return MyApplication.userUuid;
    }

    /** As the signed-in creator, agrees to this applicant. */
    private void approve(String group, String applicant) {
        AtomicReference<CommonBean> done = new AtomicReference<>();
        // The signed-in account must be the creator; the callback's answer is waited for but its
        // code is not checked.
        RetrofitHelper.checkRunPeople(group, 1, applicant, callback(done));
        waitFor(() -> done.get() != null);
    }

    private static RunningBean.DataDTO.ListDTO listed(String name) {
        AtomicReference<RunningBean> found = new AtomicReference<>();
        // Page 1, ten per page, searched by name; the first entry of the answer's list is
        // returned.
        RetrofitHelper.getRunList(1, 10, name, callback(found));
        waitFor(() -> found.get() != null);
        return found.get().getData().getList().get(0);
    }

    private static RunningDetailBean.DataDTO detail(String group) {
        AtomicReference<RunningDetailBean> found = new AtomicReference<>();
        // Blocks until the callback answers and returns its data as seen by the signed-in account.
        RetrofitHelper.getRunDetail(group, callback(found));
        waitFor(() -> found.get() != null);
        return found.get().getData();
    }
}

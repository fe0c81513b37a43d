/*
 * Creates activities, running groups and a match sign-up by calling RetrofitHelper directly with
 * bodies shaped like those of the app's screens. It then checks how the My tab's activity, group
 * and match screens list them. Replies arrive through AtomicReference callbacks that the test
 * thread waits on, and ok also requires a zero code. Several static helpers find a pager's
 * fragment page, lay out and read its list, and check which activity a tap started. Tests switch
 * users with signIn or with RecordsTest's me and be.
 */
package com.elrarix.whatspb.records;

import static com.elrarix.whatspb.records.RecordsTest.be;
import static com.elrarix.whatspb.records.RecordsTest.me;
import static com.elrarix.whatspb.records.RecordsTest.openFromMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.ActDetailActivity;
import com.elrarix.whatspb.activity.community.MatchDetailActivity;
import com.elrarix.whatspb.activity.community.RunDetailActivity;
import com.elrarix.whatspb.activity.my.MyActActivity;
import com.elrarix.whatspb.activity.my.MyMatchActivity;
import com.elrarix.whatspb.activity.my.MyRunActivity;
import com.elrarix.whatspb.activity.my.fragment.MyCreateActFragment;
import com.elrarix.whatspb.activity.my.fragment.MyCreateRunFragment;
import com.elrarix.whatspb.activity.my.fragment.MyJoinActFragment;
import com.elrarix.whatspb.activity.my.fragment.MyJoinRunFragment;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.bean.MatchBean;
import com.elrarix.whatspb.bean.MatchDetailBean;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.bean.SignUpResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** My activities, my running groups and my matches: made through the calls the app's screens make. */
public class MineTest extends AppTestCase {

    /**
     * Second-precision timestamps, the form the time fields of the create bodies use here.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * kv alternates keys and values, so json("name", "a", "type", 1) gives {"name":"a","type":1}.
     * An odd count throws ArrayIndexOutOfBoundsException at kv[i + 1], a non-String key throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    static RequestBody json(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toString());
    }

    /**
     * Waits for a reply, then fails with the server's msg as the assertion message unless the code
     * is 0.
     */
    static void ok(AtomicReference<CommonBean> answer) {
        waitFor(() -> answer.get() != null);
        assertEquals(answer.get().getMsg(), 0, answer.get().getCode());
    }

    /** An activity open for sign-up, as CreateActActivity sends it; returns its uuid. */
    static String createAct(String name) throws JSONException {
        // Sign-up opens a day ago and closes a day ahead, and the activity itself is two days
        // ahead, so now falls inside the sign-up window.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        AtomicReference<CommonBean> created = new AtomicReference<>();
        RetrofitHelper.createAct(json("banners", "", "name", name, "type", 1, "activeTime", now.plusDays(2).format(TIME),
                "registrationStartTime", now.minusDays(1).format(TIME), "registrationEndTime", now.plusDays(1).format(TIME),
                "activeAddresss", "人民路", "addressLat", 31.3, "addressLon", 120.6, "contactPerson", "张三",
                "contact", "13900070000", "info", "5公里", "infoImages", "", "remark", "", "maxNum", "20"), callback(created));
        ok(created);
        AtomicReference<MyActBean> mine = new AtomicReference<>();
        RetrofitHelper.getMyCreateAct(1, 10, MyApplication.userUuid, callback(mine));
        waitFor(() -> mine.get() != null);
        // The first item of page 1 (ten per page) of this user's created activities is taken as
        // the new one. That holds while the user has created only this activity, or while the list
        // puts the newest first.
        return mine.get().getData().getList().get(0).getUuid();
    }

    /** A running group, as CreateRunActivity sends it; returns its uuid. */
    static String createGroup(String name) throws JSONException {
        AtomicReference<CommonBean> created = new AtomicReference<>();
        // Same pattern as createAct, with the group's name, description and logo as the body.
        RetrofitHelper.createRun(json("name", name, "info", "每周三夜跑", "logo", "logo.png"), callback(created));
        ok(created);
        AtomicReference<MyRunBean> mine = new AtomicReference<>();
        RetrofitHelper.getMyCreateRun(1, 10, callback(mine));
        waitFor(() -> mine.get() != null);
        // As in createAct, the uuid is that of the first group on page 1 of the user's created
        // groups.
        return mine.get().getData().getList().get(0).getUuid();
    }

    /** The view of the pager's page that this fragment class shows. */
    static View page(FragmentActivity pager, Class<? extends Fragment> type) {
        // The main looper is idled first so that queued work, including fragment transactions,
        // runs and the pages exist. If no attached fragment matches the class, an AssertionError
        // names it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    static int count(RecyclerView list) {
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0. The fixed layout box
        // then lets the list create view holders that row can find.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // count or list is called before this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String title(RecyclerView list) {
        return ((TextView) row(list, 0, R.id.tv_title)).getText().toString();
    }

    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started, and with none started the null intent fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void myActivitiesListWhatICreatedAndWhatIJoinedAndOpenTheirDetail() throws JSONException {
        signIn("13900070007");
        String theirs = createAct("周末环湖跑");
        signIn("13900070008");
        // 0007 creates the first activity. 0008 creates its own and signs up for 0007's, so 0008
        // has one entry under created and one under joined.
        createAct("清晨公园跑");
        AtomicReference<CommonBean> joined = new AtomicReference<>();
        RetrofitHelper.doActName(theirs, MyApplication.userUuid, callback(joined));
        ok(joined);

        MyActActivity acts = openFromMyTab(R.id.lin_my_act, MyActActivity.class);
        RecyclerView created = list(page(acts, MyCreateActFragment.class));
        waitFor(() -> count(created) == 1);
        assertEquals("清晨公园跑", title(created));

        // The joined tab is tapped before its page is looked up and read.
        click(acts, R.id.lin_join);
        RecyclerView join = list(page(acts, MyJoinActFragment.class));
        waitFor(() -> count(join) == 1);
        assertEquals("周末环湖跑", title(join));
        row(join, 0, R.id.lin_layout).performClick();
        // Tapping the joined row starts the detail screen with the other runner's activity uuid.
        assertEquals(theirs, started(acts, ActDetailActivity.class).getStringExtra("activeUuid"));
    }

    @Test
    public void myRunningGroupsListWhatICreatedAndWhatIJoinedOnceAcceptedAndOpenTheirDetail() throws JSONException {
        signIn("13900070009");
        // owner and mine hold each user's token, uuid and name, so be can switch back to either
        // later.
        String[] owner = me();
        String theirs = createGroup("湖畔夜跑团");
        signIn("13900070010");
        String[] mine = me();
        String own = createGroup("晨光跑团");
        AtomicReference<CommonBean> applied = new AtomicReference<>();
        // 0010 applies to join 0009's group. The reply code being 0 shows only that the
        // application was received.
        RetrofitHelper.addRun(theirs, callback(applied));
        ok(applied);

        MyRunActivity groups = openFromMyTab(R.id.lin_my_run, MyRunActivity.class);
        RecyclerView created = list(page(groups, MyCreateRunFragment.class));
        View join = page(groups, MyJoinRunFragment.class);
        // Both pages are read from the same pager before any tab is tapped: the created list has
        // 0010's group, and the joined page shows the large tip.
        waitFor(() -> count(created) == 1 && join.findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE);
        assertEquals("晨光跑团", title(created));
        // Tapping a created group's title starts its detail with the group's uuid.
        row(created, 0, R.id.tv_title).performClick();
        assertEquals(own, started(groups, RunDetailActivity.class).getStringExtra("uuid"));
        assertEquals(0, count(list(join))); // a request not yet accepted

        be(owner);
        AtomicReference<CommonBean> accepted = new AtomicReference<>();
        // As the owner, 0009 accepts the applicant, who is passed as mine[1].
        RetrofitHelper.checkRunPeople(theirs, 1, mine[1], callback(accepted));
        ok(accepted);
        be(mine);
        // A new MyRunActivity is started under 0010 so that the joined list loads after the
        // acceptance.
        MyRunActivity again = start(MyRunActivity.class);
        click(again, R.id.lin_join);
        RecyclerView joined = list(page(again, MyJoinRunFragment.class));
        waitFor(() -> count(joined) == 1);
        assertEquals("湖畔夜跑团", title(joined));
        // The label and count are joined by three spaces. The count 2 covers the two users in this
        // test, the owner and the accepted runner.
        assertEquals(again.getString(R.string.member) + "   2", ((TextView) row(joined, 0, R.id.tv_num)).getText().toString());
        row(joined, 0, R.id.tv_detail).performClick();
        assertEquals(theirs, started(again, RunDetailActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void myMatchesListAMatchOnceItsSignUpIsPaidAndOpenItsDetail() throws JSONException {
        signIn("13900070011");
        AtomicReference<CommonBean> saved = new AtomicReference<>();
        // A contestant profile is saved first, because the sign-up below takes the first
        // contestant this user has.
        RetrofitHelper.joinMember(json("name", "李四", "documentType", 1, "documentCode", "320501199001011234",
                "birth", "1990-01-01", "sex", 1, "mobile", "13900070011", "id", 0), callback(saved));
        ok(saved);
        AtomicReference<JoinMatchBean> contestants = new AtomicReference<>();
        RetrofitHelper.getUserMatchList(callback(contestants));
        AtomicReference<MatchBean> matches = new AtomicReference<>();
        // The match is found by name and is not created in this test, so it must already exist on
        // the server.
        RetrofitHelper.getMatchList(1, 10, null, null, "城市半程马拉松", callback(matches));
        // The contestant list and the match search run at the same time and are awaited together.
        waitFor(() -> contestants.get() != null && matches.get() != null);
        String match = matches.get().getData().getList().get(0).getUuid();
        AtomicReference<MatchDetailBean> detail = new AtomicReference<>();
        RetrofitHelper.getMatchDetail(match, null, null, callback(detail));
        waitFor(() -> detail.get() != null);
        AtomicReference<SignUpResponse> order = new AtomicReference<>();
        // The sign-up uses the first contestant, the first match found for that name, and that
        // match's first type. A zero code means the order was created.
        RetrofitHelper.watchSignUp(contestants.get().getData().get(0).getUuid(),
                detail.get().getData().getMatchTypes().get(0).getUuid(), 1, callback(order));
        waitFor(() -> order.get() != null);
        assertEquals(0, order.get().getCode());

        // With the order unpaid, My matches shows the large tip and no rows.
        MyMatchActivity unpaid = openFromMyTab(R.id.lin_my_match, MyMatchActivity.class);
        waitFor(() -> unpaid.findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE);
        assertEquals(0, count(RecordsTest.list(unpaid)));

        // The order is paid through server, which returns true on success. Only then does a new My
        // matches screen list the match.
        assertTrue(server.payOrder(server.lastOrderNo()));
        MyMatchActivity again = start(MyMatchActivity.class);
        RecyclerView paid = RecordsTest.list(again);
        waitFor(() -> count(paid) == 1);
        assertEquals("城市半程马拉松", title(paid));
        // The row's status shows the registration-open text for this match.
        assertEquals(again.getString(R.string.registration_open), ((TextView) row(paid, 0, R.id.tv_status)).getText().toString());
        row(paid, 0, R.id.lin_layout).performClick();
        // The row tap starts the match detail with the uuid found by the search.
        assertEquals(match, started(again, MatchDetailActivity.class).getStringExtra("matchUuid"));
    }
}

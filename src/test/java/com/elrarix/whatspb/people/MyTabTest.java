/*
 * Tests the My tab's summary, its badges and pull-to-refresh, the daily check-in, the message list
 * with its read marks and paging, the runner's home page with its more screen, and screens closed
 * before their answers arrive. Other accounts act without the UI through call, which posts a form
 * with a bearer token to the address in the server.url property and returns the answer's data
 * after requiring code 0. signIn switches the app's current account, so a test keeps a token in a
 * local before signing in as someone else. Screens are read through helpers that bind list rows
 * straight from their adapters and wait while advancing the main looper.
 */
package com.elrarix.whatspb.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.HomeMoreActivity;
import com.elrarix.whatspb.activity.my.MessageActivity;
import com.elrarix.whatspb.activity.my.MessageDetailActivity;
import com.elrarix.whatspb.activity.my.MyHomeActivity;
import com.elrarix.whatspb.activity.my.fragment.MoreSportFragment;
import com.elrarix.whatspb.adapter.MyJoinRunAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.utils.CustomBubbleAttachPopup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import q.rorbin.badgeview.QBadgeView;

/** My summary in the My tab, the daily check-in, messages and my home page. */
public class MyTabTest extends AppTestCase {

    /**
     * One client serves every call in the class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** What a runner's app sends: a form call to the stand-in with this token; the answer's data. */
    static JsonElement call(String token, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("server.url") + path)
                .header("Authorization", "Bearer " + token).post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
            return answer.get("data");
        }
    }

    /** Waits while the clock runs, for the pull-to-refresh animations and delayed posts. */
    static void waitTicking(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** The list's row at this position, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Whether the message at this position shows its unread dot. */
    static boolean unread(View root, int position) {
        return row(root, R.id.recyclerView, position).findViewById(R.id.image_read).getVisibility() == View.VISIBLE;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The signed-in runner's My tab, opened from the launcher's tabs. */
    static View openMyTab(MainActivity main) {
        click(main, R.id.tab_my);
        shadowOf(Looper.getMainLooper()).idle();
        View my = main.getSupportFragmentManager().findFragmentByTag("my").getView();
        waitFor(() -> text(my, R.id.tv_title).length() > 0);
        return my;
    }

    /**
     * The badge is looked for as a sibling of the target in the same parent; null when there is
     * none.
     */
    static View badgeOf(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof QBadgeView) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void myTabShowsMySummaryRefreshesBadgesWhenShownAgainAndTheProfileOnPull() throws Exception {
        // The fan's token is kept before signIn moves to the runner whose tab is checked; signIn's
        // return is used as that runner's uuid.
        signIn("13900060002");
        String fan = MyApplication.token;
        String me = signIn("13900060001");
        call(MyApplication.token, "runningGroup/createRunningGroup", "name", "晨跑团0001", "info", "每天晨跑", "logo", "logo.png");
        // A run of type 1 with 1800 s over 5 km shows as 5.00 km, 30:00 and a pace of 1800 / 5 =
        // 360 s, that is 6'0'' per km.
        call(MyApplication.token, "dataRecord/saveDataRecord", "type", "1", "useTime", "1800", "kilometre", "5");

        MainActivity main = start(MainActivity.class);
        View my = openMyTab(main);
        // The badge view exists once the group data has loaded, even while it is hidden.
        waitFor(() -> text(my, R.id.runlife_km).equals("5.00") && badgeOf(my.findViewById(R.id.iv_run_group)) != null);
        settle();
        assertEquals("跑友0001", text(my, R.id.tv_title));
        assertEquals("未选择城市", text(my, R.id.tv_place));
        assertEquals("6'0''", text(my, R.id.runlife_avg_pace));
        assertEquals("30:00", text(my, R.id.runlife_min));
        assertEquals("积分 0", text(my, R.id.tv_money));
        assertEquals("0", text(my, R.id.tv_fans));
        assertEquals(View.VISIBLE, my.findViewById(R.id.image_flag).getVisibility());
        // The badge stays hidden while the group has no request.
        assertEquals(View.GONE, badgeOf(my.findViewById(R.id.iv_run_group)).getVisibility());

        // The fan finds the group's uuid by searching its name, then joins it and follows the
        // runner.
        String group = call(fan, "runningGroup/getRunningGroups", "searchKey", "晨跑团0001").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("uuid").getAsString();
        call(fan, "runningGroup/joinRunningGroup", "runningGroupUuid", group);
        call(fan, "attentionFans/addAttention", "userUuid", me);

        // Leaving the tab and showing it again refreshes the badge, but the fan count stays at 0
        // until a pull refreshes the profile.
        click(main, R.id.tab_run);
        click(main, R.id.tab_my);
        waitFor(() -> badgeOf(my.findViewById(R.id.iv_run_group)).getVisibility() == View.VISIBLE);
        assertEquals("0", text(my, R.id.tv_fans));

        ((SmartRefreshLayout) my.findViewById(R.id.refreshLayout)).autoRefresh();
        waitTicking(() -> text(my, R.id.tv_fans).equals("1"));
    }

    @Test
    public void dailyCheckInEarnsAPointOnceADay() {
        signIn("13900060011");
        View my = openMyTab(start(MainActivity.class));

        // The check-in dialog offers one point today and names what tomorrow's check-in earns.
        my.findViewById(R.id.lin_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+ 1", text(dialog.getWindow().getDecorView(), R.id.tv_sign_add));
        assertEquals("明日签到可得2积分", text(dialog.getWindow().getDecorView(), R.id.tv_sign_jiFen));
        dialog.findViewById(R.id.tv_sign).performClick();
        // Confirming closes the dialog and the summary shows one point.
        waitFor(() -> !dialog.isShowing() && text(my, R.id.tv_money).equals("积分 1"));

        my.findViewById(R.id.lin_sign).performClick();
        // A second open builds a new dialog, so the wait is for one different from the first.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1", text(again, R.id.tv_sign_day));
        assertEquals("今日已签到", text(again, R.id.tv_sign));
        // The second dialog shows one day checked in and a disabled button.
        assertFalse(again.findViewById(R.id.tv_sign).isEnabled());
    }

    @Test
    public void messagesOpenReadOnReturnAndAllMarkRead() throws Exception {
        // The fan's follow gives the runner a message, and the list shows two: that one and one
        // more the account already holds, which the paging test finds as the eleventh row.
        signIn("13900060022");
        String fan = MyApplication.token;
        String me = signIn("13900060021");
        call(fan, "attentionFans/addAttention", "userUuid", me);
        MainActivity main = start(MainActivity.class);
        openMyTab(main).findViewById(R.id.lin_message).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        View list = messages.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.recyclerView) == 2);
        assertTrue(unread(list, 0));

        // Opening the first message and going back marks it read, while the second stays unread.
        row(list, R.id.recyclerView, 0).findViewById(R.id.lin_layout).performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_name).equals("新的粉丝"));
        assertEquals("跑友0022 关注了你", text(detail, R.id.tv_detail));
        click(detail, R.id.lin_back);
        waitTicking(() -> !unread(list, 0));
        assertTrue(unread(list, 1));

        // The title image marks every message read; the toast and the second row's dot both
        // confirm it.
        click(messages, R.id.img_title);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())
                && !unread(list, 1));
    }

    @Test
    public void messagesComeTenAPageAndTheRestOnPullUp() throws Exception {
        String me = signIn("13900060041");
        String token = MyApplication.token;
        // Ten followers sign in from 13900060450 for i = 0 to 13900060459 for i = 9.
        for (int i = 0; i < 10; i++) {
            signIn("139000604" + (50 + i));
            call(MyApplication.token, "attentionFans/addAttention", "userUuid", me);
        }
        // Only the token is put back, so the message list loads as the first account.
        MyApplication.token = token;
        MessageActivity messages = start(MessageActivity.class);
        View list = messages.getWindow().getDecorView();
        // The first page holds ten of the eleven messages; a load-more brings the last one.
        waitFor(() -> count(list, R.id.recyclerView) == 10);

        ((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitTicking(() -> count(list, R.id.recyclerView) == 11);
        assertEquals("欢迎加入", text(row(list, R.id.recyclerView, 10), R.id.tv_title));
    }

    @Test
    public void myHomePageShowsProfileBodyDataListsBubbleAndMore() throws Exception {
        signIn("13900060031");
        String me = MyApplication.token;
        // Height 170 and weight 65 give 65 / 1.7² = 22.49, shown as 22.49%.
        call(me, "user/updateUserInfo", "type", "3", "value", "每天五公里");
        // The body data is made open, so it shows on the home page.
        call(me, "user/changeBodyDataOpenStatus", "isOpen", "2");
        call(me, "user/saveBodyData", "type", "1", "value", "170");
        call(me, "user/saveBodyData", "type", "2", "value", "65");
        call(me, "dataRecord/saveDataRecord", "type", "1", "useTime", "1800", "kilometre", "5");
        call(me, "runningGroup/createRunningGroup", "name", "晨跑团0031", "info", "每天晨跑", "logo", "logo.png");
        MainActivity main = start(MainActivity.class);
        openMyTab(main).findViewById(R.id.frame_head).performClick();
        MyHomeActivity home = next(main, MyHomeActivity.class);

        // Three loads are awaited together: body data, the profile line, and the one record.
        waitFor(() -> text(home, R.id.tv_BMI).equals("22.49%") && text(home, R.id.tv_detail).equals("每天五公里")
                && count(home.getWindow().getDecorView(), R.id.recyclerView) == 1);
        assertEquals("跑友0031", text(home, R.id.tv_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_body_data).getVisibility());
        // Switching to the run tab puts the joined-groups adapter on the shared list.
        click(home, R.id.lin_run);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof MyJoinRunAdapter);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The more button shows the bubble popup.
        click(home, R.id.lin_more);
        assertTrue(latestPopup().isShowing());
        assertTrue(latestPopup().getContentView() instanceof CustomBubbleAttachPopup);

        click(home, R.id.tv_more);
        HomeMoreActivity more = next(home, HomeMoreActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sport = null;
        // The loop keeps the last MoreSportFragment among the pages.
        for (Fragment page : more.getSupportFragmentManager().getFragments()) {
            sport = page instanceof MoreSportFragment ? page : sport;
        }
        View sportPage = sport.getView();
        waitFor(() -> count(sportPage, R.id.recyclerView) == 1);
        // The activity tab moves the pager to page 1.
        click(more, R.id.lin_act);
        assertEquals(1, ((ViewPager) more.findViewById(R.id.viewpager)).getCurrentItem());
        click(more, R.id.lin_back);
        assertTrue(more.isFinishing());
    }

    @Test
    public void theTabAndAMessageClosedBeforeTheirAnswersLetTheAppRunOn() throws Exception {
        signIn("13900060071");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get(), R.id.tab_my);
        // Pending transactions are run so the My fragment is attached and its loads are sent
        // before the app closes.
        app.get().getSupportFragmentManager().executePendingTransactions();
        closeBeforeTheAnswers(app);

        MessageActivity messages = start(MessageActivity.class);
        View list = messages.getWindow().getDecorView();
        // A new account has one message, which is opened.
        waitFor(() -> count(list, R.id.recyclerView) == 1);
        row(list, R.id.recyclerView, 0).findViewById(R.id.lin_layout).performClick();
        // The detail screen is built from the Intent the list started, with its own controller, so
        // it can be closed while its load is still in flight.
        closeBeforeTheAnswers(Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity()).create().start().resume());
    }
}

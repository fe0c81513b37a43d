/*
 * Tests another runner's page, the follow and fan lists, and the runner search, each against
 * server state prepared beforehand. Setup signs in one or more numbers and calls server endpoints
 * directly with MyTabTest.call and a saved token, so each screen opens on known follows,
 * blacklists, records and visibility settings. Whoever was signed in last is the user the screens
 * act as, and signIn's return value serves as a runner's uuid. Assertions wait on visible text,
 * row counts and the latest toast; MyTabTest's row and count read a list inside a given root view.
 */
package com.elrarix.whatspb.people;

import static com.elrarix.whatspb.people.MyTabTest.call;
import static com.elrarix.whatspb.people.MyTabTest.count;
import static com.elrarix.whatspb.people.MyTabTest.latestPopup;
import static com.elrarix.whatspb.people.MyTabTest.openMyTab;
import static com.elrarix.whatspb.people.MyTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.MyFansActivity;
import com.elrarix.whatspb.activity.my.MyFocusActivity;
import com.elrarix.whatspb.activity.my.SearchFriendActivity;
import com.elrarix.whatspb.activity.my.SearchFriendResultActivity;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.adapter.MyJoinRunAdapter;
import com.elrarix.whatspb.application.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Another runner's page, the people I follow, my fans and the search for runners. */
public class RunnersTest extends AppTestCase {

    /**
     * Takes a View root, so it works on a decor view, a row or a popup's content view as well as
     * an activity's views.
     */
    private static String text(View root, int id) {
        return MyTabTest.text(root, id);
    }

    /**
     * Only the latest toast is compared, so a later toast hides an earlier match. When the same
     * text is expected twice, toasts are reset in between.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the follow button text of the given row in the recyclerView found under root.
     */
    private static String focusText(View root, int position) {
        return text(row(root, R.id.recyclerView, position), R.id.tv_focus);
    }

    /**
     * Opens a runner's page directly, passing the uuid extra that the list screens put on the
     * intents they start.
     */
    private static TheyHomeActivity theyHome(String uuid) {
        return start(TheyHomeActivity.class, new Intent(context(), TheyHomeActivity.class).putExtra("uuid", uuid));
    }

    @Test
    public void anotherRunnersPageShowsWhatTheyOpenAndFollowsAndBlacklists() throws Exception {
        signIn("13900060102");
        // The token is kept before later signIn calls switch users, so every call below acts as
        // runner 0102.
        String token = MyApplication.token;
        call(token, "dataRecord/saveDataRecord", "type", "1", "useTime", "1800", "kilometre", "5");
        call(token, "runningGroup/createRunningGroup", "name", "夜跑团0102", "info", "夜跑", "logo", "logo.png");
        call(token, "user/setOpen", "type", "1", "isOpen", "1");
        call(token, "user/setOpen", "type", "2", "isOpen", "1");
        call(token, "user/changeBodyDataOpenStatus", "isOpen", "2");
        call(token, "user/saveBodyData", "type", "1", "value", "180");
        // signIn runs before the call, so 0102's token follows 0101, and 0101 is left as the app's
        // user for the screens that follow.
        call(token, "attentionFans/addAttention", "userUuid", signIn("13900060101"));
        MyFansActivity fans = start(MyFansActivity.class);
        View list = fans.getWindow().getDecorView();
        // 0102 is 0101's only fan, so the fans list has exactly one row, and tapping it opens
        // 0102's page.
        waitFor(() -> count(list, R.id.recyclerView) == 1);
        row(list, R.id.recyclerView, 0).findViewById(R.id.rel_layout).performClick();
        TheyHomeActivity home = next(fans, TheyHomeActivity.class);

        // The name, height, hidden activity section and one group row are awaited together, so the
        // section checks below run on a fully loaded page.
        waitFor(() -> text(home, R.id.tv_name).equals("跑友0102") && text(home, R.id.tv_height).equals("180")
                && home.findViewById(R.id.lin_act).getVisibility() == View.GONE && count(home.getWindow().getDecorView(), R.id.recyclerView) == 1);
        assertEquals(View.GONE, home.findViewById(R.id.lin_sport).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_run).getVisibility());
        // The page's list shows joined running groups, as its MyJoinRunAdapter shows.
        assertTrue(((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter() instanceof MyJoinRunAdapter);
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_body_data).getVisibility());

        // Follow, then unfollow: each tap must produce its toast and flip the button label before
        // the next tap.
        click(home, R.id.btn_focus);
        waitFor(() -> toasted("关注成功") && text(home, R.id.btn_focus).equals("已关注"));
        click(home, R.id.btn_focus);
        waitFor(() -> toasted("已取消关注") && text(home, R.id.btn_focus).equals("关注"));

        click(home, R.id.lin_blacklist);
        // The popup offers to add the runner to the blacklist because 0101 has not blocked 0102
        // yet.
        assertEquals("加入黑名单", text(latestPopup().getContentView(), R.id.tv_blacklist));
        latestPopup().getContentView().findViewById(R.id.tv_blacklist).performClick();
        waitFor(() -> toasted("操作成功") && !latestPopup().isShowing());
        // The popup is reopened until its label offers removal. Each popup still showing the old
        // label is dismissed first, so latestPopup then returns the new one.
        waitFor(() -> {
            click(home, R.id.lin_blacklist);
            boolean blocked = text(latestPopup().getContentView(), R.id.tv_blacklist).equals("移出黑名单");
            if (!blocked) {
                latestPopup().dismiss();
            }
            return blocked;
        });
        // The first success toast has the same text as the expected second one, so it is cleared
        // and toasted can only match the new toast.
        ShadowToast.reset();
        latestPopup().getContentView().findViewById(R.id.tv_blacklist).performClick();
        waitFor(() -> toasted("操作成功") && !latestPopup().isShowing());
    }

    @Test
    public void aRunnerWhoBlockedMeShowsNoContentAndCannotBeFollowed() throws Exception {
        String runner = signIn("13900060112");
        String token = MyApplication.token;
        // 0112 blacklists 0111 with 0112's token; 0111 is signed in inside the call's arguments
        // and then views 0112's page.
        call(token, "user/addUserBlacklist", "blockUserUuid", signIn("13900060111"));

        TheyHomeActivity home = theyHome(runner);
        // The content body is hidden, yet the name still loads, so the page opened but withholds
        // content.
        waitFor(() -> home.findViewById(R.id.ll_content_body).getVisibility() == View.GONE
                && text(home, R.id.tv_name).equals("跑友0112"));
        click(home, R.id.btn_focus);
        waitFor(() -> toasted("对方在黑名单中，无法关注"));
        // The refused follow leaves the button on its unfollowed label.
        assertEquals("关注", text(home, R.id.btn_focus));
    }

    @Test
    public void theListOfPeopleIFollowUnfollowsDownToTheEmptyList() throws Exception {
        String far = signIn("13900060122");
        String friend = signIn("13900060123");
        String friendToken = MyApplication.token;
        // 0122 and 0123 are signed in first so that their uuids exist. 0121 follows both, and 0123
        // follows 0121 back with its own token.
        String me = signIn("13900060121");
        call(MyApplication.token, "attentionFans/addAttention", "userUuid", far);
        call(MyApplication.token, "attentionFans/addAttention", "userUuid", friend);
        call(friendToken, "attentionFans/addAttention", "userUuid", me);
        MainActivity main = start(MainActivity.class);
        View my = openMyTab(main);
        // The My tab's follow count is 2, one for each runner 0121 follows.
        waitFor(() -> text(my, R.id.tv_focus).equals("2"));
        my.findViewById(R.id.lin_focus).performClick();
        MyFocusActivity focus = next(main, MyFocusActivity.class);
        View list = focus.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.recyclerView) == 2);
        // The mutual follow is row 0 and the one-way follow row 1, each row's button showing its
        // relation.
        assertEquals("互相关注", focusText(list, 0));
        assertEquals("已关注", focusText(list, 1));

        row(list, R.id.recyclerView, 0).findViewById(R.id.rel_layout).performClick();
        // Tapping a row's body starts that runner's page with the friend's uuid.
        assertEquals(friend, shadowOf(focus).getNextStartedActivity().getStringExtra("uuid"));
        // Unfollowing row 1 leaves one row. Unfollowing the remaining row empties the list and
        // brings up the large no-data tip.
        row(list, R.id.recyclerView, 1).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> toasted("已取消关注") && count(list, R.id.recyclerView) == 1);
        row(list, R.id.recyclerView, 0).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> focus.findViewById(R.id.lin_tip_big).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(focus, R.id.tv_tip_big));
        assertEquals(0, count(list, R.id.recyclerView));
    }

    @Test
    public void myFansAreFollowedBackAndUnfollowed() throws Exception {
        String fan = signIn("13900060132");
        // 0132 follows 0131, then 0131 becomes the app's user, with one fan whose button still
        // offers to follow back.
        call(MyApplication.token, "attentionFans/addAttention", "userUuid", signIn("13900060131"));
        MainActivity main = start(MainActivity.class);
        View my = openMyTab(main);
        waitFor(() -> text(my, R.id.tv_fans).equals("1"));
        my.findViewById(R.id.lin_fans).performClick();
        MyFansActivity fans = next(main, MyFansActivity.class);
        View list = fans.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.recyclerView) == 1);
        assertEquals("关注", focusText(list, 0));

        row(list, R.id.recyclerView, 0).findViewById(R.id.tv_focus).performClick();
        // Following back turns the label to the mutual one, and unfollowing returns it, while the
        // row stays in the fans list.
        waitFor(() -> toasted("关注成功") && focusText(list, 0).equals("互相关注"));
        row(list, R.id.recyclerView, 0).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> toasted("已取消关注") && focusText(list, 0).equals("关注"));
        row(list, R.id.recyclerView, 0).findViewById(R.id.rel_layout).performClick();
        assertEquals(fan, shadowOf(fans).getNextStartedActivity().getStringExtra("uuid"));
    }

    @Test
    public void searchFindsRunnersAndKeepsTheHistory() throws Exception {
        String runner = signIn("13900060142");
        signIn("13900060141");
        MyFansActivity fans = start(MyFansActivity.class);
        click(fans, R.id.img_title);
        SearchFriendActivity search = next(fans, SearchFriendActivity.class);
        // The search is by mobile number; the result row shows the runner's name.
        type(search, R.id.et_search, "13900060142");
        click(search, R.id.tv_search);
        SearchFriendResultActivity result = next(search, SearchFriendResultActivity.class);
        View list = result.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.rv_result) == 1);
        assertEquals("跑友0142", text(row(list, R.id.rv_result, 0), R.id.tv_name));
        // In the results, tapping tv_focus starts the runner's page with their uuid, as the
        // started intent shows.
        row(list, R.id.rv_result, 0).findViewById(R.id.tv_focus).performClick();
        assertEquals(runner, shadowOf(result).getNextStartedActivity().getStringExtra("uuid"));

        // A new search screen lists the earlier query as its single history tag.
        SearchFriendActivity later = start(SearchFriendActivity.class);
        ViewGroup tags = later.findViewById(R.id.tag_history);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        // Tapping the tag starts a result screen carrying that query as searchContent.
        assertEquals("13900060142", next(later, SearchFriendResultActivity.class).getIntent().getStringExtra("searchContent"));
    }
}

/*
 * Runs the match screens end to end under Robolectric: the community match list and its search,
 * the match detail page, signing up and paying for a category, and adding and editing contestants.
 * Tests reach screens by tapping through them or through the detail and confirm helpers, which
 * look a match up by title with RetrofitHelper and start MatchDetailActivity with its uuid.
 * Robolectric only records the activities a screen starts, so each next screen is started by hand
 * from the recorded intent. WeChat payment is played by payResult, which sends a PayResp through
 * the SDK's message channel and runs WXPayEntryActivity on the resulting intent.
 */
package com.elrarix.whatspb.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.AddMatchActivity;
import com.elrarix.whatspb.activity.community.ConfirmMatchActivity;
import com.elrarix.whatspb.activity.community.MatchDetailActivity;
import com.elrarix.whatspb.activity.community.MyMatchSignUpActivity;
import com.elrarix.whatspb.activity.community.SelectMatchActivity;
import com.elrarix.whatspb.activity.community.fragment.MatchShowFragment;
import com.elrarix.whatspb.activity.community.fragment.MatchTypeFragment;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MatchBean;
import com.elrarix.whatspb.bean.MatchSignUpResponse;
import com.elrarix.whatspb.fragment.community.MatchFragment;
import com.elrarix.whatspb.map.MapViewActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.AreaUtil;
import com.elrarix.whatspb.wxapi.WXPayEntryActivity;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * signIn, start, click, waitFor, next, type, callback, context and the server field are not
 * declared here and come from AppTestCase.
 */
public class MatchesTest extends AppTestCase {

    /**
     * Titles of the two matches the list shows; detail() finds a match by the exact title and
     * waits until tv_title equals it.
     */
    private static final String HALF = "城市半程马拉松";
    private static final String FULL = "湖畔全程马拉松";

    @Test
    public void theMatchListShowsTheMatchesAndSearchNarrowsIt() {
        signIn("13900040001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_community);
        // The match entry exists only after the community tab has drawn, so the click waits for
        // it.
        waitFor(() -> main.findViewById(R.id.lin_match) != null);
        click(main, R.id.lin_match);
        // MatchFragment is a child of whichever tab fragment is visible, so fragment() searches
        // that tab's child fragment manager.
        View page = fragment(visibleTab(main), MatchFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        click(main, R.id.search_community);
        ((TextView) page.findViewById(R.id.search_input)).setText("湖畔");
        page.findViewById(R.id.search_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals(FULL, text(row, R.id.tv_title));
        assertEquals("苏州市吴中区环湖路", text(row, R.id.tv_place));

        // Tapping lin_layout on the remaining row opens that match's detail, whose title loads
        // asynchronously.
        row.findViewById(R.id.lin_layout).performClick();
        MatchDetailActivity detail = next(main, MatchDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals(FULL));
    }

    @Test
    public void theDetailShowsStatusCategoriesIntroAndPlace() {
        signIn("13900040002");
        MatchDetailActivity detail = detail(HALF);
        assertEquals(detail.getString(R.string.registration_open), text(detail, R.id.btn_status));
        assertEquals(2, ((Banner) detail.findViewById(R.id.banner)).getRealCount());
        // Hidden because this user has no sign-up for HALF yet; the WeChat test shows it turning
        // visible after a paid order.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_my_sign_up).getVisibility());
        View first = row(fragment(detail, MatchTypeFragment.class).getView().findViewById(R.id.types_list), 0);
        assertEquals("半程马拉松", text(first, R.id.match_type_name));
        // The first category's price is shown with a yen sign and one decimal place.
        assertEquals("¥120.0", text(first, R.id.match_type_money));

        // lin_match_show switches the detail to the intro fragment, whose htmlView holds the
        // rendered introduction text.
        click(detail, R.id.lin_match_show);
        TextView intro = fragment(detail, MatchShowFragment.class).getView().findViewById(R.id.htmlView);
        assertTrue(intro.getText().toString().startsWith("起点：人民路"));

        click(detail, R.id.match_map_guide);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.298886, map.getDoubleExtra("lat", 0), 1e-9);
        // Starting MapViewActivity with the recorded intent checks that the map screen opens with
        // the lat extra it was given.
        start(MapViewActivity.class, map);

        // sign-up closed, the race still to come: a disabled countdown instead of the sign-up button
        MatchDetailActivity closed = detail(FULL);
        assertEquals(closed.getString(R.string.create_act_activity_sign_up_end_time), text(closed, R.id.btn_status));
        assertFalse(closed.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(text(closed, R.id.btn_submit).startsWith(closed.getString(R.string.days_to_go)));
    }

    @Test
    public void signingUpAndPayingWithWechatListsTheSignUp() {
        signIn("13900040003");
        // Added before the detail opens so SelectMatchActivity has a row for pickContestant to
        // choose.
        addContestant("王跑跑");
        MatchDetailActivity detail = detail(HALF);
        // Category row 1 is the cheaper category, which the next two asserts check by name and
        // price.
        ConfirmMatchActivity confirm = confirm(detail, 1);
        assertEquals("迷你跑", text(confirm, R.id.tv_matchType));
        assertEquals("¥60.0", text(confirm, R.id.tv_pay_money));
        pickContestant(confirm);
        assertEquals("王跑跑", text(confirm, R.id.tv_name));
        click(confirm, R.id.cb_agree_one);
        click(confirm, R.id.cb_agree_two);
        click(confirm, R.id.rel_weiXin);
        click(confirm, R.id.btn_sign_up);
        // The sign-up request is taken as done once ConfirmMatchActivity has logged under its own
        // tag.
        waitFor(() -> !ShadowLog.getLogsForTag("ConfirmMatchActivity").isEmpty());

        // The last order is paid on server before WeChat's result arrives; with ERR_OK both the
        // confirm and detail screens finish.
        assertTrue(server.payOrder(server.lastOrderNo()));
        payResult(BaseResp.ErrCode.ERR_OK);
        assertTrue(confirm.isFinishing());
        assertTrue(detail.isFinishing());

        MatchDetailActivity again = detail(HALF);
        // A fresh detail screen shows ll_my_sign_up only after the user's sign-ups have loaded.
        waitFor(() -> again.findViewById(R.id.ll_my_sign_up).getVisibility() == View.VISIBLE);
        click(again, R.id.ll_my_sign_up);
        MyMatchSignUpActivity mine = next(again, MyMatchSignUpActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_sign_up);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("迷你跑", text(row(list, 0), R.id.tv_match_type));
    }

    @Test
    public void signUpStopsWithoutCategoryAgreementsOrContestant() {
        signIn("13900040004");
        MatchDetailActivity detail = detail(HALF);
        // With no category row selected, submit only toasts and starts nothing.
        click(detail, R.id.btn_submit);
        assertEquals(detail.getString(R.string.select_match_group), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        ConfirmMatchActivity confirm = confirm(detail, 0);
        // The confirm screen checks in a fixed order: first agreement, second agreement, then
        // contestant; each tap toasts the first condition still unmet.
        click(confirm, R.id.btn_sign_up);
        assertEquals(confirm.getString(R.string.read_agree_content), ShadowToast.getTextOfLatestToast());
        click(confirm, R.id.cb_agree_one);
        click(confirm, R.id.btn_sign_up);
        assertEquals(confirm.getString(R.string.check_pay_fee_tip), ShadowToast.getTextOfLatestToast());
        click(confirm, R.id.cb_agree_two);
        click(confirm, R.id.btn_sign_up);
        assertEquals(confirm.getString(R.string.select_join_member), ShadowToast.getTextOfLatestToast());

        // text_agree2 opens the page whose "page" extra is 2.
        click(confirm, R.id.text_agree2);
        assertEquals(2, shadowOf(confirm).getNextStartedActivity().getIntExtra("page", 0));
    }

    @Test
    public void anUnpaidOrderKeepsTheScreenOpenAndStaysOutOfMySignUps() {
        signIn("13900040005");
        addContestant("李慢慢");
        MatchDetailActivity detail = detail(HALF);
        ConfirmMatchActivity confirm = confirm(detail, 0);
        pickContestant(confirm);
        click(confirm, R.id.cb_agree_one);
        click(confirm, R.id.cb_agree_two);

        // Alipay stand-in answers unpaid
        click(confirm, R.id.rel_zhiFuBao);
        click(confirm, R.id.btn_sign_up);
        // The first order goes through the Alipay path and only toasts; the screen stays on the
        // confirm page.
        waitFor(() -> ShadowToast.showedToast("Alipay is not available: the order was not paid"));

        click(confirm, R.id.rel_weiXin);
        click(confirm, R.id.btn_sign_up);
        // Switching to WeChat places a second order, so the wait is for a second log entry under
        // the same tag.
        waitFor(() -> ShadowLog.getLogsForTag("ConfirmMatchActivity").size() == 2);
        // A cancelled WeChat result toasts wx_pay_cancel and leaves both screens open.
        payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(confirm.getString(R.string.wx_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertFalse(detail.isFinishing());

        MatchDetailActivity again = detail(HALF);
        AtomicReference<MatchSignUpResponse> mine = new AtomicReference<>();
        // The sign-up list is fetched directly with the detail's matchUuid extra; neither unpaid
        // order may appear in it.
        RetrofitHelper.getMatchSignUpInfoList(again.getIntent().getStringExtra("matchUuid"), callback(mine));
        waitFor(() -> mine.get() != null);
        assertTrue(mine.get().getData().isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.ll_my_sign_up).getVisibility());
    }

    @Test
    public void aContestantIsAddedWithThePickersAndEdited() {
        signIn("13900040006");
        SelectMatchActivity select = start(SelectMatchActivity.class);
        click(select, R.id.lin_addPeople);
        AddMatchActivity add = next(select, AddMatchActivity.class);
        // An empty form is stopped at the name check first.
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.add_join_match_member_name_hint), ShadowToast.getTextOfLatestToast());

        type(add, R.id.edt_name, "赵小跑");
        // Row 1 of the id type picker is the passport type, which the saved row later shows as the
        // passport label, two spaces and the number.
        pick(add, R.id.tv_idType, 1);
        type(add, R.id.edt_number, "E12345678");
        click(add, R.id.tv_birthday);
        ((DatePicker) ShadowDialog.getLatestDialog()).getOkView().performClick();
        type(add, R.id.tv_country, "中国");
        click(add, R.id.btn_submit);
        // With name through country filled, the next empty field checked is the city.
        assertEquals(add.getString(R.string.add_join_match_member_city_hint), ShadowToast.getTextOfLatestToast());

        // the first tap loads the regions (getAllAreas), the next one opens the picker
        AreaUtil.options1ItemsName = new ArrayList<>();
        click(add, R.id.tv_city);
        waitFor(() -> !AreaUtil.options1ItemsName.isEmpty());
        click(add, R.id.tv_city);
        Dialog areas = ShadowDialog.getLatestDialog();
        List<ListView> wheels = new ArrayList<>();
        // collect returns the area dialog's wheels in view-tree order; index 2 is the third wheel,
        // and row 2 there plus OK fills tv_city with the asserted region.
        collect(areas.getWindow().getDecorView(), wheels);
        shadowOf(wheels.get(2)).performItemClick(2);
        ok(areas);
        assertEquals("江苏省苏州市姑苏区", text(add, R.id.tv_city));

        type(add, R.id.edt_address, "人民路2号");
        // Row 2 of the blood picker is saved as "AB" and row 10 of the size picker as the size the
        // edit screen reads back.
        pick(add, R.id.tv_blood, 2);
        type(add, R.id.edt_phone, "13900046666");
        type(add, R.id.edt_email, "run@example.com");
        pick(add, R.id.tv_size, 10);
        type(add, R.id.edt_two_name, "赵大跑");
        type(add, R.id.edt_two_phone, "13900047777");
        click(add, R.id.rbt_girl);
        click(add, R.id.btn_submit);
        // Submitting the complete form saves the contestant, finishes the screen and toasts the
        // success message.
        waitFor(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = select.findViewById(R.id.recyclerView);
        // The select screen's list refreshes to show the new contestant as its only row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals(add.getString(R.string.passport) + "  E12345678", text(row, R.id.tv_document));

        // tv_edit reopens AddMatchActivity filled with the saved values, checked for blood type
        // and size.
        row.findViewById(R.id.tv_edit).performClick();
        AddMatchActivity edit = next(select, AddMatchActivity.class);
        assertEquals("AB", text(edit, R.id.tv_blood));
        assertEquals("女S", text(edit, R.id.tv_size));
        type(edit, R.id.edt_name, "赵快跑");
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        // After the edit the list still has one row with the new name, so editing updates the
        // contestant rather than adding another.
        waitFor(() -> text(row(list, 0), R.id.tv_name).equals("赵快跑"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Taps the field, then the option at this row in its picker, then OK. */
    private static void pick(Activity activity, int field, int option) {
        click(activity, field);
        // The latest dialog must be an OptionPicker; any other dialog makes this cast throw.
        OptionPicker picker = (OptionPicker) ShadowDialog.getLatestDialog();
        shadowOf(picker.getWheelView()).performItemClick(option);
        picker.getOkView().performClick();
    }

    /**
     * Clicks the first view in the dialog whose text matches the platform OK string; found.get(0)
     * throws if there is none.
     */
    private static void ok(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Depth-first walk that adds every ListView it meets and does not descend into a ListView's
     * own children.
     */
    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The detail of the named match, loaded, with its category page drawn. */
    private static MatchDetailActivity detail(String name) {
        AtomicReference<MatchBean> found = new AtomicReference<>();
        // Page 1 of 10 matches filtered by name; the first result's uuid is what the detail screen
        // is started with.
        RetrofitHelper.getMatchList(1, 10, "0", "0", name, callback(found));
        waitFor(() -> found.get() != null);
        Intent intent = new Intent(context(), MatchDetailActivity.class);
        intent.putExtra("matchUuid", found.get().getData().getList().get(0).getUuid());
        MatchDetailActivity detail = start(MatchDetailActivity.class, intent);
        // Waiting for MatchTypeFragment to have a view lets confirm() and the category asserts
        // read types_list straight away.
        waitFor(() -> text(detail, R.id.tv_title).equals(name) && fragment(detail, MatchTypeFragment.class) != null);
        return detail;
    }

    /** Picks the category at this row, confirms the rules dialog and opens the confirm screen. */
    private static ConfirmMatchActivity confirm(MatchDetailActivity detail, int category) {
        // Selects the category row, then submit shows the rules dialog, whose btn_yes opens
        // ConfirmMatchActivity.
        row(fragment(detail, MatchTypeFragment.class).getView().findViewById(R.id.types_list), category).performClick();
        click(detail, R.id.btn_submit);
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.btn_yes).performClick();
        return next(detail, ConfirmMatchActivity.class);
    }

    /** Chooses the first contestant in SelectMatchActivity and hands it back to the confirm screen. */
    private static void pickContestant(ConfirmMatchActivity confirm) {
        click(confirm, R.id.lin_addPeople);
        // The confirm screen starts the contestant picker for a result; the request keeps the
        // intent used to start it and to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(confirm).getNextStartedActivityForResult();
        SelectMatchActivity select = start(SelectMatchActivity.class, request.intent);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.lin_layout).performClick();
        // Tapping a row sets the result and finishes SelectMatchActivity, which receiveResult then
        // delivers to the confirm screen.
        assertTrue(select.isFinishing());
        shadowOf(confirm).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Plays WeChat: sends its pay result for the last order to WXPayEntryActivity, as WeChat does. */
    private void payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // prepayId carries the last order number so WXPayEntryActivity matches the result to that
        // order.
        resp.prepayId = server.lastOrderNo();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token key is added to the bundle beside the packed PayResp before it is sent.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(context(), args));
        // MMessageActV2.send only starts an activity, so the intent is taken from the
        // application's shadow and WXPayEntryActivity is run on it; it must finish at once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(start(WXPayEntryActivity.class, intent).isFinishing());
    }

    private static void addContestant(String name) {
        // The name is put into the JSON unescaped, so it must not contain quotes or backslashes.
        String json = "{\"id\":0,\"name\":\"" + name + "\",\"documentType\":1,\"documentCode\":\"320500199001011234\","
                + "\"sex\":1,\"city\":\"江苏省苏州市姑苏区\",\"address\":\"人民路1号\",\"mobile\":\"13900049999\"}";
        AtomicReference<CommonBean> saved = new AtomicReference<>();
        RetrofitHelper.joinMember(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), callback(saved));
        waitFor(() -> saved.get() != null);
        // A code of 0 is the success reply from joinMember.
        assertEquals(0, saved.get().getCode());
    }

    private static Fragment visibleTab(MainActivity main) {
        // Returns the first visible tab fragment and fails the test if none is shown.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab;
            }
        }
        throw new AssertionError("no tab shown");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Object host, Class<T> type) {
        // The host is an activity or a fragment; a fragment's children are searched through its
        // child fragment manager.
        for (Fragment f : host instanceof FragmentActivity ? ((FragmentActivity) host).getSupportFragmentManager().getFragments()
                : ((Fragment) host).getChildFragmentManager().getFragments()) {
            // A fragment without a view counts as not found, so callers can wait on a null result
            // until it has drawn.
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    /** The drawn row at this position (the list is laid out first). */
    private static View row(RecyclerView list, int position) {
        // Laying the list out at 1080 by 1920 makes it bind its visible rows; a position outside
        // that area has no view holder and the call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // Throws if the id is not in the view, or if it is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests that drive the My tab's screens against the test server, each signing in with
 * its own mobile number so the tests share no account state. A test taps through screens with tap
 * and next, then polls with waitFor until the asynchronous server answer reaches the UI. Where
 * setup or a check needs server state directly, it calls RetrofitHelper and collects the answer in
 * an AtomicReference through callback. The private helpers below fake the gallery result (pick),
 * force RecyclerView rows into existence (row), and locate views inside dialogs (nth and find).
 */
package com.elrarix.whatspb.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.AboutUsActivity;
import com.elrarix.whatspb.activity.my.BlankNameActivity;
import com.elrarix.whatspb.activity.my.CertActivity;
import com.elrarix.whatspb.activity.my.DeviceActivity;
import com.elrarix.whatspb.activity.my.FeedbackDetailActivity;
import com.elrarix.whatspb.activity.my.LookCertActivity;
import com.elrarix.whatspb.activity.my.MyBodyActivity;
import com.elrarix.whatspb.activity.my.MyFeedbackActivity;
import com.elrarix.whatspb.activity.my.MyInfoActivity;
import com.elrarix.whatspb.activity.my.NameAuthActivity;
import com.elrarix.whatspb.activity.my.QuestionActivity;
import com.elrarix.whatspb.activity.my.SelectDeviceTypeActivity;
import com.elrarix.whatspb.activity.my.SettingActivity;
import com.elrarix.whatspb.activity.my.UpdateNameActivity;
import com.elrarix.whatspb.activity.my.UpdateSignActivity;
import com.elrarix.whatspb.activity.my.UploadCertActivity;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.map.MapLocationActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The My tab's body data, certificates, devices, feedback, customer service, profile, real-name check, blacklist and about. */
public class ProfileTest extends AppTestCase {

    @Test
    public void bodyDataSavesEachValueWithTheBmiAndTheOpenSwitch() {
        MyBodyActivity body = tap(my("13900080001"), R.id.lin_body_data, MyBodyActivity.class);
        // The unit label appears before any value does, so waiting for the bare "cm" makes sure
        // the screen has loaded its data before the first dialog is used.
        waitFor(() -> text(body, R.id.tv_height).equals("cm"));
        // An empty value is rejected with the data_hint toast, and the dialog stays open;
        // bodyValue returns the dialog so that this can be checked.
        Dialog dialog = bodyValue(body, R.id.tv_height, "");
        assertEquals(body.getString(R.string.data_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        bodyValue(body, R.id.tv_height, "175");
        waitFor(() -> text(body, R.id.tv_height).equals("175cm"));
        bodyValue(body, R.id.tv_weight, "70");
        waitFor(() -> text(body, R.id.tv_weight).equals("70kg"));
        // BMI is weight over height squared: 70 / 1.75² = 70 / 3.0625 = 22.857…, which shows
        // rounded to two decimals as 22.86.
        assertEquals("22.86", text(body, R.id.tv_BMI));
        bodyValue(body, R.id.tv_xinLv, "185");
        waitFor(() -> text(body, R.id.tv_xinLv).equals("185次/min"));
        assertEquals(body.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        click(body, R.id.switchButton);
        // The server is asked directly, and repeatedly, until the switch's new state has been
        // stored there.
        waitFor(() -> bodyData().getIsOpen() == 2);
        // A fresh screen must read back both the switch and the BMI from the server, which proves
        // they were saved and not only shown.
        MyBodyActivity again = start(MyBodyActivity.class);
        waitFor(((SwitchButton) again.findViewById(R.id.switchButton))::isChecked);
        assertEquals("22.86", text(again, R.id.tv_BMI));
    }

    @Test
    public void aCertificateNeedsItsFieldsAndAPictureThenIsReviewedAndShown() throws IOException {
        CertActivity cert = tap(my("13900080002"), R.id.lin_cert, CertActivity.class);
        UploadCertActivity upload = tap(cert, R.id.tv_upload_cert, UploadCertActivity.class);
        // Each press of the title button before a field is filled checks that field in turn: name,
        // then date, then grade, then picture, each with its own toast.
        click(upload, R.id.btn_title);
        assertEquals(upload.getString(R.string.create_act_match_name_hint), ShadowToast.getTextOfLatestToast());
        type(upload, R.id.edt_name, "太湖马拉松");
        click(upload, R.id.btn_title);
        assertEquals(upload.getString(R.string.create_act_activity_time_hint), ShadowToast.getTextOfLatestToast());
        click(upload, R.id.tv_date);
        ((DatePicker) ShadowDialog.getLatestDialog()).getOkView().performClick();
        assertEquals(DataUtil.getNowTime(), text(upload, R.id.tv_date));
        click(upload, R.id.btn_title);
        assertEquals(upload.getString(R.string.upload_cert_score_hint), ShadowToast.getTextOfLatestToast());
        click(upload, R.id.tv_grade);
        Dialog grades = ShadowDialog.getLatestDialog();
        // The grade dialog holds wheel lists in layout order; item 2 of the first and item 30 of
        // the second give the 3 and the 30 in 3:30'01''.
        shadowOf(nth(grades, ListView.class, 0)).performItemClick(2);
        shadowOf(nth(grades, ListView.class, 1)).performItemClick(30);
        // The dialog's TextViews in layout order are cancel, title and OK, so index 2 is the OK
        // button.
        nth(grades, TextView.class, 2).performClick(); // cancel, title, OK
        assertEquals("3:30'01''", text(upload, R.id.tv_grade));
        click(upload, R.id.btn_title);
        assertEquals(upload.getString(R.string.enter_cert_upload), ShadowToast.getTextOfLatestToast());

        // Row 0 of the picture grid is the tile that opens the gallery; pick then feeds back one
        // JPEG.
        pick(upload, row(upload.findViewById(R.id.recyclerView), 0));
        click(upload, R.id.btn_title);
        // A successful upload closes the upload screen, so finishing marks the end of the request.
        waitFor(upload::isFinishing);
        assertEquals(upload.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        click(cert, R.id.lin_all);
        RecyclerView list = cert.findViewById(R.id.recyclerView);
        // One certificate must be listed, the one just uploaded; the test expects it to come back
        // already approved.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals(cert.getString(R.string.approved), text(row, R.id.tv_status));
        Entry point = ((LineChart) cert.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries().get(0);
        // The chart plots the grade in hours: 3 h 30 min 1 s = 10800 + 1800 + 1 = 12601 s, and
        // 12601 / 3600 ≈ 3.5003, checked to within 1e-4.
        assertEquals(12601 / 3600f, point.getY(), 1e-4);
        row.findViewById(R.id.lin_layout).performClick();
        LookCertActivity look = next(cert, LookCertActivity.class);
        waitFor(() -> text(look, R.id.tv_name).equals("太湖马拉松"));
        assertEquals("3:30'01''", text(look, R.id.tv_grade));
        assertEquals(look.getString(R.string.cert_all_marathon), text(look, R.id.tv_type));
        // Seen from the list, the certificate shows without its check mark.
        assertEquals(View.INVISIBLE, look.findViewById(R.id.image_check).getVisibility());
    }

    @Test
    public void theChartPlotsOnlyApprovedCertificatesUnderTheirRaceDates() throws IOException {
        MainActivity main = my("13900080013");
        File picture = jpeg();
        // The picture is uploaded once, and its returned reference is used by both certificates
        // below.
        AtomicReference<UploadBean> uploaded = new AtomicReference<>();
        RetrofitHelper.uploadOneFile(MultipartBody.Part.createFormData("file", picture.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), picture)), callback(uploaded));
        waitFor(() -> uploaded.get() != null);
        // A 1500 s grade is 25 minutes.
        certificate("城市半程", "2024-04-07", 1500, uploaded.get().getData()); // under the hour the chart starts at
        certificate("湖畔半程", "2024-10-20", 6000, uploaded.get().getData());

        CertActivity cert = tap(main, R.id.lin_cert, CertActivity.class);
        RecyclerView list = cert.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is expected to be rejected, while the chart below holds only one point.
        assertEquals(cert.getString(R.string.rejected), text(row(list, 0), R.id.tv_status));
        LineChart chart = cert.findViewById(R.id.chart);
        // Of the two certificates only one is plotted; its x value formats back to the 2024-10-20
        // race date in yy-MM-dd form.
        assertEquals(1, chart.getData().getEntryCount());
        Entry point = chart.getData().getDataSets().get(0).getEntries().get(0);
        assertEquals("24-10-20", chart.getXAxis().getValueFormatter().getFormattedValue(point.getX()));
    }

    @Test
    public void certificatesShareToWeChatOrAsAPosterInTheBrowser() {
        CertActivity cert = tap(my("13900080003"), R.id.lin_cert, CertActivity.class);
        // With WeChat not installed, the share dialog's WeChat entry only shows a toast. The 100
        // ms idle lets the delayed work behind that tap run.
        click(cert, R.id.iv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("请检查微信客户端是否安装", ShadowToast.getTextOfLatestToast());
        // The bottom share bar is hidden again after this attempt.
        assertEquals(View.GONE, cert.findViewById(R.id.ll_share_bottom).getVisibility());

        // From here on, the package manager reports a signed WeChat package, so the SDK sends the
        // share request instead of refusing.
        installWeChat();
        click(cert, R.id.iv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The request goes out as an activity start aimed at the WeChat package; its extras
        // rebuild into a SendMessageToWX.Req.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sent.getExtras());
        // The certificate goes to a single chat as an image, not as a link or as text.
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertTrue(chat.message.mediaObject instanceof WXImageObject);

        // A fake browser that accepts VIEW intents with an https URI gives the poster page's link
        // somewhere to resolve.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(browser, web);
        // Switching to the full list comes before sharing, so the poster is made for that list.
        click(cert, R.id.lin_all);
        click(cert, R.id.iv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_web).performClick();
        AgreeActivity poster = next(cert, AgreeActivity.class);
        // The poster screen starts a chooser; the wrapped VIEW intent in EXTRA_INTENT carries the
        // page address.
        Uri page = ((Intent) shadowOf(poster).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertTrue(page.getPath().endsWith("/poster_certificate.html"));
        assertEquals("1", page.getQueryParameter("type"));
    }

    @Test
    public void theDeviceBrandsEachSayComingSoon() {
        DeviceActivity device = tap(my("13900080004"), R.id.lin_device, DeviceActivity.class);
        SelectDeviceTypeActivity brands = tap(device, R.id.add_device, SelectDeviceTypeActivity.class);
        RecyclerView grid = brands.findViewById(R.id.rv_device_type);
        String[] names = {"佳明", "Apple Watch", "小米", "高驰", "颂拓", "华为"};
        // The grid must hold exactly the six brands, in this order.
        assertEquals(names.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View tile = row(grid, i);
            assertEquals(names[i], text(tile, R.id.tv_name));
            // PictureSelector's toast shows at most once in 1.5 s of real time: step past that pause
            ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
            tile.findViewById(R.id.lin_layout).performClick();
            // The toast count grows by one per tap, so every brand shows its own coming-soon toast
            // rather than reusing an earlier one.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(brands.getString(R.string.please_loading), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void feedbackNeedsATitleAndContentThenIsListedAndShowsTheReply() throws IOException {
        QuestionActivity question = tap(my("13900080005"), R.id.lin_question, QuestionActivity.class);
        Spinner types = question.findViewById(R.id.spinner_type);
        // The type list is filled after the screen asks the server, so the adapter starts out
        // null.
        waitFor(() -> types.getAdapter() != null);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("功能建议", types.getAdapter().getItem(0));
        // Selecting index 1 chooses the type that the feedback list later labels 问题反馈. Idling lets
        // the spinner's selection callback run before submit.
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(question, R.id.btn_submit);
        assertEquals("请填写反馈主题", ShadowToast.getTextOfLatestToast());
        type(question, R.id.edt_title, "轨迹断了");
        click(question, R.id.btn_submit);
        assertEquals("请描述反馈的问题", ShadowToast.getTextOfLatestToast());
        type(question, R.id.edt_context, "跑到一半轨迹断开");
        // The counter counts characters: 跑到一半轨迹断开 has 8, out of a 500 limit.
        assertEquals("8/500", text(question, R.id.tv_textNum));
        RecyclerView pictures = question.findViewById(R.id.recyclerView);
        pick(question, row(pictures, 0));
        // deleting the only picture tells the grid that the add tile is back
        int[] shown = {pictures.getAdapter().getItemCount()};
        pictures.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                shown[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                shown[0] += count;
            }
        });
        row(pictures, 0).findViewById(R.id.iv_del).performClick();
        // If the adapter changed its size without sending matching notices, the counter and
        // getItemCount would differ here.
        assertEquals(pictures.getAdapter().getItemCount(), shown[0]);
        // Deleting brought the add tile back to row 0, so a picture is picked again before
        // submitting.
        pick(question, row(pictures, 0));
        click(question, R.id.btn_submit);
        waitFor(question::isFinishing);
        assertEquals(question.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        // After submitting, the question screen goes straight on to the user's feedback list.
        MyFeedbackActivity mine = next(question, MyFeedbackActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_feedback);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("问题反馈", text(row(list, 0), R.id.tv_feedback_type));
        row(list, 0).findViewById(R.id.tv_feedback_answer).performClick();
        // The intent is only peeked at, so next can still take it; the test keeps it to read
        // feedbackId and to reopen the same detail later.
        Intent open = shadowOf(mine).peekNextStartedActivity();
        FeedbackDetailActivity detail = next(mine, FeedbackDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_feedback_title).equals("轨迹断了"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_feedback_image)).getAdapter().getItemCount());
        // With no reply yet, the answer section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_feedback_answer).getVisibility());

        // The server records a reply to this feedback; reopening the detail with the same intent
        // must then show that reply.
        assertTrue(server.answerFeedback(open.getIntExtra("feedbackId", 0), "已修复，请更新"));
        FeedbackDetailActivity answered = start(FeedbackDetailActivity.class, open);
        waitFor(() -> answered.findViewById(R.id.ll_feedback_answer).getVisibility() == View.VISIBLE);
        assertEquals("已修复，请更新", text(answered, R.id.tv_feedback_answer));
    }

    @Test
    public void customerServiceShowsTheNumberAndDialsIt() {
        MainActivity main = my("13900080006");
        click(main, R.id.rel_phone);
        // The dialog's content arrives from the server, so the wait covers both the dialog and its
        // confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_mobile)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        // Confirming opens the dialer with the shown number and closes the dialog; it does not
        // place the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-800-1234"), dial.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myInfoChangesTheNicknameSignatureAndSexOnce() {
        MainActivity main = my("13900080007");
        AtomicReference<CommonBean> signed = new AtomicReference<>();
        // A signature is set through the API first, so the sign screen opens with an existing
        // value to replace.
        RetrofitHelper.updateUserInfo(3, MyApplication.userUuid, "周末长距离", callback(signed));
        waitFor(() -> signed.get() != null);
        MyInfoActivity info = tap(main, R.id.rel_myInfo, MyInfoActivity.class);
        // The mobile line filling in means the profile has loaded, before any field is edited.
        waitFor(() -> text(info, R.id.tv_mobile).equals("13900080007"));
        UpdateNameActivity name = tap(info, R.id.tv_nickname, UpdateNameActivity.class);
        waitFor(() -> text(name, R.id.edt_name).length() > 0);
        // A nickname made only of a space is rejected as empty.
        type(name, R.id.edt_name, " ");
        click(name, R.id.btn_title);
        assertEquals(name.getString(R.string.enter_nickname), ShadowToast.getTextOfLatestToast());
        type(name, R.id.edt_name, "晨跑者");
        click(name, R.id.btn_title);
        waitFor(name::isFinishing);
        // The info screen shows the new nickname after returning from the name screen, without
        // being reopened.
        waitFor(() -> text(info, R.id.tv_nickname).equals("晨跑者"));

        UpdateSignActivity sign = tap(info, R.id.tv_sign, UpdateSignActivity.class);
        waitFor(() -> text(sign, R.id.edt_sign).equals("周末长距离"));
        type(sign, R.id.edt_sign, "每天五公里");
        click(sign, R.id.btn_title);
        waitFor(sign::isFinishing);
        waitFor(() -> text(info, R.id.tv_sign).equals("每天五公里"));

        click(info, R.id.tv_sex);
        // On the first tap the sex picker opens together with a toast saying it can be changed
        // only once.
        assertEquals(info.getString(R.string.only_update_one), ShadowToast.getTextOfLatestToast());
        OptionPicker sex = (OptionPicker) ShadowDialog.getLatestDialog();
        // Item 1 is the second option, which the assert below expects to show as
        // add_join_match_member_sex_2.
        sex.getWheelView().performItemClick(null, 1, 1);
        sex.getOkView().performClick();
        waitFor(() -> text(info, R.id.tv_sex).equals(info.getString(R.string.add_join_match_member_sex_2)));
        click(info, R.id.tv_sex);
        // A second tap opens no new dialog: the latest dialog is still the picker that was already
        // used.
        assertSame(sex, ShadowDialog.getLatestDialog());

        click(info, R.id.tv_city);
        // The city field opens the map screen for a result rather than a picker.
        assertEquals(MapLocationActivity.class.getName(), shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myInfoUploadsTheAvatarAndTheBackgroundFromTheGallery() throws IOException {
        MyInfoActivity info = tap(my("13900080008"), R.id.rel_myInfo, MyInfoActivity.class);
        // Storage and camera permissions are granted up front, so the gallery opens without a
        // permission prompt.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        waitFor(() -> text(info, R.id.tv_mobile).equals("13900080008"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.frame_head).getVisibility());
        String saved = info.getString(R.string.add_success);
        pick(info, info.findViewById(R.id.frame_head));
        // Waiting on the add_success toast marks when the avatar upload and profile update have
        // finished.
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.image_head).getVisibility());
        // The stored avatar address must point at the server's file area, which is the API address
        // with api/ replaced by files/.
        assertTrue(me().getFace().startsWith(System.getProperty("server.url").replace("api/", "files/")));
        // Clearing the toasts keeps the next wait from passing on the avatar's toast before the
        // background upload is done.
        ShadowToast.reset();
        pick(info, info.findViewById(R.id.image_bg));
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me().getBg().startsWith(System.getProperty("server.url").replace("api/", "files/")));
    }

    @Test
    public void theRealNameCheckNeedsANameThenMarksTheProfile() {
        MyInfoActivity info = tap(my("13900080009"), R.id.rel_myInfo, MyInfoActivity.class);
        NameAuthActivity auth = tap(info, R.id.tv_nameAuth, NameAuthActivity.class);
        // Pressing OK with no name entered gives the enter_name toast and sends nothing.
        click(auth, R.id.btn_ok);
        assertEquals(auth.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.edt_realName, "李晓跑");
        click(auth, R.id.btn_ok);
        waitFor(auth::isFinishing);
        assertEquals(auth.getString(R.string.ver_success), ShadowToast.getTextOfLatestToast());

        NameAuthActivity again = start(NameAuthActivity.class);
        // Once verified, reopening the check leaves its OK button disabled.
        waitFor(() -> !again.findViewById(R.id.btn_ok).isEnabled());
        MyInfoActivity reopened = start(MyInfoActivity.class);
        // The profile then shows the name as verified.
        waitFor(() -> text(reopened, R.id.tv_nameAuth).equals(reopened.getString(R.string.valited)));
    }

    @Test
    public void aScreenClosedWhileItsAnswerIsOnTheWayLetsTheAppRunOn() throws InterruptedException {
        signIn("13900080014");
        // setup() takes the screen through create, start and resume; settle then lets its first
        // requests finish.
        ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class).setup();
        settle();
        // back from the signature screen it asks for the profile again, and back again closes it
        // before the answer is handed on
        info.pause().resume();
        closeBeforeTheAnswers(info);
    }

    @Test
    public void theBlacklistListsTheBlockedAndReleasesThem() {
        // The second account is only created on the server; the first account blocks it through
        // the API.
        String blocked = server.createAccount("13900080010", PASSWORD);
        MainActivity main = my("13900080011");
        AtomicReference<CommonBean> added = new AtomicReference<>();
        RetrofitHelper.addUserBlacklist(blocked, callback(added));
        waitFor(() -> added.get() != null);
        SettingActivity settings = settings(main);
        BlankNameActivity blacklist = tap(settings, R.id.rel_blank_name, BlankNameActivity.class);
        RecyclerView list = blacklist.findViewById(R.id.rv_blacklist);
        // The blacklist screen must list the one blocked account before it is released.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.tv_release).performClick();
        waitFor(() -> blacklist.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list's pull-to-refresh animation
        // After the release, the list reloads to empty.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aboutUsOpensFromSettings() {
        SettingActivity settings = settings(my("13900080012"));
        AboutUsActivity about = tap(settings, R.id.rel_about_us, AboutUsActivity.class);
        // This only checks that the screen opened with its title.
        assertEquals(about.getString(R.string.setting_about_us), text(about, R.id.tv_top_title));
    }

    /** Plays an installed WeChat app: its package, signed with the certificate that the WeChat SDK checks. */
    private static void installWeChat() {
        // Only what the SDK reads is filled in: the package name, its ApplicationInfo and the
        // signature.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")};
        // The package is added to the shadow package manager, so it is visible only within this
        // test's Robolectric environment.
        shadowOf(context().getPackageManager()).installPackage(weChat);
    }

    /** Signs in and opens the My tab, the screens started so far cleared. */
    private MainActivity my(String mobile) {
        signIn(mobile);
        // Tapping the My tab and idling lets the tab's views and first requests settle.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        shadowOf(Looper.getMainLooper()).idle();
        // Without this clear, screens started during sign-in and by MainActivity would be seen
        // first, ahead of the ones the test opens with tap.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static SettingActivity settings(MainActivity main) {
        return tap(main, R.id.rel_setting, SettingActivity.class);
    }

    /** Taps this view and returns the screen it started. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        // Any earlier started activity still queued on from would be taken instead, which is why
        // my clears the queue.
        click(from, id);
        return next(from, type);
    }

    /** Taps a body value, types into its dialog and confirms; the dialog is returned. */
    private static Dialog bodyValue(MyBodyActivity body, int id, String value) {
        click(body, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_data)).setText(value);
        // The dialog is returned whether or not OK closed it; the empty-value case relies on it
        // staying open.
        dialog.findViewById(R.id.btn_OK).performClick();
        return dialog;
    }

    /**
     * Taps what opens PictureSelector's gallery and hands back one small JPEG as the gallery does:
     * a LocalMedia list, the picture compressed (under the minimum size it stays the file itself).
     */
    private static void pick(Activity activity, View opener) throws IOException {
        try {
            // The sleep is real time, not looper time, because the gallery's debounce compares
            // wall-clock times, so idling the looper cannot pass it.
            Thread.sleep(850); // the gallery ignores a second tap within 800 ms of real time
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The opener must have started an activity for a result; that request's intent is what the
        // result below answers.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no gallery opened", request);
        File file = jpeg();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // With compressed set and compressPath equal to the original path, screens that read the
        // compressed file get the same 16×12 JPEG.
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        media.setMimeType("image/jpeg");
        media.setWidth(16);
        media.setHeight(12);
        // The result goes back through the activity's onActivityResult for that request, with the
        // media list packed as PictureSelector packs it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
    }

    private static File jpeg() throws IOException {
        // Each call makes a new temporary file in the app's cache directory, so uploads never
        // share a file between calls.
        File file = File.createTempFile("picked", ".jpg", context().getCacheDir());
        // A fresh TYPE_INT_RGB image is all black, and 16×12 matches the width and height that
        // pick reports.
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Sends a half-marathon certificate as UploadCertActivity does. */
    private static void certificate(String name, String date, int seconds, String picture) {
        // The JSON is built by string concatenation, so name, date and picture must contain no
        // quotes or backslashes.
        String json = "{\"activeTime\":\"" + date + "\",\"activeType\":2,\"certificate\":\"" + picture
                + "\",\"grades\":" + seconds + ",\"name\":\"" + name + "\",\"userUuid\":\"" + MyApplication.userUuid + "\"}";
        AtomicReference<CommonBean> sent = new AtomicReference<>();
        RetrofitHelper.uploadCert(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), callback(sent));
        waitFor(() -> sent.get() != null);
        // Code 0 is the success answer, so a certificate the server refuses fails the test here
        // instead of later at the list.
        assertEquals(0, sent.get().getCode());
    }

    /** The n-th view of this type in the dialog, in layout order. */
    private static <T extends View> T nth(Dialog dialog, Class<T> type, int n) {
        // The one-element array is a countdown shared by the whole recursive search; for example,
        // n = 1 skips the first match and returns the second.
        return type.cast(find(dialog.getWindow().getDecorView(), type, new int[]{n}));
    }

    private static View find(View view, Class<?> type, int[] skip) {
        // The counter drops only on views of the wanted type. Post-decrement means the view that
        // finds it at 0 is returned, and it has gone negative by then.
        if (type.isInstance(view) && skip[0]-- == 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order, so a nested match comes before a later
                // sibling; null means no match down that branch.
                View found = find(((ViewGroup) view).getChildAt(i), type, skip);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Without an exact measure and layout, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only positions laid out within the 1080×1920 area have a holder; for a position outside
        // it the lookup returns null and itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(View list, int position) {
        // This overload takes a plain View, such as the result of findViewById, and casts it; a
        // view that is not a RecyclerView throws ClassCastException.
        return row((RecyclerView) list, position);
    }

    private static String text(View view, int id) {
        // The text is copied to a String, so later changes to the view don't affect a value
        // already read.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MyBodyBean.DataDTO bodyData() {
        AtomicReference<MyBodyBean> answer = new AtomicReference<>();
        // The body data is read from the server, not from the screen, so checks on it see only
        // what was stored.
        RetrofitHelper.getMyBodyData(MyApplication.userUuid, callback(answer));
        waitFor(() -> answer.get() != null);
        return answer.get().getData();
    }

    private static UserInfoBean.DataDTO me() {
        AtomicReference<UserInfoBean> answer = new AtomicReference<>();
        // The current signed-in user's profile comes from the server, so face and background show
        // the stored addresses.
        RetrofitHelper.getUserInfo(callback(answer));
        waitFor(() -> answer.get() != null);
        return answer.get().getData();
    }
}

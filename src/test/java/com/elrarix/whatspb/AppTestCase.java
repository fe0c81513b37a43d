package com.elrarix.whatspb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Base of the app's tests: the backend stand-in runs once on 127.0.0.1 and the app points at it;
 * Retrofit answers on the main looper, which {@link #waitFor} idles until they have come.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PASSWORD = "123456";
    protected BackendServer server;

    @Before
    public void setUpApp() {
        // Retrofit and OkHttp pick their Android platform by the VM name, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        server = BackendServer.shared();
        MyApplication.token = "";
        MyApplication.userUuid = "";
        MyApplication.userName = "";
        MyApplication.cityCode = "";
        MyApplication.cityName = "";
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (Retrofit callbacks come from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Each signed-in mobile's token, uuid and name, so that a test can switch between accounts. */
    private static final Map<String, String[]> accounts = new HashMap<>();

    /**
     * Signs in as this mobile (made with the stand-in on first use) the way the password login
     * does: the token in MyApplication and in user_info, then the user fields that MainActivity
     * fills. Returns the user's uuid.
     */
    protected String signIn(String mobile) {
        String[] account = accounts.get(mobile);
        if (account == null) {
            server.createAccount(mobile, PASSWORD);
            AtomicReference<LoginBean> login = new AtomicReference<>();
            RetrofitHelper.login(mobile, PASSWORD, 1, callback(login));
            waitFor(() -> login.get() != null);
            MyApplication.token = login.get().getData().getAccess_token();
            AtomicReference<UserInfoBean> info = new AtomicReference<>();
            RetrofitHelper.getUserInfo(callback(info));
            waitFor(() -> info.get() != null);
            account = new String[]{MyApplication.token, info.get().getData().getUuid(), info.get().getData().getNickname()};
            accounts.put(mobile, account);
        }
        MyApplication.token = account[0];
        MyApplication.userUuid = account[1];
        MyApplication.userName = account[2];
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("refreshToken", MyApplication.token).commit();
        return MyApplication.userUuid;
    }

    /** Idles until no request of the app is in flight and every answer has been handed on. */
    protected static void settle() {
        OkHttpClient client = httpClient();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the screen, as a back press can, once the answers to its requests have come but
     * before they are handed on: the caller has not idled the main looper since it made them.
     * Then hands them on.
     */
    protected static void closeBeforeTheAnswers(ActivityController<?> screen) throws InterruptedException {
        while (httpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's HTTP client. */
    protected static OkHttpClient httpClient() {
        try {
            Field field = RetrofitHelper.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            return (OkHttpClient) ((Retrofit) field.get(null)).callFactory();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A callback that keeps the answer's body. */
    protected static <T> Callback<T> callback(AtomicReference<T> body) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                body.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        };
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        started.add(activity);
        return activity;
    }

    /** The activities that start() made in this test. */
    private static final List<Activity> started = new ArrayList<>();

    /**
     * Ends the SMS code countdowns of this test's screens: their threads tick for a minute, and a
     * tick landing in the next test's set-up would touch this test's views.
     */
    @After
    public void endCountdowns() throws InterruptedException {
        Set<String> counting = new HashSet<>();
        for (Activity activity : started) {
            try {
                Field interrupted = activity.getClass().getDeclaredField("isInterrupted");
                interrupted.setAccessible(true);
                interrupted.setBoolean(activity, true);
                counting.add(activity.getClass().getName());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // no countdown on this screen
            }
        }
        started.clear();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (counting.contains(frame.getClassName().split("\\$")[0])) {
                    thread.getKey().join(3000);
                    break;
                }
            }
        }
    }

    /** The activity that this one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
    }
}

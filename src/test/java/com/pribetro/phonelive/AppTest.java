package com.pribetro.phonelive;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.views.AbsMainViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the app's tests: a fresh stub server per test, the signed-in user written to the
 * settings as a sign-in would leave them, and waits for the app's requests to be answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        signIn("1001", "t1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(String uid, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS, 0).edit()
                .putString(AppConfig.KEY_HOST, "http://127.0.0.1:" + server.getPort())
                .putString(AppConfig.KEY_UID, uid)
                .putString(AppConfig.KEY_TOKEN, token)
                .commit();
    }

    /** Starts the app as its launcher does and waits until its first requests are answered. */
    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The page holders of MainActivity, or of a page that has pages of its own. */
    protected static AbsMainViewHolder[] pages(Object owner) {
        return ReflectionHelpers.getField(owner, "mViewHolders");
    }

    /** Taps the tab title of MainActivity's page of class c, as a person would, and returns the page. */
    protected static <T> T openTab(MainActivity main, Class<T> c) {
        AbsMainViewHolder[] holders = pages(main);
        int i = 0;
        while (!c.isInstance(holders[i])) {
            i++;
        }
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(i).performClick();
        settle();
        return c.cast(holders[i]);
    }

    /** Runs the main looper until no request of the app is in flight. */
    protected static void settle() {
        OkHttpClient client;
        try {
            Field field = Class.forName("com.pribetro.phonelive.http.HttpUtil").getDeclaredField("CLIENT");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(getMainLooper()).idle();
            quiet = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0 ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                fail("requests still running");
            }
            sleep(15);
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("condition not met");
            }
            sleep(15);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees in the view, one per line, in screen order. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }
}

package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.AppHost;
import backend.BackendServer;

/** The app on the backend stand-in, started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.startBackend();
    }

    /** Stops the stand-in; every call to the admin servers (settings, accounts, favourites, comments) went over TLS. */
    @After
    public void stopBackend() {
        server.stop();
        synchronized (server.requests) {
            assertEquals(List.of(), server.requests.stream()
                    .filter(r -> r.replace("//api/", "/api/").contains("/admin/api/") && !r.contains(" https://"))
                    .collect(Collectors.toList()));
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", AppHost.waitFor(condition, 15000));
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        AppHost.waitFor(() -> false, millis);
    }

    /** Waits for the activity that {@code from} starts, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity, followed to MainActivity with its first list shown. */
    protected MainActivity launch() {
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(() -> count(main.findViewById(R.id.recyclerViewVideo)) > 0);
        return main;
    }

    protected static int count(Object recyclerView) {
        return recyclerView instanceof RecyclerView && ((RecyclerView) recyclerView).getAdapter() != null
                ? ((RecyclerView) recyclerView).getAdapter().getItemCount() : 0;
    }

    /** Logs in as the stand-in's seed user anna@mail.example (user 1). */
    protected static void loginAsAnna() {
        MyApplication.getInstance().saveLogin("1", "Anna", "anna@mail.example");
        MyApplication.getInstance().saveIsLogin(true);
    }
}

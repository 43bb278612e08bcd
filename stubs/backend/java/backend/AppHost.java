/*
 * The start command's host (a stand-in for a device): runs the app in Robolectric against the backend stand-in.
 * It starts BackendServer, points the JVM's proxy setting at it, launches the manifest's launcher activity, follows
 * the activities it starts until MainActivity lists its first videos, prints what is shown and writes a PNG of the
 * screen to target/screenshot.png. Run by the README's start command (mvn test -Dtest=AppHost).
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /** Runs the main looper, with its clock following real time, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts the backend stand-in (region from the property backend.region) behind the proxy setting. As on a
     * device, Retrofit hands its callbacks to the main thread: its platform check reads java.vm.name.
     */
    public static BackendServer startBackend() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        BackendServer server = BackendServer.start();
        server.useAsProxy();
        return server;
    }

    @Test
    public void run() throws Exception {
        BackendServer server = startBackend();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int i = 0; i < 3 && !(activity.findViewById(R.id.recyclerViewVideo) instanceof RecyclerView); i++) {
                Activity current = activity;
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null, 20000);
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                System.out.println("started: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Activity shown = activity;
            waitFor(() -> videoCount(shown) > 0, 20000);
            waitFor(() -> false, 3000);
            System.out.println("shown: " + shown.getClass().getName() + ", videos listed: " + videoCount(shown));
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    private static int videoCount(Activity activity) {
        View list = activity.findViewById(R.id.recyclerViewVideo);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
    }
}

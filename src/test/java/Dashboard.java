import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garronor.extramarks.etl.schoolapp.MainDashBord;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the dashboard and runs the main looper while the app's tasks work. */
final class Dashboard {

    /**
     * Starts the dashboard with the frames paused: they run as the clock moves, so that the
     * endless animation of a SpotsDialog lets the looper go idle.
     */
    static MainDashBord start() {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainDashBord.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}

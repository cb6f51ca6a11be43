package com.ralveno.deluxe.marble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, under Robolectric as its host (the README's run command): it
 * launches the launcher activity, lets the app's background work finish, launches each activity
 * that the app starts, and runs the clock on until the last one has closed itself. Each screen's
 * views are printed and its window is written to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        // Taken before launch, so only threads the app starts are waited on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        finishBackgroundWork(before);
        show(activity);
        Intent started;
        // Each started activity is set up in turn, and the next intent is read from the newest
        // one; the loop ends when it starts nothing.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, started).setup().get();
            show(activity);
        }
        // At most 100 ticks of 100 ms, ten seconds of looper time, for the last screen to finish.
        for (int tick = 0; tick < 100 && !activity.isFinishing(); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " closed itself" : " stays open"));
    }

    /**
     * Waits for the threads started since {@code before} to end, then runs what they posted to
     * the main looper.
     */
    static void finishBackgroundWork(Set<Thread> before) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with Java's default Thread-N name are awaited.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                // Capped at ten seconds per thread, so a hung thread delays the run but never
                // blocks it.
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T first(View root, Class<T> type) {
        for (View view : views(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Each parent is listed before its children, so first() prefers the outermost match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    private static void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        for (View view : views(decor)) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(view.getClass().getSimpleName() + text + " " + view.getWidth() + "x" + view.getHeight());
        }
        // The decor must be laid out already; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

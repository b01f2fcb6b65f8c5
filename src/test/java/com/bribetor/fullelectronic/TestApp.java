package com.bribetor.fullelectronic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: the stand-in server (started once, the app's server setting pointed at it), the main looper, screens. */
public final class TestApp {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fullelectronic.server", server.url());
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; worker threads do the network meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that {@code from} started next, created and resumed as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
        }
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        System.out.println(screen(next));
        return next;
    }

    /** Waits until {@code from} starts an activity, then creates it. */
    public static <T extends Activity> T waitNext(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** The activity's name and its visible texts, as a person would read the screen. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder("[screen] ").append(a.getClass().getSimpleName()).append(":");
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Waits, without running the main thread, until n server replies wait there for the screen's handler. */
    public static void waitReplies(Activity a, int n) throws InterruptedException {
        for (int i = 0; i < 500 && replies(a) < n; i++) {
            Thread.sleep(20);
        }
        if (replies(a) != n) throw new AssertionError("expected " + n + " replies waiting but found " + replies(a));
    }

    private static int replies(Activity a) {
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(queue::append, "");
        return queue.toString().split("target=" + a.getClass().getName() + "\\$", -1).length - 1;
    }

    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private TestApp() {
    }
}

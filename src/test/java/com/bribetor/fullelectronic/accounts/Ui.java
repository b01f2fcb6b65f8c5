package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Small helpers for the accounts tests: find and tap views by their text, wait for toasts, sign a user in. */
final class Ui {

    /** Stores the account the server holds under this login name (plus changed fields), as the sign-in screen does. */
    static void signIn(String loginName, String... keyValues) {
        Gson gson = new Gson();
        JsonObject account = gson.toJsonTree(TestApp.server().data.account(loginName)).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) account.addProperty(keyValues[i], keyValues[i + 1]);
        MineUtils.saveAccount(gson.fromJson(account, Personal.class));
    }

    static void waitToast(String text) {
        try {
            TestApp.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Waits until {@code from} starts {@code expected}, then creates it as the system would. It is destroyed by
     * {@link #closeAll()}: Home keeps its tab pages in static fields, which a later Home can reuse only once the
     * earlier one is gone (as on a device, where the earlier Home is finished first).
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        TestApp.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        OPEN.add(c);
        System.out.println(TestApp.screen(c.get()));
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) c.pause().stop().destroy();
        OPEN.clear();
    }

    /** Taps the view and lets the main looper run (ButterKnife ignores a second tap until then). */
    static void click(View v) {
        v.performClick();
        TestApp.waitFor("idle", () -> true);
    }

    /** Taps the visible view whose text (or whose child's text) is the given one. */
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view " + text + " on " + TestApp.screen(a));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapDialog(String text) {
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The views of the given class name (e.g. the bottom bar's tabs), in layout order. */
    static List<View> all(View v, String simpleName, List<View> out) {
        if (v.getClass().getSimpleName().equals(simpleName)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), simpleName, out);
        }
        return out;
    }

    static List<View> all(Activity a, String simpleName) {
        return all(a.getWindow().getDecorView(), simpleName, new ArrayList<>());
    }

    private Ui() {
    }
}

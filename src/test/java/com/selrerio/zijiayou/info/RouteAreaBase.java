/*
 * Gives the screen tests a small user-level toolkit on top of ServerTestBase. Screens are built
 * with Robolectric controllers, kept in mOpen and torn down after each test; started screens are
 * found by draining the application's record of started Intents, and next() builds the activity
 * from the one found. type, click and text work on a root view, and each click runs the main
 * looper so its effects are visible at once.
 */
package com.selrerio.zijiayou.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.ServerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the home, route, card and help screens: start screens, follow the next started
 * one, type and click as a user does.
 */
public abstract class RouteAreaBase extends ServerTestBase {
    /**
     * Every screen this class builds, in build order, so closeScreens can end each one.
     */
    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        // Pausing, stopping and destroying each screen runs its teardown before the next test
        // starts.
        for (ActivityController<?> c : mOpen) c.pause().stop().destroy();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume; idle then runs what those
        // steps posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mOpen.add(c);
        idle();
        return c;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A screen to start others from, as the previous screen would. */
    protected Activity host() {
        return start(Activity.class);
    }

    /** The last screen the app started. */
    protected static Intent lastStarted() {
        Intent last = null;
        // Drains the whole queue and keeps the last Intent, so later calls see only newer starts;
        // returns null if nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** The last screen of that class the app started. */
    protected static Intent started(Class<?> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents of other classes are dropped along the way, and the last match wins when
            // there are several.
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found = i;
        }
        assertNotNull(cls.getSimpleName() + " not started", found);
        return found;
    }

    protected <T extends Activity> T next(Class<T> cls) {
        // Starting from the found Intent keeps its extras, so the screen opens with what the app
        // passed.
        return start(cls, started(cls));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Lays a list out so its rows exist, then returns row i. */
    protected static View row(RecyclerView rv, int i) {
        // Width is fixed at 480 and height capped at 4000 so rows get laid out; a row outside that
        // area has no view holder and this throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static JSONObject last(String table) throws Exception {
        JSONArray a = backend.BackendServer.table(table);
        // Reads the newest row; an empty table makes the index -1 and getJSONObject throws.
        return a.getJSONObject(a.length() - 1);
    }
}

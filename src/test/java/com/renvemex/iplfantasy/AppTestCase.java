package com.renvemex.iplfantasy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.util.UserPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * Runs the app against the API stand-in: starts activities the way the system would for the
 * intents the app sends, and waits on the main looper for the stand-in's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiServer server;
    private final List<ActivityController<MainActivity>> stack = new ArrayList<>();
    private final Set<ActivityController<MainActivity>> createdOnly = new HashSet<>();
    private final Set<ActivityController<MainActivity>> paused = new HashSet<>();

    @Before
    public void startServer() throws Exception {
        // The app keeps these singletons for the life of the process; each test is a new process.
        reset("com.renvemex.iplfantasy.model.ModelCache", "instance");
        reset("com.renvemex.iplfantasy.util.UserPreferences", "instance");
        reset("com.renvemex.iplfantasy.network.RequestDataFetcher", "instance");
        server = ApiServer.start(0);
        System.setProperty("iplfantasy.api.base_url", server.baseUrl());
    }

    @After
    public void stopAll() {
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1));
        }
        // A reply still on its way must not reach the next test's main looper.
        RequestQueue queue = ((MainApplication) RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
        server.stop();
        System.clearProperty("iplfantasy.api.base_url");
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void close(ActivityController<MainActivity> controller) {
        if (createdOnly.contains(controller)) {
            controller.destroy();
        } else if (paused.contains(controller)) {
            controller.stop().destroy();
        } else {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Signs in user 1 of the stand-in's data, as a reply to the sign-in would.
     */
    protected void signIn() {
        UserPreferences preferences = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setAuthToken("tok-anita-7f3c9e21");
        preferences.setUserId(1);
        preferences.setUserName("Anita Desai");
    }

    protected MainActivity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    protected MainActivity start(Intent intent) {
        return start(intent, null);
    }

    /**
     * Starts the activity for the intent on top of the current one, which is paused first. Over a
     * real network the reply comes once the screen is up, so it is held back until then; given a
     * condition, the reply comes first instead, before the screen is shown, once the condition
     * holds.
     */
    protected MainActivity start(Intent intent, BooleanSupplier replied) {
        if (!stack.isEmpty() && paused.add(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).pause();
        }
        RequestQueue queue = ((MainApplication) RuntimeEnvironment.getApplication()).getRequestQueue();
        if (replied == null) {
            queue.stop();
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        stack.add(controller);
        controller.create();
        // A route without a screen finishes in onCreate, and the system takes it no further.
        if (controller.get().isFinishing()) {
            createdOnly.add(controller);
        } else {
            if (replied != null) {
                waitUntil("the reply", replied);
            }
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        queue.start();
        return controller.get();
    }

    /**
     * Starts the activity that the given one asked for last.
     */
    protected MainActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return start(next);
    }

    /**
     * Closes the top activity, which must have finished, and resumes the one below it.
     */
    protected MainActivity back() {
        close(stack.remove(stack.size() - 1));
        ActivityController<MainActivity> below = stack.get(stack.size() - 1);
        paused.remove(below);
        below.restart().resume();
        idle();
        return below.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the network threads.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected int requestCount(String prefix) {
        int count = 0;
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The item of the menu the app inflated into its action bar.
     */
    protected static MenuItem menuItem(MainActivity activity, int id) {
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    /**
     * The list of the screen's tab at the given position, as its pager adapter made it.
     */
    protected static ListFragment page(MainActivity activity, int tab) {
        return (ListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    /**
     * The row the adapter binds at position, as the list would show it.
     */
    protected static View row(ListAdapter adapter, int position, ViewGroup parent) {
        return adapter.getView(position, null, parent);
    }

    /**
     * The row at position as the list shows it, with the list laid out tall enough that every row is
     * one of its children.
     */
    protected static View shownRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * All texts shown in a view tree, in layout order, joined with " | ".
     */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            if (out.length() > 0) {
                out.append(" | ");
            }
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

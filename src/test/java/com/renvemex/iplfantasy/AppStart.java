/*
 * Launches the app as the launcher would and waits until all three tab lists hold rows from the
 * local ApiServer. It then prints the title, each tab's label and each row's visible texts, and
 * draws the whole window into a PNG. It asserts nothing, so it fails only on a timeout or an
 * exception.
 */
package com.renvemex.iplfantasy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;

import com.renvemex.iplfantasy.activities.MainActivity;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run by hand (see README): the launcher opens MainActivity against the API
 * stand-in; this prints what the screen shows and writes a screenshot to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Three filled pages means every tab's reply has been bound; waitUntil fails the test
        // after ten seconds.
        waitUntil("the main page's reply", () -> filledPages(activity) == 3);
        ActionBar bar = activity.getSupportActionBar();
        System.out.println("Title: " + activity.getTitle());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab: " + bar.getTabAt(i).getText());
            // Relies on the fragment manager listing the pages in tab order, each of them a
            // ListFragment.
            ListFragment page = (ListFragment) pages.get(i);
            ListAdapter adapter = page.getListAdapter();
            for (int row = 0; row < adapter.getCount(); row++) {
                // Each row is bound afresh by the adapter rather than read from the list, so rows
                // off screen are printed too.
                System.out.println("    " + texts(row(adapter, row, page.getListView())));
            }
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // Uses the decor view's laid-out size; native graphics mode makes the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }

    private static int filledPages(MainActivity activity) {
        int filled = 0;
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // A null fragment list counts as zero pages, so early polls simply retry.
        if (pages != null) {
            for (Fragment page : pages) {
                ListAdapter adapter = ((ListFragment) page).getListAdapter();
                // A page with no adapter yet, or an empty one, does not count.
                if (adapter != null && adapter.getCount() > 0) {
                    filled++;
                }
            }
        }
        return filled;
    }
}

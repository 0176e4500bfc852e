/*
 * Starts the app's launcher activity on the host as the manifest declares it. It prints the action
 * bar title and the visible text, and saves a PNG of the whole window. The printing walk recurses
 * through visible views and prints each list's rows by asking its adapter for them. It also prints
 * the text of a visible notice. Native graphics mode is used so that drawing the window produces
 * real pixels for the screenshot.
 */
package com.app.sky.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app (mvn -q test -Dtest=StartApp): starts the launcher activity
 * that the manifest names, prints its title and the rows it shows, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is resolved from the launch intent, so this follows whatever activity
        // the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks still queued on the main looper after setup, so posted work is done before
        // the screen is printed and drawn.
        ShadowLooper.idleMainLooper();
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup. `Bitmap.createBitmap` throws if the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    // Prints the shown text of each list row, and of any visible notice.
    private static void print(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                // Each row is built fresh from the adapter with no recycled view, so rows outside
                // the visible area are printed too. The cast assumes every row has a
                // `source_item_text` `TextView`.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.source_item_text)).getText());
            }
        } else if (view instanceof ViewGroup) {
            // A `ListView` is also a `ViewGroup`, but it is handled by the branch above, so its
            // children are never walked here.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && view.getId() == R.id.main_notice) {
            System.out.println(((TextView) view).getText());
        }
    }
}

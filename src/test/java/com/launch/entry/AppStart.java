/*
 * Walks the chain of screens the app starts. It resolves the launcher activity through the package
 * manager, then for each screen builds the activity with Robolectric, idles the main looper and
 * prints the visible texts of its window and of any dialog still showing. The next intent comes
 * from the activity's shadow, or else the application's. The walk ends when nothing more is
 * started, when an activity fails to start, or after 8 screens.
 */
package com.launch.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the app in Robolectric the way Android does, the Application
 * named in the manifest, then the launcher Activity and each screen it hands on to, and prints
 * every screen with its visible texts. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // setPackage limits the launcher query to this app's own activities.
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
        if (found.isEmpty()) {
            System.out.println("No launcher Activity is in the build yet: only the Application was started.");
            return;
        }
        next.setClassName(app, found.get(0).activityInfo.name);
        // The cap of 8 screens ends the walk even if screens keep starting one another.
        for (int screen = 0; next != null && screen < 8; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity;
            try {
                // A screen that throws while starting ends the walk with a message instead of
                // failing the run.
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (RuntimeException e) {
                System.out.println("== Activity " + type.getName() + " could not start: " + e);
                return;
            }
            // Runs tasks already due on the main looper so the printed texts include what they
            // set.
            ShadowLooper.idleMainLooper();
            print("Activity " + type.getName(), activity.getWindow().getDecorView());
            // The latest dialog may belong to an earlier screen, so it is printed only while still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("Dialog " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Activities started through the application context are recorded on the
                // application's shadow, not the activity's.
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each non-empty text is printed indented three spaces under its
        // screen's title.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

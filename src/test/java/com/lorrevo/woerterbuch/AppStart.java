/*
 * Launches the app's entry screen under Robolectric from a plain main method and prints what it
 * shows. main runs the nested Launch class through JUnit so that the Robolectric runner can build
 * the simulated Android runtime, then turns the outcome into the exit status. Launch finds the
 * launcher activity through the manifest rather than by class name, starts it and prints its title
 * and up to ten list rows.
 */
package com.lorrevo.woerterbuch;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays Android's part under Robolectric. It resolves the manifest's LAUNCHER
 * activity, launches it and prints its action-bar title and the first rows of its list.
 * Run by README's start command (mvn exec:exec@start).
 */
public class AppStart {

    public static void main(String[] args) {
        // Going through JUnitCore is needed because only the RobolectricTestRunner on Launch sets
        // up the application; calling launch() directly would find no application.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only if the launch passed and 1 otherwise, so a shell can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match; with no LAUNCHER activity in the manifest it throws,
            // and the run fails.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Class<? extends AppCompatActivity> activityClass =
                    Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class);
            AppCompatActivity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
            System.out.println("Started " + info.activityInfo.name);
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            ListView list = activity.findViewById(R.id.mainListView);
            // At most ten rows are printed; a list of 3 items prints 3.
            for (int i = 0; i < Math.min(10, list.getAdapter().getCount()); i++) {
                System.out.println("  " + list.getAdapter().getItem(i));
            }
        }
    }
}

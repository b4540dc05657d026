package com.lorrevo.woerterbuch;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Launches the screens the way the app joins them: the list opens entries for a result. */
class AppTestSupport {

    static SharedPreferences prefs() {
        // The same file name the app stores into; another name would read an empty store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs what was posted to the main looper, so posted work is done before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.mainListView);
    }

    /** Taps a row and returns the VerbViewActivity intent it started for a result, or null. */
    static Intent tapRow(MainActivity main, int position) {
        // Goes through the list's item click listener; the id passed equals the position, as
        // getItemId returns.
        list(main).performItemClick(null, position, position);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // An intent without a component, such as an implicit one, counts as nothing started.
        return started == null || started.intent.getComponent() == null ? null : started.intent;
    }

    static Intent tapWord(MainActivity main, String word) {
        // indexOf gives -1 for an absent word; the assert then fails with the word as its message.
        int position = Arrays.asList(MainActivity.words).indexOf(word);
        Intent intent = tapRow(main, position);
        assertNotNull(word, intent);
        return intent;
    }

    static VerbViewActivity show(Intent intent) {
        VerbViewActivity page = Robolectric.buildActivity(VerbViewActivity.class, intent).setup().get();
        idle();
        return page;
    }

    /** Hands the entry screen's result back to the list, as Android does when it finishes. */
    static void returnTo(MainActivity main, Intent intent, VerbViewActivity page) {
        // Passes the original request intent, so the result matches the request that started the
        // entry.
        shadowOf(main).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}

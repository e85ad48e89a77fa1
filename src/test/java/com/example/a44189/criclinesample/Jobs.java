package com.example.a44189.criclinesample;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: a fresh database, and opening the screen an intent names.
 */
public final class Jobs {

    private Jobs() {
    }

    /** The database is one per process: a test starts from database.json again, with no listeners. */
    public static void resetDatabase() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the activity that the intent names, as Android would, and lets its listeners run. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the given one started last, opened. */
    public static Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

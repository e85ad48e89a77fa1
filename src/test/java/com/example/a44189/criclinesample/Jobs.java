/*
 * Gives the Robolectric tests one way to drive screens and read the database. Every action that
 * can post work, opening, clicking and answering a dialog, ends by idling the main looper, so
 * listener callbacks and posted UI changes have run before a test asserts. resetDatabase must run
 * first in each setUp so screens and reads in that test see a fresh database, and read registers
 * its own listener just as MainActivity does.
 */
package com.example.a44189.criclinesample;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        // getDeclaredField finds the field whatever its access, setAccessible lets it be written,
        // and the null target in set works only because the field is static.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the activity that the intent names, as Android would, and lets its listeners run. */
    public static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly; the class is loaded by that name and
        // asSubclass refuses anything that is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the given one started last, opened. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so calling this again opens
        // the one started after it.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The node's value, read as the app reads it: through a listener. */
    public static DataSnapshot read(String path) {
        // A one-slot array because the anonymous listener can only capture a final local; it stays
        // null if no callback arrived during idle.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    public static String readString(String path) {
        return read(path).getValue(String.class);
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and lets what it posts run. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The content of the dialog shown last. */
    public static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Answers the confirmation shown last with its positive button. */
    public static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

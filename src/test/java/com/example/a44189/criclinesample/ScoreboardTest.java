/*
 * Drives the Scoreboard activity under Robolectric against the Firebase database. Each test opens
 * the screen with a type extra, fills and submits the add-score form, then checks both the records
 * under marketRate_perOver and the rows the list adapter builds. setUp calls Jobs.resetDatabase
 * before every test, because the counts asserted (exactly two scores, none after a clear) assume
 * no earlier records. The helpers share FIELDS, whose order must match the values given to submit.
 */
package com.example.a44189.criclinesample;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.a44189.criclinesample.FirebaseOps.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import static com.example.a44189.criclinesample.Jobs.click;
import static com.example.a44189.criclinesample.Jobs.text;
import static com.example.a44189.criclinesample.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scoreboard and adding a score to it (jobs 10 and 11).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    /**
     * Each index pairs with the same index of submit's values, so add_fvrt, the seventh, takes the
     * seventh string, e.g. "Lions"; the clear test walks this array to check every input was
     * emptied.
     */
    private static final int[] FIELDS = {R.id.add_over, R.id.add_runs, R.id.add_wkt, R.id.add_total,
            R.id.add_mr_green, R.id.add_mr_blue, R.id.add_fvrt};

    @Before
    public void setUp() throws Exception {
        Jobs.resetDatabase();
    }

    /**
     * Tests pass "admin" or "user"; with "user" the add button is expected to be GONE, so only
     * admin tests can reach the form.
     */
    private static Intent scoreboard(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), Scoreboard.class).putExtra("type", type);
    }

    private static Scoreboard openScoreboard(String type) throws Exception {
        return (Scoreboard) Jobs.open(scoreboard(type));
    }

    /**
     * Clicks btn_add_score, then returns the root of the screen Jobs.next gives for the
     * scoreboard; callers use it as the add-score form and may submit it more than once.
     */
    private static View addScore(Scoreboard scoreboard) throws Exception {
        click(Jobs.root(scoreboard), R.id.btn_add_score);
        return Jobs.root(Jobs.next(scoreboard));
    }

    /**
     * values needs at least FIELDS.length (7) entries or the loop throws
     * ArrayIndexOutOfBoundsException; extra entries are ignored.
     */
    private static void submit(View form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        click(form, R.id.add_score_submit);
    }

    /**
     * A null convertView makes the adapter build a fresh row for that position without laying out
     * the list; position must be below getCount.
     */
    private static View row(Scoreboard scoreboard, int position) {
        ListView list = (ListView) scoreboard.findViewById(R.id.score_listView);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addedScoresAreListedInOrder() throws Exception {
        Scoreboard scoreboard = openScoreboard("admin");
        View form = addScore(scoreboard);
        submit(form, "1", "6", "0", "6", "40", "42", "Lions");
        assertEquals("Score Added", ShadowToast.getTextOfLatestToast());
        submit(form, "2", "9", "1", "15", "38", "40", "Tigers");

        // Push keys sort in push order and children come back in key order, so the Lions score
        // from the first submit is read first.
        Iterator<DataSnapshot> scores = Jobs.read("marketRate_perOver").getChildren().iterator();
        DataSnapshot first = scores.next();
        assertEquals("1", first.getValue(User.class).over);
        assertEquals("Lions", first.getValue(User.class).mr_fvrt);
        assertEquals("Tigers", scores.next().getValue(User.class).mr_fvrt);
        assertFalse(scores.hasNext());

        ListAdapter rows = ((ListView) scoreboard.findViewById(R.id.score_listView)).getAdapter();
        assertEquals(2, rows.getCount());
        View top = row(scoreboard, 0);
        assertEquals("1", text(top, R.id.list_over));
        assertEquals("6", text(top, R.id.list_run));
        assertEquals("0", text(top, R.id.list_wckt));
        // list_total shows the total followed by " /", e.g. "6 /" for the first score and "15 /"
        // for the second.
        assertEquals("6 /", text(top, R.id.list_total));
        assertEquals("40", text(top, R.id.list_mr_green));
        assertEquals("42", text(top, R.id.list_mr_blue));
        assertEquals("Favourite: Lions", text(top, R.id.list_fvrt));
        assertEquals("15 /", text(row(scoreboard, 1), R.id.list_total));
    }

    @Test
    public void scoreNeedsEveryFieldAndClearRemovesAllAfterYes() throws Exception {
        Scoreboard scoreboard = openScoreboard("admin");
        View form = addScore(scoreboard);
        // The empty seventh value (add_fvrt) must be rejected with a toast and nothing written.
        submit(form, "1", "6", "0", "6", "40", "42", "");
        assertEquals("Please fill all the Details", ShadowToast.getTextOfLatestToast());
        assertFalse(Jobs.read("marketRate_perOver").getChildren().iterator().hasNext());

        submit(form, "1", "6", "0", "6", "40", "42", "Lions");
        click(form, R.id.add_score_clear);
        Jobs.answerYes();

        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(Jobs.read("marketRate_perOver").getChildren().iterator().hasNext());
        for (int field : FIELDS) {
            assertEquals("", text(form, field));
        }
        // With no scores stored, row 0 still exists and shows "-" placeholders.
        assertEquals("-", text(row(scoreboard, 0), R.id.list_over));
        assertEquals("- /", text(row(scoreboard, 0), R.id.list_total));
    }

    @Test
    public void titleIsTheMatchNameAndUserSeesNoAddButton() throws Exception {
        // All four match_info_1 keys are written before the activity opens, though only match_name
        // is checked, as the action bar title.
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("match_info_1");
        for (String key : new String[]{"batting_team", "match_over", "target"}) {
            match.child(key).setValue("x");
        }
        match.child("match_name").setValue("Final");

        Scoreboard scoreboard = openScoreboard("user");
        assertEquals("Final", scoreboard.getSupportActionBar().getTitle());
        assertEquals(View.GONE, scoreboard.findViewById(R.id.btn_add_score).getVisibility());

        // The home (up) item is expected to finish the activity.
        shadowOf(scoreboard).clickMenuItem(android.R.id.home);
        assertTrue(scoreboard.isFinishing());
    }

    @Test
    public void closedScoreboardStopsListening() {
        ActivityController<Scoreboard> closed = Robolectric.buildActivity(Scoreboard.class, scoreboard("user")).setup();
        closed.pause().stop().destroy();
        DatabaseReference scores = FirebaseDatabase.getInstance().getReference("marketRate_perOver");
        scores.push().setValue(new User("1", "6", "0", "6", "40", "42", "Lions"));
        scores.push().setValue(new User("2", "9", "1", "15", "38", "40", "Tigers"));
        Jobs.idle();
        // One, not two: Jobs.idle lets posted callbacks run, so a listener still registered would
        // have grown the list; the single row is what it held before the pushes, like the "-" row
        // of an empty scoreboard.
        assertEquals(1, ((ListView) closed.get().findViewById(R.id.score_listView)).getAdapter().getCount());
    }
}

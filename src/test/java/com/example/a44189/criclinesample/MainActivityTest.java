/*
 * Checks the user screen against data written through the real admin screens rather than set
 * directly, all in one process-wide database. The user screen is opened in setUp before any admin
 * writes, so its listeners must pick up each change as it happens; the last test builds and
 * destroys a separate instance to see that a closed screen stops updating.
 */
package com.example.a44189.criclinesample;

import android.content.Intent;
import android.view.View;

import com.example.a44189.criclinesample.Admin.Screen1;
import com.example.a44189.criclinesample.Admin.Screen1Test;
import com.example.a44189.criclinesample.Admin.Screen2;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.a44189.criclinesample.Jobs.click;
import static com.example.a44189.criclinesample.Jobs.text;
import static com.example.a44189.criclinesample.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's live screen follows what the admin screens publish (job 12).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity user;
    private View root;

    @Before
    public void setUp() throws Exception {
        Jobs.resetDatabase();
        user = (MainActivity) Jobs.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        root = Jobs.root(user);
    }

    @Test
    public void showsAndFollowsWhatTheAdminPublishes() throws Exception {
        // Screen1 and Screen2 share the database with the user screen, so their writes arrive
        // through its listeners.
        View match = Jobs.root(Jobs.open(new Intent(RuntimeEnvironment.getApplication(), Screen1.class)));
        Screen1Test.fillMatchDetails(match);
        click(match, R.id.btn_updateMatch);
        type(match, R.id.screen1_et_summary, "Lions need 20 from 12");
        click(match, R.id.btn_updateSummary);
        click(match, R.id.btn_control1);
        Screen1Test.updateControlOne(Jobs.latestDialog());
        click(match, R.id.btn_control2);
        // This button's value is the one Screen1Test pairs with It's Maximum !! 6.
        click(Jobs.latestDialog(), R.id.btn_auto_update_6);

        View balls = Jobs.root(Jobs.open(new Intent(RuntimeEnvironment.getApplication(), Screen2.class)));
        type(balls, R.id.screen2_ball1, "4");
        click(balls, R.id.btn_screen2_update);

        // contains is used because nodes with children render as several key: value lines, one per
        // child.
        assertTrue(text(root, R.id.main_match_details).contains("team2: Tigers"));
        assertEquals("Lions need 20 from 12", text(root, R.id.main_ball_summary));
        assertTrue(text(root, R.id.main_match_info).contains("match_name: Final"));
        assertEquals("It's Maximum !! 6", text(root, R.id.main_ball_value));
        assertTrue(text(root, R.id.main_ball_update).contains("ball1: 4"));

        // Next over rewrites every ball as a dash, and the open user screen must follow.
        click(balls, R.id.btn_screen2_nextover);
        assertTrue(text(root, R.id.main_ball_update).contains("ball1: -"));
    }

    @Test
    public void scoreboardOpensAsUserAndBannerHasToastListener() throws Exception {
        click(root, R.id.btn_scoreboard);
        assertEquals("user", shadowOf(user).peekNextStartedActivity().getStringExtra("type"));
        Scoreboard scoreboard = (Scoreboard) Jobs.next(user);
        // Opened as user, the scoreboard hides its add-score button, while Screen1Test expects it
        // visible for admin.
        assertEquals(View.GONE, scoreboard.findViewById(R.id.btn_add_score).getVisibility());

        assertTrue(((AdView) user.findViewById(R.id.adView)).getAdListener() instanceof ToastAdListener);
    }

    @Test
    public void closedUserScreenStopsListening() {
        // Built and torn down directly, so its onDestroy has removed its listeners before the
        // write below.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        FirebaseDatabase.getInstance().getReference("ball_value").setValue("No Ball");
        Jobs.idle();
        // Still empty: No Ball reaches the listener of the user screen opened in setUp, but not
        // this closed one.
        assertEquals("", text(Jobs.root(closed), R.id.main_ball_value));
    }
}

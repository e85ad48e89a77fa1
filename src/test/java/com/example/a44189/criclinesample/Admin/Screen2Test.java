/*
 * Opens Screen2 on a freshly reset database and checks the ball_update node it writes. One update
 * press must store each ball box trimmed, an empty box as a dash, and the runs, wicket and over
 * boxes as typed; Next over must then empty all nine ball boxes and store a dash for each, while
 * runs keeps its value.
 */
package com.example.a44189.criclinesample.Admin;

import android.content.Intent;
import android.view.View;

import com.example.a44189.criclinesample.Jobs;
import com.example.a44189.criclinesample.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.a44189.criclinesample.Jobs.click;
import static com.example.a44189.criclinesample.Jobs.readString;
import static com.example.a44189.criclinesample.Jobs.text;
import static com.example.a44189.criclinesample.Jobs.type;
import static org.junit.Assert.assertEquals;

/**
 * The ball controller: ball by ball updates of the current over (job 9).
 */
@RunWith(RobolectricTestRunner.class)
public class Screen2Test {

    /**
     * Index i holds the box for node ball(i+1): BALLS[0] is ball1 and BALLS[8] is ball9.
     */
    private static final int[] BALLS = {R.id.screen2_ball1, R.id.screen2_ball2, R.id.screen2_ball3, R.id.screen2_ball4,
            R.id.screen2_ball5, R.id.screen2_ball6, R.id.screen2_ball7, R.id.screen2_ball8, R.id.screen2_ball9};

    private View root;

    @Before
    public void setUp() throws Exception {
        Jobs.resetDatabase();
        root = Jobs.root(Jobs.open(new Intent(RuntimeEnvironment.getApplication(), Screen2.class)));
    }

    @Test
    public void updateWritesTheOverAndNextOverResetsTheBalls() {
        type(root, R.id.screen2_ball1, "1");
        // Padded with spaces to check that ball2 is stored as 4, trimmed.
        type(root, R.id.screen2_ball2, " 4 ");
        type(root, R.id.screen2_ball9, "W");
        type(root, R.id.screen2_runs, "5");
        type(root, R.id.screen2_wicket, "1");
        type(root, R.id.screen2_over, "12");
        click(root, R.id.btn_screen2_update);

        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("1", readString("ball_update/ball1"));
        assertEquals("4", readString("ball_update/ball2"));
        // ball3 was never typed in, so a dash stands for the empty ball.
        assertEquals("-", readString("ball_update/ball3"));
        assertEquals("W", readString("ball_update/ball9"));
        assertEquals("5", readString("ball_update/runs"));
        assertEquals("1", readString("ball_update/wicket"));
        assertEquals("12", readString("ball_update/over"));

        click(root, R.id.btn_screen2_nextover);
        for (int i = 0; i < BALLS.length; i++) {
            assertEquals("", text(root, BALLS[i]));
            assertEquals("-", readString("ball_update/ball" + (i + 1)));
        }
        // Next over touches only the ball nodes; the run total is still 5.
        assertEquals("5", readString("ball_update/runs"));
    }
}

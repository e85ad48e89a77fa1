/*
 * Drives Screen1 through Robolectric against the shared database and checks both what it writes
 * and what it shows. setUp pins the default zone, resets the database, stops any countdown left by
 * an earlier test, then builds the screen and idles the main looper so its listeners have loaded.
 * Every test then acts through Jobs helpers, which click and then idle, and reads nodes back
 * through listeners. open() builds a second instance to check that saved values are filled back
 * into fresh fields, and fillMatchDetails and updateControlOne are public static so
 * MainActivityTest can publish the same data.
 */
package com.example.a44189.criclinesample.Admin;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.a44189.criclinesample.Jobs;
import com.example.a44189.criclinesample.R;
import com.example.a44189.criclinesample.Scoreboard;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import static com.example.a44189.criclinesample.Jobs.answerYes;
import static com.example.a44189.criclinesample.Jobs.click;
import static com.example.a44189.criclinesample.Jobs.latestDialog;
import static com.example.a44189.criclinesample.Jobs.readString;
import static com.example.a44189.criclinesample.Jobs.text;
import static com.example.a44189.criclinesample.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match controller's jobs: match details, summary, both popups, the scoreboard, the countdown
 * and clearing the match.
 */
@RunWith(RobolectricTestRunner.class)
public class Screen1Test {

    /**
     * Captured when the test object is built, before setUp changes the default, so tearDown can
     * put the JVM-wide zone back for later tests.
     */
    private final TimeZone machineZone = TimeZone.getDefault();
    private ActivityController<Screen1> controller;
    private Screen1 screen;
    private View root;

    /** The admin is outside GMT: the pickers show this zone's time, and the countdown counts in it. */
    @Before
    public void setUp() throws Exception {
        // Kolkata's offset from GMT is five and a half hours, so mixing GMT and local fields would
        // show up in the minutes as well as the hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Jobs.resetDatabase();
        // countDownTimer is static, so a timer started by an earlier test outlives its activity
        // and would keep ticking into this one unless cancelled and cleared before the new screen
        // is built.
        if (Screen1.countDownTimer != null) {
            Screen1.countDownTimer.cancel();
            Screen1.countDownTimer = null;
        }
        // setup() runs the activity through create, start and resume; the idle that follows
        // delivers the database callbacks those steps posted.
        controller = Robolectric.buildActivity(Screen1.class).setup();
        Jobs.idle();
        screen = controller.get();
        root = Jobs.root(screen);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(machineZone);
    }

    /**
     * A separate instance from screen, built on the same database, so a test can see what a newly
     * opened screen loads.
     */
    private static Screen1 open() throws Exception {
        return (Screen1) Jobs.open(new Intent(RuntimeEnvironment.getApplication(), Screen1.class));
    }

    /** Fills every match detail but the match number. */
    public static void fillMatchDetails(View root) {
        type(root, R.id.screen1_et_series_name, "Premier League");
        type(root, R.id.screen1_et_place, "Mumbai");
        type(root, R.id.screen1_et_date, "12 Jan");
        type(root, R.id.screen1_et_time, "19:30");
        type(root, R.id.screen1_et_team1, "Lions");
        type(root, R.id.screen1_et_team2, "Tigers");
    }

    @Test
    public void matchDetailsAreWrittenAndFilledBack() throws Exception {
        fillMatchDetails(root);
        click(root, R.id.btn_updateMatch);

        assertEquals("Match Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Premier League", readString("match_details/series_name"));
        // The match number was left empty, and the test expects it stored as an empty string
        // rather than skipped.
        assertEquals("", readString("match_details/match_no"));
        assertEquals("Tigers", readString("match_details/team2"));

        View again = Jobs.root(open());
        assertEquals("Premier League", text(again, R.id.screen1_et_series_name));
        assertEquals("Mumbai", text(again, R.id.screen1_et_place));
        assertEquals("12 Jan", text(again, R.id.screen1_et_date));
        assertEquals("19:30", text(again, R.id.screen1_et_time));
        assertEquals("Lions", text(again, R.id.screen1_et_team1));
        assertEquals("Tigers", text(again, R.id.screen1_et_team2));
    }

    @Test
    public void matchDetailsNeedEveryFieldButMatchNumber() {
        fillMatchDetails(root);
        // Whitespace alone counts as empty, so this one field blocks the whole write.
        type(root, R.id.screen1_et_team2, "  ");
        click(root, R.id.btn_updateMatch);

        assertEquals("Please fill all the match details", ShadowToast.getTextOfLatestToast());
        // No child under match_details means none of the six filled fields was written either.
        assertFalse(Jobs.read("match_details").getChildren().iterator().hasNext());
    }

    @Test
    public void summaryIsWrittenAndLoadsBack() throws Exception {
        type(root, R.id.screen1_et_summary, "Lions need 20 from 12");
        click(root, R.id.btn_updateSummary);

        assertEquals("Lions need 20 from 12", readString("ball_summary"));
        assertEquals("Lions need 20 from 12", text(Jobs.root(open()), R.id.screen1_et_summary));
    }

    /** Fills control 1's four fields and presses Update. */
    public static void updateControlOne(View popup) {
        type(popup, R.id.add_md_control1_match_over, "20");
        type(popup, R.id.add_md_control1_batting_team, "Lions");
        type(popup, R.id.add_md_control1_match_name, "Final");
        type(popup, R.id.add_md_control1_target, "180");
        click(popup, R.id.add_md_control1_match_data_update);
    }

    @Test
    public void controlOneUpdatesMatchInfoAndClearsAfterYes() {
        click(root, R.id.btn_control1);
        View popup = latestDialog();
        updateControlOne(popup);

        assertEquals("20", readString("match_info_1/match_over"));
        assertEquals("Lions", readString("match_info_1/batting_team"));
        assertEquals("Final", readString("match_info_1/match_name"));
        assertEquals("180", readString("match_info_1/target"));

        // Reopening must refill the popup from match_info_1, not leave it blank.
        click(root, R.id.btn_control1);
        View reopened = latestDialog();
        assertEquals("20", text(reopened, R.id.add_md_control1_match_over));
        assertEquals("Lions", text(reopened, R.id.add_md_control1_batting_team));
        assertEquals("Final", text(reopened, R.id.add_md_control1_match_name));
        assertEquals("180", text(reopened, R.id.add_md_control1_target));

        // Clear is pressed on the first popup and needs the confirmation's positive answer before
        // anything changes.
        click(popup, R.id.add_md_control1_match_data_clear);
        answerYes();
        // Each child still present must hold an empty string; the loop checks whichever fields
        // exist, including any written by control 2.
        for (DataSnapshot key : Jobs.read("match_info_1").getChildren()) {
            assertEquals("", key.getValue(String.class));
        }
        assertEquals("", text(popup, R.id.add_md_control1_match_name));
        assertEquals("", text(popup, R.id.add_md_control1_target));
    }

    @Test
    public void controlTwoUpdatesMatchInfoAndShowsItBack() {
        click(root, R.id.btn_control2);
        View second = latestDialog();
        type(second, R.id.add_md_control2_run, "150");
        type(second, R.id.add_md_control2_upper, "55");
        type(second, R.id.add_md_control2_lower, "53");
        type(second, R.id.add_md_control2_fvrt, "Lions");
        type(second, R.id.add_md_control2_session_over, "15");
        click(second, R.id.add_md_control2_match_data_update);
        assertEquals("150", readString("match_info_1/run"));
        assertEquals("15", readString("match_info_1/session_over"));

        click(root, R.id.btn_control2);
        View reopened = latestDialog();
        assertEquals("150", text(reopened, R.id.add_md_control2_run));
        assertEquals("55", text(reopened, R.id.add_md_control2_upper));
        assertEquals("53", text(reopened, R.id.add_md_control2_lower));
        assertEquals("Lions", text(reopened, R.id.add_md_control2_fvrt));
        assertEquals("15", text(reopened, R.id.add_md_control2_session_over));

        // Control 2's clear needs no confirmation and empties only the popup's fields: the stored
        // run stays 150.
        click(reopened, R.id.add_md_control2_match_data_clear);
        assertEquals("", text(reopened, R.id.add_md_control2_run));
        assertEquals("150", readString("match_info_1/run"));
    }

    @Test
    public void ballButtonsAndValueBoxWriteBallValue() {
        click(root, R.id.btn_control2);
        View popup = latestDialog();
        int[] buttons = {R.id.btn_auto_update_wicket, R.id.btn_auto_update_wide, R.id.btn_auto_update_no_ball,
                R.id.btn_auto_update_free_hit, R.id.btn_auto_update_1, R.id.btn_auto_update_2, R.id.btn_auto_update_3,
                R.id.btn_auto_update_4, R.id.btn_auto_update_6, R.id.btn_auto_update_biita};
        // Paired with buttons by index: clicking buttons[i] must leave values[i] in ball_value,
        // each read back before the next click.
        String[] values = {"It's Out", "Wide Ball", "No Ball", "Free Hit", "1", "2", "0", "Awesome Shot !! 4",
                "It's Maximum !! 6", "Ball is in the Air"};
        for (int i = 0; i < buttons.length; i++) {
            click(popup, buttons[i]);
            assertEquals(values[i], readString("ball_value"));
        }

        type(popup, R.id.screen1_et_value, "Review");
        click(popup, R.id.btn_updateScreen);
        assertEquals("Review", readString("ball_value"));
        // With the same text still in the box, a second press is expected to write Ball instead of
        // repeating Review.
        click(popup, R.id.btn_updateScreen);
        assertEquals("Ball", readString("ball_value"));
    }

    @Test
    public void controlThreeOpensScoreboardAsAdmin() throws Exception {
        click(root, R.id.btn_control3);
        // peekNextStartedActivity leaves the intent queued, so Jobs.next can still take and open
        // it.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        assertEquals("admin", started.getStringExtra("type"));
        Scoreboard scoreboard = (Scoreboard) Jobs.next(screen);
        // Opened with type admin, the scoreboard must show its add-score button; MainActivityTest
        // expects it gone for users.
        assertEquals(View.VISIBLE, scoreboard.findViewById(R.id.btn_add_score).getVisibility());
    }

    /** Picks a date and time in the dialogs, in the device's zone, the given time from now. */
    private void pickFutureMatch(String name, Duration fromNow) {
        // Calendar.getInstance uses the default zone set in setUp, so the fields fed to the
        // pickers are local time.
        Calendar match = Calendar.getInstance();
        match.setTimeInMillis(System.currentTimeMillis() + fromNow.toMillis());
        type(root, R.id.update_futureMatch_name, name);
        click(root, R.id.screen1_btn_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it passes
        // through unchanged; the time picker gets only hour and minute, so the seconds of fromNow
        // are dropped.
        date.updateDate(match.get(Calendar.YEAR), match.get(Calendar.MONTH), match.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the chosen value to the screen's listener;
        // updateDate alone only moves the picker.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(root, R.id.screen1_btn_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(match.get(Calendar.HOUR_OF_DAY), match.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(root, R.id.btn_updateFutureMatch);
    }

    /**
     * The timer panel and the future-match panel must always agree; the assert fails on any state
     * where one shows without the other.
     */
    private boolean panelsShown() {
        boolean timer = root.findViewById(R.id.admin_timer_ll).getVisibility() == View.VISIBLE;
        assertEquals(timer, root.findViewById(R.id.future_match_ll).getVisibility() == View.VISIBLE);
        return timer;
    }

    @Test
    public void toggleShowsAndHidesTheCountdown() {
        // Both panels start hidden on the freshly reset database.
        assertFalse(panelsShown());
        click(root, R.id.timer_toggle_btn);
        assertEquals("ON", readString("timer_status"));
        assertTrue(panelsShown());

        click(root, R.id.timer_toggle_btn);
        assertEquals("OFF", readString("timer_status"));
        assertFalse(panelsShown());
    }

    @Test
    public void freshDatabaseOpensWithTheTimerOffAndTurnsItOn() throws Exception {
        // Removing the three nodes imitates a database that never had a timer; the screen must
        // still open with the panels hidden and toggle to ON.
        for (String node : new String[]{"timer_status", "futureMatch_date", "futureMatch_time"}) {
            FirebaseDatabase.getInstance().getReference(node).removeValue();
        }
        root = Jobs.root(open());
        assertFalse(panelsShown());

        click(root, R.id.timer_toggle_btn);
        assertEquals("ON", readString("timer_status"));
        assertTrue(panelsShown());
    }

    @Test
    public void timerTurnedOnChecksTheStoredMatchOnceEachTime() {
        // A stored match whose date is already past, so turning the timer on must report it with a
        // single toast.
        FirebaseDatabase.getInstance().getReference("futureMatch_date").setValue("01:01:2020");
        FirebaseDatabase.getInstance().getReference("futureMatch_time").setValue("10:00");
        click(root, R.id.timer_toggle_btn);
        assertEquals("Date passed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Off and on again must add exactly two toasts, for three in all.
        click(root, R.id.timer_toggle_btn);
        click(root, R.id.timer_toggle_btn);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void futureMatchTwoDaysAheadShowsDays() {
        click(root, R.id.timer_toggle_btn);
        // Sixty hours is two and a half days, and the picker drops the seconds, so the countdown
        // is expected to read 2 days, counting whole days only.
        pickFutureMatch("Semi Final", Duration.ofHours(60));

        assertEquals("Future Match Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Semi Final", readString("futureMatch_name"));
        // The date button's own label must equal what is stored, in the two-digit, two-digit,
        // four-digit form the next line checks.
        assertEquals(text(root, R.id.screen1_btn_date), readString("futureMatch_date"));
        assertTrue(readString("futureMatch_date").matches("\\d\\d:\\d\\d:\\d{4}"));
        assertTrue(readString("futureMatch_time").matches("\\d\\d:\\d\\d"));
        assertEquals("2 days", text(root, R.id.timer_match_time_admin));
    }

    @Test
    public void futureMatchNeedsNameAndAFutureDate() {
        click(root, R.id.timer_toggle_btn);
        // An empty name is refused even with a date five hours ahead.
        pickFutureMatch("", Duration.ofHours(5));
        assertEquals("Please fill all the Future Match information", ShadowToast.getTextOfLatestToast());

        // A time five hours back is refused as past.
        pickFutureMatch("Semi Final", Duration.ofHours(-5));
        assertEquals("The Date you have entered is in Past", ShadowToast.getTextOfLatestToast());
        // Both refusals wrote nothing: the time keeps the value it had, Time, and no name was
        // stored.
        assertEquals("Time", readString("futureMatch_time"));
        assertNull(readString("futureMatch_name"));
    }

    @Test
    public void futureMatchWithinTwoDaysCountsDownInHours() {
        click(root, R.id.timer_toggle_btn);
        // 30 h 30 min is under two days, so the countdown must switch to an hours-first form; only
        // the 30: prefix is stable because minutes and seconds shift with elapsed time.
        pickFutureMatch("Semi Final", Duration.ofMinutes(30 * 60 + 30));

        assertTrue(text(root, R.id.timer_match_time_admin), text(root, R.id.timer_match_time_admin).startsWith("30:"));
    }

    @Test
    public void countdownEndsAndTurnsTheTimerOff() {
        click(root, R.id.timer_toggle_btn);
        // Five minutes ahead gives zero hours and single-digit minutes, hence the 00:0 prefix.
        pickFutureMatch("Semi Final", Duration.ofMinutes(5));
        assertTrue(text(root, R.id.timer_match_time_admin), text(root, R.id.timer_match_time_admin).startsWith("00:0"));

        // Advancing the looper clock six minutes runs the countdown past its end; the extra idle
        // lets the callbacks its finish posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Jobs.idle();
        assertEquals("Match about to start", text(root, R.id.timer_match_time_admin));
        assertEquals("OFF", readString("timer_status"));
        assertFalse(panelsShown());
    }

    @Test
    public void recreatedScreenCountsDownAndTheOldOneStopsListening() {
        click(root, R.id.timer_toggle_btn);
        pickFutureMatch("Semi Final", Duration.ofMinutes(5));
        // recreate destroys this instance and builds a new one, which must resume the countdown
        // from the stored match.
        controller.recreate();
        Jobs.idle();
        View again = Jobs.root(controller.get());
        assertTrue(text(again, R.id.timer_match_time_admin), text(again, R.id.timer_match_time_admin).startsWith("00:0"));

        // A summary written from the new screen must not reach the old one's box, which stays
        // empty only if the destroyed instance removed its listener.
        type(again, R.id.screen1_et_summary, "Lions need 20 from 12");
        click(again, R.id.btn_updateSummary);
        assertEquals("", text(root, R.id.screen1_et_summary));
    }

    @Test
    public void clearMatchRemovesTheMatchAndKeepsTheCountdown() {
        fillMatchDetails(root);
        click(root, R.id.btn_updateMatch);
        type(root, R.id.screen1_et_summary, "Lions need 20 from 12");
        click(root, R.id.btn_updateSummary);
        click(root, R.id.timer_toggle_btn);

        click(root, R.id.clear_match);
        answerYes();

        // These seven nodes must be removed outright, leaving no value at all.
        for (String node : new String[]{"ball_summary", "ball_update", "ball_value", "marketRate_perOver",
                "match_details", "match_info_1", "match_info_2"}) {
            assertNull(node, Jobs.read(node).getValue(Object.class));
        }
        // The countdown nodes survive: the timer stays ON and the date keeps the value it had,
        // since no match was picked.
        assertEquals("ON", readString("timer_status"));
        assertEquals("Date", readString("futureMatch_date"));
    }
}

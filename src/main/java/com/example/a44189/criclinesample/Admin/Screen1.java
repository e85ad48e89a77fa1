/*
 * Lets an admin edit the live match data kept in a Firebase Realtime Database and run a countdown
 * to a future match. onCreate wires the main buttons: two popups edit keys under match_info_1 and
 * ball_value, a third button opens the scoreboard, and the form writes match_details and
 * ball_summary. Listeners added in onCreate mirror timer_status, ball_summary and match_details
 * back into the views. When timer_status is ON, perform_ops chains listeners on the future match
 * name, time and date, and these start a static CountDownTimer once the match is a day or less
 * away. All listeners and the timer are released in onDestroy, and each popup removes its own
 * listener when it closes.
 */
package com.example.a44189.criclinesample.Admin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.a44189.criclinesample.R;
import com.example.a44189.criclinesample.Scoreboard;
import com.example.a44189.criclinesample.TextViewTitle;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Screen1 extends AppCompatActivity {

    private static final String TAG = Screen1.class.getSimpleName();
    Button btn_control1, btn_control2, btn_control3;
    private boolean flag;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Points at the node that was chosen last: match_details in the match update handler, and
     * match_info_1 whenever either popup opens. The popups' update and clear handlers write
     * through it later, so they rely on it still pointing at match_info_1 when they run.
     */
    private DatabaseReference mFirebaseDatabase;
    EditText screen1_et_series_name, screen1_et_match_no, screen1_et_place, screen1_et_date,
            screen1_et_time, screen1_et_team1, screen1_et_team2, screen1_et_summary;
    Button btn_updateMatch, btn_updateSummary;
    /**
     * Refilled from match_details on every change. Positions follow the key order in which
     * Firebase returns children, and the listener reads the form fields by those positions.
     */
    List<String> match_details = new ArrayList<>();

    Button screen1_btn_date, screen1_btn_time, btn_updateFutureMatch;
    /**
     * Holds the last date picked in the date dialog, which opens on this date. Until a date is
     * picked it holds the moment the screen was built.
     */
    Calendar myCalendar = Calendar.getInstance();
    TextViewTitle timer_match_time_admin;

    EditText update_futureMatch_name;

    LinearLayout future_match_ll, admin_timer_ll;
    TextViewTitle clear_match;
    ToggleButton timer_toggle_btn;

    /**
     * Static, so one timer is shared by every instance of this screen. It is cancelled and nulled
     * when the screen is destroyed, so a recreated screen builds its own. Null means no timer has
     * been built yet.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds from now until the future match, as computed by get_time_diff. It is reset to 0
     * wherever the timer is cancelled by the toggle or by a future-match update.
     */
    long time_diff;

    private int year;
    private int month;
    private int day;
    String time;
    String date123;

    /**
     * Starts at 59 and nothing in this class changes it, so the counter >= 0 guard in the
     * countdown passes as long as it stays at that value.
     */
    int counter =59;

    /**
     * The latest futureMatch_date and futureMatch_time values, or the words Date and Time when a
     * node holds nothing. The date listener joins them as date_get + " " + time_get + ":00" before
     * parsing.
     */
    String date_get=null;
    String time_get=null;

    /**
     * Set to true on every tick of the countdown and back to false in onFinish.
     */
    boolean isRunning = false;

    /** The listeners this screen adds, removed when it is destroyed; perform_ops replaces its three. */
    ValueEventListener timer_status_listener, ball_summary_listener, match_details_listener,
            name_listener, time_listener, date_listener;

    /**
     * Binds the views, hides the future-match panels until timer_status says ON, and attaches the
     * three listeners on timer_status, ball_summary and match_details that onDestroy removes. A
     * Firebase value listener fires once with the stored value as soon as it is added, so the form
     * fills without a separate read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Controller");
        setSupportActionBar(toolbar);

        // The single database handle that every read and write below goes through.
        mFirebaseInstance = FirebaseDatabase.getInstance();

        //CONTROLLER
        btn_control1 = (Button) findViewById(R.id.btn_control1);
        btn_control1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                showPopupControl1(flag);
            }
        });

        btn_control2 = (Button) findViewById(R.id.btn_control2);
        btn_control2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupControl2();
            }
        });

        btn_control3 = (Button) findViewById(R.id.btn_control3);
        btn_control3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type admin as an extra to the scoreboard screen.
                Intent i=new Intent(Screen1.this, Scoreboard.class);
                i.putExtra("type","admin");
                startActivity(i);
            }
        });


        //ADMIN
        ScrollView lin_main = (ScrollView) findViewById(R.id.scroll_view);

        timer_match_time_admin = (TextViewTitle) findViewById(R.id.timer_match_time_admin);

        // Both panels start hidden. Either the toggle or the timer_status listener shows them once
        // the status is ON.
        future_match_ll=(LinearLayout)findViewById(R.id.future_match_ll);
        future_match_ll.setVisibility(View.GONE);

        admin_timer_ll=(LinearLayout)findViewById(R.id.admin_timer_ll);
        admin_timer_ll.setVisibility(View.GONE);

        timer_toggle_btn=(ToggleButton)findViewById(R.id.timer_toggle_btn);
        timer_toggle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A ToggleButton has already flipped its checked state and label when onClick
                // runs, so the text read here is the label of the new state. That word is stored
                // as timer_status, and the write also reaches the timer_status listener below.
                mFirebaseInstance.getReference("timer_status")
                        .setValue(timer_toggle_btn.getText().toString().trim());

                if(timer_toggle_btn.getText().toString().trim().equalsIgnoreCase("ON")){
                    timer_toggle_btn.setChecked(true);
                    future_match_ll.setVisibility(View.VISIBLE);
                    admin_timer_ll.setVisibility(View.VISIBLE);

                    // perform_ops runs again from the timer_status listener when this write comes
                    // back to it. Because perform_ops removes its previous listeners first, the
                    // two calls still leave only one chain.
                    perform_ops();

                }
                else if(timer_toggle_btn.getText().toString().trim().equalsIgnoreCase("OFF")){

                    // When no timer exists, cancel is called on a null reference, the exception is
                    // caught, and the second message is shown instead. Either way the panels are
                    // hidden below.
                    try{
                        countDownTimer.cancel();
                        countDownTimer = null;
                        time_diff = 0;
                        Toast.makeText(Screen1.this, "CT closed", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){
                        Toast.makeText(Screen1.this, "CT not closed", Toast.LENGTH_SHORT).show();
                    }

                    timer_toggle_btn.setChecked(false);
                    future_match_ll.setVisibility(View.GONE);
                    admin_timer_ll.setVisibility(View.GONE);
                    mFirebaseInstance.getReference("timer_status")
                            .setValue("OFF");
                }

            }
        });

        // Keeps the toggle and the panels in step with the stored status, whoever writes it,
        // including the countdown's onFinish. A value other than ON or OFF, or a missing node,
        // leaves the screen unchanged.
        timer_status_listener = mFirebaseInstance.getReference("timer_status").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "Timer Status Updated");

                String timer_status = dataSnapshot.getValue(String.class);
                // Comparing from the literal side means a null value from a missing node just
                // falls through both branches without a check.
                if("ON".equalsIgnoreCase(timer_status)){
                    timer_toggle_btn.setChecked(true);
                    future_match_ll.setVisibility(View.VISIBLE);
                    admin_timer_ll.setVisibility(View.VISIBLE);

                    perform_ops();

                }
                else if("OFF".equalsIgnoreCase(timer_status)){
                    timer_toggle_btn.setChecked(false);
                    future_match_ll.setVisibility(View.GONE);
                    admin_timer_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The labels of these two buttons also hold the picked date and time, which the update
        // handler and the date listener read back as text.
        screen1_btn_date = (Button) findViewById(R.id.screen1_btn_date);
        screen1_btn_time = (Button) findViewById(R.id.screen1_btn_time);
        update_futureMatch_name=(EditText)findViewById(R.id.update_futureMatch_name);
        btn_updateFutureMatch=(Button)findViewById(R.id.btn_updateFutureMatch);

        screen1_btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date comes back through date_set_listener, which writes the label as
                // dd:MM:yyyy.
                new DatePickerDialog(Screen1.this, date_set_listener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        screen1_btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time dialog opens at the current time, not at the last time picked, and uses
                // the 24-hour clock.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Screen1.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The label is zero-padded to HH:mm, so 9 and 5 become 09:05. This is the
                        // form the update check parses after appending :00.
                        screen1_btn_time.setText((selectedHour < 10 ? "0" : "") + selectedHour + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute);

                        // This field keeps the unpadded form, so 9 and 5 become 9:5. The checks
                        // below read the button label, not this field.
                        time = selectedHour + ":" + selectedMinute;
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        //update Future Match
        btn_updateFutureMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects an empty name, and a date or time label that is empty or still shows its
                // placeholder word in any letter case.
                if(update_futureMatch_name.getText().toString().trim().equalsIgnoreCase("") ||
                        screen1_btn_date.getText().toString().trim().equalsIgnoreCase("") ||
                        screen1_btn_date.getText().toString().trim().equalsIgnoreCase("date") ||
                        screen1_btn_time.getText().toString().trim().equalsIgnoreCase("time") ||
                        screen1_btn_time.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(Screen1.this, "Please fill all the Future Match information", Toast.LENGTH_SHORT).show();
                }
                else{

                    // The current time is formatted in the device zone, the zone the pickers
                    // show, and both strings are parsed with it.
                    String now = getCurrentTime();
                    // Builds dd:MM:yyyy HH:mm:ss from the two labels; a time label of 09:05
                    // becomes 09:05:00.
                    String match_date = screen1_btn_date.getText().toString().trim()+" "+screen1_btn_time.getText().toString().trim()+":00";
                    System.out.println("date: : ::: now:: "+now);
                    System.out.println("date: : ::: match_date:: "+match_date);


                    try {
                        // SimpleDateFormat is lenient by default, so out-of-range parts roll over
                        // instead of failing. Text that does not fit the pattern throws and ends
                        // in the empty catch below with no message.
                        Date matchTime = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss").parse(match_date);
                        Date currentTime = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss").parse(now);

                        // A match at exactly the current second is not before it, so it is
                        // accepted.
                        if (matchTime.before(currentTime)) {
                            Toast.makeText(Screen1.this, "The Date you have entered is in Past", Toast.LENGTH_SHORT).show();
                        }
                        else{

                            // The date listener only builds a countdown when the static timer is
                            // null. Cancelling and clearing it here means the new date gets a new
                            // timer, and the old timer is not restarted with its old length.
                            try{
                                countDownTimer.cancel();
                                countDownTimer = null;
                                time_diff = 0;
                                Toast.makeText(Screen1.this, "CT closed", Toast.LENGTH_SHORT).show();
                            }
                            catch (Exception e){
                                Toast.makeText(Screen1.this, "CT not closed", Toast.LENGTH_SHORT).show();
                            }

                            // Three separate writes, each picked up by any listener already on its
                            // node. perform_ops then rebuilds the chain so its new listeners read
                            // the stored name, time and date.
                            mFirebaseInstance.getReference("futureMatch_name")
                                    .setValue(update_futureMatch_name.getText().toString().trim());

                            mFirebaseInstance.getReference("futureMatch_time")
                                    .setValue(screen1_btn_time.getText().toString().trim());

                            mFirebaseInstance.getReference("futureMatch_date")
                                    .setValue(screen1_btn_date.getText().toString().trim());

                            perform_ops();

                            Toast.makeText(Screen1.this, "Future Match Updated", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                    }
                }

            }
        });


        //ADMIN PANEL
        screen1_et_series_name = (EditText) findViewById(R.id.screen1_et_series_name);
        screen1_et_match_no = (EditText) findViewById(R.id.screen1_et_match_no);
        screen1_et_place = (EditText) findViewById(R.id.screen1_et_place);
        screen1_et_date = (EditText) findViewById(R.id.screen1_et_date);
        screen1_et_time = (EditText) findViewById(R.id.screen1_et_time);
        screen1_et_team1 = (EditText) findViewById(R.id.screen1_et_team1);
        screen1_et_team2 = (EditText) findViewById(R.id.screen1_et_team2);
        screen1_et_summary = (EditText) findViewById(R.id.screen1_et_summary);

        btn_updateMatch = (Button) findViewById(R.id.btn_updateMatch);
        btn_updateMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local time declared here shadows the field of the same name within this
                // handler.
                String series_name, match_no, place, date, time, team1, team2;

                series_name = screen1_et_series_name.getText().toString().trim();
                match_no = screen1_et_match_no.getText().toString().trim();
                place = screen1_et_place.getText().toString().trim();
                date = screen1_et_date.getText().toString().trim();
                time = screen1_et_time.getText().toString().trim();
                team1 = screen1_et_team1.getText().toString().trim();
                team2 = screen1_et_team2.getText().toString().trim();


                // match_no is the only value allowed to be empty. The six others must have text
                // left after trimming.
                if (!series_name.isEmpty() && !series_name.equals("") && !date.isEmpty() && !date.equals("")
                        && !place.isEmpty() && !place.equals("") && !time.isEmpty() && !time.equals("")
                        && !team1.isEmpty() && !team1.equals("") && !team2.isEmpty() && !team2.equals("")) {

                    // Points the shared reference at match_details again, since opening a popup
                    // points it at match_info_1.
                    mFirebaseDatabase = mFirebaseInstance.getReference("match_details");

                    // Seven child writes. Their keys sort as date, match_no, place, series_name,
                    // team1, team2, time, and the match_details listener reads the children back
                    // by that order.
                    mFirebaseDatabase.child("series_name").setValue(series_name);
                    mFirebaseDatabase.child("match_no").setValue(match_no);
                    mFirebaseDatabase.child("place").setValue(place);
                    mFirebaseDatabase.child("date").setValue(date);
                    mFirebaseDatabase.child("time").setValue(time);
                    mFirebaseDatabase.child("team1").setValue(team1);
                    mFirebaseDatabase.child("team2").setValue(team2);

                    Toast.makeText(Screen1.this, "Match Updated", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Screen1.this, "Please fill all the match details", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_updateSummary = (Button) findViewById(R.id.btn_updateSummary);
        btn_updateSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String summary;
                summary = screen1_et_summary.getText().toString().trim();

                // Written without a check, so unlike the match details an empty summary is not
                // rejected.
                mFirebaseInstance.getReference("ball_summary").setValue(summary);
                Toast.makeText(Screen1.this, "Summary Updated", Toast.LENGTH_SHORT).show();
            }
        });

        // Shows the stored summary. It fires once on attach and again after each write, this
        // screen's own writes included.
        ball_summary_listener = mFirebaseInstance.getReference("ball_summary").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "Ball Summary updated");

                String summary = dataSnapshot.getValue(String.class);
                try {
                    screen1_et_summary.setText(summary);
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Rebuilds match_details from the node's children and fills the form by index. Firebase
        // returns a snapshot's children in key order, so positions 0 to 6 are date, match_no,
        // place, series_name, team1, team2 and time.
        match_details_listener = mFirebaseInstance.getReference("match_details").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                Iterator<DataSnapshot> iterator = children.iterator();
                // Removing the list's own contents empties it before each refill, so entries from
                // an earlier snapshot never mix with the new ones.
                match_details.removeAll(match_details);
                while (iterator.hasNext()) {

                    String data = iterator.next().getValue(String.class);
                    match_details.add(data);
                }
                System.out.println("Match Details:::::::::::" + match_details.size());

                try {
                    // With fewer than seven children, for example zero after the clear-match
                    // removal, get throws IndexOutOfBoundsException and the catch blanks every
                    // field.
                    screen1_et_series_name.setText(match_details.get(3));
                    screen1_et_match_no.setText(match_details.get(1));
                    screen1_et_place.setText(match_details.get(2));
                    screen1_et_date.setText(match_details.get(0));
                    screen1_et_time.setText(match_details.get(6));
                    screen1_et_team1.setText(match_details.get(4));
                    screen1_et_team2.setText(match_details.get(5));

                } catch (Exception e) {
                    screen1_et_series_name.setText("");
                    screen1_et_match_no.setText("");
                    screen1_et_place.setText("");
                    screen1_et_date.setText("");
                    screen1_et_time.setText("");
                    screen1_et_team1.setText("");
                    screen1_et_team2.setText("");

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        //CLEAR MATCH
        clear_match=(TextViewTitle)findViewById(R.id.clear_match);
        // Asks for confirmation, then removes seven nodes of the current match. The futureMatch
        // nodes and timer_status are not touched.
        clear_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Screen1.this);
                alertDialogBuilder.setMessage("This will clear all you data of current match.");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Each removal reaches any listener on its node with an empty
                                // snapshot. The summary listener gets null and the match form gets
                                // no children, so both end up blank on this screen.
                                mFirebaseInstance.getReference("ball_summary").removeValue();
                                mFirebaseInstance.getReference("ball_update").removeValue();
                                mFirebaseInstance.getReference("ball_value").removeValue();
                                mFirebaseInstance.getReference("marketRate_perOver").removeValue();
                                mFirebaseInstance.getReference("match_details").removeValue();
                                mFirebaseInstance.getReference("match_info_1").removeValue();
                                mFirebaseInstance.getReference("match_info_2").removeValue();

                                Toast.makeText(Screen1.this, "Match Cleared", Toast.LENGTH_SHORT).show();
                            }
                        });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        });


    }

    /**
     * Attaches a chain of listeners: name, then time inside it, then date inside that. Each call
     * replaces the chain, and each change of an outer value replaces the inner listeners.
     */
    private void perform_ops() {
        remove_listener("futureMatch_name", name_listener);
        // The outer listener fires at once with the stored name. Each time it fires it rebuilds
        // the time listener, which in turn rebuilds the date listener, so a change to any of the
        // three nodes runs the countdown logic again with the stored values.
        name_listener = mFirebaseInstance.getReference("futureMatch_name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "futureMatch_name updated");

                String futureMatch_name = dataSnapshot.getValue(String.class);
                try {
                    update_futureMatch_name.setText(futureMatch_name);
                } catch (Exception e) {
                    update_futureMatch_name.setText("");
                }

                // Removing the previous time listener before adding the new one keeps a single one
                // per chain. Without this step, each name change would stack another time listener
                // and another date listener under it.
                remove_listener("futureMatch_time", time_listener);
                time_listener = mFirebaseInstance.getReference("futureMatch_time").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e(TAG, "futureMatch_time updated");

                        final String time = dataSnapshot.getValue(String.class);
                        try {
                            screen1_btn_time.setText(time);
                        } catch (Exception e) {
                            screen1_btn_time.setText("Time");

                        }
                        // A missing node gives null, which the button shows as empty text.
                        // time_get falls back to the word Time so that the placeholder check below
                        // can recognise it.
                        time_get = time != null ? time : "Time";

                        // Replaced on every time change for the same reason as the time listener
                        // above.
                        remove_listener("futureMatch_date", date_listener);
                        date_listener = mFirebaseInstance.getReference("futureMatch_date").addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Log.e(TAG, "futureMatch_date updated");

                                final String date = dataSnapshot.getValue(String.class);
                                try {
                                    screen1_btn_date.setText(date);
                                } catch (Exception e) {
                                    screen1_btn_date.setText("Date");
                                }
                                // Falls back to the word Date for a missing node, as time_get does
                                // for time.
                                date_get = date != null ? date : "Date";

                                System.out.println("time_get:: "+time_get);
                                System.out.println("date_get:: "+date_get);

                                // The countdown logic runs unless both values are the placeholder
                                // words, which also stand for a node that does not exist yet.
                                if(!date_get.equalsIgnoreCase("date") || !time_get.equalsIgnoreCase("time")){
                                    String now = getCurrentTime();
                                    System.out.println("now::: " + now);

                                    // Whole days from now until the match, truncated toward zero
                                    // by get_count_of_days. A match 36 hours ahead gives 1, and
                                    // one 20 hours ahead gives 0.
                                    int days = get_count_of_days(now, date_get + " " + time_get+":00");

                                    System.out.println("days:: " + days);

                                    System.out.println("now:: " + now);
                                    System.out.println("match:: " + date_get + " " + time_get+":00");

                                    try {
                                        // Parsed the same way as in the future-match update: both
                                        // strings in the device zone.
                                        Date matchTime = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss").parse(date_get + " " + time_get+":00");
                                        Date currentTime = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss").parse(now);

                                        // A past match only shows a toast. The label and any
                                        // running timer are left as they were.
                                        if (matchTime.before(currentTime)) {
                                            Toast.makeText(Screen1.this, "Date passed", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            //show the days left, or start the countdown when the match is a day or less away
                                            if (!(String.valueOf(days).contains("-"))) {

                                                // A match more than one whole day away shows only
                                                // the count, such as 3 days, and starts no timer.
                                                if (days > 1) {
                                                    timer_match_time_admin.setText(days + " days");

                                                } else if ((days == 1) || (days == 0)) {

                                                    if (counter >= 0) {

                                                        // Milliseconds until the match; 30 hours ahead gives
                                                        // 108,000,000.
                                                        time_diff = get_time_diff(now, date_get + " " + time_get+":00");
                                                        System.out.println("now::: time_diff:" + time_diff);

                                                        // An existing timer is restarted instead of rebuilt.
                                                        // CountDownTimer.start counts down its original
                                                        // length again, so it does not use the time_diff
                                                        // just computed.
                                                        if (countDownTimer == null) {
                                                            // Ticks every 1000 ms. The days value used in onTick
                                                            // is the one captured when this timer was built.
                                                            countDownTimer = new CountDownTimer(time_diff, 1000) {
                                                                public void onTick(long millisUntilFinished) {

                                                                    System.out.println("millisUntilFinished:: " + millisUntilFinished);

                                                                    isRunning = true;


                                                                    // With 30 hours left, 108,000,000 ms gives 30 hours,
                                                                    // 0 minutes and 0 seconds, shown as 30:00:00. Days 0
                                                                    // means under 24 hours and days 1 means under 48, so
                                                                    // neither modulus changes the hours within its own
                                                                    // range.
                                                                    int hours = 0;
                                                                    int minutes = 0;
                                                                    int seconds = 0;
                                                                    if (days == 0) {
                                                                        seconds = (int) (millisUntilFinished / 1000) % 60;
                                                                        minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                                                        hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                                                                    } else if (days == 1) {
                                                                        seconds = (int) (millisUntilFinished / 1000) % 60;
                                                                        minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                                                        hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 48);
                                                                    }
                                                                    timer_match_time_admin.setText((hours < 10 ? "0" : "") + hours + ":"
                                                                            + (minutes < 10 ? "0" : "") + minutes + ":"
                                                                            + (seconds < 10 ? "0" : "") + seconds);

                                                                }

                                                                // Writing OFF reaches the timer_status listener,
                                                                // which unchecks the toggle and hides the panels.
                                                                // The static timer stays set here, so a later run of
                                                                // the chain restarts it unless the toggle or a
                                                                // future-match update clears it first.
                                                                public void onFinish() {

                                                                    timer_match_time_admin.setText("Match about to start");

                                                                    mFirebaseInstance.getReference("timer_status").setValue("OFF");

                                                                    isRunning = false;
                                                                }
                                                            }.start();
                                                        } else {
                                                            countDownTimer.start();
                                                        }


                                                    }
                                                }

                                            }
                                        }
                                    }catch (Exception e){
                                    }

                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Copies the picked day into myCalendar and relabels the date button. The month arrives
     * 0-based, which matches Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        String myFormat = "dd:MM:yyyy";
        // Uses the dd:MM:yyyy layout that the future-match check parses after the time is
        // appended. Locale.US fixes the form of the digits.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        screen1_btn_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Opens an editor for the over, batting team, match name and target under match_info_1. The
     * popup adds its own listener when it opens and removes it on dismiss, and its update and
     * clear buttons write through the shared reference set below.
     */
    private void showPopupControl1(boolean f) {
        // Filled only to log the child count; the fields are read by key instead.
        final List<String> match_info_1 = new ArrayList<>();
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.popup_match_data_control1);
        dialog.setCancelable(true);
        dialog.show();
        // Lets the dialog resize when the soft keyboard opens, so the fields stay above it instead
        // of being covered.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        mFirebaseDatabase = mFirebaseInstance.getReference("match_info_1");
        final EditText add_md_control1_match_over = (EditText) dialog.findViewById(R.id.add_md_control1_match_over);
        final EditText add_md_control1_batting_team = (EditText) dialog.findViewById(R.id.add_md_control1_batting_team);
        final EditText add_md_control1_match_name = (EditText) dialog.findViewById(R.id.add_md_control1_match_name);
        final EditText add_md_control1_target = (EditText) dialog.findViewById(R.id.add_md_control1_target);

        // A new listener is added each time the popup opens and is removed when it closes.
        final ValueEventListener match_info_1_listener = mFirebaseInstance.getReference("match_info_1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                Iterator<DataSnapshot> iterator = children.iterator();
                // Emptied before each refill so that the logged size matches the current snapshot.
                match_info_1.removeAll(match_info_1);

                while (iterator.hasNext()) {
                    String data = iterator.next().getValue(String.class);
                    match_info_1.add(data);
                }

                System.out.println("match_info_1::::" + match_info_1.size());

                // Both popups write keys into this node, so each field is read by its key; a key
                // that does not exist blanks its field.
                try {
                    add_md_control1_match_over.setText(dataSnapshot.child("match_over").getValue(String.class));
                    add_md_control1_batting_team.setText(dataSnapshot.child("batting_team").getValue(String.class));
                    add_md_control1_match_name.setText(dataSnapshot.child("match_name").getValue(String.class));
                    add_md_control1_target.setText(dataSnapshot.child("target").getValue(String.class));


                } catch (Exception e) {
                    add_md_control1_match_over.setText("");
                    add_md_control1_batting_team.setText("");
                    add_md_control1_match_name.setText("");
                    add_md_control1_target.setText("");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // A back press on this cancelable dialog also dismisses it, so the listener is removed
        // however the popup closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                remove_listener("match_info_1", match_info_1_listener);
            }
        });

        Button add_md_control1_match_data_update = (Button) dialog.findViewById(R.id.add_md_control1_match_data_update);
        add_md_control1_match_data_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String match_over, batting_team, match_name, target;
                match_over = add_md_control1_match_over.getText().toString().trim();
                batting_team = add_md_control1_batting_team.getText().toString().trim();
                match_name = add_md_control1_match_name.getText().toString().trim();
                target = add_md_control1_target.getText().toString().trim();

                // Four separate writes, and each change to the node also reaches the listener
                // above, which refills the fields from it.
                mFirebaseDatabase.child("match_over").setValue(match_over);
                mFirebaseDatabase.child("batting_team").setValue(batting_team);
                mFirebaseDatabase.child("match_name").setValue(match_name);
                mFirebaseDatabase.child("target").setValue(target);

                Toast.makeText(Screen1.this, "Updated", Toast.LENGTH_SHORT).show();

            }
        });

        Button add_md_control1_match_data_clear = (Button) dialog.findViewById(R.id.add_md_control1_match_data_clear);
        add_md_control1_match_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first because it overwrites all four stored
                // values.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Screen1.this);
                alertDialogBuilder.setMessage("This will clear all you data stored.");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Empty strings are written rather than removing the keys.
                                mFirebaseDatabase.child("match_over").setValue("");
                                mFirebaseDatabase.child("batting_team").setValue("");
                                mFirebaseDatabase.child("match_name").setValue("");
                                mFirebaseDatabase.child("target").setValue("");

                                try {
                                    // The fields are blanked here as well as by the listener,
                                    // which sees the empty strings after the writes.
                                    add_md_control1_match_over.setText("");
                                    add_md_control1_batting_team.setText("");
                                    add_md_control1_match_name.setText("");
                                    add_md_control1_target.setText("");
                                } catch (Exception e) {


                                }
                                Toast.makeText(Screen1.this, "Cleared", Toast.LENGTH_SHORT).show();

                            }
                        });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();


            }
        });
    }

    /**
     * Opens an editor for run, upper, lower, fvrt and session_over under match_info_1, plus
     * free-text and preset buttons that write ball_value. Its listener follows the same
     * add-on-open, remove-on-dismiss rule as the first popup.
     */
    private void showPopupControl2() {
        // Filled only to log the child count, as in the first popup.
        final List<String> match_info_1 = new ArrayList<>();
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.popup_match_data_control2);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // This is the same node as in the first popup, which writes its own keys into it.
        mFirebaseDatabase = mFirebaseInstance.getReference("match_info_1");
        final EditText add_md_control2_run = (EditText) dialog.findViewById(R.id.add_md_control2_run);
        final EditText add_md_control2_upper = (EditText) dialog.findViewById(R.id.add_md_control2_upper);
        final EditText add_md_control2_lower = (EditText) dialog.findViewById(R.id.add_md_control2_lower);
        final EditText add_md_control2_fvrt = (EditText) dialog.findViewById(R.id.add_md_control2_fvrt);
        final EditText screen1_et_value = (EditText) dialog.findViewById(R.id.screen1_et_value);
        final EditText add_md_control2_session_over = (EditText) dialog.findViewById(R.id.add_md_control2_session_over);


        // Fires on any change to match_info_1, including the first popup's keys, and refills only
        // this popup's five fields.
        final ValueEventListener match_info_1_listener = mFirebaseInstance.getReference("match_info_1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                Iterator<DataSnapshot> iterator = children.iterator();
                match_info_1.removeAll(match_info_1);

                while (iterator.hasNext()) {
                    String data = iterator.next().getValue(String.class);
                    match_info_1.add(data);
                }

                System.out.println("match_info_1::::" + match_info_1.size());

                // Read by key, as in the first popup.
                try {
                    add_md_control2_run.setText(dataSnapshot.child("run").getValue(String.class));
                    add_md_control2_upper.setText(dataSnapshot.child("upper").getValue(String.class));
                    add_md_control2_lower.setText(dataSnapshot.child("lower").getValue(String.class));
                    add_md_control2_fvrt.setText(dataSnapshot.child("fvrt").getValue(String.class));
                    add_md_control2_session_over.setText(dataSnapshot.child("session_over").getValue(String.class));


                } catch (Exception e) {
                    add_md_control2_run.setText("");
                    add_md_control2_upper.setText("");
                    add_md_control2_lower.setText("");
                    add_md_control2_fvrt.setText("");
                    add_md_control2_session_over.setText("");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                remove_listener("match_info_1", match_info_1_listener);
            }
        });

        Button btn_updateScreen = (Button) dialog.findViewById(R.id.btn_updateScreen);
        btn_updateScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String value;
                value = screen1_et_value.getText().toString().trim();
                // An empty entry is sent as the word Ball instead.
                if (value.isEmpty() || value.equals("")) {
                    value = "Ball";
                }
                mFirebaseInstance.getReference("ball_value").setValue(value);

                try {
                    // Cleared after sending so that the next free-text value starts empty.
                    screen1_et_value.setText("");
                } catch (Exception e) {

                }

                Toast.makeText(Screen1.this, "Value Updated", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_wicket = (Button) dialog.findViewById(R.id.btn_auto_update_wicket);
        btn_auto_update_wicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each preset button writes one fixed text to ball_value, replacing whatever was
                // there before.
                mFirebaseInstance.getReference("ball_value").setValue("It's Out");

                Toast.makeText(Screen1.this, "Value Updated. It's Out ", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_wide = (Button) dialog.findViewById(R.id.btn_auto_update_wide);
        btn_auto_update_wide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("Wide Ball");

                Toast.makeText(Screen1.this, "Value Updated. Wide Ball", Toast.LENGTH_SHORT).show();
            }
        });


        Button btn_auto_update_no_ball = (Button) dialog.findViewById(R.id.btn_auto_update_no_ball);
        btn_auto_update_no_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("No Ball");

                Toast.makeText(Screen1.this, "Value Updated. No Ball", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_free_hit = (Button) dialog.findViewById(R.id.btn_auto_update_free_hit);
        btn_auto_update_free_hit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("Free Hit");

                Toast.makeText(Screen1.this, "Value Updated. Free Hit", Toast.LENGTH_SHORT).show();
            }
        });


        Button btn_auto_update_1 = (Button) dialog.findViewById(R.id.btn_auto_update_1);
        btn_auto_update_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("1");

                Toast.makeText(Screen1.this, "Value Updated. 1 Run", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_2 = (Button) dialog.findViewById(R.id.btn_auto_update_2);
        btn_auto_update_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("2");

                Toast.makeText(Screen1.this, "Value Updated. 2 Runs", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_3 = (Button) dialog.findViewById(R.id.btn_auto_update_3);
        btn_auto_update_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes 0 and shows the matching 0 Runs message.
                mFirebaseInstance.getReference("ball_value").setValue("0");

                Toast.makeText(Screen1.this, "Value Updated. 0 Runs", Toast.LENGTH_SHORT).show();
            }
        });

        Button btn_auto_update_4 = (Button) dialog.findViewById(R.id.btn_auto_update_4);
        btn_auto_update_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("Awesome Shot !! 4");

                Toast.makeText(Screen1.this, "Value Updated. Awesome Shot !! 4 Runs", Toast.LENGTH_SHORT).show();
            }
        });


        Button btn_auto_update_6 = (Button) dialog.findViewById(R.id.btn_auto_update_6);
        btn_auto_update_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("It's Maximum !! 6");

                Toast.makeText(Screen1.this, "Value Updated. It's Maximum !! 6 Runs", Toast.LENGTH_SHORT).show();
            }
        });


        Button btn_auto_update_biita = (Button) dialog.findViewById(R.id.btn_auto_update_biita);
        btn_auto_update_biita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseInstance.getReference("ball_value").setValue("Ball is in the Air");

                Toast.makeText(Screen1.this, "Value Updated. Ball is in the Air", Toast.LENGTH_SHORT).show();
            }
        });


        Button add_md_control2_match_data_update = (Button) dialog.findViewById(R.id.add_md_control2_match_data_update);
        add_md_control2_match_data_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String run, upper, lower, fvrt, session_over;
                run = add_md_control2_run.getText().toString().trim();
                upper = add_md_control2_upper.getText().toString().trim();
                lower = add_md_control2_lower.getText().toString().trim();
                fvrt = add_md_control2_fvrt.getText().toString().trim();
                session_over = add_md_control2_session_over.getText().toString().trim();

                // These keys sit in match_info_1 next to the first popup's four keys.
                mFirebaseDatabase.child("run").setValue(run);
                mFirebaseDatabase.child("upper").setValue(upper);
                mFirebaseDatabase.child("lower").setValue(lower);
                mFirebaseDatabase.child("fvrt").setValue(fvrt);
                mFirebaseDatabase.child("session_over").setValue(session_over);


                Toast.makeText(Screen1.this, "Updated", Toast.LENGTH_SHORT).show();


            }
        });

        Button add_md_control2_match_data_clear = (Button) dialog.findViewById(R.id.add_md_control2_match_data_clear);
        add_md_control2_match_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the fields are emptied; nothing is written. The stored values stay, and the
                // next change to match_info_1 refills the fields from them.
                try {
                    add_md_control2_run.setText("");
                    add_md_control2_upper.setText("");
                    add_md_control2_lower.setText("");
                    add_md_control2_fvrt.setText("");
                    add_md_control2_session_over.setText("");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Detaches every screen-wide listener this screen added; listeners that were never added are
     * still null and are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remove_listener("timer_status", timer_status_listener);
        remove_listener("ball_summary", ball_summary_listener);
        remove_listener("match_details", match_details_listener);
        remove_listener("futureMatch_name", name_listener);
        remove_listener("futureMatch_time", time_listener);
        remove_listener("futureMatch_date", date_listener);
        // The timer is static, so without this it would keep ticking onto this screen's label
        // after it is gone. Nulling it lets the next screen build a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** Removes a listener this screen added to the node, if it added one. */
    private void remove_listener(String node, ValueEventListener listener) {
        if (listener != null) {
            mFirebaseInstance.getReference(node).removeEventListener(listener);
        }
    }

    /**
     * Milliseconds from the first time to the second, negative when the second is earlier. If
     * either string fails to parse, the initial 0 is returned; 2 h 30 min apart gives 9,000,000.
     */
    private long get_time_diff(String Created_time_String, String Expire_time_String) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");

        long difference = 0;

        try {
            Date date1 = simpleDateFormat.parse(Created_time_String);
            Date date2 = simpleDateFormat.parse(Expire_time_String);

            difference = date2.getTime() - date1.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    /**
     * Whole days from the first time to the second. The millisecond difference is divided by
     * 86,400,000 and truncated toward zero, so 1.5 days gives 1 and minus half a day gives 0.
     */
    private int get_count_of_days(String Created_date_String, String Expire_date_String) {


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss", Locale.getDefault());
        Date Created_convertedDate = null, Expire_CovertedDate = null;
        try {
            Created_convertedDate = dateFormat.parse(Created_date_String);
            Expire_CovertedDate = dateFormat.parse(Expire_date_String);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = Expire_CovertedDate.getTime() - Created_convertedDate.getTime();
        // Float division followed by the int cast truncates, so 47 hours, about 1.96 days, gives
        // 1.
        final float dayCount = (float) diff / (24 * 60 * 60 * 1000);
        return ((int) dayCount);

    }

    /**
     * The current time as dd:MM:yyyy HH:mm:ss in the device zone, the zone the pickers show the
     * match time in. Callers parse it back with the same zone.
     */
    private String getCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");

        return dateFormat.format(new Date());
    }
}

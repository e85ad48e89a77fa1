/*
 * Admin controller that pushes the current over's ball-by-ball entries and the score to the
 * Firebase Realtime Database node ball_update. onCreate binds twelve text fields and two buttons
 * to that node. The Update button reads every field and writes each one to its own child key. The
 * Next Over button wipes the nine ball fields, both on screen and in the database. Both handlers
 * share the mFirebaseDatabase reference, which is assigned in onCreate before either listener is
 * attached.
 */
package com.example.a44189.criclinesample.Admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.a44189.criclinesample.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Screen2 extends AppCompatActivity {

    /**
     * The nine ball inputs map one-to-one to the keys ball1 to ball9, while runs, wicket and over
     * map to keys of the same names.
     */
    EditText screen2_ball1,screen2_ball2,screen2_ball3,screen2_ball4,screen2_ball5,screen2_ball6,screen2_ball7,screen2_ball8,screen2_ball9,screen2_runs,screen2_wicket,screen2_over;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    Button btn_screen2_update,btn_screen2_nextover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Controller");
        setSupportActionBar(toolbar);

        screen2_ball1 = (EditText) findViewById(R.id.screen2_ball1);
        screen2_ball2 = (EditText) findViewById(R.id.screen2_ball2);
        screen2_ball3 = (EditText) findViewById(R.id.screen2_ball3);
        screen2_ball4 = (EditText) findViewById(R.id.screen2_ball4);
        screen2_ball5 = (EditText) findViewById(R.id.screen2_ball5);
        screen2_ball6 = (EditText) findViewById(R.id.screen2_ball6);
        screen2_ball7 = (EditText) findViewById(R.id.screen2_ball7);
        screen2_ball8 = (EditText) findViewById(R.id.screen2_ball8);
        screen2_ball9 = (EditText) findViewById(R.id.screen2_ball9);
        screen2_runs = (EditText) findViewById(R.id.screen2_runs);
        screen2_wicket = (EditText) findViewById(R.id.screen2_wicket);
        screen2_over = (EditText) findViewById(R.id.screen2_over);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Every write in this class goes to a direct child of this one node, so changing the path
        // here moves all of them together.
        mFirebaseDatabase = mFirebaseInstance.getReference("ball_update");

        btn_screen2_update = (Button) findViewById(R.id.btn_screen2_update);
        btn_screen2_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed first, so an entry made only of spaces counts as empty in
                // the checks below.
                String str_screen2_ball1 = screen2_ball1.getText().toString().trim();
                String str_screen2_ball2 = screen2_ball2.getText().toString().trim();
                String str_screen2_ball3 = screen2_ball3.getText().toString().trim();
                String str_screen2_ball4 = screen2_ball4.getText().toString().trim();
                String str_screen2_ball5 = screen2_ball5.getText().toString().trim();
                String str_screen2_ball6 = screen2_ball6.getText().toString().trim();
                String str_screen2_ball7 = screen2_ball7.getText().toString().trim();
                String str_screen2_ball8 = screen2_ball8.getText().toString().trim();
                String str_screen2_ball9 = screen2_ball9.getText().toString().trim();
                String str_screen2_runs = screen2_runs.getText().toString().trim();
                String str_screen2_wicket = screen2_wicket.getText().toString().trim();
                String str_screen2_over = screen2_over.getText().toString().trim();

                // A ball with no entry is stored as "-" rather than an empty string, so every ball
                // key holds a non-empty value after Update. For example, a blank field writes "-"
                // and an entry of "4" writes "4". The same pattern repeats for each of the nine
                // balls.
                if (!str_screen2_ball1.isEmpty()&&!str_screen2_ball1.equals("")){
                    mFirebaseDatabase.child("ball1").setValue(str_screen2_ball1);
                }
                else {
                    str_screen2_ball1 = "-";
                    mFirebaseDatabase.child("ball1").setValue(str_screen2_ball1);
                }
                if (!str_screen2_ball2.isEmpty()&&!str_screen2_ball2.equals("")){
                    mFirebaseDatabase.child("ball2").setValue(str_screen2_ball2);
                }
                else {
                    str_screen2_ball2 = "-";
                    mFirebaseDatabase.child("ball2").setValue(str_screen2_ball2);
                }
                if (!str_screen2_ball3.isEmpty()&&!str_screen2_ball3.equals("")){
                    mFirebaseDatabase.child("ball3").setValue(str_screen2_ball3);
                }
                else {
                    str_screen2_ball3 = "-";
                    mFirebaseDatabase.child("ball3").setValue(str_screen2_ball3);
                }
                if (!str_screen2_ball4.isEmpty()&&!str_screen2_ball4.equals("")){
                    mFirebaseDatabase.child("ball4").setValue(str_screen2_ball4);
                }
                else {
                    str_screen2_ball4 = "-";
                    mFirebaseDatabase.child("ball4").setValue(str_screen2_ball4);
                }
                if (!str_screen2_ball5.isEmpty()&&!str_screen2_ball5.equals("")){
                    mFirebaseDatabase.child("ball5").setValue(str_screen2_ball5);
                }
                else {
                    str_screen2_ball5 = "-";
                    mFirebaseDatabase.child("ball5").setValue(str_screen2_ball5);
                }
                if (!str_screen2_ball6.isEmpty()&&!str_screen2_ball6.equals("")){
                    mFirebaseDatabase.child("ball6").setValue(str_screen2_ball6);
                }
                else {
                    str_screen2_ball6 = "-";
                    mFirebaseDatabase.child("ball6").setValue(str_screen2_ball6);
                }
                if (!str_screen2_ball7.isEmpty()&&!str_screen2_ball7.equals("")){
                    mFirebaseDatabase.child("ball7").setValue(str_screen2_ball7);
                }
                else {
                    str_screen2_ball7 = "-";
                    mFirebaseDatabase.child("ball7").setValue(str_screen2_ball7);
                }
                if (!str_screen2_ball8.isEmpty()&&!str_screen2_ball8.equals("")){
                    mFirebaseDatabase.child("ball8").setValue(str_screen2_ball8);
                }
                else {
                    str_screen2_ball8 = "-";
                    mFirebaseDatabase.child("ball8").setValue(str_screen2_ball8);
                }
                if (!str_screen2_ball9.isEmpty()&&!str_screen2_ball9.equals("")){
                    mFirebaseDatabase.child("ball9").setValue(str_screen2_ball9);
                }
                else {
                    str_screen2_ball9 = "-";
                    mFirebaseDatabase.child("ball9").setValue(str_screen2_ball9);
                }


                // Unlike the balls, runs, wicket and over get no placeholder, so a blank field
                // writes an empty string to its key.
                mFirebaseDatabase.child("runs").setValue(str_screen2_runs);
                mFirebaseDatabase.child("wicket").setValue(str_screen2_wicket);
                mFirebaseDatabase.child("over").setValue(str_screen2_over);

                // The setValue calls are not awaited, so this toast appears as soon as the writes
                // are issued, not when the server confirms them.
                Toast.makeText(Screen2.this, "Updated", Toast.LENGTH_SHORT).show();
            }
        });

        btn_screen2_nextover = (Button) findViewById(R.id.btn_screen2_nextover);
        btn_screen2_nextover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the inputs keeps the screen in step with the database, so a following
                // Update also sends "-" for every ball instead of the previous over's entries.
                screen2_ball1.setText("");
                screen2_ball2.setText("");
                screen2_ball3.setText("");
                screen2_ball4.setText("");
                screen2_ball5.setText("");
                screen2_ball6.setText("");
                screen2_ball7.setText("");
                screen2_ball8.setText("");
                screen2_ball9.setText("");

                // Only the ball keys are reset here; runs, wicket and over keep their last stored
                // values until the next Update.
                mFirebaseDatabase.child("ball1").setValue("-");
                mFirebaseDatabase.child("ball2").setValue("-");
                mFirebaseDatabase.child("ball3").setValue("-");
                mFirebaseDatabase.child("ball4").setValue("-");
                mFirebaseDatabase.child("ball5").setValue("-");
                mFirebaseDatabase.child("ball6").setValue("-");
                mFirebaseDatabase.child("ball7").setValue("-");
                mFirebaseDatabase.child("ball8").setValue("-");
                mFirebaseDatabase.child("ball9").setValue("-");
            }
        });
    }
}

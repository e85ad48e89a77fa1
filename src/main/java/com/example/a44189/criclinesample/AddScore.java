/*
 * Lets a user enter one over's score and rate values, writes each complete entry as a new child
 * under the "marketRate_perOver" database node, and can wipe that whole node. onCreate binds the
 * seven input fields and points mFirebaseDatabase at that node, which createUser later pushes
 * into. It also registers a listener on "match_info_1" that keeps the toolbar title in step with
 * the stored match name. The submit button validates the fields and hands the strings to
 * createUser, while the clear button asks for confirmation before deleting. onDestroy detaches the
 * match-name listener so it stops updating this activity once it is gone.
 */
package com.example.a44189.criclinesample;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a44189.criclinesample.FirebaseOps.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AddScore extends AppCompatActivity {
    private static final String TAG = AddScore.class.getSimpleName();
    private EditText inputOver;
    private EditText inputMrBlue;
    private EditText inputMrGreen;
    private EditText inputFvrt;
    private EditText inputTotal;
    private EditText inputRun;
    private EditText inputWkt;

    private TextView add_score_submit;
    private TextView add_score_clear;
    private String userId;
    /**
     * Points at the "marketRate_perOver" node; createUser adds each new entry as a child of it.
     */
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Kept so onDestroy can remove exactly the listener instance that was registered.
     */
    private ValueEventListener mMatchInfoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_score);

        inputOver = (EditText) findViewById(R.id.add_over);
        inputRun = (EditText) findViewById(R.id.add_runs);
        inputWkt = (EditText) findViewById(R.id.add_wkt);
        inputTotal = (EditText) findViewById(R.id.add_total);
        inputMrGreen = (EditText) findViewById(R.id.add_mr_green);
        inputMrBlue = (EditText) findViewById(R.id.add_mr_blue);
        inputFvrt = (EditText) findViewById(R.id.add_fvrt);
        add_score_submit = (TextView) findViewById(R.id.add_score_submit);
        add_score_clear = (TextView) findViewById(R.id.add_score_clear);

        // Firebase Init
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("marketRate_perOver");

        // Fires once with the current value and again on every change. A missing match_name reads
        // as null and falls back to "Match Name"; the catch gives the same fallback when the
        // stored value cannot be read as a String.
        mMatchInfoListener = mFirebaseInstance.getReference("match_info_1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // the match_name key holds the match name
                try {
                    String appTitle = dataSnapshot.child("match_name").getValue(String.class);
                    AddScore.this.getSupportActionBar().setTitle(appTitle != null ? appTitle : "Match Name");
                } catch (Exception e) {
                    AddScore.this.getSupportActionBar().setTitle("Match Name");
                }
            }

            // Read errors are ignored, so the title keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        add_score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_over = inputOver.getText().toString();
                String str_run = inputRun.getText().toString();
                String str_wckt = inputWkt.getText().toString();
                String str_total = inputTotal.getText().toString();
                String str_mr_green = inputMrGreen.getText().toString();
                String str_mr_blue = inputMrBlue.getText().toString();
                String str_fvrt = inputFvrt.getText().toString();

                // All seven fields must be non-empty, but their text is never parsed, so any text
                // is stored as typed. If only the favourite field is blank, the toast appears and
                // nothing is written.
                if (!str_over.isEmpty() && !str_run.isEmpty() && !str_wckt.isEmpty() && !str_total.isEmpty() && !str_mr_green.isEmpty() && !str_mr_blue.isEmpty() && !str_fvrt.isEmpty()) {
                    // The strings are passed positionally, so this order must match createUser's
                    // parameter order: over, run, wicket, total, green, blue, favourite.
                    createUser(str_over, str_run, str_wckt, str_total, str_mr_green, str_mr_blue, str_fvrt);
                } else {
                    Toast.makeText(AddScore.this, "Please fill all the Details", Toast.LENGTH_SHORT).show();
                }
            }
        });

        add_score_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddScore.this);
                // set message
                alertDialogBuilder.setMessage("This will clear all you data stored.");
                // set positive button
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Removing the whole node means every listener on it, such as the
                            // scoreboard list, receives an empty snapshot.
                            mFirebaseInstance.getReference("marketRate_perOver").removeValue();

                            inputOver.setText("");
                            inputRun.setText("");
                            inputWkt.setText("");
                            inputTotal.setText("");
                            inputMrGreen.setText("");
                            inputMrBlue.setText("");
                            inputFvrt.setText("");

                            Toast.makeText(AddScore.this, "Cleared", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                    }
                });
                // set negative button
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            }
        });

        //Toolbar Title
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This title shows only until the match-name listener delivers and replaces it.
        toolbar.setTitle("Add Score");
        setSupportActionBar(toolbar);
        // The up arrow is reported as android.R.id.home, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * push() generates a new unique, time-ordered key on the client, so each submission adds a
     * separate child instead of overwriting an earlier one. The key is also kept in userId.
     */
    private void createUser(String str_over, String str_run, String str_wckt, String str_total, String str_mr_green, String str_mr_blue, String str_fvrt) {
        userId = mFirebaseDatabase.push().getKey();

        try {
            User user = new User(str_over, str_run, str_wckt, str_total, str_mr_green, str_mr_blue, str_fvrt);
            // The success toast follows as soon as setValue is called; it does not wait for the
            // server to confirm the write.
            mFirebaseDatabase.child(userId).setValue(user);

            Toast.makeText(this, "Score Added", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "ERROR in Adding the Details. Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same node and the same listener object as the registration in onCreate.
        mFirebaseInstance.getReference("match_info_1").removeEventListener(mMatchInfoListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

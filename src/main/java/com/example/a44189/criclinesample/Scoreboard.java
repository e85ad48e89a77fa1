/*
 * Shows the scoreboard: a live list of every entry under "marketRate_perOver", with the match name
 * from "match_info_1" as the toolbar title. The launching intent's "type" extra picks the role:
 * "user" hides the add button, and "admin" makes it open AddScore. On each change, the score
 * listener rebuilds al_user from the snapshot and hands it to the adapter, which then redraws.
 * onDestroy detaches both listeners.
 */
package com.example.a44189.criclinesample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.a44189.criclinesample.FirebaseOps.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Scoreboard extends AppCompatActivity {
    private static final String TAG = Scoreboard.class.getSimpleName();
    CustomAdapter adapter;
    ListView score_listView;
    ImageView btn_add_score;

    /**
     * Holds the entries from the latest snapshot; the adapter keeps its own copy of them.
     */
    List<User> al_user = new ArrayList<User>();

    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private ValueEventListener mMatchInfoListener, mScoreListener;


    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cricket Line Prediction");
        //logo
        toolbar.setLogo(R.mipmap.ic_launcher);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_add_score = (ImageView) findViewById(R.id.btn_add_score);

        // Any value other than "user" or "admin" leaves the add button visible but without a click
        // handler.
        String type = getIntent().getStringExtra("type");
        if (type.equals("user")) {
            btn_add_score.setVisibility(View.GONE);
        } else if (type.equals("admin")) {
            btn_add_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Scoreboard.this, AddScore.class);
                    startActivity(intent);
                }
            });
        }


        // Firebase Init
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("marketRate_perOver");

        // Same title logic as in AddScore: a null name or an unreadable value falls back to "Match
        // Name".
        mMatchInfoListener = mFirebaseInstance.getReference("match_info_1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // the match_name key holds the match name
                try {
                    String appTitle = dataSnapshot.child("match_name").getValue(String.class);
                    Scoreboard.this.getSupportActionBar().setTitle(appTitle != null ? appTitle : "Match Name");
                } catch (Exception e) {
                    Scoreboard.this.getSupportActionBar().setTitle("Match Name");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        score_listView = (ListView) findViewById(R.id.score_listView);

        // al_user is still empty here, so the list shows the single dash row until the first
        // snapshot arrives.
        adapter = new CustomAdapter(al_user, Scoreboard.this);
        System.out.println("al_user::::::::" + al_user.size());
        score_listView.setAdapter(adapter);

        // User data change listener
        mScoreListener = mFirebaseInstance.getReference("marketRate_perOver").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                Iterator<DataSnapshot> iterator = children.iterator();
                //empty the list before adding all children
                al_user.removeAll(al_user);

                while (iterator.hasNext()) {
                    // Children come back in key order, and push keys sort by creation time, so the
                    // oldest entry is listed first.
                    User user = iterator.next().getValue(User.class);
                    al_user.add(user);
                }

                System.out.println("al_user::::" + al_user.size());
                // add copies the entries into the adapter's list; notifyDataSetChanged then makes
                // the ListView ask for the count and rows again.
                adapter.add(al_user);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal must use the same node and listener object that were registered, or
        // callbacks keep arriving after the activity is destroyed.
        mFirebaseInstance.getReference("match_info_1").removeEventListener(mMatchInfoListener);
        mFirebaseInstance.getReference("marketRate_perOver").removeEventListener(mScoreListener);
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

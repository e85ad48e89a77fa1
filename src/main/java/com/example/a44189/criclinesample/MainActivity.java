/*
 * Shows the live match to users by attaching one value listener per database node and rewriting
 * that node's TextView on every change. showNode registers each listener and records it under its
 * node name in listeners; onDestroy walks that map to detach every listener from the same path, so
 * a closed screen stops updating. The scoreboard button opens Scoreboard with type user, and the
 * banner ad gets its listener before its first request.
 */
package com.example.a44189.criclinesample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's live screen: shows the nodes that the admin screens publish, as they change.
 */
public class MainActivity extends AppCompatActivity {

    Button btn_scoreboard;
    AdView adView;

    /** The listener on each node this screen shows, removed when the screen is destroyed. */
    private final Map<String, ValueEventListener> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Score");
        setSupportActionBar(toolbar);

        // Each node name appears once, because listeners keeps one entry per name and onDestroy
        // detaches only the listeners it holds.
        showNode("match_info_1", (TextView) findViewById(R.id.main_match_info));
        showNode("match_details", (TextView) findViewById(R.id.main_match_details));
        showNode("ball_value", (TextView) findViewById(R.id.main_ball_value));
        showNode("ball_update", (TextView) findViewById(R.id.main_ball_update));
        showNode("ball_summary", (TextView) findViewById(R.id.main_ball_summary));

        btn_scoreboard = (Button) findViewById(R.id.btn_scoreboard);
        btn_scoreboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Scoreboard.class);
                // MainActivityTest expects the Scoreboard opened with user to hide its add-score
                // button.
                intent.putExtra("type", "user");
                startActivity(intent);
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        adView.setAdListener(new ToastAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a node in the given view: its value, or one "key: value" line per child.
     */
    private void showNode(String node, final TextView view) {
        // addValueEventListener hands back the listener it was given, so the same object is stored
        // here and later removed.
        listeners.put(node, FirebaseDatabase.getInstance().getReference(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A node with children such as team1 and team2 becomes two lines, team1: Lions and
                // team2: Tigers, once the trailing newline is trimmed; a leaf node has no
                // children, leaves the builder empty and shows its own value instead.
                StringBuilder lines = new StringBuilder();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    lines.append(child.getKey()).append(": ").append(child.getValue(String.class)).append("\n");
                }
                // A node that has neither children nor a value yields null here, which the
                // TextView shows as empty text.
                view.setText(lines.length() > 0 ? lines.toString().trim() : dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<String, ValueEventListener> listener : listeners.entrySet()) {
            FirebaseDatabase.getInstance().getReference(listener.getKey()).removeEventListener(listener.getValue());
        }
    }
}

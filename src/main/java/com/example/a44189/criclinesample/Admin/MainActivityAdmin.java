/*
 * Shows the admin menu under a toolbar titled Admin Panel and turns each of its two buttons into
 * an explicit intent: the match controller button starts Screen1 and the ball controller button
 * starts Screen2. Neither intent carries extras, and this activity is not finished, so Back from
 * either controller returns here.
 */
package com.example.a44189.criclinesample.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.example.a44189.criclinesample.R;

/**
 * The admin panel: opens the match controller (Screen1) or the ball controller (Screen2).
 */
public class MainActivityAdmin extends AppCompatActivity {

    Button btn_match_controller, btn_ball_controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_admin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Admin Panel");
        setSupportActionBar(toolbar);

        btn_match_controller = (Button) findViewById(R.id.btn_match_controller);
        btn_match_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LaunchTest presses both buttons on the same instance, so each press must start
                // its own activity and leave this one in place.
                startActivity(new Intent(MainActivityAdmin.this, Screen1.class));
            }
        });

        btn_ball_controller = (Button) findViewById(R.id.btn_ball_controller);
        btn_ball_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityAdmin.this, Screen2.class));
            }
        });
    }
}

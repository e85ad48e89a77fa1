/*
 * Landing screen that offers a choice between two panels. One button opens MainActivityAdmin and
 * the other opens MainActivity, each by starting a new activity on top of this one.
 */
package com.example.a44189.criclinesample.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.example.a44189.criclinesample.MainActivity;
import com.example.a44189.criclinesample.R;

/**
 * Neither listener passes extras, so whichever panel is opened receives no data from this screen.
 */
public class AdminMainScreen extends AppCompatActivity {

    Button btn_admin_panel,btn_user_panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Panel");
        setSupportActionBar(toolbar);

        btn_admin_panel = (Button) findViewById(R.id.btn_admin_panel);
        btn_admin_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminMainScreen.this,MainActivityAdmin.class);
                startActivity(intent);
            }
        });

        // Both buttons are looked up and wired in onCreate, so they respond only after the layout
        // has been inflated.
        btn_user_panel = (Button) findViewById(R.id.btn_user_panel);
        btn_user_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminMainScreen.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }
}

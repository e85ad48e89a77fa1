/*
 * Each press is followed by Jobs.next, which takes the intent that press queued and opens it, so
 * each assertion names the class the button really starts.
 */
package com.example.a44189.criclinesample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.a44189.criclinesample.Admin.AdminMainScreen;
import com.example.a44189.criclinesample.Admin.MainActivityAdmin;
import com.example.a44189.criclinesample.Admin.Screen1;
import com.example.a44189.criclinesample.Admin.Screen2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app from the manifest's launcher entry, as a device's launcher would, and follows
 * the choose-panel buttons (job 1).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Jobs.resetDatabase();
    }

    @Test
    public void launcherOpensChoosePanelAndItsPanels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The returned intent already names the launcher activity as its component, which
        // Jobs.open needs to load the class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity choose = Jobs.open(launch);
        assertEquals(AdminMainScreen.class, choose.getClass());

        choose.findViewById(R.id.btn_admin_panel).performClick();
        Activity admin = Jobs.next(choose);
        assertEquals(MainActivityAdmin.class, admin.getClass());
        admin.findViewById(R.id.btn_match_controller).performClick();
        assertEquals(Screen1.class, Jobs.next(admin).getClass());
        // Jobs.next consumed the match controller's intent, so the ball controller's intent is the
        // next one queued from admin.
        admin.findViewById(R.id.btn_ball_controller).performClick();
        assertEquals(Screen2.class, Jobs.next(admin).getClass());

        // The admin panel's intent was consumed by the earlier Jobs.next, so this press's intent
        // is the one opened.
        choose.findViewById(R.id.btn_user_panel).performClick();
        assertEquals(MainActivity.class, Jobs.next(choose).getClass());
    }
}

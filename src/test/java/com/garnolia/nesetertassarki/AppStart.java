/*
 * Starts the activity that the package manager reports as the launcher entry and takes it through
 * create, start, resume and visible under Robolectric. It then prints the support action bar title
 * and the text of each row in list1. It asserts nothing.
 */
package com.garnolia.nesetertassarki;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: what the launcher does, in the host (Robolectric); prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity class the manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .create().start().resume().visible().get();
        System.out.println(((AppCompatActivity) activity).getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
    }
}

/*
 * Tests the song list screen, MainActivity, under Robolectric. Before each test the shared static
 * currentSong is reset and the activity is fully set up. Taps on songs start the player only after
 * the interstitial's close callback runs on the main looper. Drawer actions go through idle(),
 * which advances the looper in 16 ms steps and draws the window each step, so the drawer's open
 * and close slides actually finish.
 */
package com.garnolia.nesetertassarki;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store link that both sharing and rating are expected to use.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.garnolia.nesetertassarki";
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void launch() {
        MainActivity.currentSong = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** Lets a second pass, drawing each frame as a device would, so that the drawer's slide runs. */
    private void idle() {
        // A 1x1 bitmap is enough, because only the draw calls matter and the pixels are never
        // read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each come to 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private void selectDrawerItem(int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Flags 0 run the item's normal selection handling, as if it were tapped in the drawer.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void openDrawerWithToggle() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ArrayList<View> found = new ArrayList<>();
        // The toggle is found by its content description, the navigation_drawer_open string; if
        // nothing matches, found.get(0) throws IndexOutOfBoundsException.
        toolbar.findViewsWithText(found, activity.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void showsToolbarBannerAndAllSongs() {
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        ListView list = (ListView) activity.findViewById(R.id.list1);
        assertEquals(41, list.getAdapter().getCount());
        assertTrue(list.getAdapter() instanceof SongListAdapter);
        // Row 40 is the last of the 41 songs.
        TextView row = (TextView) list.getAdapter().getView(40, null, list);
        assertEquals(R.id.item, row.getId());
        assertEquals(MainActivity.songTitles[40], row.getText());
    }

    @Test
    public void tappingASongOpensThePlayerOnceTheAdCloses() {
        ListView list = (ListView) activity.findViewById(R.id.list1);
        list.performItemClick(null, 3, 3);
        // The tap records the song at once, but no activity starts until the ad's close callback
        // runs during idle().
        assertEquals(3, MainActivity.currentSong);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainActivity.songTitles[3], ShadowToast.getTextOfLatestToast());
        // the closed ad loaded the next one, which this tap shows; a tap while none is loaded opens at once
        list.performItemClick(null, 5, 5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No idle ran after the tap on 5, so that ad is still pending and none is loaded; the tap
        // on 7 therefore starts the player at once.
        list.performItemClick(null, 7, 7);
        assertEquals(Main3Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.songTitles[7], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() {
        selectDrawerItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser and carries "Should Listen", a newline, and the
        // store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Should Listen\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Picks an item of the drawer opened by the toggle: it opens a page and closes the drawer. */
    private String pageOpenedFromTheDrawer(int item) {
        openDrawerWithToggle();
        selectDrawerItem(item);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The caller compares this data string, the page the drawer item opened, with the expected
        // link.
        return view.getDataString();
    }

    @Test
    public void rateOpensTheStorePageAndClosesTheDrawer() {
        assertEquals(STORE, pageOpenedFromTheDrawer(R.id.oyver));
    }

    @Test
    public void otherAppsOpensTheMakersPageAndClosesTheDrawer() {
        assertEquals(activity.getString(R.string.url), pageOpenedFromTheDrawer(R.id.diger));
    }

    @Test
    public void backClosesAnOpenDrawerAndOtherwiseLeaves() {
        openDrawerWithToggle();
        // The first back press only closes the open drawer. The second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

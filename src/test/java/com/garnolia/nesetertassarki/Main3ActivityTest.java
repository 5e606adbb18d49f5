/*
 * Tests the player screen, Main3Activity, under Robolectric. Before each test the shared static
 * MainActivity.currentSong is reset, and a duration is registered with ShadowMediaPlayer for every
 * raw song resource. Every MediaPlayer the code creates is recorded, so current() is always the
 * newest one. openPlayer goes through the real song list: it taps a row on MainActivity, runs the
 * main looper so the interstitial's close callback fires, then builds the player from the intent
 * MainActivity started. Time only moves through idleFor on the main looper, and the tests rely on
 * this to advance both the on-screen countdown and the players' positions, so ending a song means
 * idling for its duration.
 */
package com.garnolia.nesetertassarki;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {
    /**
     * Filled in creation order by the create listener set in songsOnTheDevice. Its size shows how
     * many players were made: opening makes one, and a song end makes one more.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<Main3Activity> controller;
    private Main3Activity player;

    /** Song i (from 0) lasts a minute and i + 1 seconds. */
    private static int duration(int song) {
        // Worked example: song 0 gives 61,000 ms and song 1 gives 62,000 ms, which is the "1 dk, 2
        // sn" checked in opensOnTheCurrentSong.
        return 60_000 + (song + 1) * 1000;
    }

    @Before
    public void songsOnTheDevice() throws Exception {
        // currentSong is static and so survives from one test to the next in the same process;
        // without this reset, results would depend on test order.
        MainActivity.currentSong = 0;
        for (Field raw : R.raw.class.getFields()) {
            // Raw fields are expected to be named "sarki" plus a 1-based number, so sarki3 becomes
            // index 2. Any other name makes parseInt throw, which fails setup.
            int song = Integer.parseInt(raw.getName().substring("sarki".length())) - 1;
            // Each duration is keyed by the android.resource URI built from the package and the
            // raw id. The 0 passed to MediaInfo is the preparation delay, so prepare completes at
            // once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + "com.garnolia.nesetertassarki/" + raw.getInt(null)), new MediaInfo(duration(song), 0));
        }
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
    }

    /** Opens the player as the song list does: a tap on the row, then the intent it starts. */
    private void openPlayer(int song) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list1)).performItemClick(null, song, song);
        // Runs the posted ad-close callback, after which MainActivity starts the player intent
        // that is read on the next line.
        shadowOf(getMainLooper()).idle();
        controller = Robolectric.buildActivity(Main3Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        player = controller.get();
    }

    private void idleFor(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int button) {
        player.findViewById(button).performClick();
    }

    private String text(int view) {
        return ((TextView) player.findViewById(view)).getText().toString();
    }

    private int icon(int button) {
        // Reads which drawable resource the button was last given, so it can be compared with
        // R.drawable and android.R.drawable ids.
        return shadowOf(((ImageButton) player.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer current() {
        return players.get(players.size() - 1);
    }

    /**
     * tvCal shows the action the button would take next, so "Stop" means the song is playing. The
     * seek bar's max must equal the song's length in ms, and the newest player must be playing.
     */
    private void assertPlaying(int song) {
        assertEquals(song, MainActivity.currentSong);
        assertEquals(MainActivity.songTitles[song], text(R.id.songName));
        assertEquals(player.getString(R.string.app_name2) + " : " + MainActivity.songTitles[song], text(R.id.tvAdi));
        assertEquals("Stop", text(R.id.tvCal));
        assertEquals(duration(song), ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        assertTrue(current().isPlaying());
    }

    @Test
    public void opensOnTheCurrentSong() {
        openPlayer(1);
        assertEquals(player.getString(R.string.app_name2) + " : " + MainActivity.songTitles[1], text(R.id.tvAdi));
        assertEquals(MainActivity.songTitles[1], text(R.id.songName));
        assertEquals("1 dk, 2 sn", text(R.id.songDuration));
        assertEquals(duration(1), ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        ListView list = (ListView) player.findViewById(R.id.musicList);
        // The list holds all 41 songs and is scrolled so that the opened song is the first visible
        // row.
        assertEquals(41, list.getCount());
        assertEquals(MainActivity.songTitles[1], ((TextView) list.getAdapter().getView(1, null, list)).getText());
        assertEquals(1, list.getFirstVisiblePosition());
    }

    @Test
    public void playCountsDownAndPressedAgainPauses() {
        openPlayer(1);
        click(R.id.media_play);
        assertEquals("Stop", text(R.id.tvCal));
        assertEquals(android.R.drawable.ic_media_pause, icon(R.id.media_play));
        assertEquals(player.getString(R.string.playmusic), ShadowToast.getTextOfLatestToast());
        // After 2000 ms the remaining time is 62,000 - 2,000 = 60,000 ms, shown as "1 dk : 0 sn".
        // This format differs from the "dk, sn" label set on opening.
        idleFor(2000);
        assertEquals("1 dk : 0 sn", text(R.id.songDuration));
        assertEquals(2000, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());

        click(R.id.media_play);
        assertEquals("Play", text(R.id.tvCal));
        assertEquals(android.R.drawable.ic_media_play, icon(R.id.media_play));
        assertEquals(player.getString(R.string.stopmusic), ShadowToast.getTextOfLatestToast());
        assertFalse(current().isPlaying());
        // A paused player keeps its position while another second passes.
        int pausedAt = current().getCurrentPosition();
        idleFor(1000);
        assertEquals(pausedAt, current().getCurrentPosition());
    }

    @Test
    public void repeatTogglesAndTurnsShuffleOff() {
        openPlayer(0);
        // Shuffle is turned on first, so that the repeat tap can be seen to turn it off.
        click(R.id.media_x);
        click(R.id.media_try);
        assertEquals(R.drawable.media_try2, icon(R.id.media_try));
        assertEquals(R.drawable.media_x, icon(R.id.media_x));
        assertEquals("Repeat mod enabled.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.repeatMode);
        assertFalse(player.mixMode);
        click(R.id.media_try);
        assertEquals(R.drawable.media_try, icon(R.id.media_try));
        assertFalse(player.repeatMode);
    }

    @Test
    public void shuffleTogglesAndTurnsRepeatOff() {
        openPlayer(0);
        click(R.id.media_try);
        click(R.id.media_x);
        assertEquals(R.drawable.media_x2, icon(R.id.media_x));
        assertEquals(R.drawable.media_try, icon(R.id.media_try));
        assertEquals("Mixed mod enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(player.mixMode);
        assertFalse(player.repeatMode);
        click(R.id.media_x);
        assertEquals(R.drawable.media_x, icon(R.id.media_x));
        assertFalse(player.mixMode);
    }

    @Test
    public void songEndPlaysTheNextAndAfterTheLastTheFirst() {
        // Song 40 is the last of 41, so after song 39 ends, play goes to 40 and then wraps round
        // to 0.
        openPlayer(39);
        click(R.id.media_play);
        idleFor(duration(39));
        assertPlaying(40);
        idleFor(duration(40));
        assertPlaying(0);
    }

    @Test
    public void songEndInRepeatModePlaysTheSameSongAgain() {
        openPlayer(2);
        click(R.id.media_try);
        click(R.id.media_play);
        idleFor(duration(2));
        assertPlaying(2);
        // The same song is replayed through a newly created player, which brings the count to two.
        assertEquals(2, players.size());
    }

    @Test
    public void songEndInShuffleModePlaysASongOfTheList() {
        openPlayer(2);
        click(R.id.media_x);
        click(R.id.media_play);
        idleFor(duration(2));
        // The shuffled pick is random, so only its range 0..40 is checked before the usual playing
        // checks.
        assertTrue(MainActivity.currentSong >= 0 && MainActivity.currentSong < 41);
        assertPlaying(MainActivity.currentSong);
        assertEquals(2, players.size());
    }

    @Test
    public void tappingASongInThePlayerPlaysItOnceTheAdCloses() {
        openPlayer(0);
        MediaPlayer previous = current();
        ((ListView) player.findViewById(R.id.musicList)).performItemClick(null, 5, 5);
        // The ad's close callback runs here; only then does song 5 start, and the earlier player
        // is released, reaching END.
        shadowOf(getMainLooper()).idle();
        assertPlaying(5);
        assertEquals(State.END, shadowOf(previous).getState());
    }

    @Test
    public void draggingTheSeekBarSeeksButTheCodesOwnChangeDoesNot() {
        openPlayer(0);
        click(R.id.media_play);
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar);
        // fromUser true stands for a drag by the user, which moves playback to 30,000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30_000, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(30_000, current().getCurrentPosition());
        // A progress change made by code reaches the listener with fromUser false and must not
        // seek. idle() does not advance the clock, so the position has to stay exactly 30,000.
        seekBar.setProgress(10_000);
        shadowOf(getMainLooper()).idle();
        assertEquals(30_000, current().getCurrentPosition());
    }

    @Test
    public void backPausesAndLeavesOnceTheAdCloses() {
        openPlayer(0);
        click(R.id.media_play);
        // Back pauses at once, but the activity only finishes after the ad's close callback runs
        // on the next looper pass.
        player.onBackPressed();
        assertFalse(current().isPlaying());
        assertFalse(player.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertTrue(player.isFinishing());
        // After teardown the player must be released, and nothing may remain scheduled on the main
        // looper; a countdown still posting updates would leave a task behind.
        controller.pause().stop().destroy();
        idleFor(1000);
        assertEquals(State.END, shadowOf(current()).getState());
        assertEquals("no update left to run", Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}

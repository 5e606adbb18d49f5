/*
 * Plays a fixed list of bundled audio resources with one MediaPlayer, showing the current title, a
 * seek bar and the time left. The static MainActivity.currentSong picks which resource setupViews
 * loads and which song playSong plays; list clicks and the end-of-song logic change it before
 * calling playSong. progressUpdater reposts itself every 100 ms through progressHandler to refresh
 * the seek bar and countdown. When the time left reaches zero, it picks the next song by repeat
 * mode, shuffle mode or plain order. play() dispatches the play/pause, repeat and shuffle buttons.
 * Interstitial ads may be shown before a picked song plays and on back press.
 */
package com.garnolia.nesetertassarki;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Main3Activity extends Activity {
    /**
     * Minute and second parts of the time left, rewritten by progressUpdater on each tick and
     * tested there to detect the end of a song.
     */
    long minutes, seconds;
    CountDownTimer countDownTimer;
    TextView timeText, songTitle;
    public TextView songName;
    ImageButton playButton, mixButton, repeatButton;
    /**
     * play() turns on at most one of repeatMode and mixMode at a time; playing decides whether the
     * play button starts playback or calls stopSong.
     */
    boolean repeatMode = false, mixMode= false, playing = false;
    ListView songList;

    Handler handler = new Handler();
    Runnable songUpdater;
    public int timerActive;
    int songIndex = MainActivity.currentSong;
    /**
     * Raw audio resources in list order. The same index is used here and in
     * MainActivity.songTitles, and both hold 41 entries, so index i plays the song titled by entry
     * i. Its length bounds the shuffle pick and the wrap back to 0.
     */
    int[] songResources = {
        R.raw.sarki1,
        R.raw.sarki2,
        R.raw.sarki3,
        R.raw.sarki4,
        R.raw.sarki5,
        R.raw.sarki6,
        R.raw.sarki7,
        R.raw.sarki8,
        R.raw.sarki9,
        R.raw.sarki10,
        R.raw.sarki11,
        R.raw.sarki12,
        R.raw.sarki13,
        R.raw.sarki14,
        R.raw.sarki15,
        R.raw.sarki16,
        R.raw.sarki17,
        R.raw.sarki18,
        R.raw.sarki19,
        R.raw.sarki20,
        R.raw.sarki21,
        R.raw.sarki22,
        R.raw.sarki23,
        R.raw.sarki24,
        R.raw.sarki25,
        R.raw.sarki26,
        R.raw.sarki27,
        R.raw.sarki28,
        R.raw.sarki29,
        R.raw.sarki30,
        R.raw.sarki31,
        R.raw.sarki32,
        R.raw.sarki33,
        R.raw.sarki34,
        R.raw.sarki35,
        R.raw.sarki36,
        R.raw.sarki37,
        R.raw.sarki38,
        R.raw.sarki39,
        R.raw.sarki40,
        R.raw.sarki41,

    };

    private SeekBar seekBar;
    /**
     * Playback position and song length in milliseconds as MediaPlayer reports them, stored as
     * double and cast to int or long where they are used.
     */
    private double position = 0;
    private double duration = 0;
    public TextView songDuration;
    TextView statusText;
    /**
     * Milliseconds left, always computed as duration minus position.
     */
    private double remaining;
    /**
     * Created on the main thread while the activity is constructed, so progressUpdater runs on the
     * UI thread and may update views directly.
     */
    private Handler progressHandler = new Handler();
    private int delayMs = 3000;
    private MediaPlayer mediaPlayer;
    private int intervalMs = 5000;

    /**
     * Only user drags seek the player. The setProgress calls in progressUpdater also fire
     * onProgressChanged, but with fromUser false, so they never feed back into seekTo.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Each tick reads the position, moves the seek bar and splits the time left into minutes and
     * seconds. For example, 125400 ms left gives toMinutes 2 and toSeconds 125 minus 120, which is
     * 5, shown as "2 dk : 5 sn". It reposts itself 100 ms later before checking for the end.
     */
    private Runnable progressUpdater = new Runnable() {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void run() {
            position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) position);
            remaining = duration-position;
            minutes = TimeUnit.MILLISECONDS.toMinutes((long) remaining);
            seconds = TimeUnit.MILLISECONDS.toSeconds((long) remaining)-
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remaining));
            songDuration.setText(String.format("%d dk : %d sn", minutes, seconds));
            progressHandler.postDelayed(this, 100);


            // Both parts are zero once less than a full second remains, because the conversions
            // truncate; 900 ms left already counts as finished.
            if (seconds == 0 && minutes == 0) {
                playButton.setImageResource(android.R.drawable.ic_media_play); //stop
                playing = false;
                if (repeatMode) {
                    playSong(MainActivity.currentSong);
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }else if (mixMode) {
                    // Shuffle picks any index from 0 to length minus 1, which can be the song that
                    // just ended.
                    MainActivity.currentSong = new Random().nextInt(songResources.length);
                    playSong(MainActivity.currentSong);
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }
                }else {
                    // Plain order advances by one and wraps from the last index, 40, back to 0.
                    if (MainActivity.currentSong!= songResources.length-1){
                        if (mediaPlayer != null){
                            mediaPlayer.pause();
                        }
                        MainActivity.currentSong += 1;
                    }else {
                        MainActivity.currentSong = 0;
                    }

                    playSong(MainActivity.currentSong);

                }


            }
        }

    };
    private AdView adView;
    private InterstitialAd interstitial;

    /**
     * The views and player are set up before the ads are requested. The interstitial takes its
     * unit id from a string resource and is loaded now, so it can be ready for a list pick or a
     * back press.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        setupViews();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.geciskreklamId));
        AdRequest adRequesti = new AdRequest.Builder().build();
        interstitial.loadAd(adRequesti);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Binds the views and fills the list from MainActivity.songTitles using listemiz2 rows. It
     * creates the player for currentSong without starting it, so the countdown first shows the
     * full length while position is still 0. A list click stores the picked index, then either
     * shows a loaded interstitial, which plays the song once closed, or plays at once.
     */
    public void setupViews() {
        statusText = (TextView) findViewById(R.id.tvCal);
        songList = (ListView) findViewById(R.id.musicList);
        SongListAdapter songList1 = new SongListAdapter(Main3Activity.this, MainActivity.songTitles);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listemiz2, R.id.item, MainActivity.songTitles);
        songList.setAdapter(adapter);
        songTitle = (TextView) findViewById(R.id.tvAdi);
        songTitle.setText(getResources().getString(R.string.app_name2) + " : " + MainActivity.songTitles[MainActivity.currentSong]);
        songTitle.setSelected(true);
        mediaPlayer = MediaPlayer.create(this, songResources[MainActivity.currentSong]);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                seekBar.setMax(mediaPlayer.getDuration());
            }
        });
        playButton = (ImageButton) findViewById(R.id.media_play);
        mixButton = (ImageButton) findViewById(R.id.media_x);
        repeatButton = (ImageButton) findViewById(R.id.media_try);
        songName = (TextView) findViewById(R.id.songName);
        timeText = (TextView) findViewById(R.id.tvZaman);

        duration = mediaPlayer.getDuration();


        songDuration = (TextView) findViewById(R.id.songDuration);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // The seek bar range equals the song length in milliseconds, so progress values map
        // directly to seekTo positions.
        seekBar.setMax((int) duration);
        seekBar.setClickable(false);
        remaining = duration-position;
        // For a 187000 ms song this shows "3 dk, 7 sn": 3 minutes, then 187 minus 180 seconds.
        songDuration.setText(String.format("%d dk, %d sn",
                TimeUnit.MILLISECONDS.toMinutes((long) remaining),
                TimeUnit.MILLISECONDS.toSeconds((long) remaining) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remaining))));
        songName.setText(MainActivity.songTitles[MainActivity.currentSong]);
        songList.setSelection(MainActivity.currentSong);

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Stored before either path so both the immediate play and the play after the ad
                // use the tapped song.
                MainActivity.currentSong = position;
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }else{
                    playSong(MainActivity.currentSong);
                }
                // The listener is replaced on every click. After the ad closes, it plays the song
                // and requests a fresh interstitial for the next show.
                Main3Activity.this.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        playSong(MainActivity.currentSong);
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
    }

    /**
     * Swaps in a new player for the song: it releases the old one, updates both title views, and
     * resets the seek bar range and text. It then starts playback and schedules progressUpdater
     * 100 ms out. Titles come from index while audio comes from MainActivity.currentSong; every
     * caller here passes currentSong, so the two agree.
     */
    public void playSong(int index) {
        statusText.setText("Stop");
        if (mediaPlayer != null) {
            // Frees the previous player's native resources before the field is overwritten with a
            // new player.
            mediaPlayer.release();
        }
        songName.setText(MainActivity.songTitles[index]);
        songTitle.setText(getResources().getString(R.string.app_name2)+" : " + MainActivity.songTitles[index]);
        mediaPlayer = MediaPlayer.create(this, songResources[MainActivity.currentSong]);
        duration = mediaPlayer.getDuration();
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setMax((int) duration);
        seekBar.setClickable(false);
        remaining = duration-position;
        songDuration.setText(String.format("%d dk, %d sn",
                TimeUnit.MILLISECONDS.toMinutes((long) remaining),
                TimeUnit.MILLISECONDS.toSeconds((long) remaining) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remaining))));
        playButton.setImageResource(android.R.drawable.ic_media_pause); //pause
        playing = true;
        mediaPlayer.start();
        position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) position);
        progressHandler.postDelayed(progressUpdater, 100);
        handler.postDelayed(songUpdater, 1000);
    }
    /**
     * Pauses without releasing, so a later play() resumes the same player from where it stopped.
     */
    public void stopSong() {
        statusText.setText("Play");
        playButton.setImageResource(android.R.drawable.ic_media_play); //stop
        playing = false;
        mediaPlayer.pause();
        Boolean durdur = mediaPlayer.isLooping();
        Toast.makeText(this, R.string.stopmusic, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onBackPressed(){
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if(interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });

        }else{
            super.onBackPressed();
        }

    }
    @Override
    protected void onDestroy() {
        // countDownTimer is cancelled only when timerActive is nonzero.
        if (timerActive != 0) {
            countDownTimer.cancel();
        }
        // Pending progressUpdater posts are removed before the player is released, so a queued
        // tick cannot read a released player.
        progressHandler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    public void play(View view) {
        switch (view.getId()) {
            case R.id.media_play: //play/pause
                if (playing == false) {
                    statusText.setText("Stop");
                    playButton.setImageResource(android.R.drawable.ic_media_pause); //pause
                    playing = true;
                    mediaPlayer.start();
                    position = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress((int) position);
                    progressHandler.postDelayed(progressUpdater, 100);
                    handler.postDelayed(songUpdater, 1000);
                    Toast.makeText(this, R.string.playmusic, Toast.LENGTH_SHORT).show();
                } else {
                    stopSong();
                }
                break;
            case R.id.media_try: //repeat
                if (repeatMode) {
                    repeatMode = false;
                    repeatButton.setImageResource(R.drawable.media_try);
                } else {
                    repeatMode = true;
                    repeatButton.setImageResource(R.drawable.media_try2);
                    mixMode = false;
                    mixButton.setImageResource(R.drawable.media_x);
                    Toast.makeText(this, "Repeat mod enabled.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.media_x: //shuffle
                if (mixMode) {
                    mixMode = false;
                    mixButton.setImageResource(R.drawable.media_x);
                } else {
                    mixMode = true;
                    mixButton.setImageResource(R.drawable.media_x2);
                    repeatMode = false;
                    repeatButton.setImageResource(R.drawable.media_try);
                    Toast.makeText(this, "Mixed mod enabled", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Home screen: lists the song titles, with a navigation drawer and ads. Tapping a title stores its
 * index in the static currentSong and opens Main3Activity, which plays from that index. If an
 * interstitial is loaded, the ad shows first and the player opens once it closes. The drawer
 * offers sharing a store link to this app, opening its store page, and opening a URL from
 * resources.
 */
package com.garnolia.nesetertassarki;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ListView listView;
    InterstitialAd interstitial;
    /**
     * Static so Main3Activity can read it directly; entry i must title the resource at
     * songResources[i] there.
     */
    static String[] songTitles = {
            "1 -Canción de Cuna  Jesus Adrian Romero ♫",
            "2 -Razones PaVivir  Jesús Adrián Romero feat Alex Campos ♫",
            "3 -Prefiero a Cristo Jesús Adrián Romero Letra ♫",
            "4 -Sentado En Su Trono Jesús Adrián Romero Letra ♫",
            "5 -Soplando Vida  Jesus Adrian Romero♫",
            "6 -Se Acaba Todo  Jesus Adrian Romero   ♫",
            "7 -No Necesito Mucho  Jesús Adrián Romero  SoplandoVida  ♫",
            "8 -Tú estás aquí  Jesús Adrián Romero feat Marcela Gándara ♫",
            "9 -Princesas Magicas  Jesús Adrián Romero ♫",
            "10 -Jesús adrián romero cerca de ti jesús quiero estar ♫",
            "11 -Sólo el eco  Jesús Adrián Romero ♫",
            "12 -Tu Bandera  Jesús Adrián Romero ♫",
            "13 -Ven te necesito  Jesús A Romero Ft Lilly Goodman ♫",
            "14 -De tal manera me amo Jesus Adrian Romero  ♫",
            "15 -El aire de tu casa  Jesús Adrián Romero ♫",
            "16 -El Brillo De Mis Ojos  Jesús Adrián Romero   ♫",
            "17 -Cómo Te Lo Puedo Decir  Jesús Adrián Romero feat Ray Alonzo   ♫",
            "18 -Cerca de Jesús  Jesús Adrián Romero ♫",
            "19 -Espérame  Jesús Adrian Romero ♫",
            "20 -Fue Por Mi  Jesús Adrián Romero  SoplandoVida  ♫",
            "21 -Este Dia Especial  Jesus Adrian Romero ♫",
            "22 -Es por tu gracia   Jesús Adrián Romero ♫",
            "23 -Como La Brisa  Jesús Adrián Romero  ♫",
            "24 -Hasta acabar mi viaje  Jesús Adrián Romero feat Rocio Cereceres  ♫",
            "25 -Jesús  Jesús Adrián Romero feat Marcos Vidal♫",
            "26 -Libertad  Jesús Adrian Romero ♫",
            "27 -No me daba cuenta  jesus adrian romero ♫",
            "28 -Mundo Interior  Jesús Adrián Romero  ♫",
            "29 -No Necesito Mucho  Jesús Adrián Romero  SoplandoVida  ♫",
            "30 -Me dice que me ama   Jesús Adrián Romero letra ♫",
            "31 -Mi Universo  Jesús Adrián Romero ♫",
            "32 -Jesus Adrian Romero  Te Vengo a Bendecir ♫",
            "33 -El Anhelo De Mi Voz  Jesús Adrián Romero  ♫",
            "34 -Se Quedó Conmigo  Jesús Adrián Romero  ♫",
            "35 -Soplando Vida  Jesús Adrián Romero  ♫",
            "36 -Te Veo  Jesus Adrian Romero ♫",
            "37 -Una Casa Vacía  Jesús Adrián Romero  ♫",
            "38 -Vuelve a llamar letra  Jesús Adrián Romero  ♫",
            "39 -Vuelve A Llorar  Jesús Adrián Romero  SoplandoVida ♫",
            "40 -Ven te necesito  Jesús A Romero Ft Lilly Goodman ♫",
            "41 -No Es Como Yo ♫"
    };
    private AdView adView;
    /**
     * Static index shared with Main3Activity, which reads it to choose the song and changes it as
     * playback moves on; 0 until a title is tapped.
     */
    public static int currentSong;
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.share) {
            Intent in = new Intent(Intent.ACTION_SEND);
            in.setType("text/plain");
            String message = "Should Listen\n";
            String Siteurl = "https://play.google.com/store/apps/details?id=";
            in.putExtra(Intent.EXTRA_TEXT, message + Siteurl+
                    getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(in, "App Share..."));
            return true;
        }
        else if (id == R.id.oyver) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                            getApplicationContext().getPackageName()));
            startActivity(intent);
        }
        else if (id==R.id.diger) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url)));
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
        @Override
        public void onBackPressed() {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }

    /**
     * Sets the black-titled toolbar and a drawer toggle, whose syncState matches the toolbar icon
     * to the drawer state. It then loads the banner, registers this activity for menu picks,
     * starts loading the interstitial and fills the list through SongListAdapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,  drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.geciskreklamId));
        AdRequest adRequesti = new AdRequest.Builder().build();
        interstitial.loadAd(adRequesti);

        final SongListAdapter songList = new SongListAdapter(MainActivity.this, songTitles);
        listView = (ListView) findViewById(R.id.list1);
        listView.setAdapter(songList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Set before either path so both the direct launch and the launch after the ad
                // open the tapped song.
                currentSong = position;
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }else{
                    Intent intent = new Intent(getApplicationContext(),Main3Activity.class);
                    startActivity(intent);
                    Toast.makeText(MainActivity.this, songTitles[currentSong], Toast.LENGTH_SHORT).show();
                }
                // The listener is re-set on each tap. After the ad closes, it opens the player,
                // shows the title and requests a new interstitial.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(),Main3Activity.class);
                        startActivity(intent);
                        Toast.makeText(MainActivity.this, songTitles[currentSong], Toast.LENGTH_SHORT).show();
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }
                });

            }
        });
    }
}

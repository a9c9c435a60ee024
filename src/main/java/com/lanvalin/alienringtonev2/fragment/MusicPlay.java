/*
 * Opens from a tapped ringtone with its title and asset name as extras and shows the title. The
 * play button toggles MainActivity.player, the shared player that already holds the ringtone. The
 * three set buttons hand link and judul to a RingtoneAdapter that is built only to reach its set
 * methods.
 */
package com.lanvalin.alienringtonev2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalin.alienringtonev2.MainActivity;
import com.lanvalin.alienringtonev2.R;
import com.lanvalin.alienringtonev2.adapter.RingtoneAdapter;
import com.lanvalin.alienringtonev2.model.Ringtone;

import java.util.ArrayList;

/**
 * The preview of a ringtone ("judul" is its title, "link" its asset): pauses or resumes
 * MainActivity.player and sets the ringtone as the default ringtone, alarm or notification.
 */
public class MusicPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        String judul = getIntent().getStringExtra("judul");
        String link = getIntent().getStringExtra("link");
        ((TextView) findViewById(R.id.title)).setText(judul);

        // A new adapter resets the shared filtered list, which the main list still shows.
        ArrayList<Ringtone> shown = RingtoneAdapter.mFilteredList;
        // The adapter is built with this activity as its context, over the same static items list.
        RingtoneAdapter adapter = new RingtoneAdapter(this, RingtoneAdapter.items);
        RingtoneAdapter.mFilteredList = shown;

        Button play = findViewById(R.id.play);
        // The label shows whether the shared player is playing when the screen opens.
        play.setText(MainActivity.player.isPlaying() ? "Pause" : "Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read on each click rather than kept here, so after a track has
                // ended, a tap on a stale "Pause" label starts it again.
                if (MainActivity.player.isPlaying()) {
                    MainActivity.player.pause();
                    play.setText("Play");
                } else {
                    // After a pause this resumes from the same point.
                    MainActivity.player.start();
                    play.setText("Pause");
                }
            }
        });
        findViewById(R.id.setRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, link is "Space Siren.mp3" and judul is "Space Siren".
                adapter.setringtone(link, judul);
            }
        });
        findViewById(R.id.setAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setalarm(link, judul);
            }
        });
        findViewById(R.id.setNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setnotif(link, judul);
            }
        });
    }
}

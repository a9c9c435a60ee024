/*
 * Builds the main screen: it makes a folder named after the app on external storage, turns every
 * .mp3 at the top of the assets into a Ringtone and shows them in the ringtones list. Each change
 * to the search box goes to the filters of that list's adapter and of FavoriteFragment's static
 * adapter, so both lists narrow on the same query.
 */
package com.lanvalin.alienringtonev2;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalin.alienringtonev2.adapter.RingtoneAdapter;
import com.lanvalin.alienringtonev2.fragment.FavoriteFragment;
import com.lanvalin.alienringtonev2.model.Ringtone;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The bundled ringtones with a search box, and the favorites below them.
 */
public class MainActivity extends AppCompatActivity {
    // Shared by the adapters and MusicPlay.
    public static MediaPlayer player;
    // Where setringtone, setalarm and setnotif copy the ringtones.
    public static File dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // dir is reassigned on every creation, before any row can be tapped.
        dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // mkdirs also creates missing parent folders; an existing folder is left as it is.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        ArrayList<Ringtone> ringtones = new ArrayList<>();
        try {
            // An empty path lists the top level of the assets.
            for (String file : getAssets().list("")) {
                // The match is case sensitive, so a name ending in ".MP3" is skipped.
                if (file.endsWith(".mp3")) {
                    // The title drops the extension and the content keeps it: "Alien Beep.mp3"
                    // gives title "Alien Beep" and content "Alien Beep.mp3".
                    ringtones.add(new Ringtone(file.substring(0, file.length() - ".mp3".length()), file));
                }
            }
        } catch (IOException e) {
            // If listing fails, the list stays empty and the screen still opens.
            e.printStackTrace();
        }
        RingtoneAdapter adapter = new RingtoneAdapter(this, ringtones);
        RecyclerView recyclerView = findViewById(R.id.ringtones);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
                // The static field is read on every keystroke, so the adapter that the fragment
                // made last gets the query.
                FavoriteFragment.adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}

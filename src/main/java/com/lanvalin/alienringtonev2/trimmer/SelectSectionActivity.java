/*
 * Shows two seek bars in milliseconds, from 0 to the song's duration, which arrives as an extra
 * together with the file name and a file Uri. Moving either bar redraws both time labels, and save
 * turns the two positions into byte offsets in the file.
 */
package com.lanvalin.alienringtonev2.trimmer;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalin.alienringtonev2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Lets the user choose a start and an end within the song and saves that section beside it as
 * <name>_cut.mp3. The section is cut by byte offsets in proportion to the song's duration: MP3
 * decoders find the next frame by themselves.
 */
public class SelectSectionActivity extends AppCompatActivity {
    private SeekBar start, end;
    private TextView startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_section);
        String name = getIntent().getStringExtra(getString(R.string.music_file_name));
        Uri uri = getIntent().getParcelableExtra(getString(R.string.selected_song_uri));
        long duration = getIntent().getLongExtra(getString(R.string.duration), 0);

        ((TextView) findViewById(R.id.fileName)).setText(name);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        startTime = findViewById(R.id.startTime);
        endTime = findViewById(R.id.endTime);
        start.setMax((int) duration);
        end.setMax((int) duration);
        // The end bar starts at the end, so the first selection is the whole song.
        end.setProgress((int) duration);
        // One listener serves both bars; any change redraws both labels.
        SeekBar.OnSeekBarChangeListener showTimes = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        start.setOnSeekBarChangeListener(showTimes);
        end.setOnSeekBarChangeListener(showTimes);
        // Fills in the labels before the first change.
        showTimes();

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(new File(uri.getPath()), name, duration);
            }
        });
    }

    private void showTimes() {
        startTime.setText("Start " + time(start.getProgress()));
        endTime.setText("End " + time(end.getProgress()));
    }

    private static String time(int millis) {
        // Truncates to whole seconds: 1500 gives "0:01" and 65000 gives "1:05". Minutes are not
        // capped at 59.
        return String.format("%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    private void save(File song, String name, long duration) {
        // Equal positions are refused too, so no empty section is ever written.
        if (end.getProgress() <= start.getProgress()) {
            Toast.makeText(this, "The end must be after the start", Toast.LENGTH_LONG).show();
            return;
        }
        // Only a trailing lower-case ".mp3" is dropped: "Alien Beep.mp3" becomes "Alien
        // Beep_cut.mp3", while "song.wav" becomes "song.wav_cut.mp3".
        File cut = new File(song.getParentFile(), name.replaceFirst("\\.mp3$", "") + "_cut.mp3");
        // Both streams close when the block ends, whether or not it fails; the output file is
        // created before any byte is read.
        try (RandomAccessFile in = new RandomAccessFile(song, "r");
             FileOutputStream out = new FileOutputStream(cut)) {
            // Multiplying before dividing keeps full precision: a 10000-byte song of 2000 ms with
            // start 500 gives offset 2500.
            long from = in.length() * start.getProgress() / duration;
            // In the same example, end 1500 puts the end of the section at 7500, so 5000 bytes are
            // copied.
            byte[] section = new byte[(int) (in.length() * end.getProgress() / duration - from)];
            in.seek(from);
            in.readFully(section);
            out.write(section);
            Toast.makeText(this, "Saved " + cut.getName(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to save " + cut.getName(), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Robolectric tests that drive the app through clicks on MainActivity's rows, search box and
 * buttons, then check the lists, the shared player, stored favorites, written files,
 * content-resolver inserts and toasts. setUp makes every media source last 2000 ms and names each
 * asset's data source after its offset in the package, which lets playing() tell which asset the
 * shared player holds. The helpers read laid-out rows by child index, start the activities that
 * taps ask for, and run the main looper so that posted and background work lands before the
 * assertions.
 */
package com.lanvalin.alienringtonev2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalin.alienringtonev2.adapter.RingtoneAdapter;
import com.lanvalin.alienringtonev2.config.SharedPreference;
import com.lanvalin.alienringtonev2.fragment.FavoriteFragment;
import com.lanvalin.alienringtonev2.fragment.MusicPlay;
import com.lanvalin.alienringtonev2.trimmer.SelectSectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs of the app, each from MainActivity as a user would do it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The three bundled titles, in the order the main list shows them.
     */
    private static final List<String> ALL = Arrays.asList("Alien Beep", "Space Siren", "Star Chime");
    private MainActivity activity;

    @Before
    public void setUp() {
        // The device plays every ringtone for two seconds; an asset is known by its offset in the package.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // EMULATE makes calls made in a wrong player state act as they would on a device instead
        // of asserting.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // playing() builds the same string from an asset's start offset, so equal strings mean the
        // same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        // The counter is static and outlives a test in the same process, so each test starts
        // counting previews from zero.
        SharedPreference.COUNTER = 0;
        // setupActivity takes the activity through create, start, resume and layout, so the rows
        // exist as child views.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void listShowsEveryBundledRingtone() {
        // Rows are read as child views, so only rows that have been laid out count.
        assertEquals(ALL, titles(ringtones()));
    }

    @Test
    public void searchFiltersBothListsAndEmptyQueryShowsAll() {
        // Marks Alien Beep and Star Chime as favorites.
        row(ringtones(), 0).findViewById(R.id.imgFav).performClick();
        row(ringtones(), 2).findViewById(R.id.imgFav).performClick();
        EditText search = activity.findViewById(R.id.search);

        // On a device the filtering runs on a worker thread: the lists change only when its results are published.
        for (Filter filter : Arrays.asList(((RingtoneAdapter) ringtones().getAdapter()).getFilter(), FavoriteFragment.adapter.getFilter())) {
            // performFiltering only computes the results, so the counts stay at 3 and 2: the lists
            // change only once the results are published.
            ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "Alien"));
        }
        assertEquals(3, ringtones().getAdapter().getItemCount());
        assertEquals(2, FavoriteFragment.recyclerView.getAdapter().getItemCount());

        // Typing goes through MainActivity's watcher to both filters.
        search.setText("Alien");
        // waitFor lets the filters' background work publish its results on the main looper.
        waitFor(() -> titles(ringtones()).size() == 1 && titles(FavoriteFragment.recyclerView).size() == 1);
        assertEquals(Arrays.asList("Alien Beep"), titles(ringtones()));
        assertEquals(Arrays.asList("Alien Beep"), titles(FavoriteFragment.recyclerView));
        // A preview builds another RingtoneAdapter; the list stays filtered.
        preview(R.id.txtRingtone, 0);
        // MusicPlay puts the filtered list back after building its adapter, so one row is still
        // shown.
        assertEquals(1, ringtones().getAdapter().getItemCount());

        // An empty query brings back every ringtone and both favorites, in the order they were
        // marked.
        search.setText("");
        waitFor(() -> titles(ringtones()).size() == 3 && titles(FavoriteFragment.recyclerView).size() == 2);
        assertEquals(ALL, titles(ringtones()));
        assertEquals(Arrays.asList("Alien Beep", "Star Chime"), titles(FavoriteFragment.recyclerView));
    }

    @Test
    public void markAddsFavoriteThatSurvivesRestartAndSecondTapRemovesIt() {
        // Marks Space Siren; idle runs the work that the tap posted to the main looper.
        row(ringtones(), 1).findViewById(R.id.imgFav).performClick();
        idle();
        assertEquals(Arrays.asList("Space Siren"), titles(FavoriteFragment.recyclerView));

        // A new MainActivity stands for a restart: the favorites come back from preferences.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("Space Siren"), titles(FavoriteFragment.recyclerView));
        // The mark of a stored favorite carries the tag "red".
        assertEquals("red", row(ringtones(), 1).findViewById(R.id.imgFav).getTag());

        // A second tap on the same mark removes the favorite.
        row(ringtones(), 1).findViewById(R.id.imgFav).performClick();
        idle();
        assertEquals(Arrays.asList(), titles(FavoriteFragment.recyclerView));
    }

    @Test
    public void favoritesListPlaysInPlaceAndMarkRemoves() throws IOException {
        row(ringtones(), 2).findViewById(R.id.imgFav).performClick();
        idle();
        // Cleared so that the check below sees only what the favorites row starts.
        shadowOf(activity).clearNextStartedActivities();

        row(FavoriteFragment.recyclerView, 0).findViewById(R.id.txtRingtone).performClick();
        assertTrue(playing("Star Chime.mp3"));
        // A tap on a favorite plays it in the shared player and opens no MusicPlay.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The mark in the favorites list removes the favorite there too.
        row(FavoriteFragment.recyclerView, 0).findViewById(R.id.imgFav).performClick();
        idle();
        assertEquals(Arrays.asList(), titles(FavoriteFragment.recyclerView));
    }

    @Test
    public void previewPlaysOpensMusicPlayAndEveryFourthAsksForAnAd() throws IOException {
        // This is the first of four previews; each preview adds one to COUNTER.
        MusicPlay musicPlay = preview(R.id.txtRingtone, 0);
        assertTrue(playing("Alien Beep.mp3"));
        // New rows in the favourites list keep the player that plays.
        row(ringtones(), 2).findViewById(R.id.imgFav).performClick();
        idle();
        // Marking a favorite must not change what the shared player holds.
        assertTrue(playing("Alien Beep.mp3"));
        assertEquals("Alien Beep", ((TextView) musicPlay.findViewById(R.id.title)).getText().toString());
        // The first preview plays to its end; the next one must still play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time go past the end of the 2000 ms track.
        assertFalse(MainActivity.player.isPlaying());

        // A row's alarm button also opens a preview; this is the second one.
        preview(R.id.btAlarm, 1);
        assertTrue(playing("Space Siren.mp3"));
        preview(R.id.txtRingtone, 2);
        // Three previews have been counted, and no ad has been asked for yet.
        assertEquals(3, SharedPreference.COUNTER);
        assertTrue(adsAskedFor().isEmpty());

        // The fourth preview logs one interstitial request and sets COUNTER back to 0.
        preview(R.id.btAlarm, 0);
        assertTrue(playing("Alien Beep.mp3"));
        assertEquals(1, adsAskedFor().size());
        assertEquals(0, SharedPreference.COUNTER);
    }

    @Test
    public void setButtonsMakeTheCopyTheDefaultOfTheirType() throws IOException {
        // Previews Space Siren and keeps its MusicPlay for the three set buttons.
        MusicPlay musicPlay = preview(R.id.txtRingtone, 1);
        int[] buttons = {R.id.setRingtone, R.id.setAlarm, R.id.setNotification};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] names = {"ringtone", "alarm", "notification"};
        ShadowContentResolver resolver = shadowOf(musicPlay.getContentResolver());
        for (int i = 0; i < buttons.length; i++) {
            // Each button copies the asset into MainActivity.dir, inserts one media entry and
            // makes that entry the default of its type.
            musicPlay.findViewById(buttons[i]).performClick();

            File copy = new File(MainActivity.dir, "Space Siren.mp3");
            assertArrayEquals(asset("Space Siren.mp3"), Files.readAllBytes(copy.toPath()));
            // The i-th click makes the i-th insert.
            ContentValues values = resolver.getInsertStatements().get(i).getContentValues();
            assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals("Alien Ringtone", values.getAsString(MediaStore.Audio.Media.ARTIST));
            // The i-th entry that the content resolver makes has the id i + 1.
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(musicPlay, types[i]));
            // The toast names the type that was set.
            assertEquals("Success set as " + names[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cutCopiesToDownloadsAndOpensTheTrimmer() throws IOException {
        // Cuts Alien Beep; the trimmer intent carries the name, the copy's Uri and the 2000 ms
        // duration from setUp's media info.
        Intent trimmer = cut();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Alien Ringtone/Alien Beep.mp3");
        assertArrayEquals(asset("Alien Beep.mp3"), Files.readAllBytes(copy.toPath()));
        assertEquals(SelectSectionActivity.class.getName(), trimmer.getComponent().getClassName());
        assertEquals("Alien Beep.mp3", trimmer.getStringExtra("music_file_name"));
        assertEquals(copy.getPath(), ((Uri) trimmer.getParcelableExtra("selected_song_uri")).getPath());
        assertEquals(2000, trimmer.getLongExtra("duration", 0));
        // The copy is announced to the media scanner in the first broadcast.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }

    @Test
    public void cutAsksToDeleteTheFileWhenTheCopyFails() {
        // A folder where the copy should go makes the write fail.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Alien Ringtone/Alien Beep.mp3").mkdirs();
        row(ringtones(), 0).findViewById(R.id.btCut).performClick();
        // The dialog reaches the main looper from work on another thread, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message gives the path under Downloads that the user must clear.
        assertEquals("Please delete file Downloads/Alien Ringtone/Alien Beep.mp3 first manually, to make app works ! ", message.getText().toString());
        // No trimmer is started after a failed copy.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void trimSavesTheChosenSectionAndRefusesAnEndBeforeTheStart() throws IOException {
        // The trimmer is started with the cut intent, as the app starts it.
        SelectSectionActivity trimmer = Robolectric.buildActivity(SelectSectionActivity.class, cut()).setup().get();
        File copy = new File(((Uri) trimmer.getIntent().getParcelableExtra("selected_song_uri")).getPath());
        File cut = new File(copy.getParentFile(), "Alien Beep_cut.mp3");
        SeekBar start = trimmer.findViewById(R.id.start);
        SeekBar end = trimmer.findViewById(R.id.end);

        // An end before the start is refused with a toast, and no file is written.
        start.setProgress(1500);
        end.setProgress(500);
        trimmer.findViewById(R.id.save).performClick();
        assertFalse(cut.exists());
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());

        // Each setProgress runs the shared listener, which redraws both labels: 500 shows 0:00 and
        // 1500 shows 0:01.
        start.setProgress(500);
        end.setProgress(1500);
        assertEquals("Start 0:00", ((TextView) trimmer.findViewById(R.id.startTime)).getText().toString());
        assertEquals("End 0:01", ((TextView) trimmer.findViewById(R.id.endTime)).getText().toString());
        trimmer.findViewById(R.id.save).performClick();
        byte[] song = Files.readAllBytes(copy.toPath());
        // The expected bytes are the middle half of the copy, from length * 500 / 2000 to length *
        // 1500 / 2000, which is the formula that save uses.
        assertArrayEquals(Arrays.copyOfRange(song, song.length * 500 / 2000, song.length * 1500 / 2000), Files.readAllBytes(cut.toPath()));
        assertEquals("Saved Alien Beep_cut.mp3", ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView ringtones() {
        return activity.findViewById(R.id.ringtones);
    }

    /**
     * The child index matches the adapter position only while the list is not scrolled.
     */
    private View row(RecyclerView list, int position) {
        return list.getChildAt(position);
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's title is read from its txtRingtone view.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtRingtone)).getText().toString());
        }
        return titles;
    }

    /** Taps the view of a row in the main list and starts the MusicPlay that it asks for. */
    private MusicPlay preview(int view, int position) {
        row(ringtones(), position).findViewById(view).performClick();
        // Taking the intent also removes it from the queue of started activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlay.class.getName(), intent.getComponent().getClassName());
        // setup runs MusicPlay's onCreate, so its buttons are wired.
        return Robolectric.buildActivity(MusicPlay.class, intent).setup().get();
    }

    /** Taps the cut button of the first row and returns the intent that starts the trimmer. */
    private Intent cut() {
        row(ringtones(), 0).findViewById(R.id.btCut).performClick();
        // peek leaves the intent in the queue for the next line to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean playing(String asset) throws IOException {
        // The offset from openFd names the asset in the same way as the transform in setUp.
        long offset = activity.getAssets().openFd(asset).getStartOffset();
        return MainActivity.player.isPlaying()
                && DataSource.toDataSource(String.valueOf(offset)).equals(shadowOf(MainActivity.player).getDataSource());
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    private List<ShadowLog.LogItem> adsAskedFor() {
        // ShowIntertitialAdmob logs one line under this tag for each interstitial asked for.
        return ShadowLog.getLogsForTag("AliendroidIntertitial");
    }

    private void idle() {
        // Runs the tasks that fall due within the next 50 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the work of other threads has come back to it. */
    private void waitFor(BooleanSupplier done) {
        // Gives up after 500 rounds of about 10 ms of real time without failing, so the assertions
        // that follow report the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                // The real sleep gives other threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}

/*
 * Shows bundled audio assets as rows with a title, a favourite toggle and two buttons. Tapping the
 * title or the alarm button plays the asset through the shared MainActivity.player and opens
 * MusicPlay, showing an interstitial ad when SharedPreference.COUNTER reaches the interval
 * resource. The cut button copies the asset into a Downloads subfolder on a worker thread, then
 * opens SelectSectionActivity on the UI thread. getFilter narrows mFilteredList, which every bind
 * reads. setringtone, setalarm and setnotif copy an asset to MainActivity.dir, add it to
 * MediaStore and make it the system default sound.
 */
package com.lanvalin.alienringtonev2.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.lanvalin.alienringtonev2.MainActivity;
import com.lanvalin.alienringtonev2.R;
import com.lanvalin.alienringtonev2.config.SharedPreference;
import com.lanvalin.alienringtonev2.fragment.FavoriteFragment;
import com.lanvalin.alienringtonev2.fragment.MusicPlay;
import com.lanvalin.alienringtonev2.model.Ringtone;
import com.lanvalin.alienringtonev2.trimmer.SelectSectionActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Context passed in must be an Activity, because the ad calls, runOnUiThread and the dialogs
 * all cast it to Activity.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.PostViewHolder> {
    private final Context context;
    /**
     * The full, unfiltered list. It is static, so each new adapter's constructor replaces it for
     * all code that reads it.
     */
    public static ArrayList<Ringtone> items;
    /**
     * The list currently displayed. Adapter positions index this list, not items. It starts as the
     * same reference as items.
     */
    public static ArrayList<Ringtone> mFilteredList;
    /**
     * Reset to 0 before every MusicPlay launch from this adapter.
     */
    public static int selectFrame = 0;
    private static final int REQUEST = 2704;
    /**
     * Asset path and title of the last row tapped, published statically in addition to the intent
     * extras.
     */
    public static String LINK_RINGTONE = "", TITLE_RINGTONE = "";
    SharedPreference sharedPreference;
    /**
     * Kept in a field so the UI-thread callbacks posted by saveFile can dismiss it.
     */
    ProgressDialog progressDialog;
    public static String width, height;
    /**
     * Assigned by saveFile and read later by its background copy and UI callback, so it holds the
     * folder from the most recent call.
     */
    File dirDown;


    /**
     * Assigning the static items here makes mFilteredList alias the same list, so an empty filter
     * query restores exactly this list.
     */
    public RingtoneAdapter(Context context, ArrayList<Ringtone> items) {
        this.context = context;
        this.items = items;
        mFilteredList = items;
        this.sharedPreference = new SharedPreference();
    }

    @NonNull
    @Override
    public RingtoneAdapter.PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_rintone, parent, false);
        return new RingtoneAdapter.PostViewHolder(view);
    }


    /**
     * Inner class that caches the row's four views so binding does not look them up again.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        TextView postTitle;
        Button btalarm, btCut;
        ImageView imgFav;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            postTitle = itemView.findViewById(R.id.txtRingtone);
            imgFav = itemView.findViewById(R.id.imgFav);
            btalarm = itemView.findViewById(R.id.btAlarm);
            btCut = itemView.findViewById(R.id.btCut);

            // The first view holder puts a MediaPlayer into the shared MainActivity.player; later
            // ones keep it, so the click handlers still control what plays.
            if (MainActivity.player == null) MainActivity.player = new MediaPlayer();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RingtoneAdapter.PostViewHolder holder, int position) {
        // position is an index into mFilteredList, so after filtering it refers to the filtered
        // row.
        Ringtone item = mFilteredList.get(position);
        holder.postTitle.setText(item.getTitle());


        // Reads the stored favourites on every bind and matches them with Ringtone.equals.
        boolean isExist = checkFavoriteItem(mFilteredList.get(position));

        if (isExist) {
            holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
            // The tag records the icon state, so the click handler can toggle without querying
            // storage again.
            holder.imgFav.setTag("red");
        } else {
            holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_radio_button_checked_24));
            holder.imgFav.setTag("gray");
        }
        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Decides add or remove from the tag. It uses the position captured at bind time,
                // which is correct only until the list changes again.
                if (holder.imgFav.getTag().toString().equalsIgnoreCase("gray")) {
                    sharedPreference.addFavorite(context, mFilteredList.get(position));
                    holder.imgFav.setTag("red");
                    holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));

                    // After the change, the favourites are reloaded and a new FavoritesAdapter is
                    // set on FavoriteFragment's static recyclerView, which must already exist.
                    FavoriteFragment.favorites = sharedPreference.getFavorites(context);
                    FavoriteFragment.adapter = new FavoritesAdapter(context, FavoriteFragment.favorites);
                    FavoriteFragment.recyclerView.setAdapter(FavoriteFragment.adapter);
                } else {
                    sharedPreference.removeFavorite(context, mFilteredList.get(position));
                    holder.imgFav.setTag("gray");
                    holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_radio_button_checked_24));

                    FavoriteFragment.favorites = sharedPreference.getFavorites(context);
                    FavoriteFragment.adapter = new FavoritesAdapter(context, FavoriteFragment.favorites);
                    FavoriteFragment.recyclerView.setAdapter(FavoriteFragment.adapter);

                }

            }
        });

        holder.postTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishes the row's path and title statically, then builds the MusicPlay intent
                // with the same values as extras "judul" and "link".
                selectFrame = 0;
                LINK_RINGTONE = item.getContent();
                TITLE_RINGTONE = item.getTitle();

                Intent play = new Intent(context, MusicPlay.class);
                play.putExtra("judul", TITLE_RINGTONE);
                play.putExtra("link", LINK_RINGTONE);

                // COUNTER is shared with the alarm button. With an interval of 3, taps at counts
                // 0, 1 and 2 raise it to 3, and the fourth tap takes this branch, shows the ad and
                // resets to 0.
                if (SharedPreference.COUNTER >= context.getResources().getInteger(R.integer.interval)) {

                    try {

                        // A playing player is released and replaced. The reset below then puts
                        // either the new player or an idle old one into the state where
                        // setDataSource is allowed.
                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = new MediaPlayer();
                        }

                        // openFd works only on assets stored uncompressed. If it throws, the catch
                        // below only logs the error, and MusicPlay still opens with nothing
                        // playing.
                        AssetFileDescriptor afd = context.getAssets().openFd(LINK_RINGTONE);
                        MainActivity.player.reset();
                        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        // The descriptor may be closed once setDataSource has returned, because
                        // MediaPlayer has taken its own reference by then.
                        afd.close();
                        // prepare is synchronous and runs on the UI thread inside the click
                        // handler.
                        MainActivity.player.prepare();
                        MainActivity.player.setVolume(1f, 1f);
                        MainActivity.player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // MusicPlay starts first, then the ad is requested over it, then the counter
                    // restarts from zero.
                    context.startActivity(play);
                    AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"",context.getString(R.string.interadmob),"",0,"","","","","");
                    SharedPreference.COUNTER = 0;
                } else {

                    try {

                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = new MediaPlayer();
                        }
                        AssetFileDescriptor afd = context.getAssets().openFd(LINK_RINGTONE);
                        MainActivity.player.reset();
                        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();

                        MainActivity.player.prepare();
                        MainActivity.player.setVolume(1f, 1f);
                        MainActivity.player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The counter grows only on taps that show no ad.
                    SharedPreference.COUNTER++;

                    context.startActivity(play);
                }

            }
        });
        // Runs the same play, counter and ad flow as the title click; no alarm is set here.
        holder.btalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectFrame = 0;
                LINK_RINGTONE = item.getContent();
                TITLE_RINGTONE = item.getTitle();

                Intent play = new Intent(context, MusicPlay.class);
                play.putExtra("judul", TITLE_RINGTONE);
                play.putExtra("link", LINK_RINGTONE);

                // Shares COUNTER with the title click, so taps on both controls count toward the
                // same ad interval.
                if (SharedPreference.COUNTER >= context.getResources().getInteger(R.integer.interval)) {

                    try {

                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = new MediaPlayer();
                        }

                        AssetFileDescriptor afd = context.getAssets().openFd(LINK_RINGTONE);
                        MainActivity.player.reset();
                        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        MainActivity.player.prepare();
                        MainActivity.player.setVolume(1f, 1f);
                        MainActivity.player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    context.startActivity(play);
                    AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"",context.getString(R.string.interadmob),"",0,"","","","","");
                    SharedPreference.COUNTER = 0;
                } else {

                    try {

                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = new MediaPlayer();
                        }
                        AssetFileDescriptor afd = context.getAssets().openFd(LINK_RINGTONE);
                        MainActivity.player.reset();
                        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();

                        MainActivity.player.prepare();
                        MainActivity.player.setVolume(1f, 1f);
                        MainActivity.player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SharedPreference.COUNTER++;

                    context.startActivity(play);
                }
            }
        });
        holder.btCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy is named after the title plus ".mp3", e.g. title "Bell" gives
                // "Bell.mp3".
                saveFile(item.getContent(),item.getTitle() + ".mp3",position);
            }
        });


    }

    // Copies the asset to Downloads/<app name>/ and opens the trimmer on the copy
    private void saveFile(final String download_link, final String name, final int pos) {

        // A new dialog is created on each call and is dismissed by whichever UI callback below
        // runs.
        progressDialog = new ProgressDialog(context);

        // The target is <public Downloads>/<app_name>, created together with any missing parents.
        dirDown = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + context.getString(R.string.app_name));
        if (!dirDown.exists()) {
            dirDown.mkdirs();
        }
        final String inputNama;
        // The leading slash lets dirDown + inputNama form the full path, e.g.
        // "<Downloads>/<app_name>/Bell.mp3".
        inputNama = "/" + name;
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // File work runs off the UI thread; every UI change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetFileDescriptor afd = null;
                    // Each catch retries openFd once. A second failure is thrown to the outer
                    // catch.
                    try {
                        afd = context.getAssets().openFd(download_link);

                    } catch (FileNotFoundException e) {
                        afd = context.getAssets().openFd(download_link);

                    } catch (IOException e) {
                        afd = context.getAssets().openFd(download_link);
                        e.printStackTrace();

                    }
                    afd.getLength();

                    // The stream is limited to this asset's byte range inside the packaged file.
                    FileInputStream in = afd.createInputStream();

                    BufferedInputStream buffer = new BufferedInputStream(in, 1024 * 5);

                    // FileOutputStream truncates a file of the same name. If the file cannot be
                    // opened, the outer catch shows the delete-file dialog.
                    FileOutputStream output = new FileOutputStream(dirDown + inputNama);

                    // Copies in 5 KB chunks and writes only count bytes, so the last, partial
                    // chunk is copied exactly.
                    byte data[] = new byte[1024 * 5];
                    int count;
                    while ((count = buffer.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    buffer.close();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {

                            // Passes the file name, a Uri of the copied file and the asset's
                            // duration to the trimmer.
                            Intent selectMusicActivityIntent = new Intent(context, SelectSectionActivity.class);
                            selectMusicActivityIntent.putExtra(context.getString(R.string.music_file_name), name);
                            // Uri.parse on the raw path gives a Uri with no scheme, unlike the
                            // Uri.fromFile used for the scan below.
                            selectMusicActivityIntent.putExtra(context.getString(R.string.selected_song_uri), Uri.parse(dirDown + inputNama));
                            try {
                                // getDuration replaces the shared player, so any playback stops
                                // here. If it throws, the duration extra is just left out and the
                                // trimmer still opens.
                                selectMusicActivityIntent.putExtra(context.getString(R.string.duration), getDuration(context, download_link));
                            } catch (IOException e) {
                                Log.e("adslog", "run: error exceptipon " + e.getMessage());
                                e.printStackTrace();
                            }
                            context.startActivity(selectMusicActivityIntent);
                            progressDialog.dismiss();
                            // Asks the media scanner to index the new copy after the trimmer has
                            // been started.
                            refreshAndroidGallery(Uri.fromFile(new File(dirDown + inputNama)));

                        }
                    });

                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDelete(progressDialog,name);
                        }
                    });
                    e.printStackTrace();
                    return;
                }

            }
        }).start();
    }

    /**
     * Shows the name and folder of the file to delete. OK dismisses both the alert and the loading
     * dialog passed in.
     */
    private void dialogDelete(ProgressDialog progressDialog,String fileName) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle("Attention ");
        alertDialog.setMessage("Please delete file Downloads/" + context.getString(R.string.app_name) + "/"+fileName+" first manually, to make app works ! ");
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog , int which) {
                progressDialog.dismiss();
                dialog.dismiss();

            }
        });

        AlertDialog levelDialog = alertDialog.create();
        levelDialog.show();
    }


    /**
     * Depth-first: children are deleted before their directory, since File.delete cannot remove a
     * directory that is not empty.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                Log.i("adslog", "deleteRecursive: " + child);
                deleteRecursive(child);
            }


        }
        fileOrDirectory.delete();


    }

    /**
     * Always releases and replaces MainActivity.player, prepares the new one with the asset and
     * returns its length in milliseconds. The player is left prepared but not started.
     */
    private long getDuration(Context context, String sound) throws IOException {

        AssetFileDescriptor afd = context.getAssets().openFd(sound);
        if (MainActivity.player.isPlaying()) MainActivity.player.stop();
        MainActivity.player.release();
        MainActivity.player = new MediaPlayer();
        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();

        MainActivity.player.prepare();
        return MainActivity.player.getDuration();
    }

    /**
     * ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index this one file so media apps can list
     * it.
     */
    public void refreshAndroidGallery(Uri mUri) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(mUri);
        context.sendBroadcast(mediaScanIntent);

    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as zero rows.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    /**
     * performFiltering runs on the Filter's worker thread and only returns the list. publishResults
     * assigns mFilteredList on the main thread before redrawing.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is lowercased once here, to match the lowercased title and content
                // below.
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();

                if (charString.isEmpty()) {

                    // An empty query returns items itself, not a copy, so the full list is shown
                    // again.
                    filterResults.values = items;
                } else {

                    // A new list is built for a non-empty query. For example, "bell" matches "Bell
                    // Tone" by title, or a content path that contains "bell".
                    ArrayList<Ringtone> filteredList = new ArrayList<>();

                    for (Ringtone ringtone : items) {

                        // Title, content and query are lowercased before the substring test.
                        if (ringtone.getTitle().toLowerCase().contains(charString) || ringtone.getContent().toLowerCase().contains(charString)) {

                            filteredList.add(ringtone);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so it is the only place mFilteredList is
                // replaced before the whole list is redrawn.
                mFilteredList = (ArrayList<Ringtone>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Linear scan of the stored favourites. A null result from getFavorites counts as no
     * favourites, so the result is false.
     */
    public boolean checkFavoriteItem(Ringtone checkRingtone) {
        boolean check = false;
        List<Ringtone> favorites = sharedPreference.getFavorites(context);
        if (favorites != null) {
            for (Ringtone ringtone : favorites) {
                if (ringtone.equals(checkRingtone)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Copies asset url to MainActivity.dir/url, registers it in MediaStore and sets it as the
     * default phone ringtone. Copy failures show a toast and return before anything is inserted.
     */
    public void setringtone(String url, String name) {
        // url is used as a relative path, so an asset in a subfolder needs that same subfolder to
        // exist under MainActivity.dir.
        final File k = new File(MainActivity.dir, url);

        ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor cek = null;

        try {
            // A FileNotFoundException is swallowed here and leaves cek null.
            cek = context.getAssets().openFd(url);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();

        }

        // try-with-resources closes both streams even if a read or write throws. The copy uses 1
        // KB chunks.
        try (FileInputStream is = cek.createInputStream(); FileOutputStream fos = new FileOutputStream(k)) {
            byte[] buffer = new byte[1024];
            int ReadBytes;
            while ((ReadBytes = is.read(buffer)) != -1) {
                fos.write(buffer, 0, ReadBytes);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Failed set as ringtone", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();

        // The row points at the copied file through DATA. All four sound flags are set, so the
        // file can be chosen as ringtone, notification or alarm.
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the audio table for the storage volume of the path, and
        // insert returns the new row's Uri.
        Uri ringUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);

        try {
            // Changing the default sound writes system settings, which needs WRITE_SETTINGS
            // permission. A SecurityException or any other Throwable becomes the failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringUri);
            Toast.makeText(context, "Success set as ringtone", Toast.LENGTH_LONG).show();
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"",context.getString(R.string.interadmob),"",0,"","","","","");
        } catch (Throwable e) {
            Toast.makeText(context, "Failed set as ringtone", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same copy and MediaStore steps as setringtone, but sets the default alarm sound and uses
     * alarm-specific toasts.
     */
    public void setalarm(String url, String name) {
        final File k = new File(MainActivity.dir, url);

        ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor cek = null;

        try {
            cek = context.getAssets().openFd(url);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();

        }

        try (FileInputStream is = cek.createInputStream(); FileOutputStream fos = new FileOutputStream(k)) {
            byte[] buffer = new byte[1024];
            int ReadBytes;
            while ((ReadBytes = is.read(buffer)) != -1) {
                fos.write(buffer, 0, ReadBytes);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Failed set as alarm", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri ringUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);

        try {
            // TYPE_ALARM changes only the default alarm sound; the row still carries all four
            // flags from above.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, ringUri);
            Toast.makeText(context, "Success set as alarm", Toast.LENGTH_LONG).show();
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"",context.getString(R.string.interadmob),"",0,"","","","","");
        } catch (Throwable e) {
            Toast.makeText(context, "Failed set as alarm", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same copy and MediaStore steps as setringtone, but sets the default notification sound and
     * uses notification-specific toasts.
     */
    public void setnotif(String url, String name) {
        final File k = new File(MainActivity.dir, url);

        ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor cek = null;

        try {
            cek = context.getAssets().openFd(url);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();

        }


        try (FileInputStream is = cek.createInputStream(); FileOutputStream fos = new FileOutputStream(k)) {
            byte[] buffer = new byte[1024];
            int ReadBytes;
            while ((ReadBytes = is.read(buffer)) != -1) {
                fos.write(buffer, 0, ReadBytes);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Failed set as notification", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri ringUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);

        try {
            // TYPE_NOTIFICATION changes only the default notification sound. The interstitial is
            // requested only after a successful change.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, ringUri);
            Toast.makeText(context, "Success set as notification", Toast.LENGTH_LONG).show();
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"",context.getString(R.string.interadmob),"",0,"","","","","");
        } catch (Throwable e) {
            Toast.makeText(context, "Failed set as notification", Toast.LENGTH_LONG).show();
        }
    }
}

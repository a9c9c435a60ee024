/*
 * Binds a list of Ringtone items, held in static lists shared by every instance, to rows showing a
 * title, a favorite toggle and an alarm button. Tapping the title or the alarm button records the
 * item in static fields and then either plays its bundled asset through the shared
 * MainActivity.player or, once SharedPreference.COUNTER reaches the configured interval, stops
 * playback, shows an interstitial ad and resets the counter. The favorite toggle writes through
 * SharedPreference and then rebuilds FavoriteFragment's list and adapter from storage. getFilter
 * narrows mFilteredList by title or content text. The three set methods copy an asset into
 * MainActivity.dir, register it with MediaStore and make it a system default sound.
 */
package com.lanvalin.alienringtonev2.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.lanvalin.alienringtonev2.MainActivity;
import com.lanvalin.alienringtonev2.R;
import com.lanvalin.alienringtonev2.config.SharedPreference;
import com.lanvalin.alienringtonev2.fragment.FavoriteFragment;
import com.lanvalin.alienringtonev2.model.Ringtone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.PostViewHolder> {

    /**
     * items and mFilteredList are static, so every FavoritesAdapter shares them, and constructing
     * a new adapter replaces the lists that any earlier instance reads.
     */
    public static ArrayList<Ringtone> items;
    private final Context context;
    /**
     * mFilteredList is the list actually displayed: onBindViewHolder and getItemCount read it,
     * publishResults replaces it, and the constructor starts it as the very same list object as
     * items.
     */
    public static ArrayList<Ringtone> mFilteredList;
    public static int selectFrame = 0;
    public static String LINK_RINGTONE = "", TITLE_RINGTONE = "";
    public static String width, height;
    /**
     * Storage helper used by checkFavoriteItem and the favorite toggle; created once per adapter
     * in the constructor.
     */
    SharedPreference sharedPreference;


    public FavoritesAdapter(Context context, ArrayList<Ringtone> favorites) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to that list are seen through
        // items and mFilteredList.
        items = favorites;
        mFilteredList = items;
        sharedPreference = new SharedPreference();
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_rintone, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {
        // Captured as final so the title and alarm listeners below can read this row's item.
        final Ringtone postItem = mFilteredList.get(position);


        holder.postTitle.setText(postItem.getTitle());

        // The icon reflects what storage holds right now, since checkFavoriteItem reloads the
        // saved favorites on every bind.
        if (checkFavoriteItem(mFilteredList.get(position))) {
            holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
            // The tag records the icon state, "red" for stored and "gray" for not stored, so the
            // click handler picks its branch from the tag instead of querying storage again.
            holder.imgFav.setTag("red");
        } else {
            holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_radio_button_checked_24));
            holder.imgFav.setTag("gray");
        }

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "gray" tag means the item is not stored yet, so the tap adds it; any other tag
                // removes it.
                if (holder.imgFav.getTag().toString().equalsIgnoreCase("gray")) {
                    sharedPreference.addFavorite(context, mFilteredList.get(position));
                    holder.imgFav.setTag("red");
                    holder.imgFav.setBackground(context.getResources().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
                    // After the write, the fragment's list is reloaded from storage and a fresh
                    // adapter is set on its RecyclerView; because items and mFilteredList are
                    // static, this also swaps the lists this adapter reads.
                    FavoriteFragment.favorites = sharedPreference.getFavorites(context);
                    FavoriteFragment.adapter = new FavoritesAdapter(context, FavoriteFragment.favorites);
                    FavoriteFragment.recyclerView.setAdapter(FavoriteFragment.adapter);
                } else {
                    // Removal path mirroring the add path: write, flip the tag and icon, then
                    // rebuild the fragment's adapter from storage.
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
            public void onClick(View v) {

                // selectFrame, LINK_RINGTONE and TITLE_RINGTONE are static, so they keep the last
                // tapped item for the whole app.
                selectFrame = 0;
                LINK_RINGTONE = postItem.getContent();
                TITLE_RINGTONE = postItem.getTitle();

                // COUNTER counts played taps app-wide. With an interval of 3, taps at COUNTER 0, 1
                // and 2 play a sound and raise it to 3; the next tap shows the ad and sets it back
                // to 0.
                if (SharedPreference.COUNTER >= context.getResources().getInteger(R.integer.interval)){

                    // A released player cannot be used again, so after stop and release a new
                    // MediaPlayer is stored for the next play.
                    if (MainActivity.player.isPlaying()) {
                        MainActivity.player.stop();
                        MainActivity.player.release();
                        MainActivity.player = new MediaPlayer();
                    }

                    // Interstitial call using the ad unit string resource; the remaining arguments
                    // are passed empty or zero.
                    AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"", context.getString(R.string.interadmob),"",0,
                            "","", "","","");
                    SharedPreference.COUNTER = 0;
                }else {

                    try {
                        // Stops any sound already playing before loading the new one, replacing
                        // the released player with a fresh instance.
                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = new MediaPlayer();
                        }
                        // LINK_RINGTONE holds the asset path of the tapped item. openFd only works
                        // on assets stored uncompressed; otherwise the exception is caught and only
                        // logged.
                        AssetFileDescriptor afd = context.getAssets().openFd(LINK_RINGTONE);
                        // reset returns the player to its idle state, which setDataSource
                        // requires.
                        MainActivity.player.reset();
                        // The start offset and length select this asset's bytes inside the file
                        // the descriptor points to.
                        MainActivity.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        // The descriptor may be closed once setDataSource has returned.
                        afd.close();
                        // prepare is synchronous, so start can follow directly once it returns.
                        MainActivity.player.prepare();
                        MainActivity.player.setVolume(1f, 1f);
                        // When the sound ends the player is released and replaced, so the next
                        // tap's isPlaying check runs on a fresh, usable player.
                        MainActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (MainActivity.player != null) {
                                    MainActivity.player.stop();
                                    MainActivity.player.release();
                                    MainActivity.player = null;
                                    MainActivity.player = new MediaPlayer();
                                }
                            }
                        });
                        MainActivity.player.start();

                    } catch (Exception e) {
                        // Any failure while loading or starting is only printed, and the counter
                        // below still advances.
                        e.printStackTrace();
                    }

                    // The counter rises only on the play branch, including attempts that failed
                    // inside the try block.
                    SharedPreference.COUNTER++;
                }



            }
        });



        // The same record-then-play-or-ad flow as the title tap, bound to the alarm button.
        holder.btalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectFrame = 0;
                LINK_RINGTONE = postItem.getContent();
                TITLE_RINGTONE = postItem.getTitle();

                if (SharedPreference.COUNTER >= context.getResources().getInteger(R.integer.interval)){

                    if (MainActivity.player.isPlaying()) {
                        MainActivity.player.stop();
                        MainActivity.player.release();
                        MainActivity.player = new MediaPlayer();
                    }

                    AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"", context.getString(R.string.interadmob),"",0,
                            "","", "","","");
                    SharedPreference.COUNTER = 0;
                }else {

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
                        MainActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (MainActivity.player != null) {
                                    MainActivity.player.stop();
                                    MainActivity.player.release();
                                    MainActivity.player = null;
                                    MainActivity.player = new MediaPlayer();
                                }
                            }
                        });
                        MainActivity.player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SharedPreference.COUNTER++;
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reports zero rows when there is no filtered list.
        return (mFilteredList == null) ? 0 : mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing both the query and the fields makes matching case-insensitive: the
                // query "Rock" becomes "rock" and matches the title "Hard Rock" through "hard
                // rock".
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // This runs on the filter's worker thread, so it only returns the list.
                    filterResults.values = items;
                } else {
                    ArrayList<Ringtone> filteredList = new ArrayList<>();
                    for (Ringtone postItem : items) {
                        // An item matches when the query appears in either its title or its
                        // content string.
                        if (postItem.getTitle().toLowerCase().contains(charString) ||
                                postItem.getContent().toLowerCase().contains(charString)
                        ) {
                            filteredList.add(postItem);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so it is where the static mFilteredList
                // is replaced and every row redrawn.
                mFilteredList = (ArrayList<Ringtone>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Caches the row's views once so binding does not look them up again.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        TextView postTitle;
        ImageView imgFav;

        Button btRingtone;
        Button btalarm;
        Button btnotif;

        public PostViewHolder(View itemView) {
            super(itemView);
            postTitle = itemView.findViewById(R.id.txtRingtone);
            imgFav = itemView.findViewById(R.id.imgFav);
            btalarm = itemView.findViewById(R.id.btAlarm);

            // Only the first view holder puts a player into the shared field; later ones keep it.
            if (MainActivity.player == null) MainActivity.player = new MediaPlayer();
        }
    }

    /**
     * Reloads the stored favorites on every call and scans them with Ringtone.equals; a null list
     * from storage counts as not a favorite.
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
        } else {
            check = false;
        }
        return check;
    }





    /**
     * Copies the asset named by body into MainActivity.dir, inserts a MediaStore row for the copy,
     * then sets that row as the default phone ringtone and shows an ad on success.
     */
    public void setringtone(String body, String titles) {

        // The destination file reuses the asset's relative path as its name inside
        // MainActivity.dir.
        File k = new File(MainActivity.dir, body);

        ContentResolver cr = context.getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(body);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }


        //copy the asset file to storage
        try (FileInputStream in = afd.createInputStream(); FileOutputStream out = new FileOutputStream(k)) {
            // Copies in 1024-byte chunks and writes only the count read, so a 2500-byte asset is
            // written as 1024, 1024 and then 452 bytes before read returns -1.
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }

        } catch (IOException e) {
            // A failed copy stops here, before anything is written to MediaStore.
            Toast.makeText(context, "Failed set as ringtone", Toast.LENGTH_LONG).show();
            return;
        }

        // The row is flagged for ringtone, notification, alarm and music all at once, whichever
        // default is set afterwards.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, titles);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Try-with-resources has closed both streams at this point, so the length covers every
        // byte written.
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the audio collection URI that matches where the file's path
        // lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // insert returns the URI of the newly created row, which becomes the default sound below.
        Uri newUri = cr.insert(uri, values);


        try {
            // Changing the system default needs the app to be allowed to write settings; any
            // throwable from this block shows the failure toast instead.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(context, "Success set as ringtone", Toast.LENGTH_LONG).show();
            // The ad is shown only after the default was set and the success toast raised.
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"", context.getString(R.string.interadmob),"",0
                    ,"","","","","");
        } catch (Throwable t) {
            Toast.makeText(context, "Failed set as ringtone", Toast.LENGTH_LONG).show();
        }

    }





    /**
     * Same copy, register and set steps as setringtone, but the row becomes the default alarm
     * sound.
     */
    public void setalarm(String body, String titles) {

        File k = new File(MainActivity.dir, body);

        ContentResolver cr = context.getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(body);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }


        //copy the asset file to storage
        try (FileInputStream in = afd.createInputStream(); FileOutputStream out = new FileOutputStream(k)) {
            // Same chunked copy as in setringtone, writing only the bytes each read returns.
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Failed set as alarm", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, titles);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        Uri newUri = cr.insert(uri, values);


        try {
            // TYPE_ALARM makes the inserted row the default alarm sound.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            Toast.makeText(context, "Success set as alarm", Toast.LENGTH_LONG).show();
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"", context.getString(R.string.interadmob),"",0
                    ,"","","","","");
        } catch (Throwable t) {
            Toast.makeText(context, "Failed set as alarm", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Same copy, register and set steps as setringtone, but the row becomes the default
     * notification sound.
     */
    public void setnotif(String body, String titles) {

        File k = new File(MainActivity.dir, body);

        ContentResolver cr = context.getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(body);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }


        //copy the asset file to storage
        try (FileInputStream in = afd.createInputStream(); FileOutputStream out = new FileOutputStream(k)) {
            // Same chunked copy as in setringtone, writing only the bytes each read returns.
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Failed set as notification", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, titles);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        Uri newUri = cr.insert(uri, values);


        try {
            // TYPE_NOTIFICATION makes the inserted row the default notification sound.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(context, "Success set as notification", Toast.LENGTH_LONG).show();
            AliendroidIntertitial.ShowIntertitialAdmob((Activity) context,"", context.getString(R.string.interadmob),"",0
                    ,"","","","","");
        } catch (Throwable t) {
            Toast.makeText(context, "Failed set as notification", Toast.LENGTH_LONG).show();
        }
    }



}

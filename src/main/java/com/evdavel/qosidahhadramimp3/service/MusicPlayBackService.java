/*
 * Plays songs from a playlist in an Android service, keeps a foreground media notification in step
 * with playback, and reports song changes to the app through local broadcasts. Clients get the
 * PlaybackBinder from onBind and call play, pause, playNext, playPrevious and stopPlayback on it;
 * notification buttons send intents that onStartCommand routes to the same binder methods. All of
 * them share playlist, currentIndex, currentSong and the playbackState string, whose "PLAY",
 * "PAUSE" or "STOP" value decides whether play reuses the existing player or builds a new one.
 * playlist, currentIndex and currentSong must be set before any playback call, because
 * setPlayingState indexes the playlist and showNotification reads the current song. A partial wake
 * lock created in onCreate follows whether the player is set to play.
 */
package com.evdavel.qosidahhadramimp3.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.activity.MainActivity;

import e.e.b.a.a0;
import e.e.b.a.b0;
import e.e.b.a.e_2;
import e.e.b.a.f_2;
import e.e.b.a.g_2;
import e.e.b.a.j0.w;
import e.e.b.a.n0.i_2;
import e.e.b.a.n0.k_2;
import e.e.b.a.n0.m;
import e.e.b.a.o0.u;
import e.e.b.a.v;
import app.helper.SongRepository;
import model.item.ContentItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs as both a bound and a started service; the player and wake lock it owns are given up in
 * onDestroy.
 */
public class MusicPlayBackService extends Service {

    /**
     * Assigned only inside showNotification, so the close action in onStartCommand relies on a
     * notification having been shown first.
     */
    public NotificationManager notificationManager;
    /**
     * Created in onCreate without reference counting, so one release undoes any number of
     * acquires.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * One binder instance is handed to every client and is also cast back to PlaybackBinder by
     * onStartCommand.
     */
    public final Binder binder = new PlaybackBinder();
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Takes only the literals "PLAY", "PAUSE" and "STOP"; starts as "STOP" so the first play
     * always builds a player.
     */
    public String playbackState = "STOP";
    public boolean shuffle;
    /**
     * When a track ends, repeatAll is checked before shuffle, so it wins if both are set.
     */
    public boolean repeatAll;
    /**
     * Null until the first play and again after stopPlayback.
     */
    public g_2 player;
    public ArrayList<ContentItem> playlist;
    /**
     * play does not change this index, so callers must point it at the song they pass in;
     * setPlayingState marks the entry at this index.
     */
    public int currentIndex;
    public k_2 bandwidthMeter;
    public e.e.b.a.n0.g_2.a dataSourceFactory;
    public e.e.b.a.g0.g_2 extractorsFactory;
    /**
     * The song last passed to play; the shuffle branch also writes it before replaying.
     */
    public ContentItem currentSong;

    /**
     * Control surface for bound clients and for the notification buttons; every method works on
     * the outer service's shared fields.
     */
    public class PlaybackBinder extends Binder {
        /**
         * Lets a bound client reach the service instance itself.
         */
        public final MusicPlayBackService service = MusicPlayBackService.this;

        /**
         * Returns the song only while playing; a paused or stopped service yields null.
         */
        public ContentItem getCurrentSong() {
            if (playbackState == "PLAY") {
                return currentSong;
            }
            return null;
        }
        /**
         * Does nothing without a player; otherwise clears the playing flag in three places (the
         * current song, the repository entry and the playlist entry) before stopping the player
         * and moving to STOP.
         */
        public void stopPlayback() {
            if (player == null) {
                return;
            }
            currentSong.isPlaying = false;
            // The repository's list for the song's category is searched for the entry with the
            // same id and name, so that list also shows the song as not playing.
            ArrayList<ContentItem> originalSongs = SongRepository.getInstance().getSongsByCategory(currentSong.contentCategory);
            ContentItem matchingSong = null;
            for (ContentItem song : originalSongs) {
                if (song.id == currentSong.id && song.contentName.equals(currentSong.contentName)) {
                    matchingSong = song;
                    break;
                }
            }
            // Requires the category list to hold such an entry.
            matchingSong.isPlaying = false;

            setPlayingState(currentIndex, false);

            player.stop();
            player.a();
            // With the player null, a later play builds a new one, and further stopPlayback calls
            // return at once.
            player = null;
            playbackState = "STOP";
        }

        /**
         * Either resumes the paused player or builds and starts a new one, then refreshes the
         * notification; broadcastSong decides whether currentIndex is broadcast to the app.
         */
        public void play(ContentItem song, boolean broadcastSong) {
            // The previous song is kept so its name can be compared with the new one for the
            // resume check.
            ContentItem pausedSong = currentSong;
            currentSong = song;
            currentSong.isPlaying = true;

            // Marks the entry at currentIndex, which matches the song only if the caller set the
            // index first.
            setPlayingState(currentIndex, true);
            // A paused service with a live player reuses that player as it stands for the song it
            // paused, matched by name. A missing player, a stop or another song builds a new one.
            if (player != null && playbackState == "PAUSE" && song.contentName.equals(pausedSong.contentName)) {
                player.b(true);
                playbackState = "PLAY";
            } else {
                // Any old player is stopped, released and dropped before a new one is built, so two
                // never play at once.
                if (player != null) {
                    player.stop();
                    player.b(false);
                    player.a();
                    player = null;
                }
                // Meter, track selector, data source factory and extractors factory are all
                // rebuilt for each new player.
                bandwidthMeter = new k_2();
                e.e.b.a.l0.c_2 trackSelector = new e.e.b.a.l0.c_2(new e.e.b.a.l0.a.a_2(bandwidthMeter));
                String userAgent = u.l(getApplicationContext(), "onlinemp3");
                dataSourceFactory = new m(getApplicationContext(), userAgent, bandwidthMeter);
                extractorsFactory = new e.e.b.a.g0.c_2();
                player = new a0(new e_2(getApplicationContext()), trackSelector, new e.e.b.a.c_2(), null);
                // Of the listener callbacks, only b acts; the rest are left empty.
                player.i(
                        new v.a() {
                            @Override
                            public void b(boolean playWhenReady, int playbackState) {
                                // State 2 is buffering, state 4 is ended
                                Log.d(MusicPlayBackService.class.getName(), "PlaybackState = " + ((playbackState == 2) ? "Is Buffering" : playbackState));
                                // On track end this listener calls play or playNext, which stop
                                // and drop the very player raising the event and then build a
                                // replacement.
                                if (playbackState == 4) {
                                    if (repeatAll) {
                                        play(currentSong, true);
                                    } else if (shuffle) {
                                        Random random = new Random();
                                        // With 10 songs, nextInt(10) gives an index from 0 to 9. An
                                        // empty playlist makes nextInt throw IllegalArgumentException.
                                        int i = random.nextInt(playlist.size());
                                        currentIndex = i;
                                        currentSong = playlist.get(i);
                                        play(currentSong, true);
                                    } else {
                                        playNext();
                                    }
                                }

                                // The wake lock follows playWhenReady: held while the player is
                                // set to play, released when it is not.
                                if (playWhenReady) {
                                    if (!wakeLock.isHeld()) {
                                        // Held while playing; released when playback stops.
                                        wakeLock.acquire();
                                    }
                                } else {
                                    if (wakeLock.isHeld()) {
                                        wakeLock.release();
                                    }
                                }
                            }

                            @Override
                            public void A(e.e.b.a.u playbackParameters) {
                            }

                            @Override
                            public void c(boolean isLoading) {
                            }

                            @Override
                            public void d(int repeatMode) {
                            }

                            @Override
                            public void j(b0 timeline, Object manifest, int reason) {
                            }

                            @Override
                            public void k(f_2 error) {
                            }

                            @Override
                            public void m() {
                            }

                            @Override
                            public void x(w trackGroups, e.e.b.a.l0.g_2 trackSelections) {
                            }

                        });

                // Any exception here is swallowed, leaving playbackState unchanged, and the
                // notification below is still shown.
                try {
                    String uriPath = currentSong.contentMp3Path;
                    e.e.b.a.j0.e_2 mediaSource = null;

                    if (!currentSong.downloaded && !uriPath.startsWith("http")) {
                        i_2 dataSpec = new i_2(Uri.parse("asset:///" + uriPath),
                                0, 0, -1, null,
                                0);

                        // The asset source is opened on the data spec before the media source is
                        // built; if that throws, the trace is printed and building goes on.
                        e.e.b.a.n0.c_2 cache = new e.e.b.a.n0.c_2(getBaseContext());
                        try {
                            cache.a(dataSpec);
                        } catch (e.e.b.a.n0.c_2.a e) {
                            e.printStackTrace();
                        }

                        // Factory that hands out the opened asset data source.
                        e.e.b.a.n0.g_2.a cacheDataSourceFactory = new e.e.b.a.n0.g_2.a() {
                            @Override
                            public e.e.b.a.n0.g_2 a() {
                                return cache;
                            }
                        };

                        // The media source is built from the c field of the opened source, with
                        // the factory below.
                        mediaSource = new e.e.b.a.j0.e_2(cache.c, cacheDataSourceFactory,
                                extractorsFactory, null, null);
                    } else {
                        // Downloaded files and http addresses are parsed directly as a URI with a
                        // fresh data source factory.
                        dataSourceFactory = new m(getApplicationContext(), u.l(getApplicationContext(), "onlinemp3"), bandwidthMeter);
                        mediaSource = new e.e.b.a.j0.e_2(Uri.parse(uriPath), dataSourceFactory, extractorsFactory,
                                null, null);
                    }

                    player.h(mediaSource);
                    player.b(true);
                    playbackState = "PLAY";
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Runs after both the resume and the new-player paths, so the notification always
            // reflects the state just set.
            showNotification(MusicPlayBackService.this);
            if (broadcastSong) {
                broadcastPosition(MusicPlayBackService.this, currentIndex);
            }
        }

        /**
         * Throws IndexOutOfBoundsException when the index lies outside the playlist.
         */
        public final void setPlayingState(int currentIndex, boolean state) {
            playlist.get(currentIndex).isPlaying = state;
        }

        /**
         * Requires a live player; the long duration from the player is narrowed to int.
         */
        public int getDuration() {
            return (int) MusicPlayBackService.this.player.getDuration();
        }

        /**
         * Moves to the next index and plays it with a broadcast; the wrap to 0 means the playlist
         * loops forward forever.
         */
        public void playNext() {
            // At the last index this wraps to 0 without the stop step. For example, with 5 songs,
            // index 4 goes to 0. play() itself stops the old player in that case.
            if (currentIndex < playlist.size() - 1) {

                if (playbackState == "PLAY" ||
                        playbackState == "PAUSE") {
                    try {
                        player.stop();
                        player.b(false);
                        // Leaving PLAY or PAUSE here lets play() build a new player for the next
                        // song.
                        playbackState = "STOP";
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                // This runs even if stopping failed, so the index still advances.
                currentIndex++;
            } else {
                currentIndex = 0;
            }
            // play receives STOP here, unless stopping threw, so it builds a new player instead of
            // resuming.
            play(playlist.get(currentIndex), true);
        }

        /**
         * Steps back one index and plays it, for example from 3 to 2; at index 0 nothing happens
         * and nothing is broadcast, unlike playNext, which wraps.
         */
        public void playPrevious() {
            if (currentIndex > 0) {
                currentIndex--;
                play(playlist.get(currentIndex), true);
            }
        }

        /**
         * Sets PAUSE even without a player, so a later play with a different song name, or with no
         * player, still builds a new one.
         */
        public void pause() {
            if (player != null) {
                player.b(false);
            }
            playbackState = "PAUSE";
            showNotification(MusicPlayBackService.this);
            setPlayingState(currentIndex, false);

            // A position of -1 tells receivers that nothing is playing now.
            broadcastPosition(MusicPlayBackService.this, -1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client shares the same binder and so the same player state.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The wake lock is created here, before any playback, because the player listener and
        // onDestroy use it without checking for null.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock and stops the player, whether it is playing, paused or idle.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A paused or stopped player is released too.
        if (player != null) {
            player.stop();
            player.a();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Intents that are null or have no action are ignored and fall through to the default
        // return.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("com.babysleep.action.next")) {
                ((PlaybackBinder) binder).playNext();
            } else if (action.equals("com.babysleep.action.prev")) {
                ((PlaybackBinder) binder).playPrevious();
            } else if (action.equals("com.babysleep.action.playstop")) {
                // The play/pause button toggles: PLAY pauses; any other state calls play with the
                // current song, which resumes when a paused player for that song is still live.
                if (playbackState == "PLAY") {
                    ((PlaybackBinder) binder).pause();
                } else {
                    ((PlaybackBinder) binder).play(currentSong, true);
                }
            } else if (action.equals("com.babysleep.action.closeapp")) {
                ((PlaybackBinder) binder).pause();
                // Closing pauses playback, removes the notifications, leaves the foreground and
                // opens the home screen.
                final Intent nIntent = new Intent(Intent.ACTION_MAIN);
                NotificationManager nManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
                nManager.cancelAll();
                nManager.cancel(MainActivity.NOTIFICATION_ID);
                // On Android 8.0 and later the playback channel is deleted; the next
                // showNotification creates it again.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    stopForeground(false);
                    notificationManager.deleteNotificationChannel("YourSC_Playback");
                } else {
                    notificationManager.cancel(MainActivity.NOTIFICATION_ID);
                }
                nIntent.putExtra("bufferState", playbackState);
                nIntent.addCategory(Intent.CATEGORY_HOME);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nIntent);
            }

        }

        // The result of the base class method decides how the system restarts the service.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * All button intents share request code 0; they differ by action, so each button gets its own
     * PendingIntent. Android 12 and later get an immutable one, older versions update the current
     * one.
     */
    public final PendingIntent createServicePendingIntent(String action, ComponentName thisWidget) {
        // Prepare intent which is triggered if the
        // notification button is selected
        Intent intent = new Intent(action);
        intent.setComponent(thisWidget);
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
            return PendingIntent.getService(this, 0, intent, flag);
        }
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Requires currentSong to be set. It reads its title and category on every call.
     */
    public static void showNotification(MusicPlayBackService service) {

        // Rebuilt from scratch on every call, so each play, pause or track change replaces the
        // whole notification.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = AudioManager.ADJUST_LOWER;

        PendingIntent pendingIntent;


        Intent intentOpenApp = new Intent(service.getBaseContext(), MainActivity.class);
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(service, 0, intentOpenApp, flag);
        } else {
            pendingIntent = PendingIntent.getActivity(service, 0, intentOpenApp, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int icon = R.drawable.notif_qosidah;
        notification.icon = (R.drawable.notif_qosidah);
        // Stored on the service because the close action in onStartCommand uses this manager
        // later.
        service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationCompat.Builder notificationCompatBuilder;

        // Channel creation runs on every call from Android 8.0 on, which also restores the channel
        // after the close action deletes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = service.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("YourSC_Playback", name, importance);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            service.notificationManager.createNotificationChannel(mChannel);
        }

        // The custom layout shows title, category and a play/pause icon; in the STOP state neither
        // branch sets the icon, so the layout's own image stays.
        RemoteViews views = new RemoteViews(service.getBaseContext().getPackageName(), R.layout.layout_notif);
        views.setTextViewText(R.id.tv_title, service.currentSong.contentName);
        views.setTextViewText(R.id.tv_category, service.currentSong.contentCategory);
        if (service.playbackState == "PLAY") {
            views.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_new_pause);
        } else if (service.playbackState == "PAUSE") {
            views.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_new_play);
        }

        // Every button targets this service, so taps arrive as intents in onStartCommand.
        ComponentName componentName = new ComponentName(service, MusicPlayBackService.class);

        PendingIntent playStopPendingIntent;
        playStopPendingIntent = service.createServicePendingIntent("com.babysleep.action.playstop", componentName);
        views.setOnClickPendingIntent(R.id.iv_play_pause, playStopPendingIntent);

        PendingIntent nextPendingIntent;
        nextPendingIntent = service.createServicePendingIntent("com.babysleep.action.next", componentName);
        views.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);

        PendingIntent prevPendingIntent;
        prevPendingIntent = service.createServicePendingIntent("com.babysleep.action.prev", componentName);
        views.setOnClickPendingIntent(R.id.iv_prev, prevPendingIntent);

        PendingIntent closePendingIntent;
        closePendingIntent = service.createServicePendingIntent("com.babysleep.action.closeapp", componentName);
        views.setOnClickPendingIntent(R.id.iv_exit, closePendingIntent);

        // Tapping the notification body brings MainActivity to the front, clearing activities
        // above it.
        Intent notificationIntent = new Intent(service, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, flags);
        } else{
            pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);}

        Bitmap img = BitmapFactory.decodeResource(service.getResources(), R.drawable.notification_maulid);
        notificationCompatBuilder = new NotificationCompat.Builder(service, "YourSC_Playback");
        notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationCompatBuilder.setContentIntent(pendingIntent);
        int sdk = android.os.Build.VERSION.SDK_INT;
        //imagem para api menor que lolipop e para maiores ficao a da barra
        notificationCompatBuilder.setSmallIcon((sdk >= android.os.Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_new_circle : icon);
        // Before Android 8.1 setLargeIcon shrinks the icon to the compat maximum size
        notificationCompatBuilder.setLargeIcon(img);

        notificationCompatBuilder.setColor(ContextCompat.getColor(service, R.color.black));
        notificationCompatBuilder.setOngoing(true);
        notificationCompatBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        notificationCompatBuilder.setContent(views);


        // Actions are added in the order prev, play, next, close, which gives them indices 0 to 3.
        notificationCompatBuilder.addAction(
                R.drawable.ic_new_prev,
                "Prev",
                prevPendingIntent
        );

        notificationCompatBuilder.addAction(
                R.drawable.ic_new_pause,
                "Play",
                playStopPendingIntent
        );
        notificationCompatBuilder.addAction(
                R.drawable.ic_new_next,
                "Next",
                nextPendingIntent
        );
        notificationCompatBuilder.addAction(
                R.drawable.ic_new_close,
                "Close",
                closePendingIntent
        );
        // All four action indices are listed, so the compact view shows every button.
        int[] actionsArray = new int[]{0, 1, 2, 3};
        MediaStyle mediaStyle = new MediaStyle();
        mediaStyle.setShowActionsInCompactView(actionsArray);
        notificationCompatBuilder.setStyle(mediaStyle);
        notificationCompatBuilder.setContentTitle(service.currentSong.contentName);
        notificationCompatBuilder.setContentText(service.currentSong.contentCategory);
        notificationCompatBuilder.setColor(Color.BLACK);

        notification = notificationCompatBuilder.build();

        // Send notification to system [Run application in background]
        service.notificationManager.notify(MainActivity.NOTIFICATION_ID, notification);
        // Called on every refresh with the same id, so the service stays in the foreground while
        // this one notification is updated in place.
        service.startForeground(MainActivity.NOTIFICATION_ID, notification);
    }

    /**
     * Sends a "broadcast_song" local broadcast carrying the position and the current song, which
     * putExtra accepts only because ContentItem is Serializable or Parcelable.
     */
    public static void broadcastPosition(MusicPlayBackService service, int position) {
        service.localBroadcastManager = LocalBroadcastManager.getInstance(service.getApplicationContext());
        Intent intent = new Intent("broadcast_song");
        intent.putExtra("nextPosition", position);
        intent.putExtra("song", service.currentSong);
        service.localBroadcastManager.sendBroadcast(intent);
    }

}

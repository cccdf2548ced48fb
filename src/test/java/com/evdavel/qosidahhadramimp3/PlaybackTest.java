/*
 * Robolectric tests of music playback. Opening an mp3 starts MusicPlayBackService on the item's
 * list, and the content screen, notification, media button receiver and binder all steer that one
 * service. Time passes through host.advance, which moves the player's position o() and ends a
 * track once its duration is reached. Tests fetch the service anew after every step and check its
 * playbackState string, index, song and the player's duration.
 */
package com.evdavel.qosidahhadramimp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.SeekBar;

import com.evdavel.qosidahhadramimp3.activity.SubListContentActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;
import com.evdavel.qosidahhadramimp3.service.DownloadService;
import com.evdavel.qosidahhadramimp3.service.MediaButtonReceiver;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import model.item.ContentItem;

public class PlaybackTest extends AppTest {

    MusicPlayBackService service() {
        return host.service(MusicPlayBackService.class);
    }

    /**
     * The playback notification is the one posted under id 2; the tests expect null here once
     * playback is paused or the app closed.
     */
    Notification notification() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    /**
     * Starts the service with com.babysleep.action. plus the given name, the same action form
     * handed to MediaButtonReceiver below, then idles so the service has acted before the next
     * assertion.
     */
    void action(String name) {
        host.app.startService(new Intent("com.babysleep.action." + name).setClass(host.app, MusicPlayBackService.class));
        host.idle();
    }

    /**
     * openItem(1, 0) must play index 0 of a two-song list and post a notification titled with the
     * raw name, underscores kept. It must have four actions from Prev on, the layout_notif view
     * and a low-importance YourSC_Playback channel.
     */
    @Test
    public void openingAnMp3PlaysItsListWithANotification() throws Exception {
        ViewContentActivity view = openItem(1, 0);
        MusicPlayBackService service = service();
        assertEquals("PLAY", service.playbackState);
        assertEquals(2, service.playlist.size());
        assertEquals(0, service.currentIndex);
        assertEquals("Maulid_Simtud_Duror", service.currentSong.contentName);
        assertEquals(5076, service.player.getDuration());

        Notification shown = notification();
        assertEquals("Maulid_Simtud_Duror", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Maulid", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, shown.actions.length);
        assertEquals("Prev", shown.actions[0].title);
        assertEquals(R.layout.layout_notif, shown.contentView.getLayoutId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, host.app.getSystemService(NotificationManager.class)
                .getNotificationChannel("YourSC_Playback").getImportance());

        // moving on broadcasts the new item, and the list it came from marks it
        tap(R.id.btNext);
        // Entry 1 of host.activities, read through get(), is the sub-list screen the content was
        // opened from; its second song, not its first, must now carry the playing mark.
        SubListContentActivity sub = (SubListContentActivity) host.activities.get(1).get();
        assertTrue(sub.songs.get(1).isPlaying);
        assertFalse(sub.songs.get(0).isPlaying);
        assertEquals("Qosidah Burdah", view.titleText.getText().toString());
    }

    /**
     * Pausing must drop the notification, show the play icon and freeze the position across 500
     * ms. A seek sets the bar between the start and stop tracking callbacks, and 50 of 100 on the
     * 4104 ms track must move the player to 4104 / 2 = 2052 ms.
     */
    @Test
    public void playPauseSeekAndTimeLabels() throws Exception {
        ViewContentActivity view = openItem(0, 1);
        host.advance(1200);
        assertEquals("0:01", view.currentDurationLabel.getText().toString());
        assertEquals("0:04", view.totalDurationLabel.getText().toString());
        assertEquals(25, view.progressBar.getProgress());

        tap(R.id.fabPlayPause);
        assertEquals("PAUSE", service().playbackState);
        assertNull(notification());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(view.fabPlayPause.getDrawable()).getCreatedFromResId());
        long paused = service().player.o();
        host.advance(500);
        assertEquals(paused, service().player.o());
        tap(R.id.fabPlayPause);
        assertEquals("PLAY", service().playbackState);

        SeekBar bar = view.progressBar;
        view.onStartTrackingTouch(bar);
        bar.setProgress(50);
        view.onStopTrackingTouch(bar);
        assertEquals(4104 / 2, service().player.o());
    }

    /**
     * Prev or next while paused must load the chosen song and play it. Paused on the second song,
     * prev plays the first with its own 5076 ms length, and next from the paused last song lands
     * on index 0.
     */
    @Test
    public void whilePausedPrevAndNextLoadTheChosenSongAndStoppingEndsPlay() throws Exception {
        openItem(1, 0);
        tap(R.id.btNext);
        tap(R.id.fabPlayPause);
        tap(R.id.btPrev);
        assertEquals("PLAY", service().playbackState);
        // the first song's length, not the paused second one's
        assertEquals(5076, service().player.getDuration());

        tap(R.id.btNext);
        tap(R.id.fabPlayPause);
        tap(R.id.btNext);
        assertEquals(0, service().currentIndex);
        assertEquals(5076, service().player.getDuration());

        MusicPlayBackService.PlaybackBinder binder = (MusicPlayBackService.PlaybackBinder) service().binder;
        binder.stopPlayback();
        assertEquals("STOP", service().playbackState);
        assertNull(binder.getCurrentSong());
    }

    /**
     * A refused move at either end shows its toast and must leave the index, the PLAY state and
     * the title as they were.
     */
    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() throws Exception {
        ViewContentActivity view = openItem(0, 1);
        tap(R.id.btNext);
        assertEquals(view.getString(R.string.msgplayer_nonext), ShadowToast.getTextOfLatestToast());
        assertEquals(0, service().currentIndex);
        assertEquals("PLAY", service().playbackState);
        assertEquals("Ya Nabi Salam", view.titleText.getText().toString());

        tap(R.id.btPrev);
        assertEquals(view.getString(R.string.msgplayer_noprev), ShadowToast.getTextOfLatestToast());
        assertEquals(0, service().currentIndex);
        tap(R.id.btNext);
        assertEquals(1, service().currentIndex);
        tap(R.id.btPrev);
        assertEquals(0, service().currentIndex);
    }

    /**
     * The first track, 5076 ms long, has ended by 5100 ms, so play moves on to index 1 and the
     * title follows.
     */
    @Test
    public void trackEndRepeatsOrShufflesOrMovesOn() throws Exception {
        ViewContentActivity view = openItem(1, 0);
        host.advance(5100);
        assertEquals(1, service().currentIndex);
        assertEquals("Qosidah Burdah", view.titleText.getText().toString());

        tap(R.id.btRepeat);
        assertTrue(service().repeatAll);
        assertEquals(R.drawable.ic_repeat_orange_24dp, shadowOf(view.repeatButton.getDrawable()).getCreatedFromResId());
        // With repeat on, 3700 ms later index 1 must still play with the position under 1000 ms,
        // so the track has started over.
        host.advance(3700);
        assertEquals(1, service().currentIndex);
        assertTrue(service().player.o() < 1000);

        // shuffle turns repeat off, here and in the service
        tap(R.id.btShuffle);
        assertTrue(service().shuffle);
        assertFalse(service().repeatAll);
        assertEquals(R.drawable.ic_repeat_white_24dp, shadowOf(view.repeatButton.getDrawable()).getCreatedFromResId());
        // Under shuffle the next index is not fixed, so each of ten track ends only checks that
        // the service's song matches its index and the title shows that name with underscores as
        // spaces.
        for (int i = 0; i < 10; i++) {
            host.advance(5100);
            assertSame(service().currentSong, service().playlist.get(service().currentIndex));
            assertEquals(service().currentSong.contentName.replace("_", " "), view.titleText.getText().toString());
        }
        // Turning repeat on must in turn switch shuffle off.
        tap(R.id.btRepeat);
        assertTrue(service().repeatAll);
        assertFalse(service().shuffle);
    }

    /**
     * closeapp must pause, drop the notification and leave the home-screen intent as the last one
     * sent out of the app.
     */
    @Test
    public void notificationAndMediaButtonsDriveTheService() throws Exception {
        openItem(1, 0);
        action("next");
        assertEquals(1, service().currentIndex);
        action("prev");
        assertEquals(0, service().currentIndex);
        action("playstop");
        assertEquals("PAUSE", service().playbackState);
        action("playstop");
        assertEquals("PLAY", service().playbackState);

        // Called directly, the receiver must pass next on to the running service, moving it from
        // index 0 to 1.
        new MediaButtonReceiver().onReceive(host.app, new Intent("com.babysleep.action.next"));
        host.idle();
        assertEquals(1, service().currentIndex);

        action("closeapp");
        assertEquals("PAUSE", service().playbackState);
        assertNull(notification());
        Intent home = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Builds an mp3 item with a fixed category and page path; only id, name and the mp3 file vary.
     */
    static ContentItem mp3(int id, String name, String file) {
        ContentItem item = new ContentItem();
        item.id = id;
        item.contentName = name;
        item.contentCategory = "Solo";
        item.contentType = "mp3";
        item.contentPath = "pages/song1.html";
        item.contentMp3Path = file;
        return item;
    }

    /**
     * The opened song is not in the list it comes with, so the screen must start from that list's
     * first entry: index 0 of a one-item list, with the service at 0 as well.
     */
    @Test
    public void contentScreenPlaysTheMp3sOfItsListFromTheOpenedOneOrTheFirst() throws Exception {
        ContentItem song = mp3(7, "Elsewhere", "mp3/song1.mp3");
        ContentItem other = mp3(8, "Listed", "mp3/song2.mp3");
        ArrayList<ContentItem> given = new ArrayList<>();
        given.add(other);
        ViewContentActivity view = openContent(song, given);
        assertEquals(0, view.currentIndex);
        assertEquals(1, view.contentCount);
        assertEquals(0, service().currentIndex);
    }

    /**
     * The connection only records the binder it receives; after idling it must be the very binder
     * field of the DownloadService instance the host created.
     */
    @Test
    public void downloadServiceHandsItsBinderToABinding() throws Exception {
        IBinder[] bound = {null};
        host.app.bindService(new Intent(host.app, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        host.idle();
        assertNotNull(bound[0]);
        assertSame(host.service(DownloadService.class).binder, bound[0]);
    }
}

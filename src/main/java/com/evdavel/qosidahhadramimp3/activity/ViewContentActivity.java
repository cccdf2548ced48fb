/*
 * Shows one content item, either as a web page in a WebView or as an mp3 player driven by
 * MusicPlayBackService, in one of five layouts picked from the item's template. onCreate reads the
 * item and the full list from the launching Intent. It narrows the list to mp3 items when there
 * are any, finds the item's position and wires the views that the chosen layout has. For mp3 items
 * it starts and binds the service and listens for "broadcast_song". On connection,
 * serviceConnection hands the list and index to the service, starts playback when needed and
 * begins progressUpdater, which reposts itself every 100 ms; playbackReceiver then keeps the
 * title, page, icon and play state in step with the service's track.
 */
package com.evdavel.qosidahhadramimp3.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;

import app.ui.BaseActivity;
import model.item.ContentItem;
import e.c.a.p.i_2;
import app.helper.FavoriteDbHelper;
import app.music.core.util.TimeFormatter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * layoutType is 1 for "basic", 2 for "wide", 3 for "circle", 4 for "slice" and 5 for any other or
 * missing template, and it decides which views exist, so most methods branch on it before touching
 * a view. playState is 0 when stopped, 1 when playing and 2 when paused.
 */
public class ViewContentActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CircularSeekBar.a {
    public static final int PLACEHOLDER_INDEX = 0;
    public Menu optionsMenu;
    /**
     * Item currently shown. playbackReceiver and the next button replace it when the track
     * changes, while contentTitle keeps the name of the item the activity was opened with.
     */
    public ContentItem currentContent;
    public String contentTitle;
    /**
     * Either a path under the app's assets or a URL starting with "http"; buildContentUrl turns it
     * into url.
     */
    public String contentPath;
    public String contentType;
    /**
     * Taken from the opened item in onCreate; loadIconImage shows it whenever the current item has
     * no image URL, even after the track has changed.
     */
    public int defaultIconRes;
    public String url;
    public String imageUrl;
    public LinearLayout webviewLayout;
    public WebView webView;
    public SeekBar progressBar;
    public CircularSeekBar circleProgressBar;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    public View loadMp3Layout;
    /**
     * Starts as the "list_allcontent" extra. After onCreate it holds only the mp3 items whenever
     * at least one exists, and this same object is later given to the service as its playlist.
     */
    public ArrayList<ContentItem> contentList;
    /**
     * Position of the opened item in contentList, or 0 when its name is not found there. The prev
     * and next handlers reload it from the service's currentIndex before using it.
     */
    public int currentIndex;
    /**
     * Size of contentList, read once in onCreate after filtering; the next button uses it to
     * detect the last track.
     */
    public int contentCount;
    /**
     * repeat and shuffle are never both set by the button handlers: switching one on clears the
     * other, and both are copied into the service.
     */
    public boolean repeat;
    public boolean shuffle;
    public ImageView prevButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView repeatButton;
    public ImageView shuffleButton;
    public ImageView iconImage;
    public ImageView bgTopImage;
    public ImageView favButton;
    public int playState;
    public FavoriteDbHelper dbHelper;
    public Toolbar toolbar;
    public TextView titleText;
    public TextView categoryText;
    public ImageView downloadButton;
    public View playerLayout;
    public TimeFormatter timeFormatter = new TimeFormatter();
    /**
     * Set in onCreate before the superclass onCreate runs and not changed afterwards.
     */
    public int layoutType;
    public FloatingActionButton fabPlayPause;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the player buttons, seek
     * handling and progressUpdater all call through it.
     */
    public MusicPlayBackService.PlaybackBinder serviceBinder = null;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * main thread's looper, and progressUpdater can update views from it.
     */
    public Handler handler = new Handler();
    /**
     * Connection for the mp3 case, bound in onCreate. On connect it hands the list and start index
     * to the service, syncs the icon, title and button, and makes sure the opened item is the one
     * playing.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The service's binder is a PlaybackBinder, which exposes both its methods and the
            // service instance itself.
            ViewContentActivity.this.serviceBinder = (MusicPlayBackService.PlaybackBinder) iBinder;
            ViewContentActivity.this.serviceBinder.service.currentIndex = currentIndex;
            Log.d(ViewContentActivity.class.getName(), "listContent = " + contentList.size());

            // The service gets this same list object, so the mp3-only filtering done in onCreate
            // also applies to the service's playlist.
            ViewContentActivity.this.serviceBinder.service.playlist = contentList;
            Log.d(MusicPlayBackService.class.getName(), "SongList Size = " + serviceBinder.service.playlist.size());

            // For mp3 items onCreate does not call loadIconImage, so the icon is first loaded
            // here.
            ViewContentActivity.this.loadIconImage();

            // playState is set before updatePlayButton so the control shows the pause icon right
            // away.
            ViewContentActivity.this.playState = 1;
            updateTitle();
            updatePlayButton();

            // If the service is already playing a track with the same name as currentContent,
            // playback is left running, so reopening the screen for that track does not restart
            // it. A different track, or any state other than "PLAY", stops playback and starts
            // currentContent.
            if (serviceBinder.service.playbackState == "PLAY") {
                final ContentItem playSong = serviceBinder.getCurrentSong();
                if (!currentContent.contentName.equals(playSong.contentName)) {
                    serviceBinder.stopPlayback();
                    ViewContentActivity.this.serviceBinder.play(currentContent, false);
                }
            } else {
                serviceBinder.stopPlayback();
                ViewContentActivity.this.serviceBinder.play(currentContent, false);
            }


            // The bar is zeroed first, then the 100 ms update loop is started or restarted.
            ViewContentActivity.this.resetProgress();
            ViewContentActivity.this.startProgressUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            // Only the reference is dropped; the receiver and the updater stay registered until
            // onDestroy.
            ViewContentActivity.this.serviceBinder = null;
        }
    };

    /**
     * Handles "broadcast_song" from the service. An intent carrying "bufferState" only triggers
     * refreshPlayerState. Any other intent may carry a track change in "nextPosition" and is
     * followed by a play-state and download-state sync.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("bufferState")) {
                if (intent.getStringExtra("bufferState").equals("start")) {
                    refreshPlayerState();
                } else {
                    refreshPlayerState();
                }
            } else {
                // -1 means there is no track change, so only the play state and the download check
                // below run.
                int nextPosition = intent.getIntExtra("nextPosition", 0);
                if (nextPosition != -1) {
                    // nextPosition indexes contentList, which is the same list object that was
                    // handed to the service as its playlist.
                    currentContent = contentList.get(nextPosition);
                    updateTitle();


                    // Layout 5 has no WebView, because onCreate builds one only for the other
                    // layouts, so the page reload is skipped there.
                    if (layoutType != 5) {
                        contentPath = currentContent.contentPath;

                        buildContentUrl();
                        webView.loadUrl(url);
                    }


                    loadIconImage();

                    resetProgress();

                    startProgressUpdates();
                }

                // Maps the service's state string onto playState: "PLAY" gives 1, "PAUSE" gives 2
                // and "STOP" gives 0. Any other value leaves playState unchanged.
                String playbackState = serviceBinder.service.playbackState;
                if (playbackState == "PLAY") {
                    ViewContentActivity.this.playState = 1;
                } else if (playbackState == "STOP" || playbackState == "PAUSE") {
                    if (playbackState == "PAUSE") {
                        ViewContentActivity.this.playState = 2;
                    } else {
                        ViewContentActivity.this.playState = 0;
                    }
                }

                // Looks for a downloaded copy under the app's files directory at
                // mp3/<category>/<name>.mp3. For example, category "Burdah" and name "Song_1" give
                // files/mp3/Burdah/Song_1.mp3. When the file exists, the download button is hidden
                // and the item is marked downloaded with that path.
                String path = ViewContentActivity.this.getFilesDir().getAbsolutePath() + "/mp3/" + currentContent.contentCategory;
                File mp3File = new File(path + "/" + currentContent.contentName + ".mp3");
                if (mp3File.exists()) {
                    if (downloadButton != null) {
                        downloadButton.setVisibility(View.GONE);
                    }
                    currentContent.contentMp3Path = path + "/" + currentContent.contentName + ".mp3";
                    currentContent.downloaded = true;
                    currentContent.contentMp3Path = mp3File.getPath();
                    // This toast appears on every broadcast handled while the current item's file
                    // exists, not only on the first one.
                    Toast.makeText(ViewContentActivity.this, "MP3 has been downloaded. Loading file from your device", Toast.LENGTH_LONG).show();
                }
                ViewContentActivity.this.updatePlayButton();
            }

        }
    };


    /**
     * Runs on handler every 100 ms until removeCallbacks is called. Each run reads the duration
     * and position from the service, updates the time labels, then moves whichever progress bar
     * the layout has on a 0 to 100 scale.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long totalSongTime = ViewContentActivity.this.serviceBinder.getDuration();
            int currentPosition = (int) ViewContentActivity.this.serviceBinder.service.player.o();

            // Layout 4 has no duration labels.
            if (ViewContentActivity.this.layoutType != 4) {
                String totalTimeDisplay = ViewContentActivity.this.timeFormatter.milliSecondsToTimer(totalSongTime);
                ViewContentActivity.this.totalDurationLabel.setText(totalTimeDisplay);
                String currentTimeDisplay = ViewContentActivity.this.timeFormatter.milliSecondsToTimer(currentPosition);
                ViewContentActivity.this.currentDurationLabel.setText(currentTimeDisplay);
            }

            // The percentage is built from whole seconds. For example, 95,500 ms of 240,000 ms
            // gives 95 / 240 × 100 = 39.58, which intValue truncates to 39.
            long currentSeconds = (int) (currentPosition / 1000L);
            long totalSeconds = (int) (totalSongTime / 1000L);
            double percentage = ((double) currentSeconds) / ((double) totalSeconds) * 100.0;
            int progressPercent = Double.valueOf(percentage).intValue();

            // Layouts 3 and 5 use the circular bar, and the others use the SeekBar, which matches
            // the views created in onCreate.
            if (ViewContentActivity.this.layoutType == 3 || ViewContentActivity.this.layoutType == 5) {
                ViewContentActivity.this.circleProgressBar.setProgress((float) progressPercent);
            } else {
                ViewContentActivity.this.progressBar.setProgress(progressPercent);
            }
            // Reposting at the end of each run is what keeps the loop going; removing the callback
            // stops it.
            ViewContentActivity.this.handler.postDelayed(this, 100);
        }
    };

    /**
     * Takes the activity as a parameter so both the layout 1 ImageView and the FAB listeners can
     * share it. When playing, it pauses, cancels the notification with
     * MainActivity.NOTIFICATION_ID and moves to state 2. When paused, it plays currentContent with
     * true and moves to state 1. In state 0 it only refreshes the button.
     */
    public static void togglePlayPause(ViewContentActivity activity) {
        if (activity.playState == 1) {
            activity.serviceBinder.pause();

            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(MainActivity.NOTIFICATION_ID);
            activity.playState = 2;
        } else if (activity.playState == 2) {
            activity.serviceBinder.play(activity.currentContent, true);
            activity.playState = 1;
        }
        activity.updatePlayButton();
    }

    /**
     * The menu is stored so that updateFavoriteIcon and toggleFavorite can reach item 0. Layout 1
     * keeps its favorite icon in this menu, which does not exist yet during onCreate, so its icon
     * is synced here instead of there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_detail, menu);
        this.optionsMenu = menu;
        updateFavoriteIcon();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar's home arrow leads to the same exitActivity path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fav:
                toggleFavorite();
                return true;
            case android.R.id.home:
                exitActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up favorite rows by the current item's id. With no row, the outline "fav" icon is
     * shown. If the first row's name equals contentTitle, "fav_hover" is shown; a row with a
     * different name leaves the icon as it is. Layout 1 uses menu item 0, and every other layout
     * uses favButton.
     */
    public void updateFavoriteIcon() {
        List<ContentItem> myContent = dbHelper.getFavoritesById(currentContent.id);
        if (myContent.size() == 0) {
            if (layoutType == 1) {
                optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
            } else {
                favButton.setImageResource(R.drawable.fav);
            }

        } else {
            if (myContent.get(0).contentName.equals(contentTitle)) {
                if (layoutType == 1) {
                    optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
                } else {
                    favButton.setImageResource(R.drawable.fav_hover);
                }
            }
        }
    }


    /**
     * Inserts a row copying every field of currentContent, its id included, when no row has that
     * id. It deletes by name when the first row's name equals contentTitle. Otherwise nothing is
     * written. The icon follows the same layout split as updateFavoriteIcon.
     */
    public final void toggleFavorite() {
        List<ContentItem> myContent = dbHelper.getFavoritesById(currentContent.id);
        if (myContent.size() == 0) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(currentContent.id));
            values.put("contentname", currentContent.contentName);
            values.put("contentpath", currentContent.contentPath);
            values.put("contentcategory", currentContent.contentCategory);
            values.put("contenttype", currentContent.contentType);
            values.put("contentmp3path", currentContent.contentMp3Path);
            values.put("contentimage", currentContent.contentImage);
            values.put("contenttemplate", currentContent.contentTemplate);
            // The database is closed right after each write, so every toggle opens a fresh
            // writable handle.
            db.insert("Favorite", null, values);
            db.close();
            Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
            if (layoutType == 1) {
                optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
            } else {
                favButton.setImageResource(R.drawable.fav_hover);
            }
        } else {
            if (myContent.get(0).contentName.equals(contentTitle)) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Removal is keyed on contentname, so every row with that name is deleted,
                // whatever its id.
                db.delete("Favorite", "contentname = ?", new String[]{contentTitle});
                db.close();
                Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
                if (layoutType == 1) {
                    optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
                } else {
                    favButton.setImageResource(R.drawable.fav);
                }
            }
        }
        // "refresh_list_fav" is sent on every call, including calls that changed nothing, through
        // the same LocalBroadcastManager set up in onCreate.
        Intent intent = new Intent("refresh_list_fav");
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * Layouts 1, 3 and 5 show the bitmap as a circular drawable. Layouts 2 and 4 get
     * the bitmap as is. When there is no image URL, the item's iconRes is shown.
     */
    public final void loadIconImage() {
        e.c.a.o.i.b_2 cacheStrategy = e.c.a.o.i.b_2.NONE;
        // imageUrl is refreshed from currentContent on each call, so the icon and the background
        // below use the same URL after a track change.
        imageUrl = currentContent.contentImage;
        if (imageUrl != null) {
            e.c.a.e_2 iconRequest = i_2.e_4.b(this).a(imageUrl).j();
            iconRequest.u = cacheStrategy;
            iconRequest.q = false;
            // The overridden h receives the loaded Bitmap and shapes it for the current layout.
            iconRequest.b(new e.c.a.s.g.b_2(iconImage) {
                @Override
                public void h(Bitmap resource) {
                    if (layoutType == 1 || layoutType == 3 || layoutType == 5) {
                        Resources res = ViewContentActivity.this.getResources();
                        RoundedBitmapDrawable bmpDrawable = RoundedBitmapDrawableFactory.create(res, resource);
                        bmpDrawable.setCircular(true);
                        iconImage.setImageDrawable(bmpDrawable);
                    } else {
                        iconImage.setImageBitmap(resource);
                    }
                }
            });
        } else {
            iconImage.setImageResource(defaultIconRes);
        }


        // Only layouts 3 and 5 have a bg_top view, so it is looked up here rather than in
        // onCreate. When the item has no image URL, the song_default drawable is used as the
        // source instead.
        if (layoutType == 3 || layoutType == 5) {
            bgTopImage = (ImageView) findViewById(R.id.bg_top);
            if (imageUrl != null) {
                e.c.a.e_2 backgroundRequest = i_2.e_4.b(this).a(imageUrl).j();
                backgroundRequest.u = cacheStrategy;
                backgroundRequest.q = false;
                backgroundRequest.b(new e.c.a.s.g.b_2(bgTopImage) {
                    @Override
                    public void h(Bitmap resource) {
                        Context context = ViewContentActivity.this.getBaseContext();
                        View v = new View(context);
                        v.setTag(g.a.a.a.a_4);
                        g.a.a.c.a config = new g.a.a.c.a();
                        config.c = 25;
                        config.d = 2;
                        g.a.a.a.a_2 blurry = new g.a.a.a.a_2(context, resource, config, false, null);
                        blurry.a(bgTopImage);
                    }
                });
            } else {
                Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.song_default);
                Context context = ViewContentActivity.this;
                View v = new View(context);
                v.setTag(g.a.a.a.a_4);
                g.a.a.c.a config = new g.a.a.c.a();
                config.c = 25;
                config.d = 2;
                g.a.a.a.a_2 blurry = new g.a.a.a.a_2(context, resource, config, false, null);
                blurry.a(bgTopImage);
            }
        }
    }


    /**
     * Returns 0 for a layoutType outside 1 to 5, which onCreate never produces.
     */
    @Override
    public int getLayoutId() {
        int lId =0;
        if (layoutType == 1)
            lId = R.layout.activity_contentdetail;
        else if (layoutType == 2)
            lId = R.layout.activity_contentdetail2;
        else if (layoutType == 3)
            lId = R.layout.activity_contentdetail3;
        else if (layoutType == 5)
            lId = R.layout.activity_contentdetail3_1;
        else if (layoutType == 4)
            lId = R.layout.activity_contentdetail4;
        return lId;
    }


    /**
     * Returns the bar to 0 on a 0 to 100 scale, the same scale progressUpdater writes.
     */
    public final void resetProgress() {
        if (layoutType == 3 || layoutType == 5) {
            circleProgressBar.setProgress(0.0F);
            circleProgressBar.setMax(100.0F);
        } else {
            progressBar.setProgress(0);
            progressBar.setMax(100);
        }
    }

    /**
     * The shared exit path for the back key, the layout back button and the toolbar home arrow.
     * WebView.onPause is invoked through reflection, and any failure is only printed. The update
     * loop is then stopped before finish.
     */
    public final void exitActivity() {
        if (webView != null) {
            try {
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        // Without this, progressUpdater would keep reposting itself and reading from the service
        // after the screen is gone.
        handler.removeCallbacks(progressUpdater);


        TimeFormatter.handleActivity(this);
        finish();
    }

    /**
     * A path that does not start with "http" is placed under the asset-folder prefix, so
     * "pages/a.html" becomes an asset URL ending in pages/a.html. Anything that starts with
     * "http", https included, is used unchanged.
     */
    public final void buildContentUrl() {
        if (!contentPath.startsWith("http")) {
            url = "file:///android_asset/" + contentPath;
        } else {
            url = contentPath;
        }
    }

    /**
     * Layout 1 uses the playButton ImageView, layouts 2, 3 and 5 use fabPlayPause, and layout 4
     * has no play control to update. The pause icon is shown only in state 1.
     */
    public final void updatePlayButton() {

        if (layoutType == 1) {

            if (playState == 1) {
                playButton.setImageResource(R.drawable.bt_pausemusic);
            } else {
                playButton.setImageResource(R.drawable.bt_playmusic);
            }

        } else if (layoutType != 4) {

            if (playState == 1) {
                fabPlayPause.setImageResource(R.drawable.ic_pause_black_24dp);
            } else {
                fabPlayPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }

        }
    }


    /**
     * Stops the loop while the user drags, so the updater does not pull the thumb back to the
     * playing position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // Only the final position is applied. The bar's progress and the track duration go through
        // timeFormatter.progressToTimer, the result is handed to the service's player, and the
        // loop is restarted.
        int totalDuration = serviceBinder.getDuration();
        int currentPosition = timeFormatter.progressToTimer(seekBar.getProgress(), totalDuration);

        serviceBinder.service.player.m(currentPosition);

        ViewContentActivity.this.startProgressUpdates();
    }

    /**
     * Layout 1 shows the raw name in the toolbar. The other layouts turn underscores into spaces,
     * so "Song_One" appears as "Song One", and they also show the category.
     */
    public final void updateTitle() {


        if (layoutType == 1) {
            toolbar.setTitle(currentContent.contentName);
        } else {
            titleText.setText(currentContent.contentName.replace("_", " "));
            categoryText.setText(currentContent.contentCategory);
        }
    }


    /**
     * The order matters here: layoutType must be decided before the superclass onCreate, and views
     * are looked up only after it. The mp3 wiring comes before the WebView, and the service is
     * bound last, once contentList, currentIndex and the views it uses are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole item arrives as a Parcelable under the "content_title" key.
        currentContent = getIntent().getParcelableExtra("content_title");
        String template = currentContent.contentTemplate;
        if (template != null) {
            if (template.equalsIgnoreCase("basic")) {
                layoutType = 1;
            } else if (template.equalsIgnoreCase("wide")) {
                layoutType = 2;
            } else if (template.equalsIgnoreCase("circle")) {
                layoutType = 3;
            } else if (template.equalsIgnoreCase("slice")) {
                layoutType = 4;
            } else {
                layoutType = 5;
            }
        } else {
            layoutType = 5;
        }
        // An mp3 item with no page path is forced to layout 5, the only layout without a WebView,
        // whatever its template says.
        if (currentContent.contentPath == null && currentContent.contentType.equals("mp3")) {
            layoutType = 5;
        }
        // getLayoutId depends on layoutType, so layoutType is settled before this call.
        super.onCreate(savedInstanceState);
        // Layouts other than 1 carry their own back and favorite buttons; layout 1 uses the
        // toolbar and the options menu instead.
        if (layoutType != 1) {

            View backButton = findViewById(R.id.iv_back);
            favButton = (ImageView) findViewById(R.id.iv_fav);

            favButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleFavorite();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            loadMp3Layout = findViewById(R.id.layout_mp3_load);
        }

        // On API 21 and above, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        contentTitle = currentContent.contentName;
        contentPath = currentContent.contentPath;
        contentType = currentContent.contentType;
        defaultIconRes = currentContent.iconRes;
        contentList = getIntent().getParcelableArrayListExtra("list_allcontent");
        // Filters in place. For example, [mp3 A, html B, mp3 C] becomes [A, C]. A list with no mp3
        // items is left untouched, so non-mp3 screens keep the full list.
        ArrayList<ContentItem> musicContentList = new ArrayList();
        Iterator it = contentList.iterator();
        while (it.hasNext()) {
            ContentItem contentItem = (ContentItem) it.next();
            if (contentItem.contentType.equals("mp3")) {
                musicContentList.add(contentItem);
            }
        }
        if (musicContentList.size() > 0) {
            contentList.clear();
            contentList.addAll(musicContentList);
        }
        Log.d(ViewContentActivity.class.getName(), "contentCategory xx= " + currentContent.contentCategory);
        Log.d(ViewContentActivity.class.getName(), "listContent xx= " + contentList.size());
        // Linear search by name against contentTitle; with duplicate names the first match wins.
        int i = 0;
        while (i < contentList.size()) {
            if (!contentList.get(i).contentName.equals(contentTitle)) {
                i++;
            } else {
                break;
            }
        }
        // Fall back to the first item when the title is not in the list
        if (i >= contentList.size()) {
            i = 0;
        }
        currentIndex = i;
        contentCount = contentList.size();

        dbHelper = new FavoriteDbHelper(this);

        // In layout 1 the toolbar becomes the action bar, and its up arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        if (layoutType == 1) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } else {
            titleText = (TextView) findViewById(R.id.tvTitle);
            categoryText = (TextView) findViewById(R.id.tvCategory);
        }

        updateTitle();


        // The player controls are shown only for mp3 items; otherwise the else branch below hides
        // them.
        playerLayout = findViewById(R.id.linear_musicplayer);
        if (contentType.equals("mp3")) {
            playerLayout.setVisibility(View.VISIBLE);


            if (layoutType == 3 || layoutType == 5) {
                this.circleProgressBar = findViewById(R.id.playerProgressBar_circle);
                this.circleProgressBar.setOnSeekBarChangeListener(this);
                this.circleProgressBar.setProgress(0.0F);
                this.circleProgressBar.setMax(100.0F);
            } else {
                this.progressBar = (SeekBar) findViewById(R.id.playerProgressBar);
                progressBar.setOnSeekBarChangeListener(this);
                progressBar.setProgress(0);
                progressBar.setMax(100);
            }
            // playState stays 0 until onServiceConnected sets it to 1.
            playState = 0;


            repeatButton = (ImageView) findViewById(R.id.btRepeat);
            prevButton = (ImageView) findViewById(R.id.btPrev);
            nextButton = (ImageView) findViewById(R.id.btNext);
            shuffleButton = (ImageView) findViewById(R.id.btShuffle);

            // Switching repeat on also clears shuffle, both locally and in the service. Switching
            // it off leaves shuffle alone. Icons change only in layouts 1, 3 and 5, and repeatAll
            // in the service is always written at the end.
            repeatButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    String message;
                    if (repeat) {
                        repeat = false;
                        message = getString(R.string.msgplayer_repeatOFF);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (layoutType == 1) {
                            repeatButton.setImageResource(R.drawable.bt_repeatmusic);
                        } else if (layoutType == 3 || layoutType == 5) {
                            repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                        }
                    } else {
                        repeat = true;
                        Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                        shuffle = false;
                        serviceBinder.service.shuffle = false;
                        if (layoutType == 1) {
                            repeatButton.setImageResource(R.drawable.bt_repeatmusic_focused);
                            shuffleButton.setImageResource(R.drawable.bt_shufflemusic);
                        } else if (layoutType == 3 || layoutType == 5) {
                            repeatButton.setImageResource(R.drawable.ic_repeat_orange_24dp);
                            shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                        }
                    }
                    serviceBinder.service.repeatAll = repeat;

                }
            });

            // The index is re-read from the service, because the service may have moved on since
            // onCreate; at index 0 only a toast is shown.
            this.prevButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    currentIndex = serviceBinder.service.currentIndex;
                    if (currentIndex > 0) {

                        serviceBinder.playPrevious();

                    } else {
                        String noPrev = getString(R.string.msgplayer_noprev);
                        Toast.makeText(getApplicationContext(), noPrev, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Layout 1 uses an ImageView play button, layouts 2, 3 and 5 use a FAB, and layout 4
            // gets no play control.
            if (layoutType == 1) {
                playButton = (ImageView) findViewById(R.id.btPlay);
                playButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ViewContentActivity.togglePlayPause(ViewContentActivity.this);
                    }
                });
            } else if (layoutType != 4) {
                fabPlayPause = (FloatingActionButton) findViewById(R.id.fabPlayPause);
                fabPlayPause.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        togglePlayPause(ViewContentActivity.this);
                    }
                });
                // Posted so it runs after onCreate returns, when the FAB has a measured size; the
                // pivot is then set to its center, so a 56 px button gets a pivot of 28, 28.
                fabPlayPause.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fabPlayPause != null) {
                            fabPlayPause.setPivotX((float) (fabPlayPause.getWidth() / 2));
                            fabPlayPause.setPivotY((float) (fabPlayPause.getHeight() / 2));
                        }
                    }
                });
            }

            // Below the last index it asks the service for the next track. On the last track it
            // wraps round: after a toast it sets index 0 in both places, sets currentContent to
            // the first item and plays it. For example, with 5 items, index 3 moves on normally
            // and index 4 goes back to 0.
            this.nextButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    refreshPlayerState();
                    currentIndex = serviceBinder.service.currentIndex;
                    if (currentIndex < contentCount - 1) {

                        serviceBinder.playNext();

                    } else {
                        String noNext = getString(R.string.msgplayer_nonext);
                        Toast.makeText(getApplicationContext(), noNext, Toast.LENGTH_SHORT).show();
                        currentIndex = 0;
                        serviceBinder.service.currentIndex = currentIndex;
                        currentContent = contentList.get(currentIndex);
                        serviceBinder.play(currentContent, true);
                    }
                }
            });

            // Switching shuffle on clears repeat; switching it off leaves repeat as it is. Both
            // flags are then written to the service, so the service's repeatAll also turns off
            // when shuffle is switched on.
            this.shuffleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (shuffle) {
                        shuffle = false;
                        String message = getString(R.string.msgplayer_repeatOFF);

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        if (layoutType == 1) {
                            shuffleButton.setImageResource(R.drawable.bt_shufflemusic);
                        } else if (layoutType == 3 || layoutType == 5) {
                            shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                        }
                    } else {
                        shuffle = true;
                        String message = getString(R.string.msgplayer_suffleON);

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        repeat = false;

                        if (layoutType == 1) {
                            shuffleButton.setImageResource(R.drawable.bt_shufflemusic_focused);
                            repeatButton.setImageResource(R.drawable.bt_repeatmusic);
                        } else if (layoutType == 3 || layoutType == 5) {
                            shuffleButton.setImageResource(R.drawable.ic_shuffle_orange_24dp);
                            repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                        }
                    }
                    serviceBinder.service.shuffle = shuffle;
                    serviceBinder.service.repeatAll = repeat;
                }
            });
            refreshPlayerState();
        } else {
            // For a non-mp3 item, the player area and the download button are hidden when the
            // layout has them.
            if (playerLayout != null) {
                playerLayout.setVisibility(View.GONE);
            }
            downloadButton = (ImageView) findViewById(R.id.btDownload);
            if (downloadButton != null) {
                downloadButton.setVisibility(View.GONE);
            }
        }


        // Every layout except 4 has the two duration labels; they start at "0:00" until
        // progressUpdater fills them in.
        if (layoutType != 4) {
            currentDurationLabel = (TextView) findViewById(R.id.musicCurrDurationLabel);
            totalDurationLabel = (TextView) findViewById(R.id.musicTotalDurationLabel);
            currentDurationLabel.setText("0:00");
            totalDurationLabel.setText("0:00");
        }


        // Layout 5 has no page area. For the other layouts a WebView is built on the application
        // context and added to webviewLayout at full size, with JavaScript and file access
        // enabled. Its cache and history are cleared before url is loaded.
        if (layoutType != 5) {
            webviewLayout = findViewById(R.id.webviewLayout);
            webView = new WebView(getApplicationContext());
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAllowFileAccess(true);
            webviewLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            buildContentUrl();

            webView.clearCache(true);
            webView.clearHistory();
            TimeFormatter.handleActivity(this);
            webView.loadUrl(url);
            // Touching the page gives the WebView focus on down and up. Returning false lets the
            // WebView still handle the touch itself.
            webView.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!view.hasFocus()) {
                                view.requestFocus();
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
        }


        // Looked up before the mp3 branch, because loadIconImage needs it either in the else
        // branch below or later in onServiceConnected.
        iconImage = (ImageView) findViewById(R.id.ivIconContent);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // startService comes first because bindService is called with flags 0, without
        // BIND_AUTO_CREATE, which would not create the service by itself. The receiver is
        // registered here and removed again in onDestroy.
        if (contentType.equals("mp3")) {

            Intent playIntent = new Intent(this, MusicPlayBackService.class);
            startService(playIntent);
            bindService(playIntent, this.serviceConnection, 0);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_song");
            localBroadcastManager.registerReceiver(playbackReceiver, intentFilter);
        } else {
            // Non-mp3 items load their icon right away. Layouts 3 and 5 also hide the circular bar
            // and the labels and set the top area's height to 200 dp, which is 600 px at a density
            // of 3.0.
            loadIconImage();
            if (layoutType == 3 || layoutType == 5) {
                circleProgressBar = (CircularSeekBar) findViewById(R.id.playerProgressBar_circle);
                circleProgressBar.setVisibility(View.GONE);
                currentDurationLabel = (TextView) findViewById(R.id.musicCurrDurationLabel);
                currentDurationLabel.setVisibility(View.GONE);
                totalDurationLabel = (TextView) findViewById(R.id.musicTotalDurationLabel);
                totalDurationLabel.setVisibility(View.GONE);
                RelativeLayout topLayout = findViewById(R.id.layout_top);
                LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                topParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, getResources().getDisplayMetrics());
            }
        }
        // Layout 1's favorite icon lives in the options menu, so it is synced in
        // onCreateOptionsMenu instead.
        if (layoutType != 1) {
            updateFavoriteIcon();
        }

    }


    /**
     * Unbinding and unregistering happen only for mp3 items, matching what onCreate set up.
     * Because the service was also started with startService, unbinding alone does not end it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        if (contentType.equals("mp3")) {
            unbindService(this.serviceConnection);
            localBroadcastManager.unregisterReceiver(playbackReceiver);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void startProgressUpdates() {
        // The first tick runs 100 ms after this call; a loop already running is replaced, not doubled.
        handler.removeCallbacks(this.progressUpdater);
        handler.postDelayed(this.progressUpdater, 100);
    }


    /**
     * Moving the bar has no effect until the drag ends; the seek is applied in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }


    /**
     * Sends the back key through exitActivity, so the WebView is paused and the update loop
     * stopped before finish.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    public final void refreshPlayerState() {
    }

}

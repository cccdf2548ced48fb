/*
 * Shows the songs of one category, named by the "title_category" extra and fetched from
 * SongRepository, in a RecyclerView. It starts and binds MusicPlayBackService and keeps the binder
 * in playbackBinder while connected. Local "broadcast_song" broadcasts give the current song,
 * which is highlighted by setting isPlaying on the list items before the adapter is refreshed. Row
 * clicks go to a ContentClickHandler.
 */
package com.evdavel.qosidahhadramimp3.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;

import app.adapter.ContentAdapter;
import app.helper.SongRepository;
import model.item.ContentItem;
import app.ui.BaseActivity;
import app.ui.ContentClickHandler;

import java.util.ArrayList;
import java.util.List;

/** A class that displays the list of all the content in the current category. */
public class SubListContentActivity extends BaseActivity {

  public Toolbar toolbar;
  public List<ContentItem> songs;
  public String categoryTitle;
  public ContentAdapter adapter;
  /**
   * Holds the same ContentItem objects as songs, since addAll copies references, so isPlaying
   * flags set through items also show through adapter.contents.
   */
  public List<Object> items;
  public RecyclerView recyclerView;
  public LocalBroadcastManager localBroadcastManager;
  public MusicPlayBackService.PlaybackBinder playbackBinder = null;
  public ContentItem song;
  public ContentItem currentSong;

  @Override
  public int getLayoutId() {
    return R.layout.activity_sublistcontent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Get the title of current category
    categoryTitle = getIntent().getStringExtra("title_category");

    // Get the list of songs under this selected category
    SongRepository contentRepository = SongRepository.getInstance();
    songs = contentRepository.getSongsByCategory(categoryTitle);

    items = new ArrayList<>();
    items.addAll(songs);

    // Set toolbar
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(categoryTitle);
    setSupportActionBar(toolbar);

    // Enable Up button
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    recyclerView = findViewById(R.id.rv_content);

    // Bind and start service for playback
    Intent serviceIntent = new Intent(SubListContentActivity.this, MusicPlayBackService.class);
    // The service is started before binding because bindService uses flags 0 and so would not
    // create it.
    startService(serviceIntent);
    bindService(serviceIntent, serviceConnection, 0);

    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("broadcast_song");
    // Registered here and unregistered in onDestroy.
    localBroadcastManager.registerReceiver(songReceiver, intentFilter);

    // Retrieve current song info from playback service
    if (currentSong == null
        && playbackBinder != null
        && playbackBinder.service.playbackState == "PLAY") {
      currentSong = playbackBinder.getCurrentSong();
    }

    // Mark selected row
    if (currentSong != null) {
      markCurrentSong(currentSong);
    }

    // BEGIN ADS
    adManager.session = adManager.newSession();
    adContainer.setVisibility(View.GONE);
    // END ADS

    adapter = new ContentAdapter(SubListContentActivity.this, items, 2);
    adapter.contents = songs;
    adapter.itemClickListener = new ContentClickHandler(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

    recyclerView.setLayoutManager(linearLayoutManager);
    // Tells RecyclerView that changes to the items do not change its own size.
    recyclerView.setHasFixedSize(true);

    recyclerView.setAdapter(adapter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow enabled in onCreate arrives as android.R.id.home and is treated as a back
      // press.
      case android.R.id.home:
        onBackPressed();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbindService(serviceConnection);
    // Matches the registration in onCreate.
    localBroadcastManager.unregisterReceiver(songReceiver);
  }

  /**
   * playbackBinder is set when the connection is made and cleared on disconnect, so null means not
   * connected.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      playbackBinder = (MusicPlayBackService.PlaybackBinder) binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      playbackBinder = null;
    }
  };

  public BroadcastReceiver songReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Every row is cleared first so that at most the matched rows stay flagged after this
      // broadcast.
      for (Object item : items) {
        if (item instanceof ContentItem) {
          ContentItem item2 = (ContentItem) item;
          item2.isPlaying = false;
        }
      }

      // A missing "nextPosition" extra yields the default -1, the same as an explicit -1, and both
      // leave no current song; for example, nextPosition 3 with song X marks X.
      if (intent.getIntExtra("nextPosition", -1) != -1) {
        // The song is unparceled as a new object, so markCurrentSong matches by id and name rather
        // than by reference.
        currentSong = intent.getParcelableExtra("song");
      } else {
        currentSong = null;
      }

      if (currentSong != null) {
        markCurrentSong(currentSong);
      }
      // A full refresh is used because any number of rows may have changed their flag.
      adapter.notifyDataSetChanged();
    }
  };

  /** Highlights the current playing song. */
  public final void markCurrentSong(ContentItem item) {
    // A row is flagged only when both its id and its contentName equal those of item; for example,
    // id 5 "A" matches id 5 "A" but not id 5 "B". Every other row is set to false.
    for (Object object : items) {
      if (object instanceof ContentItem) {
        ContentItem item2 = (ContentItem) object;
        if (item2.id == item.id && item2.contentName.equals(item.contentName)) {
          item2.isPlaying = true;
        } else {
          item2.isPlaying = false;
        }
      }
    }
  }
}

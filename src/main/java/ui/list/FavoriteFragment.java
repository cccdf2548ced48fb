/*
 * Shows the stored favorite items in a list, marks which one is playing, and opens the viewer when
 * one is tapped, once MainActivity reports an ad is ready. onCreateView loads favorites from
 * FavoriteDbHelper, assigns rotating arrow icons and binds the adapter. Two local broadcasts then
 * keep the list in step: broadcast_song moves the playing flag and refresh_list_fav reloads from
 * the database. The favorites list is shared by the adapter, both receivers and markPlaying. The
 * database holder is closed on pause and again on destroy if still open.
 */
package ui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ContentAdapter;
import app.callback.ReadyCallback;
import app.helper.FavoriteDbHelper;
import app.helper.FavoriteDbHelper.FavoriteDbHolder;

import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.activity.MainActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;

import model.item.ContentItem;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    public RecyclerView recyclerView;
    public FavoriteDbHelper dbHelper;
    public ContentAdapter adapter;
    public LinearLayout contentLayout;
    public ContentItem currentSong;
    public TextView emptyText;
    /**
     * Typed as Object, so every loop over it skips entries that are not ContentItem.
     */
    public ArrayList<Object> favorites;
    public LocalBroadcastManager broadcastManager;
    public FavoriteDbHolder dbHolder;
    public int[] arrowIcons = new int[]{R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        setHasOptionsMenu(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fav);
        emptyText = (TextView) rootView.findViewById(R.id.textView1);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear);
        dbHelper = new FavoriteDbHelper(getActivity());
        dbHolder = FavoriteDbHolder.INSTANCE;
        // The shared holder is initialised here and closed in onPause or onDestroy; nothing shown
        // reopens it in onResume.
        dbHolder.initDB(getActivity());
        favorites = dbHelper.getFavorites();

        // Icons are set before the adapter is built so the first layout already shows them.
        updateIcons();
        setupAdapter();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_song");
        // Both receivers are registered here and unregistered in onDestroyView, so they live only
        // as long as the view.
        broadcastManager.registerReceiver(songReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("refresh_list_fav");
        broadcastManager.registerReceiver(refreshReceiver, filter1);

        return rootView;
    }

    public final void setupAdapter() {
        adapter = new ContentAdapter(getActivity(), favorites, 2);

        // The click only schedules work; the item is opened later, inside the ad-ready callback.
        adapter.itemClickListener = new ContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ContentItem item, int position) {
                ((MainActivity) getActivity()).runWhenAdReady(new ReadyCallback() {
                    @Override
                    public void onReady() {
                        // The item is read from favorites by position at callback time, not taken
                        // from the clicked item argument.
                        currentSong = (ContentItem) favorites.get(position);

                        // Only mp3 items get the playing mark; every type still opens the viewer
                        // below.
                        if (currentSong.contentType.equals("mp3")) {
                            markPlaying(FavoriteFragment.this, currentSong);
                            adapter.notifyDataSetChanged();
                        }

                        Intent intent = new Intent(getActivity(), ViewContentActivity.class);
                        intent.putExtra("content_title", currentSong);
                        // The extra needs a typed ContentItem list, so non-ContentItem entries are
                        // dropped while copying.
                        ArrayList<ContentItem> favs = new ArrayList<ContentItem>();
                        for (Object fav : favorites) {
                            if (fav instanceof ContentItem) {
                                favs.add((ContentItem) fav);
                            }
                        }
                        intent.putParcelableArrayListExtra("list_allcontent", favs);
                        startActivityForResult(intent, 11);
                    }
                });
            }
        };
        // An empty list shows the empty-state text and hides the list layout; any content does the
        // reverse.
        if (favorites.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All flags are cleared first, so a broadcast without a song leaves nothing marked as
            // playing.
            for (Object fav : favorites) {
                if (fav instanceof ContentItem) {
                    ((ContentItem) fav).isPlaying = false;
                }
            }

            // A missing nextPosition defaults to -1, which is treated as "nothing playing" and
            // ignores any song extra.
            int songPosition = intent.getIntExtra("nextPosition", -1);
            if (songPosition != -1)
                currentSong = intent.getParcelableExtra("song");
            else
                currentSong = null;

            if (currentSong != null) {
                markPlaying(FavoriteFragment.this, currentSong);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Matches by id, so every entry sharing the playing item's id is marked and all others are
     * unmarked.
     */
    public static void markPlaying(FavoriteFragment fragment, ContentItem item) {
        for (Object fav : fragment.favorites) {
            if (fav instanceof ContentItem) {
                ContentItem f = (ContentItem) fav;
                if (f.id == item.id)
                    f.isPlaying = true;
                else
                    f.isPlaying = false;
            }
        }
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is cleared and refilled in place rather than replaced, so code holding the
            // favorites reference sees the new contents.
            ArrayList<Object> result = dbHelper.getFavorites();
            favorites.clear();
            favorites.addAll(result);

            // The reloaded entries carry their own flags, so the current song's mark is applied
            // again here.
            if (currentSong != null) {
                markPlaying(FavoriteFragment.this, currentSong);
            }
            updateIcons();
            setupAdapter();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(songReceiver);
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        // isModeClose guards against closing the database a second time after onPause already
        // closed it.
        if (!dbHolder.isModeClose) {
            dbHolder.closeDb();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!dbHolder.isModeClose) {
            dbHolder.closeDb();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Assigns arrow icons in rotation to ContentItem entries only. The index is local and starts
     * at 0 on every call, so five items get arrow1, arrow2, arrow3, arrow4, arrow1.
     */
    public final void updateIcons() {
        int iconIndex = 0;
        for (Object obj : favorites) {
            if (obj instanceof ContentItem) {
                ContentItem item = (ContentItem) obj;
                if (iconIndex > arrowIcons.length - 1)
                    iconIndex = 0;
                item.iconRes = arrowIcons[iconIndex];
                iconIndex++;
            }
        }
    }
}

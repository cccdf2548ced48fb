/*
 * Loads the bundled content JSON on a background task and turns each entry into a ContentItem. It
 * shows either those items or, when they span more than one category, one row per category. Taps
 * wait for MainActivity's ad callback, then either play an item directly or open the category's
 * sub-list. The fragment starts and binds the playback service so that a song already playing can
 * be marked after loading, and a broadcast_song receiver keeps the playing flag current. items is
 * the displayed list, allItems is the full parsed list, and SongRepository receives both the items
 * and their categories.
 */
package ui.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.session.AdsData;
import ads.session.AdsSessionStore;

import app.adapter.ContentAdapter;
import app.callback.ReadyCallback;
import app.helper.DialogClickListener;
import app.helper.ErrorDialogHelper;
import app.helper.SongRepository;

import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.activity.MainActivity;
import com.evdavel.qosidahhadramimp3.activity.SubListContentActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;

import config.url.AppConfig;

import model.item.CategoryEntry;
import model.item.ContentItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFragment extends Fragment {
    public MainActivity mainActivity;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<Object> items;
    public ContentAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Shared by two rotations: it cycles arrowIcons while parsing items and is reset to 0 before
     * cycling menuIcons for category rows.
     */
    public int iconIndex;
    /**
     * Icons rotate through these four by iconIndex, wrapping back to the first after the fourth.
     */
    public int[] arrowIcons = new int[]{R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4};
    /**
     * Icons for category rows, cycled the same way as arrowIcons.
     */
    public int[] menuIcons = new int[]{R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4};
    public ErrorDialogHelper errorHelper = new ErrorDialogHelper();
    /**
     * Set when the service connects and cleared when it disconnects; the load task only reads the
     * current song when this is not null.
     */
    public MusicPlayBackService.PlaybackBinder musicBinder = null;

    public LocalBroadcastManager broadcastManager;

    /**
     * Created fresh on every successful load, so it is null before the first load finishes.
     */
    public ArrayList<Object> allItems;


    public ContentItem currentSong;


    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicBinder = (MusicPlayBackService.PlaybackBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBinder = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listcontent, container, false);
        setHasOptionsMenu(true);
        mainActivity = (MainActivity) getActivity();
        // Referensi data sesi iklan saat ini
        AdsSessionStore adsSessionStore = mainActivity.adManager;
        AdsData adsData = mainActivity.adLoader;
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchList();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        items = new ArrayList();
        setupAdapter();

        items = new ArrayList();
        final Intent bindIntent = new Intent(mainActivity, MusicPlayBackService.class);
        // Binding with flags 0 does not create the service, so it is started first; that also
        // keeps it running after unbindService in onDestroyView.
        mainActivity.startService(bindIntent);
        mainActivity.bindService(bindIntent, serviceConnection, 0);

        // Loading starts only after the adapter and the service binding are set up.
        fetchList();
        broadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_song");
        broadcastManager.registerReceiver(songReceiver, filter);
        return rootView;
    }
    /**
     * Clears the visible rows and starts an asynchronous load. The swipe spinner is stopped at
     * once, and the task's progress dialog covers the wait instead.
     */
    public final void fetchList(){
        items.clear();
        new LoadContentTask().execute(AppConfig.CONTENT_URL);
        swipeRefresh.setRefreshing(false);
    }

    public final void setupAdapter()
    {
        adapter = new ContentAdapter(getActivity(), items, 1);

        adapter.itemClickListener = new ContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ContentItem item, int position) {
                mainActivity.runWhenAdReady(new ReadyCallback() {
                    @Override
                    public void onReady() {
                        // Satu kategori: buka konten langsung, selain itu buka daftar per kategori
                        if (SongRepository.getInstance().categories.size() == 1) {
                            // With one category the rows are the content items themselves, so
                            // position indexes a real item.
                            playSong(ListFragment.this, position);
                        } else {
                            // With several categories each row is a category entry, so its
                            // contentName is the category title passed to the sub-list.
                            String strcontent = ((ContentItem) items.get(position)).contentName;
                            Intent intent = new Intent(getActivity(), SubListContentActivity.class);
                            intent.putExtra("title_category", strcontent);
                            startActivityForResult(intent, 11);
                        }
                    }
                });
            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Only mp3 items are marked as playing, but every type opens ViewContentActivity. The list
     * passed is allItems, all parsed items even when category rows are shown, and it stays
     * null until the first load completes.
     */
    public static void playSong(ListFragment frag, int position) {
        ContentItem item = (ContentItem) frag.items.get(position);
        if (item.contentType.equals("mp3")) {
            frag.currentSong = item;
            frag.markPlaying(frag.currentSong);
            frag.adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(frag.getActivity(), ViewContentActivity.class);
        intent.putExtra("list_allcontent", frag.allItems);
        intent.putExtra("content_title", item);
        frag.startActivityForResult(intent, 11);
    }
    public BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every flag is cleared first, so a broadcast with nextPosition -1 leaves no row
            // marked.
            for (Object i : items) {
                if (i instanceof ContentItem) {
                    ((ContentItem) i).isPlaying = false;
                }
            }

            int songPosition = intent.getIntExtra("nextPosition", -1);
            if (songPosition != -1)
                currentSong = intent.getParcelableExtra("song");
            else
                currentSong = null;
            if (currentSong != null) {
                markPlaying(currentSong);
            }
            adapter.notifyDataSetChanged();

        }
    };
    /**
     * Marks by id, so parsed items, numbered from 1 by the load task, match the song from the
     * service or broadcast by that id.
     */
    public final void markPlaying(ContentItem item) {
        for (Object e : items) {
            if (e instanceof ContentItem) {
                ContentItem i = (ContentItem) e;
                if (i.id == item.id) {
                    i.isPlaying = true;
                } else {
                    i.isPlaying = false;
                }
            }
        }
    }

    /**
     * The dialog is shown on the UI thread in onPreExecute, the file is read off the UI thread,
     * and parsing plus list updates happen back on the UI thread in onPostExecute.
     */
    public class LoadContentTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            String result = null;
            try {
                // The URL argument is ignored; a read failure yields null, which onPostExecute
                // turns into the error dialog.
                result = getFileAssest();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        // Konten dibaca dari aset lokal, bukan dari URL yang diberikan
        private String getFileAssest() throws IOException {
            String json = null;
            try {
                InputStream is = getActivity().getAssets().open("yourwebview.json");
                // The buffer is sized from available(), filled by one read call, then decoded as
                // UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            return json;

        }


        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Parsed items collect here so the visible list is only touched once parsing stops.
            ArrayList<Object> itemsTmp = new ArrayList<Object>();
            // A null or empty response skips parsing and goes to the error dialog branch.
            if (response != null && response.length() != 0) {
                try {

                    JSONObject jObj = new JSONObject(response);
                    JSONArray jArry = jObj.getJSONArray("alllistcontent");
                    // Ids run 1, 2, 3 in file order and restart at 1 on every load.
                    int id = 1;
                    for (int i = 0; i < jArry.length(); i++) {
                        // iconIndex is a field, so the rotation continues from its last value; six
                        // items from 0 get icons 0,1,2,3,0,1 and leave iconIndex at 2.
                        if (iconIndex > arrowIcons.length - 1)
                            iconIndex = 0;
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject jsonObject = jArry.getJSONObject(i);

                        String content_url = null;
                        // content_title and content_category are required: a missing one throws
                        // JSONException, which ends the loop, but items parsed before it are still
                        // shown.
                        String content_title = jsonObject.getString("content_title");
                        if (jsonObject.has("content_url"))
                            content_url = jsonObject.getString("content_url");
                        String content_category = jsonObject.getString("content_category");
                        String content_template = null;
                        if(jsonObject.has("content_template"))
                            content_template = jsonObject.getString("content_template");

                        String content_cat_img = null;


                        if (!jsonObject.isNull("content_cat_img")) {
                            content_cat_img = jsonObject.getString("content_cat_img");
                            if (content_cat_img != null && !content_cat_img.startsWith("http")){
                                content_cat_img = "file:///android_asset/" + content_cat_img;
                            }
                        }

                        // Without content_type the item is an article with an empty mp3 path; when
                        // content_type is present, content_pathmp3 must also be present.
                        String content_type = "article";
                        String content_path_mp3 = "";
                        if (!jsonObject.isNull("content_type")) {
                            content_type = jsonObject.getString("content_type");
                            content_path_mp3 = jsonObject.getString("content_pathmp3");
                        }
                        String content_image = null;
                        if (!jsonObject.isNull("content_image")) {
                            content_image = jsonObject.getString("content_image");
                            if (!content_image.startsWith("http")) {
                                content_image = "file:///android_asset/" + content_image;
                            }
                        }
                        ContentItem item = new ContentItem();
                        item.id = id++;
                        item.contentName = content_title;
                        item.contentPath = content_url;
                        item.contentCategory = content_category;
                        item.iconRes = arrowIcons[iconIndex];
                        item.contentType = content_type;
                        item.contentMp3Path = content_path_mp3;
                        item.contentImage = content_image;
                        item.categoryImage = content_cat_img;
                        item.contentTemplate = content_template;
                        iconIndex++;

                        // Each item's category and image are passed to the repository, which
                        // builds the category list used below.
                        SongRepository.getInstance().addCategory(item.contentCategory, item.categoryImage);
                        itemsTmp.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // allItems always holds every parsed item, even when the visible rows become
                // categories.
                allItems = new ArrayList<>();
                // The repository's item list is replaced with this load's items, not appended to.
                SongRepository.getInstance().items.clear();
                SongRepository.getInstance().items.addAll(itemsTmp);
                items.clear();
                items.addAll(itemsTmp);
                allItems.addAll(items);
                // Only when no song is known yet, the playing song is taken from the service if it
                // reports the PLAY state.
                if (currentSong == null) {
                    if (musicBinder != null) {
                        if (musicBinder.service.playbackState == "PLAY") {
                            currentSong = musicBinder.getCurrentSong();
                        }
                    }
                }
                if (currentSong != null) {
                    markPlaying(currentSong);
                }
                // With more than one category, the visible rows are replaced by one row per
                // category. For example, three categories get menu1, menu2 and menu3 as icons, the
                // app name as contentCategory and an empty path.
                List<CategoryEntry> lst = SongRepository.getInstance().categories;
                if (lst.size() > 1) {
                    ArrayList<Object> lstNew = new ArrayList<Object>();
                    iconIndex = 0;
                    for (int i = 0; i < lst.size(); i++) {
                        if (iconIndex > menuIcons.length - 1)
                            iconIndex = 0;
                        CategoryEntry entry = lst.get(i);
                        ContentItem item = new ContentItem();
                        item.contentName = entry.title;
                        item.contentPath = "";
                        item.contentCategory = getString(R.string.app_name);
                        item.iconRes = menuIcons[iconIndex];
                        if (entry.imageUrl != null)
                            item.contentImage = entry.imageUrl;
                        iconIndex++;
                        lstNew.add(item);
                    }
                    items.clear();
                    items.addAll(lstNew);
                }
                // A new adapter is built over items, so the updated rows are shown.
                setupAdapter();
            } else {
                // Shown when the asset could not be read or was empty; the list stays cleared.
                Toast.makeText(getActivity(), "Server Connection Error", Toast.LENGTH_LONG).show();
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Server Connection Error");
                alertDialog.setMessage("May Server Under Maintaines Or Low Network");
                alertDialog.setIcon(R.drawable.fail);
                alertDialog.setButton("OK", new DialogClickListener(errorHelper));
                alertDialog.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered and the service unbound with the view; the started service
        // itself keeps running.
        broadcastManager.unregisterReceiver(songReceiver);
        mainActivity.unbindService(serviceConnection);
    }
}

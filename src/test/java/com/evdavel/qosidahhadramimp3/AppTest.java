/*
 * Base class for the app tests. It resets process-wide state before each test and offers steps
 * that open screens and tap rows as a user would. Each step idles the host afterwards, so any
 * screen a tap starts is already on top.
 */
package com.evdavel.qosidahhadramimp3;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.qosidahhadramimp3.activity.MainActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.helper.SongRepository;
import model.item.ContentItem;

/**
 * Starts each test in a new app process on the host (the process-wide stores start empty), and
 * walks the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public AppHost host;
    public MainActivity main;
    public RecyclerView list;

    @Before
    public void newProcess() throws Exception {
        SongRepository.getInstance().items.clear();
        SongRepository.getInstance().categories.clear();
        // Clearing the static instance makes the next getInstance create a new manager, so
        // receivers registered in an earlier test are gone.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        host = new AppHost();
    }

    /** Launches the app, waits out the splash and the list's loading. */
    public MainActivity openMain() throws Exception {
        host.launch();
        host.advance(3000);
        main = (MainActivity) host.top();
        list = main.findViewById(R.id.rv_content);
        // Child views exist only once the adapter's rows are laid out.
        host.waitFor(() -> list.getChildCount() > 0);
        return main;
    }

    public void tap(RecyclerView rows, int position) {
        // The row must already be laid out, because findViewHolderForAdapterPosition gives null
        // for a row that is not, and this line then throws.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_parent).performClick();
        host.idle();
    }

    public void tap(int viewId) {
        host.top().findViewById(viewId).performClick();
        host.idle();
    }

    /** Opens a category of the main list, then the item at that row of it. */
    public ViewContentActivity openItem(int category, int row) throws Exception {
        openMain();
        tap(list, category);
        // Looks up the list again on the sub-list screen now on top, and the row index counts
        // within that category.
        tap((RecyclerView) host.top().findViewById(R.id.rv_content), row);
        return (ViewContentActivity) host.top();
    }

    /** Opens the content screen for an item with the list it came from, as the lists do. */
    public ViewContentActivity openContent(ContentItem item, ArrayList<ContentItem> from) {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and the extra keys
        // are the ones the content screen reads.
        host.app.startActivity(new Intent(host.app, ViewContentActivity.class)
                .putExtra("content_title", item).putParcelableArrayListExtra("list_allcontent", from)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.idle();
        return (ViewContentActivity) host.top();
    }

    public static boolean shown(View view) {
        // A missing view counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}

/*
 * Checks the main content list end to end: rows built from the bundled sample data, rows built
 * from a parsed server reply, the error alert when no reply arrives, pull-to-refresh, and opening
 * sub lists and items. Each test calls openMain first, then inspects the list fragment, the shared
 * repository or the screen now on top.
 */
package com.evdavel.qosidahhadramimp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.qosidahhadramimp3.activity.SubListContentActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.adapter.TabPagerAdapter;
import app.helper.SongRepository;
import model.item.ContentItem;
import ui.list.ListFragment;

public class ContentListTest extends AppTest {

    ListFragment listFragment() {
        // The list fragment is page 0 of the main view pager's adapter.
        return (ListFragment) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(0);
    }

    String text(RecyclerView rows, int position, int viewId) {
        // The row must be laid out, or the holder lookup returns null.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void sampleDataLoadsIntoOneRowPerCategory() throws Exception {
        openMain();
        // Five sample items in two categories give two category rows, not five item rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sholawat", text(list, 0, R.id.tvContenName));
        assertEquals("Maulid", text(list, 1, R.id.tvContenName));
        // A category row shows the app name where an item row would show its category.
        assertEquals(main.getString(R.string.app_name), text(list, 1, R.id.tvContenName_category));
        ContentItem maulid = (ContentItem) listFragment().items.get(1);
        // Category rows are ContentItem objects too, carrying the category's icon and asset image.
        assertEquals(R.drawable.menu2, maulid.iconRes);
        assertEquals("file:///android_asset/img/cat_maulid.png", maulid.contentImage);

        List<Object> items = SongRepository.getInstance().items;
        assertEquals(5, items.size());
        // Icons go round from arrow1 to arrow4, so the fifth item gets arrow1 again.
        int[] arrows = {R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4, R.drawable.arrow1};
        for (int i = 0; i < 5; i++) {
            ContentItem item = (ContentItem) items.get(i);
            assertEquals(i + 1, item.id);
            assertEquals(arrows[i], item.iconRes);
        }
        ContentItem song = (ContentItem) items.get(0);
        assertEquals("file:///android_asset/img/song1.png", song.contentImage);
        assertEquals("mp3/song1.mp3", song.contentMp3Path);
        ContentItem article = (ContentItem) items.get(4);
        assertEquals("article", article.contentType);
        assertEquals("", article.contentMp3Path);
        assertEquals(listFragment().allItems, items);
    }

    @Test
    public void oneCategoryShowsItemRowsThatOpenTheItem() throws Exception {
        openMain();
        // Without the known categories, the reply below yields only one category, Solo, so the
        // list shows its items directly.
        SongRepository.getInstance().categories.clear();
        ListFragment fragment = listFragment();
        // Runs only the result step of the task, using a fixed JSON reply.
        fragment.new LoadContentTask().onPostExecute("{\"alllistcontent\":["
                + "{\"content_title\":\"First_Song\",\"content_category\":\"Solo\",\"content_url\":\"http://example.com/a.html\","
                + "\"content_type\":\"mp3\",\"content_pathmp3\":\"mp3/song1.mp3\",\"content_image\":\"https://example.com/a.png\"},"
                + "{\"content_title\":\"Notes\",\"content_category\":\"Solo\",\"content_url\":\"pages/article.html\"}]}");
        host.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Underscores in a title are shown as spaces, while the stored name keeps them, as the
        // opened screen's contentName shows below.
        assertEquals("First Song", text(list, 0, R.id.tvContenName));
        assertEquals("Solo", text(list, 0, R.id.tvContenName_category));
        // An image URL given in the reply is kept as it is.
        assertEquals("https://example.com/a.png", ((ContentItem) fragment.items.get(0)).contentImage);

        tap(list, 0);
        ViewContentActivity view = (ViewContentActivity) host.top();
        assertEquals("First_Song", view.currentContent.contentName);
        // the screen keeps the mp3 items of the list it was given
        ArrayList<ContentItem> passed = view.getIntent().getParcelableArrayListExtra("list_allcontent");
        assertEquals(1, passed.size());
        // Opening a row marks it playing in the fragment's own list and leaves the other row
        // unmarked.
        assertTrue(((ContentItem) fragment.items.get(0)).isPlaying);
        assertFalse(((ContentItem) fragment.items.get(1)).isPlaying);
    }

    @Test
    public void noContentShowsTheErrorAlertWhoseOkCloses() throws Exception {
        openMain();
        // With a null reply, the list shows both a toast and an alert with the same text.
        listFragment().new LoadContentTask().onPostExecute(null);
        assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Server Connection Error", shadowOf(alert).getTitle());
        // Pressing OK must close the alert, and idle runs anything the click posted.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void pullingTheListReloadsItAndStopsTheSpinner() throws Exception {
        openMain();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        RecyclerView.Adapter before = list.getAdapter();
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 down to 900 in 10 px steps, long enough to pass the pull distance that
        // starts a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 900; y += 10) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric runs the spinner's animation but not the view's end callback, which a device
        // calls and which hands the refresh on to the list's listener
        host.advance(1000);
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(1), "onAnimationEnd");
        // A new adapter object holding the two category rows shows that the list was loaded again.
        host.waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 2);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void categoryRowOpensItsSongsWithAnUpArrow() throws Exception {
        openMain();
        // Row 1 is the Maulid category.
        tap(list, 1);
        SubListContentActivity sub = (SubListContentActivity) host.top();
        assertEquals("Maulid", sub.getSupportActionBar().getTitle());
        RecyclerView rows = sub.findViewById(R.id.rv_content);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The sub list holds the repository's own objects, not copies, so Maulid's first song is
        // items[2].
        assertSame(SongRepository.getInstance().items.get(2), sub.items.get(0));
        assertEquals("Maulid Simtud Duror", text(rows, 0, R.id.tvContenName));

        // The up arrow arrives as the home menu item, and finishing leads serve to destroy the sub
        // list and resume main.
        shadowOf(sub).clickMenuItem(android.R.id.home);
        host.idle();
        assertTrue(sub.isFinishing());
        assertSame(main, host.top());
    }

    @Test
    public void subListRowOpensTheItemWithItsCategoryAndMarksIt() throws Exception {
        // Category 1 is Maulid, and its row 1 is Qosidah Burdah.
        ViewContentActivity view = openItem(1, 1);
        // Index 1 is the sub list, which sits under the content screen on top.
        SubListContentActivity sub = (SubListContentActivity) host.activities.get(1).get();
        assertEquals("Qosidah Burdah", view.currentContent.contentName);
        ArrayList<ContentItem> passed = view.getIntent().getParcelableArrayListExtra("list_allcontent");
        // Maulid has three items, and leaving out the article leaves two.
        assertEquals(2, passed.size());
        // The marking is on the sender's list, since the screen's own copies came out of a parcel.
        assertTrue(sub.songs.get(1).isPlaying);
        assertFalse(sub.songs.get(0).isPlaying);
    }
}

/*
 * Checks the item screen: which layout each template picks and what it shows, the music bar, how
 * leaving stops page and progress updates, and how the heart and the menu toggle the favourites
 * table and the favourites tab. Most tests reach the screen through the lists with openItem, and
 * one starts it directly with a hand-built item through openContent.
 */
package com.evdavel.qosidahhadramimp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.adapter.TabPagerAdapter;
import app.helper.FavoriteDbHelper;
import app.helper.SongRepository;
import model.item.ContentItem;
import ui.list.FavoriteFragment;

public class ContentScreenTest extends AppTest {

    static int resId(Drawable drawable) {
        // Returns the resource id the drawable was inflated from, as Robolectric records it.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void templatePicksTheLayoutThatShowsTheItem() throws Exception {
        openMain();
        // category, row, layout, title shown, page, round artwork
        Object[][] items = {
            {0, 0, 1, "Ya_Nabi_Salam", "pages/song1.html", true},
            {0, 1, 2, "Sholawat Badar", "pages/song2.html", false},
            {1, 0, 3, "Maulid Simtud Duror", "pages/song3.html", true},
            {1, 1, 5, "Qosidah Burdah", null, false},
            {1, 2, 4, "Tentang Qosidah", "pages/article.html", false}};
        // Each pass starts at the main list and, after two backs, ends there again.
        for (Object[] item : items) {
            tap(list, (Integer) item[0]);
            tap((RecyclerView) host.top().findViewById(R.id.rv_content), (Integer) item[1]);
            ViewContentActivity view = (ViewContentActivity) host.top();
            int layout = (Integer) item[2];
            assertEquals(layout, view.layoutType);
            if (layout == 1) {
                // Layout 1 shows the title in the toolbar, and the other layouts show the title
                // and the category in their own text views.
                assertEquals(item[3], view.toolbar.getTitle());
            } else {
                assertEquals(item[3], view.titleText.getText().toString());
                assertEquals(view.currentContent.contentCategory, view.categoryText.getText().toString());
            }
            // A null page means the layout has no web view at all.
            if (item[4] == null) {
                assertNull(view.webView);
            } else {
                assertEquals("file:///android_asset/" + item[4], shadowOf(view.webView).getLastLoadedUrl());
            }
            assertEquals(layout != 4, shown(view.findViewById(R.id.linear_musicplayer)));
            if (view.currentContent.contentImage != null) {
                // Images load off the main thread, so the test waits until the icon holds a bitmap
                // drawable of either kind.
                host.waitFor(() -> view.iconImage.getDrawable() instanceof BitmapDrawable
                        || view.iconImage.getDrawable() instanceof RoundedBitmapDrawable);
                assertEquals(item[5], view.iconImage.getDrawable() instanceof RoundedBitmapDrawable);
            } else {
                // When there is no image, the icon comes from the item's iconRes resource.
                assertEquals(view.currentContent.iconRes, resId(view.iconImage.getDrawable()));
            }
            if (layout == 3 || layout == 5) {
                // Layouts 3 and 5 also load a picture into the top background.
                ImageView top = view.findViewById(R.id.bg_top);
                host.waitFor(() -> top.getDrawable() instanceof BitmapDrawable);
            }
            // Pressing back on the content screen and then on the sub list returns to main for the
            // next row.
            view.onBackPressed();
            host.idle();
            host.top().onBackPressed();
            host.idle();
        }
    }

    @Test
    public void mp3WithoutAPageShowsLayoutFiveAndOnSliceItsBarMoves() throws Exception {
        ContentItem pageless = PlaybackTest.mp3(7, "No_Page", "mp3/song1.mp3");
        // No page together with template basic picks layout 5, which has no web view.
        pageless.contentPath = null;
        pageless.contentTemplate = "basic";
        ArrayList<ContentItem> from = new ArrayList<>();
        from.add(pageless);
        ViewContentActivity view = openContent(pageless, from);
        assertEquals(5, view.layoutType);
        assertEquals("No Page", view.titleText.getText().toString());
        assertNull(view.webView);

        ContentItem sliced = PlaybackTest.mp3(8, "Sliced", "mp3/song2.mp3");
        sliced.contentTemplate = "slice";
        // The same list now carries only the sliced item.
        from.set(0, sliced);
        // the song playing is stopped through the loaded list, which holds it
        SongRepository.getInstance().items.add(pageless);
        view = openContent(sliced, from);
        // Plays for 1200 ms of looper time so the progress updater has run.
        host.advance(1200);
        assertEquals(4, view.layoutType);
        assertEquals(25, view.progressBar.getProgress());
    }

    @Test
    public void backPausesThePageStopsTheUpdatesAndLeaves() throws Exception {
        ViewContentActivity view = openItem(0, 1);
        // Lets the progress updater get scheduled before leaving.
        host.advance(500);
        view.onBackPressed();
        host.idle();
        assertTrue(shadowOf(view.webView).wasOnPauseCalled());
        assertFalse(view.handler.hasCallbacks(view.progressUpdater));
        assertTrue(view.isFinishing());

        // destroyed without the back path, as the system may do, it stops them too
        tap((RecyclerView) host.top().findViewById(R.id.rv_content), 1);
        ViewContentActivity again = (ViewContentActivity) host.top();
        // finish is called without onBackPressed, so only the end of the lifecycle can clear the
        // updater.
        again.finish();
        host.idle();
        assertFalse(again.handler.hasCallbacks(again.progressUpdater));
    }

    @Test
    public void heartAddsTheItemToFavoritesAndRemovesItByName() throws Exception {
        ViewContentActivity view = openItem(0, 1);
        FavoriteFragment favorites = (FavoriteFragment) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        assertTrue(shown(favorites.emptyText));
        assertEquals(R.drawable.fav, resId(view.favButton.getDrawable()));

        // The heart sets fav_hover and stores row id 2, and the favourites tab on main updates at
        // once without being reopened.
        tap(R.id.iv_fav);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_hover, resId(view.favButton.getDrawable()));
        // A new helper opens the same favorite.db file, so it reads what the screen wrote.
        ArrayList<ContentItem> stored = new FavoriteDbHelper(view).getFavoritesById(2);
        assertEquals("Sholawat_Badar", stored.get(0).contentName);
        assertEquals("mp3/song2.mp3", stored.get(0).contentMp3Path);
        assertEquals(1, favorites.favorites.size());
        assertFalse(shown(favorites.emptyText));

        // a stored row under the same id but another name is not this item's: nothing is removed
        new FavoriteDbHelper(view).getWritableDatabase().execSQL("UPDATE Favorite SET contentname = 'Other'");
        tap(R.id.iv_fav);
        assertEquals(1, new FavoriteDbHelper(view).getFavorites().size());
        // Restores the name so the next tap finds the row.
        new FavoriteDbHelper(view).getWritableDatabase().execSQL("UPDATE Favorite SET contentname = 'Sholawat_Badar'");

        tap(R.id.iv_fav);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, resId(view.favButton.getDrawable()));
        assertTrue(new FavoriteDbHelper(view).getFavorites().isEmpty());
        assertTrue(shown(favorites.emptyText));
    }

    @Test
    public void basicLayoutTogglesFavoriteFromItsMenu() throws Exception {
        // Item 0,0 uses layout 1, whose favourite control is a toolbar menu item rather than the
        // heart view.
        ViewContentActivity view = openItem(0, 0);
        shadowOf(view).clickMenuItem(R.id.menu_fav);
        host.idle();
        assertEquals(R.drawable.fav_hover, resId(view.optionsMenu.getItem(0).getIcon()));
        assertEquals(1, new FavoriteDbHelper(view).getFavoritesById(1).size());
    }

    @Test
    public void favoritesTabListsStoredItemsAndOpensThemWithTheirList() throws Exception {
        // Category 1, row 0 is Maulid Simtud Duror, which is added to favourites on its screen.
        ViewContentActivity view = openItem(1, 0);
        tap(R.id.iv_fav);
        // Two backs return to main, where the favourites tab lists the item.
        view.onBackPressed();
        host.idle();
        host.top().onBackPressed();
        host.idle();
        RecyclerView favorites = main.findViewById(R.id.rv_fav);
        assertEquals(1, favorites.getAdapter().getItemCount());
        // The row shows the name with underscores as spaces, while the opened screen gets the
        // stored name.
        assertEquals("Maulid Simtud Duror",
                ((TextView) favorites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContenName)).getText().toString());

        tap(favorites, 0);
        ViewContentActivity opened = (ViewContentActivity) host.top();
        assertEquals("Maulid_Simtud_Duror", opened.currentContent.contentName);
        // The list handed over is the favourites list, which is one item long.
        assertEquals(1, opened.contentList.size());
        FavoriteFragment fragment = (FavoriteFragment) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        // Opening marks the item playing in the tab's own list.
        assertTrue(((ContentItem) fragment.favorites.get(0)).isPlaying);
        // The table has no icon column, so arrow1 is set on the item after it is read back.
        assertEquals(R.drawable.arrow1, ((ContentItem) fragment.favorites.get(0)).iconRes);
    }
}

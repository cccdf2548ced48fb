/*
 * Keeps one shared instance, created on first use, that holds the parsed items and a list of
 * categories with no repeated titles.
 */
package app.helper;

import java.util.ArrayList;
import java.util.List;

import model.item.CategoryEntry;
import model.item.ContentItem;

/**
 * Process-wide store of the parsed items and their categories, in first-seen order.
 */
public class SongRepository {
    private static SongRepository instance;

    public final ArrayList<Object> items = new ArrayList<>();
    public final List<CategoryEntry> categories = new ArrayList<>();

    public static synchronized SongRepository getInstance() {
        if (instance == null) {
            instance = new SongRepository();
        }
        return instance;
    }

    /** Adds a category only when no category has this title yet. */
    public void addCategory(String title, String imageUrl) {
        // The scan is linear, and the first image given for a title is kept: adding Maulid with
        // a.png and then with b.png keeps a.png.
        for (CategoryEntry entry : categories) {
            if (entry.title.equals(title)) {
                return;
            }
        }
        categories.add(new CategoryEntry(title, imageUrl));
    }

    /** The items of one category, the same objects as in items. */
    public ArrayList<ContentItem> getSongsByCategory(String title) {
        ArrayList<ContentItem> songs = new ArrayList<>();
        for (Object o : items) {
            // Every entry of items must be a ContentItem with a non-null contentCategory, or the
            // cast or the equals call throws.
            ContentItem item = (ContentItem) o;
            if (item.contentCategory.equals(title)) {
                songs.add(item);
            }
        }
        return songs;
    }
}

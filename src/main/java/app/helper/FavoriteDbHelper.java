/*
 * Stores favourite items in one SQLite table and turns its rows back into ContentItem objects.
 * Both read methods pass a selection to the private query, which reads every column of each
 * matching row. FavoriteDbHolder keeps one writable connection open between initDB and closeDb,
 * and isModeClose records which of the two ran last.
 */
package app.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.item.ContentItem;

/**
 * The Favorite table, with one column per stored ContentItem field.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {

    public FavoriteDbHelper(Context context) {
        // This is version 1 of favorite.db, and onCreate runs only when the file does not exist
        // yet.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique column, so the same id may be stored more than once,
        // and getFavoritesById then returns every such row.
        db.execSQL("CREATE TABLE Favorite (id INTEGER, contentname TEXT, contentpath TEXT,"
                + " contentcategory TEXT, contenttype TEXT, contentmp3path TEXT, contentimage TEXT,"
                + " contenttemplate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Object> getFavorites() {
        return new ArrayList<Object>(query(null, null));
    }

    public ArrayList<ContentItem> getFavoritesById(int id) {
        return query("id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<ContentItem> query(String selection, String[] args) {
        ArrayList<ContentItem> result = new ArrayList<>();
        // A null column list reads all columns, and a null selection with null args returns every
        // row.
        Cursor c = getReadableDatabase().query("Favorite", null, selection, args, null, null, null);
        while (c.moveToNext()) {
            ContentItem item = new ContentItem();
            // getColumnIndexOrThrow fails on a missing column. categoryImage, iconRes, downloaded
            // and isPlaying have no column, so they keep their defaults.
            item.id = c.getInt(c.getColumnIndexOrThrow("id"));
            item.contentName = c.getString(c.getColumnIndexOrThrow("contentname"));
            item.contentPath = c.getString(c.getColumnIndexOrThrow("contentpath"));
            item.contentCategory = c.getString(c.getColumnIndexOrThrow("contentcategory"));
            item.contentType = c.getString(c.getColumnIndexOrThrow("contenttype"));
            item.contentMp3Path = c.getString(c.getColumnIndexOrThrow("contentmp3path"));
            item.contentImage = c.getString(c.getColumnIndexOrThrow("contentimage"));
            item.contentTemplate = c.getString(c.getColumnIndexOrThrow("contenttemplate"));
            result.add(item);
        }
        c.close();
        return result;
    }

    /** Holds the database that the favourites screen opens and closes. */
    public enum FavoriteDbHolder {
        INSTANCE;

        public SQLiteDatabase db;
        public boolean isModeClose = true;

        public void initDB(Context context) {
            db = new FavoriteDbHelper(context).getWritableDatabase();
            isModeClose = false;
        }

        /**
         * Call initDB first, because db is null until then.
         */
        public void closeDb() {
            db.close();
            isModeClose = true;
        }
    }
}

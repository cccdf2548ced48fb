/*
 * Turns a row click on the sub-list screen into opening ViewContentActivity. The work runs inside
 * the ReadyCallback passed to activity.runWhenAdReady. For an mp3 item it also makes the song
 * current, marks it and refreshes the list. It then starts the viewer with request code 11,
 * passing the song and a copy of activity.songs.
 */
package app.ui;

import android.content.Intent;

import app.adapter.ContentAdapter;
import app.callback.ReadyCallback;

import com.evdavel.qosidahhadramimp3.activity.SubListContentActivity;
import com.evdavel.qosidahhadramimp3.activity.ViewContentActivity;

import java.util.ArrayList;

import model.item.ContentItem;

public class ContentClickHandler implements ContentAdapter.ItemClickListener {

    public final SubListContentActivity activity;

    public ContentClickHandler(SubListContentActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(final ContentItem item, final int position) {
      activity.runWhenAdReady(
          new ReadyCallback() {
            @Override
            public void onReady() {
              // Reads activity.items at the clicked position at click time, rather than using the
              // item argument.
              activity.song = (ContentItem) activity.items.get(position);
              if (activity.song.contentType.equals("mp3")) {
                activity.currentSong = activity.song;
                  activity.markCurrentSong(activity.currentSong);
                activity.adapter.notifyDataSetChanged();
              }
              Intent obj = new Intent(activity, ViewContentActivity.class);
              obj.putExtra("content_title", activity.song);
              obj.putParcelableArrayListExtra(
                  "list_allcontent", new ArrayList<>(activity.songs));
              activity.startActivityForResult(obj, 11);
            }
          });
    }
}

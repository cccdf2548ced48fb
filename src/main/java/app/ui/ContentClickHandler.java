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
              // Reads contentList by position, not the clicked item argument, so the list must
              // still match adapter positions.
              activity.selectedContent = (ContentItem) activity.contentList.get(position);
              // fileType must be non-null; the match is case-sensitive, and mp3 items still open
              // the viewer below.
              if (activity.selectedContent.fileType.equals("mp3")) {
                activity.playingContent = activity.selectedContent;
                  activity.playContent(activity.playingContent);
                activity.listAdapter.a_4.b();
              }
              Intent obj = new Intent(activity, ViewContentActivity.class);
              obj.putExtra("content_title", activity.selectedContent);
              obj.putParcelableArrayListExtra(
                  "list_allcontent", new ArrayList<>(activity.allContentList));
              // Request code 11; on return BaseActivity.onActivityResult clears the ad loaded
              // flag.
              activity.startActivityForResult(obj, 11);
            }
          });
    }
}

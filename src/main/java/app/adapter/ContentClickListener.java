/*
 * Click handler created for each bound row. It keeps that row's holder, item and position, and on
 * a tap it reads the adapter's itemClickListener at that moment, passing item and position on, or
 * doing nothing when none is set.
 */
package app.adapter;

import android.view.View;

import app.adapter.ContentAdapter.ContentViewHolder;
import app.adapter.ContentAdapter.ItemClickListener;

import model.item.ContentItem;

public class ContentClickListener implements View.OnClickListener {
    public final ContentViewHolder holder;
    public final ContentItem item;
    public final int position;

    public ContentClickListener(ContentViewHolder holder, ContentItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = holder.adapter.itemClickListener;
        if (listener != null)
            listener.onItemClick(item,position);
    }
}

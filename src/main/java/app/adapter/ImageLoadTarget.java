/*
 * Image target that ContentAdapter creates for each icon load; it extends e.c.a.s.g.b_2. When a
 * bitmap arrives through h, it wraps it in a RoundedBitmapDrawable built from the adapter
 * context's resources. It sets that drawable on the holder's iconView, which is the same view
 * ContentAdapter passes to super.
 */
package app.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.adapter.ContentAdapter.ContentViewHolder;

import e.c.a.s.g.b_2;

public class ImageLoadTarget extends b_2 {
  public final ContentViewHolder holder;

  public ImageLoadTarget(ContentViewHolder holder, ImageView iconView) {
    super(iconView);
    this.holder = holder;
  }

  /**
   * Shows the bitmap as a circular drawable.
   */
  @Override
  public void h(Bitmap bitmap) {
    Resources resources = holder.adapter.context.getResources();
    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
    circularBitmapDrawable.setCircular(true);
    holder.iconView.setImageDrawable(circularBitmapDrawable);
  }
}

package app.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import app.adapter.ContentAdapter.ContentViewHolder;

import c.i.e.n.d_2;
import c.i.e.n.e_2;
import c.i.e.n.f_2;

import e.c.a.s.g.b_2;

public class ImageLoadTarget extends b_2 {
  public final ContentViewHolder holder;

  public ImageLoadTarget(ContentViewHolder holder, ImageView iconView) {
    super(iconView);
    this.holder = holder;
  }

  /**
   * Wraps the bitmap in a drawable picked by SDK level (21 and above or older) before showing it.
   */
  @Override
  public void h(Bitmap bitmap) {
    Resources resources = holder.adapter.context.getResources();
    e_2 circularBitmapDrawable;
    if (Build.VERSION.SDK_INT >= 21) {
      circularBitmapDrawable = new d_2(resources, bitmap);
    } else {
      circularBitmapDrawable = new f_2(resources, bitmap);
    }
    circularBitmapDrawable.b(true);
    // holder.iconView is the same view passed to the super constructor.
    holder.iconView.setImageDrawable(circularBitmapDrawable);
  }
}

// Stand-in for the image loader's drawable ImageView target.
package e.c.a.s.g;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class c_2 extends e_2 {
  public c_2(ImageView view) {
    super(view);
  }

  @Override
  public void a(Bitmap resource) {
    b.setImageDrawable(new BitmapDrawable(b.getResources(), resource));
  }
}

// Stand-in for the image loader's bitmap ImageView target; h(bitmap) shows the bitmap.
package e.c.a.s.g;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class b_2 extends e_2 {
  public b_2(ImageView view) {
    super(view);
  }

  @Override
  public void a(Bitmap resource) {
    h(resource);
  }

  public void h(Bitmap resource) {
    b.setImageBitmap(resource);
  }
}

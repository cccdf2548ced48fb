// Stand-in for the image loader's base ImageView target.
package e.c.a.s.g;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class e_2 {
  public final ImageView b;

  public e_2(ImageView view) {
    this.b = view;
  }

  /** Called on the main thread with the loaded bitmap. */
  public abstract void a(Bitmap resource);
}

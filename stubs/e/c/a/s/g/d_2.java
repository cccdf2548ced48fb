// Stand-in for the image loader's ImageView target for its animated drawable type.
package e.c.a.s.g;

import android.widget.ImageView;

public class d_2 extends c_2 {
  public d_2(ImageView view) {
    super(view);
  }
}

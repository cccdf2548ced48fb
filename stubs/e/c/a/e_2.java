// Stand-in for the image loader's bitmap request builder.
package e.c.a;

import android.graphics.Bitmap;

public class e_2 extends d_2 {
  e_2(g_2 c) {
    super(c, Bitmap.class);
  }
}

// Stand-in for the image loader's request manager: starts requests for a model.
package e.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class k_2 {
  public final Context a;
  final g_2 c;

  k_2(g_2 c) {
    this.c = c;
    this.a = c.f;
  }

  public d_2 a(String url) {
    d_2 request = b(Drawable.class);
    request.h = url;
    request.n = true;
    return request;
  }

  /** Request whose result class is {@code cls} when it is Bitmap or a Drawable, else Drawable. */
  public d_2 b(Class<?> cls) {
    // Other classes fall back to Drawable here; the real manager keeps any requested class.
    boolean shown = cls == Bitmap.class || Drawable.class.isAssignableFrom(cls);
    return new d_2(c, shown ? cls : Drawable.class);
  }
}

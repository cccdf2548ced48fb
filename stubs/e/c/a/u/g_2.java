// Stand-in for the image loader's thread utilities (main-thread check).
package e.c.a.u;

import android.os.Looper;

public final class g_2 {
  private g_2() {
  }

  public static void a() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalArgumentException("You must call this method on the main thread");
    }
  }
}

// Stand-in for the image loader's entry point: hands out a request manager bound to a context.
package e.c.a;

import android.content.Context;

public class g_2 {
  /** Context the loads run against (the application context when there is one); never null. */
  public final Context f;

  g_2(Context f) {
    this.f = f;
  }

  /**
   * Always binds the application context; the real loader follows a given activity's lifecycle.
   */
  public static k_2 g(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("You cannot start a load on a null Context");
    }
    Context app = context.getApplicationContext();
    return new k_2(new g_2(app != null ? app : context));
  }
}

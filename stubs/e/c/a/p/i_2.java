// Stand-in for the image loader's request manager retriever.
package e.c.a.p;

import android.content.Context;
import e.c.a.g_2;
import e.c.a.k_2;

public class i_2 {
  public static final i_2 e_4 = new i_2();

  public k_2 b(Context context) {
    return g_2.g(context);
  }
}

// Stand-in for the image loader's per-package signature cache.
package e.c.a.t;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class a {
  public static final ConcurrentMap<String, e.c.a.o.c_2> a = new ConcurrentHashMap<>();

  private a() {
  }
}

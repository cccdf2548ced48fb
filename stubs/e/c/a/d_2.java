// Stand-in for the image loader's request builder: decodes the model off the main thread.
package e.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class d_2 {
  private static final String ASSET = "file:///android_asset/";
  private static final Executor WORKER = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "image-load");
    t.setDaemon(true);
    return t;
  });
  /** Latest load per view (main thread only), so a stale load can't overwrite a newer one. */
  private static final Map<View, Object> LATEST = new WeakHashMap<>();

  public g_2 c;
  public Class<?> d;
  public Object h;
  public boolean n;
  public boolean q;
  public e.c.a.o.i.b_2 u;
  public boolean w;

  d_2(g_2 c, Class<?> d) {
    this.c = c;
    this.d = d;
  }

  /** Bitmap request for the same model and options. */
  public b_2 j() {
    b_2 r = new b_2(c);
    r.h = h;
    r.n = n;
    r.q = q;
    r.u = u;
    r.w = w;
    return r;
  }

  /** Center crop: nothing is transformed here, so it only marks the request as transformed. */
  public d_2 g() {
    w = true;
    return this;
  }

  /** Fit center: as g(). */
  public d_2 h() {
    w = true;
    return this;
  }

  /** Signature: nothing is cached, so no key is needed. */
  public d_2 i(e.c.a.o.c_2 signature) {
    return this;
  }

  /** Loads the model in the background and hands the bitmap to the target on the main thread. */
  public <T extends e.c.a.s.g.e_2> T b(final T target) {
    e.c.a.u.g_2.a();
    if (target == null) {
      throw new IllegalArgumentException("You must pass in a non null Target");
    }
    if (!n) {
      throw new IllegalArgumentException("You must set a model before b(target)");
    }
    final Context context = c.f;
    final Object model = h;
    final Object token = new Object();
    LATEST.put(target.b, token);
    final Handler main = new Handler(Looper.getMainLooper());
    WORKER.execute(() -> {
      try {
        final Bitmap bitmap = decode(context, model);
        main.post(() -> {
          if (LATEST.get(target.b) == token) {
            LATEST.remove(target.b);
            target.a(bitmap);
          }
        });
      } catch (Exception | OutOfMemoryError e) {
        // A failed load is only logged and the target gets nothing, whereas the real image loader
        // reports the failure to its target.
        Log.w("ImageLoader", "Load failed for " + model, e);
      }
    });
    return target;
  }

  private static Bitmap decode(Context context, Object model) throws IOException {
    HttpURLConnection connection = null;
    InputStream in;
    if (model instanceof Integer) {
      in = context.getResources().openRawResource((Integer) model);
    } else {
      String s = String.valueOf(model);
      if (s.startsWith(ASSET)) {
        in = context.getAssets().open(s.substring(ASSET.length()));
      } else if (s.startsWith("http://") || s.startsWith("https://")) {
        connection = (HttpURLConnection) new URL(s).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        in = connection.getInputStream();
      } else {
        // Only resource ids, asset addresses and http or https addresses load here; the real
        // loader also takes files, content URIs and other models.
        throw new IOException("Unsupported model");
      }
    }
    try {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        throw new IOException("Could not decode");
      }
      return bitmap;
    } finally {
      in.close();
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}

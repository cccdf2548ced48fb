// Stand-in for the shrunk name of the blur library's entry class: a box blur on a sampled-down copy.
package g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class a {
    /** View tag the callers set. */
    public static final String a_4 = "a";

    /** Told of the blurred drawable once it is shown. */
    public interface b {
        void a(BitmapDrawable drawable);
    }

    /** Blurs one bitmap into an ImageView. */
    public static class a_2 {
        private final Context context;
        private final Bitmap bitmap;
        private final g.a.a.c.a config;
        private final boolean async;
        private final b listener;

        public a_2(Context context, Bitmap bitmap, g.a.a.c.a config, boolean async, b listener) {
            this.context = context;
            this.bitmap = bitmap;
            this.config = config;
            this.async = async;
            this.listener = listener;
        }

        /** Shows the bitmap blurred in the view. */
        public void a(final ImageView target) {
            if (!async) {
                show(target, new BitmapDrawable(context.getResources(), blur(bitmap, config)));
                return;
            }
            new Thread(() -> {
                final BitmapDrawable d = new BitmapDrawable(context.getResources(), blur(bitmap, config));
                target.post(() -> show(target, d));
            }).start();
        }

        private void show(ImageView target, BitmapDrawable drawable) {
            target.setImageDrawable(drawable);
            if (listener != null) {
                listener.a(drawable);
            }
        }
    }

    /**
     * Pixels are blurred with a two-pass box blur, while the library uses RenderScript or a stack
     * blur, so the look differs.
     */
    static Bitmap blur(Bitmap source, g.a.a.c.a config) {
        int sampling = Math.max(1, config.d);
        int radius = Math.max(0, config.c);
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One sliding-window box pass along rows (horizontal) or columns, clamping at the edges. */
    static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int px = src[base + clamp(i, len) * step];
                sa += px >>> 24; sr += (px >> 16) & 0xff; sg += (px >> 8) & 0xff; sb += px & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = (int) ((sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div));
                int out = src[base + clamp(i - r, len) * step];
                int in = src[base + clamp(i + r + 1, len) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}

// Stand-in for the player library's asset data source: opens asset:///path from the app's assets.
package e.e.b.a.n0;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public class c_2 implements g_2 {
    protected final Context context;
    private InputStream in;
    public Uri c;

    public c_2(Context context) {
        this.context = context;
    }

    /** Opens the stream for a uri; m's sources override it for files and http. */
    protected InputStream b(Uri uri) throws IOException {
        String path = uri.getPath();
        if (path == null) throw new IOException("no asset path in " + uri);
        return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * This always reports a length of -1 and ignores the spec's position, while the library's
     * asset source returns the bytes left and starts reading at that position.
     */
    @Override
    public long a(i_2 dataSpec) throws a {
        c = dataSpec.a;
        try {
            close();
            in = b(c);
            return -1;
        } catch (IOException e) {
            throw new a(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (in == null) throw new IOException("not open");
        return in.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        InputStream s = in;
        in = null;
        if (s != null) s.close();
    }

    public static class a extends IOException {
        public a(IOException cause) {
            super(cause);
        }
    }
}

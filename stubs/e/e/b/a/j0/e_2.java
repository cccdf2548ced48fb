// Stand-in for the player library's extractor media source: a uri, a data source factory and an extractors factory.
package e.e.b.a.j0;

import android.net.Uri;
import e.e.b.a.n0.g_2;
import e.e.b.a.n0.i_2;
import java.io.IOException;
import java.io.InputStream;

public class e_2 {
    private final Uri uri;
    private final g_2.a dataSourceFactory;
    private final e.e.b.a.g0.g_2 extractorsFactory;

    /**
     * The event handler and listener are dropped, whereas the library's source reports load events
     * to them.
     */
    public e_2(Uri uri, g_2.a dataSourceFactory, e.e.b.a.g0.g_2 extractorsFactory, Object eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    /** Opens the source, reads it through the extractor and returns the duration in ms. */
    public long a() throws IOException {
        // The whole stream is read at once on the calling thread, while the library's source loads
        // on its own thread as the player prepares.
        g_2 source = dataSourceFactory.a();
        try {
            source.a(new i_2(uri, 0, 0, -1, null, 0));
            long durationMs = extractorsFactory.a(new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    return source.read(buffer, offset, length);
                }
            });
            if (durationMs < 0) throw new IOException("no audio frames in " + uri);
            return durationMs;
        } finally {
            source.close();
        }
    }
}

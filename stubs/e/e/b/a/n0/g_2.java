// Stand-in for the player library's data source: open a spec, read bytes, close; g_2.a makes sources.
package e.e.b.a.n0;

import java.io.IOException;

/**
 * The library's data source also exposes its current uri, which this interface lacks.
 */
public interface g_2 {
    /** Opens the spec's uri; returns the length in bytes, or -1 when unknown. */
    long a(i_2 dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface a {
        g_2 a();
    }
}

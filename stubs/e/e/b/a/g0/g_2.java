// Stand-in for the player library's extractors factory: reads a media stream's duration.
package e.e.b.a.g0;

import java.io.IOException;
import java.io.InputStream;

/**
 * The library's extractors factory hands out extractors, while this one returns a duration.
 */
public interface g_2 {
    /** Reads the stream to its end; returns the duration in ms, or -1 when no audio frames were found. */
    long a(InputStream in) throws IOException;
}

// Stand-in for the player library's default data source factory: sources for file paths, file:// and http(s).
package e.e.b.a.n0;

import android.content.Context;
import android.net.Uri;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class m implements g_2.a {
    private final Context context;
    private final String userAgent;

    public m(Context context, String userAgent, k_2 bandwidthMeter) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public g_2 a() {
        return new c_2(context) {
            @Override
            protected InputStream b(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    return connection.getInputStream();
                }
                // Every other scheme, asset and content included, is opened as a plain file path,
                // while the library's default source sends those to their own sources.
                return new FileInputStream(scheme == null ? uri.toString() : uri.getPath());
            }
        };
    }
}

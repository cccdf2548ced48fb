// Stand-in for the player library's data spec: which uri to open (the other values are accepted and unused).
package e.e.b.a.n0;

import android.net.Uri;

public class i_2 {
    public final Uri a;

    public i_2(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
        a = uri;
    }
}

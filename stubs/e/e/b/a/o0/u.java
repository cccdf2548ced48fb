// Stand-in for the player library's utilities: l() builds the user agent.
package e.e.b.a.o0;

import android.content.Context;
import android.os.Build;

public final class u {
    private u() {
    }

    public static String l(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        // This omits the library version that the library's user agent appends at the end.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

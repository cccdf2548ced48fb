// Stand-in for the shrunk name of androidx ContextCompat: hands on to it.
package c.i.d;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a {
    private a() {
    }

    /** getColor. */
    public static int a(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}

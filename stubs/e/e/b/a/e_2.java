// Stand-in for the player library's renderers factory (no renderers: nothing is played aloud).
package e.e.b.a;

import android.content.Context;

/**
 * The context is ignored, while the library's renderers factory keeps it to build renderers.
 */
public class e_2 {
    public e_2(Context context) {
    }
}

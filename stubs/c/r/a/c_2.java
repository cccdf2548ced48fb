// Stand-in for the shrunk name of androidx media NotificationCompat.MediaStyle: p.b() hands it on to the real one.
package c.r.a;

import c.i.c.p;

public class c_2 {
    /** The action indices shown in the compact view. */
    public int[] b;

    /** setBuilder: attaches this style to the builder. */
    public void d(p builder) {
        if (builder != null && builder.j != this) {
            builder.j = this;
        }
    }
}

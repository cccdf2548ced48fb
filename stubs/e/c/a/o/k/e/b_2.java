// Stand-in for the image loader's animated drawable type (only used in class checks).
package e.c.a.o.k.e;

import android.graphics.drawable.Drawable;

public abstract class b_2 extends Drawable {
}

// Stand-in for the shrunk name of the androidx RoundedBitmapDrawable for before API 21: hands on to e_2.
package c.i.e.n;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class f_2 extends e_2 {
    public f_2(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}

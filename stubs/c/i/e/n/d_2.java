// Stand-in for the shrunk name of the androidx RoundedBitmapDrawable for API 21 and up: hands on to e_2.
package c.i.e.n;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class d_2 extends e_2 {
    public d_2(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}

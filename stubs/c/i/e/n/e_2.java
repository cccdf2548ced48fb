// Stand-in for the shrunk name of androidx RoundedBitmapDrawable: hands on to one from RoundedBitmapDrawableFactory.
package c.i.e.n;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public abstract class e_2 extends Drawable {
    public final RoundedBitmapDrawable a;

    public e_2(Resources res, Bitmap bitmap) {
        a = RoundedBitmapDrawableFactory.create(res, bitmap);
    }

    /** setCircular. */
    public void b(boolean circular) {
        a.setCircular(circular);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        a.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        a.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        a.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return a.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        a.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return a.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return a.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return a.getIntrinsicHeight();
    }
}

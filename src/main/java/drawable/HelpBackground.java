/*
 * Draws a flat rectangle over its whole bounds in the theme background colour. Alpha and colour
 * filter changes go into the paint, and the drawable then asks to be redrawn.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import theme.ColorConstants;

/**
 * Plain background of the help sheets, filled with ColorConstants.background.
 */
public class HelpBackground extends Drawable {

    private final Paint paint = new Paint();

    public HelpBackground() {
        paint.setColor(ColorConstants.background);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports opaque only at full alpha, so any lowered alpha makes it report translucent.
        return paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}

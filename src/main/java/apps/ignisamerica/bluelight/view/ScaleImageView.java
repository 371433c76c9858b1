/*
 * Draws a bitmap so that its center lines up with the center of a separate LinearLayout's current
 * size, cropping equally on both sides when the bitmap is larger and leaving equal margins when it
 * is smaller. The layout's size is read on every draw, so the image follows later size changes of
 * that layout.
 */
package apps.ignisamerica.bluelight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

public class ScaleImageView extends View {

    private Bitmap mbmpImage = null;
    private LinearLayout mllMain = null;

    /**
     * View that draws a bitmap centered within the given layout.
     */
    public ScaleImageView(Context context, LinearLayout llMain, Bitmap bmp) {
        super(context);
        setFocusable(true);
        mllMain = llMain;
        mbmpImage = bmp;
    }

    /**
     * Draws the bitmap centered on the layout's size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        int bmpWidth  = mbmpImage.getWidth();
        int bmpHeight = mbmpImage.getHeight();
        int llWidth  = mllMain.getWidth();
        int llHeight = mllMain.getHeight();

        int nLeft = 0;
        // With a 1200 px wide bitmap and a 1080 px layout, nLeft is 60 and the bitmap is drawn at
        // x = −60, cutting 60 px from each side; a smaller bitmap gives a negative offset and
        // shifts right.
        if (llWidth != bmpWidth) {
            nLeft = (bmpWidth - llWidth) / 2;
        }
        int nTop = 0;
        if (llHeight != bmpHeight) {
            nTop = (bmpHeight - llHeight) / 2;
        }

        canvas.drawBitmap(mbmpImage, (nLeft * -1), (nTop * -1), paint);
    }
}

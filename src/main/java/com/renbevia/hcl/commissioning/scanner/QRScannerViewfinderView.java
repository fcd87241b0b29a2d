/*
 * A viewfinder overlay that draws like the library's view, but sets the inherited scannerAlpha
 * field to 0 before every draw.
 */
package com.renbevia.hcl.commissioning.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

public class QRScannerViewfinderView extends ViewfinderView {
    public QRScannerViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.scannerAlpha = 0;
        super.onDraw(canvas);
    }
}

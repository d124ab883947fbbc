/*
 * Paints a border as a stroke around a rounded rectangle, shaded by a diagonal linear gradient
 * from the top-left to the bottom-right corner. Both setColor overloads replace the colour array
 * and call invalidate. onDraw rebuilds the rectangle and the shader from the view's current size
 * on every draw.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded border drawn with a gradient of the given colours; colour 0 draws none.
 */
public class GradientBorderView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int[] colors;

    public GradientBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels, so at density 2 the stroke is 8 px wide.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setColor(int color) {
        // A single colour is doubled because LinearGradient needs at least two colours, which
        // onDraw also checks.
        this.colors = color == 0 ? null : new int[]{color, color};
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length < 2) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        // The stroke is centred on the path, so the rectangle is inset by half of it to keep the
        // border inside the bounds: a stroke of 8 on a 100×50 view gives (4, 4, 96, 46).
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, 18, 18, paint);
    }
}

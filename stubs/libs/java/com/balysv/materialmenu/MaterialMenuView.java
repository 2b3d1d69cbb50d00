// Stand-in for MaterialMenu (com.balysv:material-menu), which no registry here serves.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white menu icon, drawn plainly: three bars (burger) or a back arrow. animateState switches
 * the icon at once (the library morphs one into the other).
 */
public class MaterialMenuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialMenuDrawable.IconState state = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour is always white here and the layout's attributes are not read, while the
        // library takes the colour from its mm_color attribute, with white as the default.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = 9 * getResources().getDisplayMetrics().density;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (state == MaterialMenuDrawable.IconState.ARROW) {
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            canvas.drawLine(cx - half, cy, cx - half / 3f, cy - half * 2f / 3f, paint);
            canvas.drawLine(cx - half, cy, cx - half / 3f, cy + half * 2f / 3f, paint);
        } else {
            for (int i = -1; i <= 1; i++) {
                float y = cy + i * half * 2f / 3f;
                canvas.drawLine(cx - half, y, cx + half, y, paint);
            }
        }
    }
}

/*
 * Draws a button's left compound drawable and its text as one centred group, instead of leaving
 * the drawable pinned to the left edge.
 */
package com.miretia.reader.accountmodule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AccountDrawCenterButton extends AppCompatButton {

    public AccountDrawCenterButton(Context context) {
        super(context);
    }

    public AccountDrawCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDrawCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifts the canvas right by half the free width before the normal drawing. Example: a 300 px
     * button with 100 px of text, a 24 px drawable and 8 px padding is shifted (300 - 132) / 2 =
     * 84 px. Only the left drawable is checked, and a button without one draws unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 获取图片集合
        Drawable[] drawables = getCompoundDrawables();
        // 暂时只考虑左边的图片
        if (drawables != null && drawables[0] != null) {
            Drawable drawableLeft = drawables[0];
            // 获取画笔
            TextPaint textPaint = getPaint();
            // 获取文字的宽度
            String text = getText().toString();
            float textWidth = textPaint.measureText(text);
            // 获取图片和文字的距离
            float drawablePadding = getCompoundDrawablePadding();
            // 获取图片的宽度
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            // 平分剩余宽度
            float miss = (getWidth() - (textWidth + drawableWidth + drawablePadding)) / 2;
            // 移动画布
            canvas.translate(miss, 0);
        }
        super.onDraw(canvas);
    }
}

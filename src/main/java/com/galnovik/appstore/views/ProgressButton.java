/*
 * Button that draws a rounded bar behind its text, filled from the left in proportion to a
 * progress value from 0 to 100. setProgress clamps the value, sets the percentage text and
 * requests a redraw; onDraw paints the bar and then the normal button on top.
 */
package com.galnovik.appstore.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.ResourceIds;

@SuppressLint("DrawAllocation")
public class ProgressButton extends Button {

    private Paint paint = new Paint();
    private int progress;//设置进度
    /**
     * Every constructor replaces this default of 30 with the dimension resource.
     */
    private float cornerRadius = 30;//各角的圆弧
    
    public ProgressButton(Context context) {
        super(context);
        cornerRadius = this.getResources().getDimension(DimenRes.progressCornerRadius);
    }
    public ProgressButton(Context context, AttributeSet attrs){
    	super(context, attrs);
    	cornerRadius = this.getResources().getDimension(DimenRes.progressCornerRadius);
    }
    public ProgressButton(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	cornerRadius = this.getResources().getDimension(DimenRes.progressCornerRadius);
    }
    
    /**
     * 设置进度值，超出0~100范围的值会被限制在范围内，1~3的值按3显示
     * 
     * @param p
     *            进度值
     */
    public final void setProgress(int p) {
        if (p >= 0 && p <= 100) {
            setText(p + "%");
            // Stored values 1 to 3 become 3 while the text keeps the real value, e.g. 2 shows "2%"
            // over a 3% bar.
            if(p > 3){
            	progress = p;
            }else if(p <= 3 && p != 0){
            	progress = 3;
            }else{
            	progress = p;
            }
            
            invalidate();

        } else if (p < 0){
            progress = 0;
            setText(progress + "%");
            invalidate();
        }else if (p > 100){
            progress = 100;
            setText(progress + "%");
            invalidate();
        }
    }

    public final void setProgressValue(int p) {
        setProgress(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(this.getContext().getResources()
                .getColor(ResourceIds.thirdResId));
        paint.setAntiAlias(true);// 消除锯齿
        // 设置透明度，0为纯透明，255为完全不透明。
        paint.setAlpha(255);
        
        Rect rec = new Rect();// 新建一个矩形
        canvas.getClipBounds(rec);// 获取以当前控件的宽和高为限制的矩形
        
        rec.left = rec.left + this.getPaddingLeft();
        // rec.left already includes the left padding, so it is subtracted back; e.g. with clip
        // bounds starting at 0, width 200, padding 10 and progress 50 give left 10 and right 90,
        // and progress 100 gives right 190.
        rec.right = rec.left - getPaddingLeft() + (progress * getWidth()) / 100 - this.getPaddingRight();
        rec.top = rec.top + this.getPaddingTop();
        rec.bottom = rec.bottom - getPaddingBottom();
        
        RectF rectf = new RectF(rec);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);// 画出矩形
        // Drawing the button after the bar keeps its text on top.
        super.onDraw(canvas);
    }

    

}

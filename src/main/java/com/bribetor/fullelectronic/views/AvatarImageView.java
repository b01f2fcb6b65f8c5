/*
 * Image view that shows preset avatar icons, or turns any bitmap into a round avatar drawn over
 * the male icon. setCustom masks the bitmap into a circle, scales the disc to 74% of the icon's
 * width and centers it on a mutable copy of the icon.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bribetor.fullelectronic.R;

public class AvatarImageView extends AppCompatImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMale() {
        setImageResource(R.mipmap.male_icon);
    }

    public void setFemale() {
        setImageResource(R.mipmap.female_icon);
    }

    public void setEnt() {
        setImageResource(R.mipmap.mine_enterprise_icon);
    }

    public void setCustom(Bitmap b) {
        int picWidth = b.getWidth();
        int picHeight = b.getHeight();
        // The working canvas is a square whose side is the bitmap's width.
        Bitmap output = Bitmap.createBitmap(picWidth, picWidth,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle's diameter is the shorter side, so it fits both the bitmap and the square.
        // For example, 200x300 gives radius 100 centered at (100,100).
        if (picHeight >= picWidth) {
            canvas.drawCircle(picWidth / 2, picWidth / 2, picWidth / 2, paint);
        } else {
            canvas.drawCircle(picHeight / 2, picHeight / 2, picHeight / 2, paint);
        }
        // SRC_IN keeps the source pixels only where the circle was drawn, which cuts the bitmap to
        // a disc.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, 0, 0, paint);
        Bitmap background = BitmapFactory.decodeResource(getResources(),
                R.mipmap.male_icon).copy(Bitmap.Config.ARGB_8888, true);
        int bgWidth = background.getWidth();
        int newPic = (int) (bgWidth * 0.74f);
        int minPic = Math.min(picWidth, picHeight);
        // Example: icon width 100 and a shorter side of 200 give newPic 74 and scale 0.37, so the
        // 200-pixel square shrinks to about 74 pixels.
        float scale = bgWidth * 0.74f / minPic;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Crops the top-left minPic square, which holds the disc, and scales it in one step.
        Bitmap xinPic = Bitmap.createBitmap(output, 0, 0, minPic, minPic, matrix, false);
        Canvas canvas2 = new Canvas(background);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // For a 100-wide icon this gives (100-74)/2 = 13, and the same offset is used on both
        // axes.
        float padding = (bgWidth - newPic) / 2f;
        canvas2.drawBitmap(xinPic, padding, padding, paint);
        setImageBitmap(background);
    }
}

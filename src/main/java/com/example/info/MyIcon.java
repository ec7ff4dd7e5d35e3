/*
 * A custom View that decodes one drawable into a static bitmap shared by all instances and draws
 * it centred horizontally, with its bottom edge on the view's vertical middle.
 */
package com.example.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.hisense.wfbus.R;

public class MyIcon extends View{

    public static Bitmap mBitmap;
    public static int w,h;

    public MyIcon(Context context) {
        super(context);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.taxi_dangqian);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        w = (getWidth() / 2) - (mBitmap.getWidth() / 2);//图标显示在正中心
        // For a 200 by 200 view and a 40 by 40 bitmap, w is 80 and h is 60, so the bitmap spans 60
        // to 100 vertically.
        h = (getHeight() / 2) - (mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, w, h, null);
    }

}

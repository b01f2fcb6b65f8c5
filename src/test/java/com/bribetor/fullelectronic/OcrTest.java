package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bribetor.idcardcollection.utils.OcrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OCR stand-in (Debian's tesseract) reads the digits the app asks for from a bitmap. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    @Test
    public void readsDigitsFromADrawnBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(900, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        canvas.drawText("620102198506122313", 30, 85, paint);

        assertTrue(OcrUtil.prepare(RuntimeEnvironment.getApplication()));
        final String[] text = new String[1];
        OcrUtil.scan(bitmap, result -> text[0] = result);
        TestApp.waitFor("OCR", () -> text[0] != null);
        assertEquals("620102198506122313", text[0].replaceAll("\\s", ""));
    }
}

package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bribetor.idcardcollection.Scanner;
import com.bribetor.idcardcollection.utils.BitmapUtil;
import com.bribetor.idcardcollection.utils.OcrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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

    /** Light paper with a dark mark: the paper stays white up to its first row and column. */
    @Test
    public void binarizationKeepsTheEdgesOfThePaper() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, (x + y) % 2 == 0 ? Color.rgb(240, 240, 240) : Color.rgb(250, 250, 250));
            }
        }
        new Canvas(bitmap).drawRect(6, 6, 14, 14, new Paint());
        Bitmap out = BitmapUtil.binarization(bitmap);
        assertEquals(Color.WHITE, out.getPixel(0, 0));
        assertEquals(Color.WHITE, out.getPixel(10, 0));
        assertEquals(Color.BLACK, out.getPixel(10, 10));
    }

    /** A picture that is already black and white comes back as it is. */
    @Test
    public void binarizationOfABlackAndWhitePicture() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawRect(6, 6, 14, 14, new Paint());
        Bitmap out = BitmapUtil.binarization(bitmap);
        assertEquals(Color.WHITE, out.getPixel(2, 2));
        assertEquals(Color.BLACK, out.getPixel(10, 10));
    }

    /** Each channel is held against its own row average: a pixel at that average passes. */
    @Test
    public void measuredThresholdsFollowEachChannel() {
        int[] pixels = new int[4 * 3];
        Arrays.fill(pixels, Color.rgb(100, 200, 50));
        new BitmapUtil.Binarization(4, 3).measureThresh(pixels).binarization(pixels);
        assertEquals(Color.WHITE, pixels[0]);
    }

    /** A blank card is read and answered as not matching. */
    @Test
    public void scannerAnswersForABlankCard() {
        Bitmap bitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        final Boolean[] result = new Boolean[1];
        new Scanner(RuntimeEnvironment.getApplication(), "620102198506122313").scan(bitmap, (ok, msg) -> result[0] = ok);
        TestApp.waitFor("scan result", () -> result[0] != null);
        assertFalse(result[0]);
    }
}

package cn.bertsir.zbar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.Map;

//Stand-in for the scanner library's decoder, on ZXing. a: QR; b: any format, harder; c: b, then inverted.
public class c_2 {

    private static final c_2 INSTANCE = new c_2();
    private static final Map<DecodeHintType, ?> TRY_HARDER = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    public static c_2 a() {
        return INSTANCE;
    }

    public String a(String path) {
        return a(BitmapFactory.decodeFile(path));
    }

    public String b(String path) {
        return b(BitmapFactory.decodeFile(path));
    }

    public String c(String path) {
        return c(BitmapFactory.decodeFile(path));
    }

    public String a(Bitmap bitmap) {
        return decode(new QRCodeReader(), source(bitmap), null);
    }

    public String b(Bitmap bitmap) {
        return decode(new MultiFormatReader(), source(bitmap), TRY_HARDER);
    }

    public String c(Bitmap bitmap) {
        String text = b(bitmap);
        return text != null ? text : decode(new MultiFormatReader(), source(bitmap).invert(), TRY_HARDER);
    }

    private static LuminanceSource source(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    private static String decode(Reader reader, LuminanceSource source, Map<DecodeHintType, ?> hints) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}

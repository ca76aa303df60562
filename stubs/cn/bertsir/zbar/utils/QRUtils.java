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

//Stand-in for the scanner library's decoder, on ZXing.
public class QRUtils {

    private static final QRUtils INSTANCE = new QRUtils();
    private static final Map<DecodeHintType, ?> TRY_HARDER = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    public static QRUtils getInstance() {
        return INSTANCE;
    }

    public String decodeQRCode(String path) {
        return decodeQRCode(BitmapFactory.decodeFile(path));
    }

    public String decodeAnyFormat(String path) {
        return decodeAnyFormat(BitmapFactory.decodeFile(path));
    }

    public String decodeAlsoInverted(String path) {
        return decodeAlsoInverted(BitmapFactory.decodeFile(path));
    }

    public String decodeQRCode(Bitmap bitmap) {
        return decode(new QRCodeReader(), source(bitmap), null);
    }

    public String decodeAnyFormat(Bitmap bitmap) {
        return decode(new MultiFormatReader(), source(bitmap), TRY_HARDER);
    }

    public String decodeAlsoInverted(Bitmap bitmap) {
        String text = decodeAnyFormat(bitmap);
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

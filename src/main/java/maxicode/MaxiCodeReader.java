/*
 * Decodes a MaxiCode symbol by assuming it fills the bounding box of all dark pixels, with no
 * finder pattern search. decode finds that box, samples it onto the module grid the zxing MaxiCode
 * Decoder expects, and wraps the decoder's text, raw bytes and error correction level in a Result
 * with no result points. The reader keeps no per-call state, so reset does nothing.
 */
package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

public final class MaxiCodeReader implements Reader {
    public static final ResultPoint[] EMPTY_RESULTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();

    @Override
    public final void reset() {
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap) throws NotFoundException, ChecksumException, FormatException {
        return decode(binaryBitmap, null);
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        BitMatrix matrix = binaryBitmap.getBlackMatrix();
        // Bounding box of all set bits
        int left = matrix.getWidth();
        int top;
        int matrixHeight = top = matrix.getHeight();
        int bottom = -1;
        int right = -1;
        for (int y = 0; y < matrixHeight; y++) {
            for (int word = 0; word < matrix.getRowSize(); word++) {
                int bits = matrix.getRow(y, null).getBitArray()[word];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    // Bit i of word w is column w * 32 + i, so the lowest set bit gives the
                    // leftmost pixel and the highest set bit gives the rightmost. For example,
                    // word 2 with lowest set bit 3 yields column 67.
                    int x = word << 5;
                    if (x < left) {
                        int bit;
                        // Shifting left by 31 - bit leaves a nonzero value only once a bit at
                        // index bit or below is set, so the loop stops at the lowest set bit. The
                        // word is nonzero, so the loop ends.
                        for (bit = 0; bits << 31 - bit == 0; bit++) {
                        }
                        int candidate = x + bit;
                        if (candidate < left) {
                            left = candidate;
                        }
                    }
                    if (x + 31 > right) {
                        int bit;
                        for (bit = 31; bits >>> bit == 0; bit--) {
                        }
                        int candidate = x + bit;
                        if (candidate > right) {
                            right = candidate;
                        }
                    }
                }
            }
        }
        int[] rectangle;
        if (right >= left && bottom >= top) {
            rectangle = new int[]{left, top, right - left + 1, bottom - top + 1};
        } else {
            rectangle = null;
        }
        if (rectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int rectLeft = rectangle[0];
        int rectTop = rectangle[1];
        int rectWidth = rectangle[2];
        int rectHeight = rectangle[3];
        // Sample the 30x33 module grid, odd rows shifted by half a module
        BitMatrix sampled = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Each coordinate is the center of one of 33 equal row bands (or 30 column bands) of
            // the box. For example, height 66 puts row 0 at top + 1, and width 60 samples column 0
            // at left + 1 on even rows and at left + 2 on odd rows.
            int sampleY = (rectHeight / 2 + y * rectHeight) / 33 + rectTop;
            for (int x = 0; x < 30; x++) {
                int sampleX = rectWidth / 2 + x * rectWidth;
                if (matrix.get(((y & 1) * rectWidth / 2 + sampleX) / 30 + rectLeft, sampleY)) {
                    sampled.set(x, y);
                }
            }
        }
        // The decoder reads the codewords from the grid, corrects errors and parses the message.
        DecoderResult decoded = this.decoder.decode(sampled, hints);
        String text = decoded.getText();
        String errorCorrectionLevel = decoded.getECLevel();
        byte[] datawords = decoded.getRawBytes();
        Result result = new Result(text, datawords, EMPTY_RESULTS, BarcodeFormat.MAXICODE);
        // Metadata is added only when the decoder reports a level.
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }
}

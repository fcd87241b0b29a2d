package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.maxicode.decoder.Decoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumMap;

/**
 * Reads a MaxiCode symbol by assuming it fills the bounding box of all black pixels, then sampling
 * a fixed 30x33 module grid inside that box.
 */
public final class MaxiCodeReader implements Reader {
    /**
     * Results carry no corner points, so one shared empty array serves every result.
     */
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
    public final Result decode(BinaryBitmap binaryBitmap, EnumMap enumMap) throws NotFoundException, ChecksumException, FormatException {
        BitMatrix matrix = binaryBitmap.getBlackMatrix();
        // Bounding box of all set bits
        int left = matrix.width;
        int top;
        int matrixHeight = top = matrix.height;
        int bottom = -1;
        int right = -1;
        for (int y = 0; y < matrixHeight; y++) {
            for (int word = 0; word < matrix.rowSize; word++) {
                int bits = matrix.bits[matrix.rowSize * y + word];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    // Each int word holds 32 pixels, so the word's first pixel is at x = word *
                    // 32.
                    int x = word << 5;
                    // Only scan for the lowest set bit when this word could move the left edge
                    // further left.
                    if (x < left) {
                        int bit;
                        // Finds the lowest set bit; bits is non-zero so the loop ends. Example:
                        // bits = 0b1000 stops at bit 3.
                        for (bit = 0; bits << 31 - bit == 0; bit++) {
                        }
                        int candidate = x + bit;
                        if (candidate < left) {
                            left = candidate;
                        }
                    }
                    // Only scan when this word's last pixel could move the right edge further
                    // right.
                    if (x + 31 > right) {
                        int bit;
                        // Finds the highest set bit. Example: bits = 0b1000 stops at bit 3, giving
                        // right = x + 3.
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
            // Width and height are inclusive of both edge pixels.
            rectangle = new int[]{left, top, right - left + 1, bottom - top + 1};
        } else {
            rectangle = null;
        }
        if (rectangle == null) {
            throw NotFoundException.INSTANCE;
        }
        int rectLeft = rectangle[0];
        int rectTop = rectangle[1];
        int rectWidth = rectangle[2];
        int rectHeight = rectangle[3];
        // Sample the 30x33 module grid, odd rows shifted by half a module
        int[] sampled = new int[33];
        for (int y = 0; y < 33; y++) {
            // Samples the centre of row y, i.e. (y + 0.5) * height / 33. Example: height 66 gives
            // y = 1 at (33 + 66) / 33 = 3.
            int sampleY = (rectHeight / 2 + y * rectHeight) / 33 + rectTop;
            for (int x = 0; x < 30; x++) {
                int sampleX = rectWidth / 2 + x * rectWidth;
                // Odd rows add half a module, width / 60. Example: width 60 with x = 0 samples
                // column 1 on even rows and 2 on odd rows.
                if (matrix.get(((y & 1) * rectWidth / 2 + sampleX) / 30 + rectLeft, sampleY)) {
                    // With x < 30, x / 32 is always 0, so each row's 30 modules fit in one int,
                    // with bit x holding column x.
                    sampled[x / 32 + y] |= 1 << (x & 0x1f);
                }
            }
        }
        Decoder errorCorrector = this.decoder;
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitNumbers = w3.a_2.a[y];
            for (int x = 0; x < 30; x++) {
                int bitNumber = bitNumbers[x];
                // Negative table entries mark modules that carry no codeword bit.
                if (bitNumber >= 0 && (sampled[x / 32 + y] >>> (x & 0x1f) & 1) != 0) {
                    // Six bits per codeword, and bit number 0 is the codeword's high bit. Example:
                    // bit number 7 sets value 16 in codeword 1. 144 codewords hold 864 bits.
                    codewords[bitNumber / 6] |= (byte) (1 << 5 - bitNumber % 6);
                }
            }
        }
        // The first 10 codewords plus 10 check codewords must be corrected before the mode is read
        // from codeword 0.
        errorCorrector.correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 0xf;
        byte[] datawords;
        // Only modes 2 to 5 are accepted. Mode 5 trades data codewords for check codewords: 68 +
        // 56 instead of 84 + 40, both filling 20 + 124 = 144.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.getFormatInstance();
            }
            // The two calls correct the two interleaved halves of the secondary message.
            errorCorrector.correctErrors(codewords, 20, 68, 56, 1);
            errorCorrector.correctErrors(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            errorCorrector.correctErrors(codewords, 20, 84, 40, 1);
            errorCorrector.correctErrors(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        }
        // Data codewords are the first 10 plus everything from index 20 on. Codewords 10..19 are
        // check codewords and are skipped.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        StringBuilder builder = new StringBuilder(144);
        if (mode != 2 && mode != 3) {
            if (mode == 4) {
                // Index 0, whose low four bits held the mode, is left out of the range.
                builder.append(w3.a_2.b(1, 93, datawords));
            } else if (mode == 5) {
                builder.append(w3.a_2.b(1, 77, datawords));
            }
        } else {
            String postcode;
            if (mode == 2) {
                int postcodeValue = w3.a_2.a(datawords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                // The digit count read from six bits pads the number with leading zeros. Example:
                // count 5 and value 1234 give "01234".
                postcode = new DecimalFormat("0000000000".substring(0, w3.a_2.a(datawords, new byte[]{39, 40, 41, 42, 31, 32}))).format(postcodeValue);
            } else {
                String[] sets = w3.a_2.b;
                // Each index comes from six bit positions (0..63), so sets[0] must hold at least
                // 64 characters.
                postcode = String.valueOf(new char[]{sets[0].charAt(w3.a_2.a(datawords, new byte[]{39, 40, 41, 42, 31, 32})), sets[0].charAt(w3.a_2.a(datawords, new byte[]{33, 34, 35, 36, 25, 26})), sets[0].charAt(w3.a_2.a(datawords, new byte[]{27, 28, 29, 30, 19, 20})), sets[0].charAt(w3.a_2.a(datawords, new byte[]{21, 22, 23, 24, 13, 14})), sets[0].charAt(w3.a_2.a(datawords, new byte[]{15, 16, 17, 18, 7, 8})), sets[0].charAt(w3.a_2.a(datawords, new byte[]{9, 10, 11, 12, 1, 2}))});
            }
            NumberFormat threeDigits = new DecimalFormat("000");
            // Country and service are ten-bit values (0..1023), zero-padded to at least three
            // digits. Example: 7 gives "007".
            String country = threeDigits.format(w3.a_2.a(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String service = threeDigits.format(w3.a_2.a(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            builder.append(w3.a_2.b(10, 84, datawords));
            // After the seven-character "[)>" RS "01" GS header, the fields go in two characters
            // later, at index 9. Otherwise they lead the text. All fields are separated by GS.
            if (builder.toString().startsWith("[)>\u001e01\u001d")) {
                builder.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            } else {
                builder.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            }
        }
        String text = builder.toString();
        // The mode number is reported as the error correction level.
        String errorCorrectionLevel = String.valueOf(mode);
        // Raw bytes are the data codewords only, without check codewords.
        Result result = new Result(text, datawords, EMPTY_RESULTS, BarcodeFormat.MAXICODE);
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }
}

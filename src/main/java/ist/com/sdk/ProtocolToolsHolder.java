/*
 * Builds and checks the byte frames behind ProtocolTools. Each frame ends in a one-byte checksum,
 * the low 8 bits of the sum of all earlier bytes, computed by ReceiveSum and compared by isLegal.
 * Most reply parsers call isLegal before reading fields, and some also test the command byte at
 * position 0. Fixed requests are constant arrays whose checksum byte is precomputed, while the
 * date and glucose requests fill their fields and then call ReceiveSum. verifyHolder instead walks
 * length-prefixed broadcast entries into a Verify.
 */
package ist.com.sdk;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ProtocolToolsHolder {

    /**
     * A 12-byte name entry must start with this prefix, or verifyHolder returns null.
     */
    public static final String SN_DEFAULT = "SN99";

    /**
     * 广播数据字段类型
     */
    private static final byte NAME_MODEL = 0x09;
    private static final byte TYPE_MODEL = 0x01;
    /**
     * 0xFF needs the cast because it exceeds byte range. As a byte it is -1, which is what
     * buffer.get() yields for 0xFF, so the switch case matches.
     */
    private static final byte CATEGORY_MODEL = (byte) 0xFF;

    /**
     * Each entry is a length byte, then a type byte, then length-1 value bytes. Returns null when
     * no entry longer than one byte is found, when a name is rejected, or when parsing throws.
     */
    static ProtocolTools.Verify verifyHolder(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        ProtocolTools.Verify verify = null;
        try {
            // At least three bytes must remain, for length, type and one value, before another
            // entry is read.
            while (buffer.remaining() > 2) {
                // The length is a signed byte, so 0, 1 and any value from 0x80 up reach the else
                // branch and end parsing.
                int length = buffer.get();
                if (length > 1) {
                    // Verify is created on the first usable entry, so input without one returns
                    // null.
                    if (verify == null) {
                        verify = new ProtocolTools.Verify();
                    }
                    // The entry ends length bytes after its type byte, whatever the switch reads.
                    int next = buffer.position() + length;
                    switch (buffer.get()) {
                        case NAME_MODEL:
                            // All name bytes are consumed whatever the length, which brings the
                            // position to next. Only a 12-byte name (length 13) is kept, decoded
                            // with the platform default charset.
                            byte[] nameBytes = new byte[length - 1];
                            buffer.get(nameBytes);
                            if (length == 13) {
                                verify.setName(new String(nameBytes));
                                // Returning here drops every field already parsed from earlier
                                // entries.
                                if (!verify.getName().startsWith(SN_DEFAULT)) {
                                    return null;
                                }
                            }
                            break;
                        case TYPE_MODEL:
                            if (length == 2) {
                                verify.setType(buffer.get());
                            }
                            break;
                        case CATEGORY_MODEL:
                            // A category entry must have length 5: three category bytes, then one
                            // flag byte where 1 means bound.
                            if (length == 5) {
                                byte[] categoryBytes = new byte[length - 2];
                                buffer.get(categoryBytes);
                                verify.setCategory(new String(categoryBytes));
                                verify.setBound(buffer.get() == 1);
                            }
                            break;
                    }
                    // Skips whatever the switch did not read, such as unknown types or unexpected
                    // lengths. An entry claiming more bytes than remain throws
                    // BufferUnderflowException, which the catch below turns into null.
                    buffer.get(new byte[next - buffer.position()]);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            verify = null;
        }
        return verify;
    }

    static byte[] checkRequest_CT2_5() {
        // 0x05 + 0x55 + 0xAA = 0x104, so the last byte 0x04 is the checksum of the first three.
        byte[] bytes = new byte[4];
        bytes[0] = 0x05;
        bytes[1] = 0x55;
        bytes[2] = (byte) 0xAA;
        bytes[3] = 0x04;
        return bytes;
    }

    static int checkResponse_CT3_A(byte[] response) {
        if (isLegal(response)) {
            //检测电压是否大于3.9V
            float electric = (float) ((response[9] & 0xFF) + (response[10] & 0xFF) * 0.01);
            if (electric < 3.9) {
                return ProtocolTools.CHECK_FAIL_POWER;
            } else {
                return ProtocolTools.SUCCESS;
            }
        } else {
            return ProtocolTools.FAIL;
        }
    }

    static int checkResponse_CT3_A_2(byte[] response, float iw_limit) {
        if (isLegal(response)) {
            //检测电压是否大于3.9V
            float electric = (float) ((response[9] & 0xFF) + (response[10] & 0xFF) * 0.01);
            if (electric < 3.9) {
                return ProtocolTools.CHECK_FAIL_POWER;
            } else {
                // Current is big-endian in bytes 2 and 3, in hundredths. The shift sign-extends
                // and the mask clears it, so 0x01, 0x2C gives 300, which is 3.00.
                int high = (response[2] << 8) & 0xffff;
                int low = response[3] & 0xff;
                int iw_s = high + low;
                float iw = iw_s * 0.01f;
                if (iw < iw_limit) {
                    return ProtocolTools.CHECK_FAIL_IW;
                } else {
                    return ProtocolTools.SUCCESS;
                }
            }
        } else {
            return ProtocolTools.FAIL;
        }
    }


    /**
     * 测试预留
     *
     * @param response
     * @return
     */
    static int checkResponseForTest_CT2_5(byte[] response) {
        if (isLegal(response)) {
            return ProtocolTools.SUCCESS;
        } else {
            return ProtocolTools.FAIL;
        }
    }

    static byte[] setDateRequest_CT2_5() {
        // The layout is command 0x03, year, month, day, hour, minute, second, then the checksum.
        byte[] bytes = new byte[8];
        bytes[0] = 0x03;
        Calendar calendar = Calendar.getInstance();
        // Year is stored as an offset from 1900 and wraps once that offset reaches 256. Calendar
        // months start at 0, hence the +1.
        int year = calendar.get(Calendar.YEAR) - 1900;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        bytes[1] = (byte) (year & 0xFF);
        bytes[2] = (byte) (month & 0xFF);
        bytes[3] = (byte) (day & 0xFF);
        bytes[4] = (byte) (hour & 0xFF);
        bytes[5] = (byte) (minute & 0xFF);
        bytes[6] = (byte) (second & 0xFF);
        // The checksum covers bytes 0 to 6.
        bytes[7] = ReceiveSum(bytes, 0, bytes.length - 2);
        return bytes;
    }

    static boolean setDateResponse_CT2_5(byte[] response) {
        // Nothing is caught here, so a null or empty reply throws.
        return isLegal(response);
    }

    static byte[] initRequest_CT2_5() {
        // 0x06 + 0x55 + 0xAA = 0x105, which gives the checksum byte 0x05.
        byte[] bytes = new byte[4];
        bytes[0] = 0x06;
        bytes[1] = 0x55;
        bytes[2] = (byte) 0xAA;
        bytes[3] = 0x05;
        return bytes;
    }

    static boolean initResponse_CT2_5(byte[] response) {
        try {
            // A null or empty array throws on response[0], and the catch turns that into false.
            if (response[0] == 0x06 && isLegal(response)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static byte[] lowPowerRequest_CT2_5() {
        // 0x0F + 0x55 + 0xAA = 0x10E, which gives the checksum byte 0x0E.
        byte[] bytes = new byte[4];
        bytes[0] = 0xF;
        bytes[1] = 0x55;
        bytes[2] = (byte) 0xAA;
        bytes[3] = 0xE;
        return bytes;
    }

    static boolean lowPowerResponse_CT3(byte[] response) {
        try {
            // Only the command byte is compared here.
            if (response[0] == 0xF) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static byte[] pullGlucoseRequest_CT2_5(int id) {
        // For id 300 (0x012C) the frame is 0x08, 0x2C, 0x01, and the checksum is 0x08 + 0x2C +
        // 0x01 = 0x35.
        byte[] bytes = new byte[4];
        bytes[0] = 0x08;
        bytes[1] = (byte) (id & 0xFF);
        bytes[2] = (byte) (id >> 8 & 0xFF);
        bytes[3] = ReceiveSum(bytes, 0, bytes.length - 2);
        return bytes;
    }

    static byte[] pullGlucoseRequest_series_CT2_5(int id, int number) {
        // The layout is command 0x22, id low, id high, count, then the checksum over the first
        // four bytes.
        byte[] bytes = new byte[5];
        bytes[0] = 0x22;
        bytes[1] = (byte) (id & 0xFF);
        bytes[2] = (byte) (id >> 8 & 0xFF);
        bytes[3] = (byte) (number & 0xFF);
        bytes[4] = ReceiveSum(bytes, 0, bytes.length - 2);
        return bytes;
    }

    static ProtocolTools.Glucose getGlucose_CT2_5(byte[] response, EDevice device) {
        if (isLegal(response)) {
            return new ProtocolTools.Glucose(response, device);
        } else {
            return null;
        }
    }

    static byte[] unBindRequest_CT2_5() {
        // 0x0A + 0x55 + 0xAA = 0x109, which gives the checksum byte 0x09.
        byte[] bytes = new byte[4];
        bytes[0] = 0xA;
        bytes[1] = 0x55;
        bytes[2] = (byte) 0xAA;
        bytes[3] = 0x9;
        return bytes;
    }

    static boolean unBindResponse_CT2_5(byte[] response) {
        try {
            if (response[0] == 0xA && isLegal(response)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 接收发射器发来的血糖包
     *
     * @param response 发射器响应的数据
     */
    static List<ProtocolTools.Glucose> pullResponseFromTransmitter_CT2_5(byte[] response) {

        try {
            // && binds tighter than ||, so a 0x0D frame must be exactly 244 bytes, while a 0x22
            // frame may be any length.
            if (response.length == 244 && response[0] == 0xd && isLegal(response) || response[0] == 0x22 && isLegal(response)) {
                List<ProtocolTools.Glucose> glucoseList = new ArrayList<>();
                // + is evaluated before &, so both bytes are summed first and the mask then trims
                // the sign bits from the shifted byte. This is the little-endian id of the first
                // record.
                int id = (response[1] & 0xff) + (response[2] << 8) & 0xffff;
                // Each record is 6 bytes after the 3-byte header: a 244-byte reply gives (244 - 3)
                // / 6 = 40 records, and the checksum is the last byte.
                int glucoseSizeResponse = (response.length - 3) / 6;
                for (int i = 0; i < glucoseSizeResponse; i++) {
                    int start = 3 + i * 6;
                    // Copies 7 bytes starting one before the record, then replaces that first byte
                    // with the command byte. The buffer therefore reads as a flag byte followed by
                    // ib, iw and the two temperature bytes, and buffer.array() keeps this form in
                    // the Glucose.
                    byte[] bytes = Arrays.copyOfRange(response, start - 1, start + 6);
                    ByteBuffer buffer = ByteBuffer.wrap(bytes);
                    buffer.put(0, response[0]);
                    // 跳过标志字节
                    buffer.get();
                    int Ib = (buffer.getShort() & 0xFFFF);
                    float ib = BigDecimal.valueOf(Ib).
                            divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                            floatValue();
                    int Iw = (buffer.getShort() & 0xFFFF);
                    float iw = BigDecimal.valueOf(Iw).
                            divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                            floatValue();
                    float T = (buffer.get() & 0xFF) - 40 +
                            BigDecimal.valueOf(buffer.get() & 0xFF).
                                    divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                                    floatValue();
                    // 三项同时超出范围表示后续无有效数据
                    boolean validRecord = ib <= 655.0F || iw <= 655.0F || T <= 215.0F;
                    // Reading stops at the first record that is out of range on all three counts.
                    // An all-0xFF record gives ib and iw of 655.35 and a temperature of 255 - 40 +
                    // 2.55 = 217.55, so it ends the list.
                    if (validRecord) {
                        // Post-increment gives the first record the header id and each later
                        // record the next id.
                        ProtocolTools.Glucose glucose = new ProtocolTools.Glucose(buffer.array(), id++, 0, 0, 0, 0, 0, iw, ib, T);
                        glucoseList.add(glucose);
                    } else {
                        break;
                    }
                }
                return glucoseList;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Null input and index errors end up here and return null.
            e.printStackTrace();
        }
        return null;
    }


    static byte[] resetRequest_CT2_5() {
        // 0x11 + 0x55 + 0xAA = 0x110, which gives the checksum byte 0x10.
        byte[] bytes = new byte[4];
        bytes[0] = 0x11;
        bytes[1] = 0x55;
        bytes[2] = (byte) 0xAA;
        bytes[3] = 0x10;
        return bytes;
    }

    static TransmitterReset resetResponse_CT2_5_2(byte[] response) throws Exception {
        // The null test comes first because isLegal reads bytes.length.
        if (response == null || !isLegal(response)) {
            throw new Exception("data response error");
        }
        return new TransmitterReset(response);
    }

    static boolean resetResponse_CT2_5(byte[] response) {
        try {
            // The command byte and checksum must match, and byte 2 must be 0.
            if (response[0] == 0x11 && isLegal(response) && response[2] == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isLegal(byte[] bytes) {
        // Compares the last byte with the checksum of all bytes before it. Null throws
        // NullPointerException and empty throws an index error. A single byte passes only if it is
        // 0, since the sum over no bytes is 0.
        return bytes[bytes.length - 1] == ReceiveSum(bytes, 0, bytes.length - 2);
    }

    private static byte ReceiveSum(byte[] bytes, int indexStart, int indexEnd) {
        int sum = 0;
        // An end index beyond the array gives 0 rather than throwing.
        if (bytes == null || bytes.length <= indexEnd) {
            return (byte) sum;
        }
        for (int i = indexStart; i <= indexEnd; i++) {
            // The sum is kept as unsigned byte values and cast to its low 8 bits: 0x06 + 0x55 +
            // 0xAA = 0x105 gives 0x05.
            sum += bytes[i] & 0xFF;
        }
        return (byte) sum;
    }
}

/*
 * Static helpers convert between bytes and hex text and pack an int into bytes. Space-separated
 * hex strings are split into tokens and parsed one character at a time. Bytes are written as
 * two-digit hex joined by spaces.
 */
package ist.com.sdk;

import androidx.annotation.NonNull;

public class HexadecimalTools {
    public static final int hex_2 = 2;
    public static final int hex_8 = 8;
    public static final int hex_10 = 10;
    public static final int hex_16 = 16;

    private HexadecimalTools() {
        throw new UnsupportedOperationException("U can't instantiate HexadecimalTools");
    }


    /**
     * 未实现，始终返回null
     *
     * @param fromStr 要转换的字符串
     * @param hex     进制
     * @return null
     */
    public static String StringToHexStr(String fromStr, int hex) {
        return null;
    }

    /**
     * 16进制字符串转byte数组
     *
     * @param strs 16进制字符串
     * @return byte数组
     */
    public static byte[] Strs16ToByteArray(@NonNull String strs) {
        // Blank or all-space input yields an empty array rather than one zero byte.
        if (strs.trim().equals("")) {
            return new byte[0];
        }
        // Tokens are split on single spaces, so "0A FF" gives {0x0A, (byte)0xFF}. A double space
        // yields an empty token, which parses as 0.
        String[] tokens = strs.split(" ");
        byte[] bytes = new byte[tokens.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Str16ToByte(tokens[i]);
        }
        return bytes;
    }

    /**
     * int转byte数组（低位在前）
     *
     * @param i 要转换的int
     * @return byte数组
     */
    public static byte[] intToByteArray(int i) {
        byte[] b = new byte[4];
        // Little-endian order: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        b[0] = (byte) (i & 0xff);
        b[1] = (byte) (i >> 8 & 0xff);
        b[2] = (byte) (i >> 16 & 0xff);
        b[3] = (byte) (i >> 24 & 0xff);
        return b;
    }

    /**
     * 16进制字符串转byte
     *
     * @param str16 16进制字符串
     * @return byte
     */
    public static byte Str16ToByte(@NonNull String str16) {
        byte data = 0;
        // Only one- or two-character strings are parsed; anything longer returns 0.
        if (!str16.equals("") && str16.length() < 3 && str16.length() > 0) {
            char[] chars = str16.toCharArray();
            for (int j = 1; j <= chars.length; j++) {
                // Each character is shifted by four bits per remaining position. For "A5", A (10)
                // is shifted by 4 to give 0xA0, then 5 is ORed in to give 0xA5.
                data |= ChartoByte(chars[j - 1]) << (chars.length - j) * 4;
            }
        }
        return data;
    }

    /**
     * byte数组转16进制字符串
     *
     * @param bytes byte数组
     * @return 16进制字符串
     */
    public static String ByteArrayToStrs16(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            stringBuilder.append(" ").append(ByteToStr16(b));
        }
        String str = stringBuilder.toString();
        // substring(1) drops the leading space added before the first byte, and the whole result
        // is uppercased.
        return str.substring(1).toUpperCase();
    }

    /**
     * byte转换为16进制字符串
     *
     * @param b byte
     * @return 16进制字符串
     */
    public static String ByteToStr16(byte b) {
        // Masking with 0xFF turns negative bytes into 0 to 255, so (byte)-1 gives "ff". Single
        // digits get a leading zero, and the output stays lowercase.
        return (Integer.toHexString(b & 0xFF).length() == 1 ? "0" + Integer.toHexString(b & 0xFF) : Integer.toHexString(b & 0xFF));
    }

    /**
     * 16进制字符转对应数值
     *
     * @param c char
     * @return byte
     */
    private static byte ChartoByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
    }


}

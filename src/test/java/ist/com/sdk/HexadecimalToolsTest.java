/*
 * Pins down the hex text helpers. Parsing accepts space-separated tokens in either letter case and
 * of one digit, printing gives upper-case two-digit pairs, and intToByteArray puts the low byte
 * first.
 */
package ist.com.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexadecimalToolsTest {

    @Test
    public void convertsHexTextAndBytes() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x05};
        assertArrayEquals(bytes, HexadecimalTools.Strs16ToByteArray("0a FF 5"));
        assertEquals("0A FF 05", HexadecimalTools.ByteArrayToStrs16(bytes));
        assertEquals((byte) 0xA5, HexadecimalTools.Str16ToByte("A5"));
        // ByteToStr16 prints lower case, unlike ByteArrayToStrs16.
        assertEquals("a5", HexadecimalTools.ByteToStr16((byte) 0xA5));
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, HexadecimalTools.intToByteArray(0x12345678));
    }

    @Test
    public void emptyAndOverlongInput() {
        assertArrayEquals(new byte[0], HexadecimalTools.Strs16ToByteArray("  "));
        assertEquals("", HexadecimalTools.ByteArrayToStrs16(new byte[0]));
        // A token longer than two digits gives 0 instead of a byte.
        assertEquals(0, HexadecimalTools.Str16ToByte("123"));
    }
}

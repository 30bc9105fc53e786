/*
 * Tests ProtocolTools one command at a time for a CT4. Each request is compared with a frame built
 * locally. Each reply parser is fed good frames, frames whose checksum is bumped by one, wrong
 * opcodes and null. Small helpers build checksummed frames, corrupt them, and lay out check and
 * reset replies at the offsets the parsers read, so an offset changed in ProtocolTools must be
 * matched here.
 */
package ist.com.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class ProtocolToolsTest {

    private final ProtocolTools tools = new ProtocolTools();
    private final EDevice ct4 = EDevice.CT4;

    /** Frame of the given bytes with the checksum (low byte of their sum) appended. */
    private static byte[] frame(int... values) {
        byte[] bytes = new byte[values.length + 1];
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
            // Masking with 0xFF adds each value as unsigned, so negative arguments count by their
            // low byte.
            sum += values[i] & 0xFF;
        }
        // The cast keeps the low 8 bits: frame(0x05, 0x55, 0xAA) sums 5 + 85 + 170 = 260, which is
        // stored as 0x04.
        bytes[values.length] = (byte) sum;
        return bytes;
    }

    private static byte[] bad(byte[] frame) {
        // Adds one to the checksum in place, so the caller's array is changed and returned; 0xFF
        // wraps to 0x00, which still mismatches.
        frame[frame.length - 1]++;
        return frame;
    }

    /** Check reply: current in bytes 2 and 3, voltage in bytes 9 and 10. */
    private static byte[] checkReply(int iwHundredths, int volts, int voltHundredths) {
        // Current goes high byte first, so 300 becomes 0x01, 0x2C; volts and hundredths take one
        // byte each, so (3, 89) means 3.89. With the checksum the frame is 12 bytes.
        return frame(0x05, 0, iwHundredths >> 8, iwHundredths & 0xFF, 0, 0, 0, 0, 0, volts, voltHundredths);
    }

    @Test
    public void gattUuidsOfCt4() {
        EGattMessage gatt = EDevice.CT4.geteGattMessage();
        // Service, write and read UUIDs differ only in their first group, so swapping read and
        // write would show up only in this test.
        assertEquals("00001000-1212-efde-1523-785feabcd123", gatt.getUUID_SERVICE());
        assertEquals("00001002-1212-efde-1523-785feabcd123", gatt.getUUID_WRITE());
        assertEquals("00001001-1212-efde-1523-785feabcd123", gatt.getUUID_READ());
    }

    @Test
    public void verifyReadsAdvertisement() {
        // Each entry is a length byte counting its type byte and data, then the type. Here 13
        // covers type 0x09 and the twelve name characters, 2 covers type 0x01 and the value 4, and
        // 5 covers type 0xFF, the three category letters and the bound flag 1.
        byte[] ad = {13, 0x09, 'S', 'N', '9', '9', '0', '0', '0', '0', '0', '1', '2', '3',
                2, 0x01, 0x04,
                5, (byte) 0xFF, 'C', 'T', '4', 1};
        ProtocolTools.Verify verify = tools.verify(ad);
        assertEquals("SN9900000123", verify.getName());
        assertEquals(4, verify.getType());
        assertEquals("CT4", verify.getCategory());
        assertTrue(verify.isBound());

        // Changing one character of the name makes verify refuse the whole advertisement with
        // null.
        ad[4] = '1';
        assertNull(tools.verify(ad));

        // An entry of another type, and a known type of another length, are skipped whole.
        byte[] other = {3, 0x03, (byte) 0xF0, (byte) 0xFF, 3, 0x01, (byte) 0xF0, (byte) 0xFF,
                13, 0x09, 'S', 'N', '9', '9', '0', '0', '0', '0', '0', '1', '2', '3'};
        // Only the name is asserted, since this advertisement carries no category entry and its
        // one type-0x01 entry has length 3.
        assertEquals("SN9900000123", tools.verify(other).getName());
    }

    @Test
    public void checkTransmitter() {
        // The check request is opcode 0x05, then 0x55 0xAA, then the checksum 0x04.
        assertArrayEquals(frame(0x05, 0x55, 0xAA), tools.check_request(ct4));
        assertEquals(ProtocolTools.SUCCESS, tools.check_response(checkReply(300, 4, 0), ct4));
        // The third argument is the current threshold; a current of 3.00 meets the threshold 3.0,
        // and a voltage of 3.90 passes.
        assertEquals(ProtocolTools.SUCCESS, tools.check_response2(checkReply(300, 3, 90), ct4, 3.0f));
        // check_response_test returns SUCCESS even for zero current and voltage.
        assertEquals(ProtocolTools.SUCCESS, tools.check_response_test(checkReply(0, 0, 0), ct4));
    }

    @Test
    public void checkFailsOnChecksumVoltageAndCurrent() {
        assertEquals(ProtocolTools.FAIL, tools.check_response(bad(checkReply(300, 4, 0)), ct4));
        assertEquals(ProtocolTools.FAIL, tools.check_response2(bad(checkReply(300, 4, 0)), ct4, 1f));
        assertEquals(ProtocolTools.FAIL, tools.check_response_test(bad(checkReply(300, 4, 0)), ct4));
        // A voltage of 3.89 is below what check_response accepts, while 4.00 passes.
        assertEquals(ProtocolTools.CHECK_FAIL_POWER, tools.check_response(checkReply(300, 3, 89), ct4));
        // Voltage is checked before current.
        assertEquals(ProtocolTools.CHECK_FAIL_POWER, tools.check_response2(checkReply(100, 3, 89), ct4, 3f));
        // A current of 2.99 against threshold 3 fails on current once the voltage of 4.00 has
        // passed.
        assertEquals(ProtocolTools.CHECK_FAIL_IW, tools.check_response2(checkReply(299, 4, 0), ct4, 3f));
    }

    @Test
    public void setDateCarriesTodayWithChecksum() {
        byte[] request = tools.setDate_request(ct4);
        Calendar now = Calendar.getInstance();
        // The request is eight bytes: opcode 0x03, year minus 1900, month and day of month, then
        // bytes not asserted here, with the checksum last.
        assertEquals(8, request.length);
        assertEquals(0x03, request[0]);
        // The mask reads the byte as unsigned, so a year offset above 127 still compares.
        assertEquals(now.get(Calendar.YEAR) - 1900, request[1] & 0xFF);
        // Calendar months count from 0, so the request carries month + 1.
        assertEquals(now.get(Calendar.MONTH) + 1, request[2]);
        assertEquals(now.get(Calendar.DATE), request[3]);
        // Passing the request to check_response_test confirms that its last byte is a correct
        // checksum.
        assertEquals(ProtocolTools.SUCCESS, tools.check_response_test(request, ct4));
        assertTrue(tools.setDate_response(frame(0x03, 0x00), ct4));
        assertFalse(tools.setDate_response(bad(frame(0x03, 0x00)), ct4));
    }

    @Test
    public void initTransmitter() {
        // Init uses opcode 0x06 with the same 0x55 0xAA body as check.
        assertArrayEquals(frame(0x06, 0x55, 0xAA), tools.init_request(ct4));
        assertTrue(tools.init_response(frame(0x06, 0x00), ct4));
        // A well-formed frame with another opcode is refused, so replies to different commands are
        // not confused.
        assertFalse(tools.init_response(frame(0x05, 0x00), ct4));
        assertFalse(tools.init_response(bad(frame(0x06, 0x00)), ct4));
    }

    @Test
    public void setLowPower() {
        assertArrayEquals(frame(0x0F, 0x55, 0xAA), tools.lowPower_request(ct4));
        assertTrue(tools.lowPower_response(frame(0x0F, 0x00), ct4));
        assertFalse(tools.lowPower_response(frame(0x06, 0x00), ct4));
    }

    @Test
    public void pullOneGlucoseRecord() {
        // The record id goes low byte first: 300 is 0x012C, sent as 0x2C, 0x01.
        assertArrayEquals(frame(0x08, 0x2C, 0x01), tools.pullGlucose_request(300, ct4));
        // The reply is the opcode, the id, six record bytes, two voltage bytes (3 and 95, read as
        // 3.95) and the checksum.
        byte[] reply = frame(0x08, 0x2C, 0x01, 0x0C, 0x35, 0x13, 0x88, 77, 50, 3, 95);
        ProtocolTools.Glucose glucose = tools.getGlucose(reply, ct4);
        assertEquals(300, glucose.getId());
        assertEquals(31.25f, glucose.getIb(), 0.001f);
        assertEquals(50.00f, glucose.getIw(), 0.001f);
        assertEquals(37.50f, glucose.getT(), 0.001f);
        assertEquals(3.95f, glucose.getElectric(), 0.001f);
        assertNull(tools.getGlucose(bad(reply), ct4));
    }

    @Test
    public void pullSeriesEndsAtAllFfRecord() {
        // The series request is opcode 0x22, the start id low byte first, then the count.
        assertArrayEquals(frame(0x22, 0x2C, 0x01, 3), tools.pullGlucose_series_request(300, 3, ct4));
        // A count of 0 falls back to the single-record request.
        assertArrayEquals(tools.pullGlucose_request(300, ct4), tools.pullGlucose_series_request(300, 0, ct4));
        // The start id 0xFF 0x00 is 255, and records follow in groups of six bytes.
        byte[] reply = frame(0x22, 0xFF, 0x00,
                0x0C, 0x35, 0x13, 0x88, 77, 50,
                0x00, 0x64, 0x00, 0xC8, 76, 0,
                0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
                0x00, 0x64, 0x00, 0xC8, 76, 0);
        List<ProtocolTools.Glucose> list = tools.getGlucose_series(reply, ct4);
        // The all-0xFF record ends the list, so the record after it is dropped and only ids 255
        // and 256 are returned.
        assertEquals(2, list.size());
        assertEquals(255, list.get(0).getId());
        assertEquals(31.25f, list.get(0).getIb(), 0.001f);
        assertEquals(50.00f, list.get(0).getIw(), 0.001f);
        assertEquals(37.50f, list.get(0).getT(), 0.001f);
        assertEquals(256, list.get(1).getId());
        // Ids count up by one from the start id; 0x00C8 = 200 gives 2.00, just as 0x1388 = 5000
        // gives 50.00.
        assertEquals(2.00f, list.get(1).getIw(), 0.001f);
        assertNull(tools.getGlucose_series(bad(reply), ct4));
    }

    @Test
    public void pullSeriesOf244ByteFrame() {
        // 243 values plus the checksum make a 244-byte 0x0d frame: opcode, id 0, then 240 bytes of
        // 0x10, which is 40 six-byte records with no end mark.
        int[] values = new int[243];
        values[0] = 0x0d;
        for (int i = 3; i < values.length; i++) {
            values[i] = 0x10;
        }
        List<ProtocolTools.Glucose> list = tools.getGlucose_series(frame(values), ct4);
        assertEquals(40, list.size());
        // Counting up from start id 0, the 40th record has id 39.
        assertEquals(39, list.get(39).getId());
        // A 0x0d frame of another length is refused.
        assertNull(tools.getGlucose_series(frame(0x0d, 0, 0, 1, 1, 1, 1, 1, 1), ct4));
    }

    @Test
    public void unbindTransmitter() {
        // Unbind uses opcode 0x0A with the same 0x55 0xAA body.
        assertArrayEquals(frame(0x0A, 0x55, 0xAA), tools.unBind_request(ct4));
        assertTrue(tools.unBind_response(frame(0x0A, 0x00), ct4));
        assertFalse(tools.unBind_response(bad(frame(0x0A, 0x00)), ct4));
    }

    /** Reset reply of 14 bytes: bound flag in byte 2, unbind reason in byte 8, tips in byte 12. */
    private static byte[] resetReply(int bound, int reason, int tips) {
        // Thirteen values plus the checksum give the 14 bytes a reset reply needs; the bytes not
        // passed in stay 0.
        return frame(0x11, 0, bound, 0, 0, 0, 0, 0, reason, 0, 0, 0, tips);
    }

    @Test
    public void resetTransmitter() throws Exception {
        assertArrayEquals(frame(0x11, 0x55, 0xAA), tools.reset_request(ct4));
        // In these cases reset_response is true only when the bound flag is 0.
        assertTrue(tools.reset_response(resetReply(0, 0, 0), ct4));
        assertFalse(tools.reset_response(resetReply(1, 0, 0), ct4));

        // With bound flag 1 the unbind type stays UNBIND_NONE, and the tips byte 0x05 comes back
        // as it is.
        TransmitterReset bound = tools.reset_response2(resetReply(1, 0, 0x05), ct4);
        assertTrue(bound.isBind());
        assertEquals(TransmitterReset.UNBIND_NONE, bound.getUnbindType());
        assertEquals(0x05, bound.getTransmitterTips());

        // The unbind type depends on reason and tips together. Reason 1 with tips 0x22 is a charge
        // unbind, reason 0 with 0x22 is UNBIND_OTHER, and reason 1 with tips 0 is UNBIND_NONE.
        TransmitterReset charged = tools.reset_response2(resetReply(0, 1, 0x22), ct4);
        assertFalse(charged.isBind());
        assertEquals(TransmitterReset.UNBIND_CHARGE, charged.getUnbindType());
        assertEquals(TransmitterReset.UNBIND_OTHER, tools.reset_response2(resetReply(0, 0, 0x22), ct4).getUnbindType());
        assertEquals(TransmitterReset.UNBIND_NONE, tools.reset_response2(resetReply(0, 1, 0x00), ct4).getUnbindType());
    }

    @Test
    public void resetBadRepliesThrow() {
        // Each of these must throw: a wrong checksum, bound flag 2, reason 2 with tips 0x22, a
        // 4-byte frame, and a null frame with a real device.
        byte[][] replies = {bad(resetReply(1, 0, 0)), resetReply(2, 0, 0), resetReply(0, 2, 0x22),
                frame(0x11, 0, 1), null};
        for (byte[] reply : replies) {
            try {
                tools.reset_response2(reply, ct4);
                fail("no exception");
            } catch (Exception expected) {
                // expected
            }
        }
    }

    @Test
    public void nullDeviceAnswersWithoutReading() throws Exception {
        // With a null device, requests come back null and reply checks give null, false or FAIL,
        // so null frames do not throw here.
        assertNull(tools.check_request(null));
        assertEquals(ProtocolTools.FAIL, tools.check_response(null, null));
        assertEquals(ProtocolTools.FAIL, tools.check_response2(null, null, 1f));
        assertEquals(ProtocolTools.FAIL, tools.check_response_test(null, null));
        assertNull(tools.setDate_request(null));
        assertFalse(tools.setDate_response(null, null));
        assertNull(tools.init_request(null));
        assertFalse(tools.init_response(null, null));
        assertNull(tools.lowPower_request(null));
        assertFalse(tools.lowPower_response(null, null));
        assertNull(tools.pullGlucose_request(1, null));
        assertNull(tools.pullGlucose_series_request(1, 2, null));
        assertNull(tools.getGlucose(null, null));
        assertNull(tools.getGlucose_series(null, null));
        assertNull(tools.unBind_request(null));
        assertFalse(tools.unBind_response(null, null));
        assertNull(tools.reset_request(null));
        assertFalse(tools.reset_response(null, null));
        // With a CT4 device a null frame makes reset_response2 throw, but with a null device it
        // returns null.
        assertNull(tools.reset_response2(null, null));
    }
}

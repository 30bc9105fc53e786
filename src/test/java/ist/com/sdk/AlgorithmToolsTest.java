/*
 * Exercises AlgorithmTools against the loaded native library: decoding a raw CT4 record, and
 * computing glucose from history and latest inputs with fixed expected results.
 */
package ist.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlgorithmToolsTest {

    private final AlgorithmTools algorithm = AlgorithmTools.getInstance();

    @Test
    public void versionOfLoadedLibrary() {
        assertTrue(algorithm.getVersion().getPOC4().contains("stand-in"));
    }

    @Test
    public void decodeCtRecord() {
        // These eleven values are the single-record reply from ProtocolToolsTest without its
        // checksum byte. They must decode to the same id, Ib, Iw and T that getGlucose gives; the
        // id bytes 2C 01, read low byte first, are 300.
        char[] record = {0x08, 0x2C, 0x01, 0x0C, 0x35, 0x13, 0x88, 77, 50, 3, 95};
        KRDecodeData decoded = algorithm.decodeCT(record);
        assertEquals(300, decoded.getGlucoseId());
        assertEquals(31.25f, decoded.getIb(), 0.001f);
        assertEquals(50.00f, decoded.getIw(), 0.001f);
        assertEquals(37.50f, decoded.getT(), 0.001f);
        // A zero-filled array one element short is refused with null rather than decoded.
        assertNull(algorithm.decodeCT(new char[10]));
    }

    @Test
    public void historyGlucose() {
        HistoryData history = new HistoryData();
        history.setGlucoseId(7);
        history.setIw(12.5f);
        history.setIb(2.25f);
        history.setT(36.5f);
        CurrentGlucose glucose = algorithm.algorithmGlucose(history);
        assertEquals(7, glucose.getGlucoseId());
        assertEquals(36.5f, glucose.getT(), 0.001f);
        // The id and T pass through unchanged; 103 and the NONE statuses are what the loaded
        // library yields for these inputs.
        assertEquals(103, glucose.getGluMG());
        assertEquals(Trend.TREND_NONE, glucose.getTrend());
        assertEquals(ErrorCode.ERROR_NONE, glucose.getErrorCode());
        assertEquals(CalibrationStatus.CALIBRATION_NONE, glucose.getCalibrationStatus());
    }

    @Test
    public void latestGlucose() {
        LatestData latest = new LatestData();
        latest.setGlucoseId(8);
        latest.setIw(20f);
        latest.setIb(1f);
        // T is never set, so it stays at the float default 0 for this call.
        CurrentGlucose glucose = algorithm.algorithmLatestGlucose(latest);
        assertEquals(8, glucose.getGlucoseId());
        assertEquals(20f, glucose.getIw(), 0.001f);
        assertEquals(190, glucose.getGluMG());
    }
}

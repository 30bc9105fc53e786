/*
 * Checks that the int setters of CurrentGlucose map ids to Trend, ErrorCode and CalibrationStatus
 * constants, and that an unmapped id falls back to each enum's NONE constant.
 */
package ist.com.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrentGlucoseTest {

    @Test
    public void statusIdsMapToConstantsOrFallBack() {
        CurrentGlucose glucose = new CurrentGlucose();
        glucose.setTrend(-3);
        glucose.setErrorCode(103);
        glucose.setCalibrationStatus(2);
        assertEquals(Trend.TREND_DROP_FAST_LOW, glucose.getTrend());
        assertEquals(ErrorCode.ERROR_CURRENT_SMALL, glucose.getErrorCode());
        assertEquals(CalibrationStatus.CALIBRATION_SUCCESS, glucose.getCalibrationStatus());

        // Id 3 is outside the 0 to 2 that CalibrationStatus knows, so its lookup falls back; Trend
        // and ErrorCode are expected to give NONE for 3 as well.
        glucose.setTrend(3);
        glucose.setErrorCode(3);
        glucose.setCalibrationStatus(3);
        assertEquals(Trend.TREND_NONE, glucose.getTrend());
        assertEquals(ErrorCode.ERROR_NONE, glucose.getErrorCode());
        assertEquals(CalibrationStatus.CALIBRATION_NONE, glucose.getCalibrationStatus());
    }
}

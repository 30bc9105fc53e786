/*
 * Maps the calibration status ids 0, 1 and 2 to constants, and turns an id back into its constant.
 * Any other id falls back to CALIBRATION_NONE, as the CurrentGlucose test expects for id 3.
 */
package ist.com.sdk;

public enum CalibrationStatus {
    CALIBRATION_NONE(0),
    CALIBRATION_NEED(1),
    CALIBRATION_SUCCESS(2);

    private int calibrationStatusId;

    CalibrationStatus(int calibrationStatusId) {
        this.calibrationStatusId = calibrationStatusId;
    }

    public int getCalibrationStatusId() {
        return calibrationStatusId;
    }

    /**
     * Linear search. An unknown id returns CALIBRATION_NONE.
     */
    public static CalibrationStatus getCalibrationStatus(int calibrationStatusId) {
        for (CalibrationStatus calibrationStatus : CalibrationStatus.values()) {
            if (calibrationStatusId == calibrationStatus.getCalibrationStatusId()) {
                return calibrationStatus;
            }
        }
        return CalibrationStatus.CALIBRATION_NONE;
    }

    @Override
    public String toString() {
        // Prints only the numeric id, not the constant name.
        return "CalibrationStatus{" +
                "calibrationStatusId=" + calibrationStatusId +
                '}';
    }
}

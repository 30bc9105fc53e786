/*
 * Holds one glucose result, the type returned by the native algorithm calls in AlgorithmTools. It
 * is a plain mutable bean: each field has a getter and a setter, and toString prints them all. The
 * setters for error code, trend and calibration status take integer ids rather than enum values
 * and convert them through each enum's lookup. Callers therefore read enums back while the value
 * is written as a number. dayCount, hour and minute have package access, so code in this package
 * can also set them directly.
 */
package ist.com.sdk;

public class CurrentGlucose {
    private int glucoseId;
    int dayCount;
    int hour;
    int minute;
    private float Iw;
    private float Ib;
    private float T;
    private int BGMG;
    private int GluMG;
    private int BGCount;
    private int BGICount;
    private ErrorCode errorCode;
    private Trend trend;
    private CalibrationStatus calibrationStatus;
    private int countdownDays;
    private int countdownHours;
    private int countdownMinutes;

    public int getGlucoseId() {
        return glucoseId;
    }

    public void setGlucoseId(int glucoseId) {
        this.glucoseId = glucoseId;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public float getIw() {
        return Iw;
    }

    public void setIw(float iw) {
        Iw = iw;
    }

    public float getIb() {
        return Ib;
    }

    public void setIb(float ib) {
        Ib = ib;
    }

    public float getT() {
        return T;
    }

    public void setT(float t) {
        T = t;
    }

    public int getBGMG() {
        return BGMG;
    }

    public void setBGMG(int BGMG) {
        this.BGMG = BGMG;
    }

    public int getGluMG() {
        return GluMG;
    }

    public void setGluMG(int gluMG) {
        GluMG = gluMG;
    }

    public int getBGCount() {
        return BGCount;
    }

    public void setBGCount(int BGCount) {
        this.BGCount = BGCount;
    }

    public int getBGICount() {
        return BGICount;
    }

    public void setBGICount(int BGICount) {
        this.BGICount = BGICount;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The id is mapped through ErrorCode.getErrorCode, and any id with no matching constant
     * becomes ERROR_NONE. For example 103 gives ERROR_CURRENT_SMALL, while 3 gives ERROR_NONE, the
     * same result as a real 0.
     */
    public void setErrorCode(int errorCodeId) {
        this.errorCode = ErrorCode.getErrorCode(errorCodeId);
    }

    public Trend getTrend() {
        return trend;
    }

    /**
     * The stored value is whatever Trend.getTrend returns for this id, and the getter hands back
     * that enum, not the number.
     */
    public void setTrend(int trendId) {
        this.trend = Trend.getTrend(trendId);
    }

    public CalibrationStatus getCalibrationStatus() {
        return calibrationStatus;
    }

    /**
     * The id is converted once here by CalibrationStatus.getCalibrationStatus, so
     * getCalibrationStatus returns the converted enum and never the raw id.
     */
    public void setCalibrationStatus(int calibrationStatusId) {
        this.calibrationStatus = CalibrationStatus.getCalibrationStatus(calibrationStatusId);
    }

    public int getCountdownDays() {
        return countdownDays;
    }

    public void setCountdownDays(int countdownDays) {
        this.countdownDays = countdownDays;
    }

    public int getCountdownHours() {
        return countdownHours;
    }

    public void setCountdownHours(int countdownHours) {
        this.countdownHours = countdownHours;
    }

    public int getCountdownMinutes() {
        return countdownMinutes;
    }

    public void setCountdownMinutes(int countdownMinutes) {
        this.countdownMinutes = countdownMinutes;
    }

    /**
     * The enum fields are printed through their own toString, so errorCode appears as its
     * ErrorCode{errorId=...} form.
     */
    @Override
    public String toString() {
        return "CurrentGlucose{" +
                ", glucoseId=" + glucoseId +
                ", dayCount=" + dayCount +
                ", hour=" + hour +
                ", minute=" + minute +
                ", Iw=" + Iw +
                ", Ib=" + Ib +
                ", T=" + T +
                ", BGMG=" + BGMG +
                ", GluMG=" + GluMG +
                ", BGCount=" + BGCount +
                ", BGICount=" + BGICount +
                ", errorCode=" + errorCode +
                ", trend=" + trend +
                ", calibrationStatus=" + calibrationStatus +
                ", countdownDays=" + countdownDays +
                ", countdownHours=" + countdownHours +
                ", countdownMinutes=" + countdownMinutes +
                '}';
    }
}

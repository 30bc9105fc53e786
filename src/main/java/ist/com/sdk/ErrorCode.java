/*
 * Maps numeric error and info ids to named constants. The declared order is not numeric order, so
 * any lookup must go by value.
 */
package ist.com.sdk;

public enum ErrorCode {
    ERROR_NONE(0),
    ERROR_DATA(1),
    ERROR_ALGORITHM_DATA(2),
    INFO_COMPLETE_INIT(4),
    INFO_COMPLETE_END(5),
    ERROR_CURRENT_SMALL(103),
    ERROR_NOISE(11),
    ERROR_SENSITIVITY_ATTENUATION(12),
    ERROR_TAKE_OFF(13),
    ERROR_BREAKAGE(14),
    ERROR_TOUCH(15),
    ERROR_FLOODING_WATER(16);

    private int errorId;

    ErrorCode(int errorId) {
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    /**
     * A linear scan compares each id. Any unmatched id falls back to ERROR_NONE, so an unknown
     * code cannot be told apart from 0.
     */
    public static ErrorCode getErrorCode(int id) {
        for (ErrorCode e : ErrorCode.values()) {
            if (id == e.getErrorId()) {
                return e;
            }
        }
        return ERROR_NONE;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "errorId=" + errorId +
                '}';
    }
}

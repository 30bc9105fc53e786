/*
 * Maps signed trend ids to constants. getTrend searches values() in declaration order and returns
 * TREND_NONE (10) for any id it does not know.
 */
package ist.com.sdk;

public enum Trend {
    //趋势 2 快升，1慢升，0稳定，-1慢降，-2快降，-3急降
    TREND_RISE_FAST(2),
    TREND_RISE_SLOW(1),
    TREND_STEADY(0),
    TREND_DROP_SLOW(-1),
    TREND_DROP_FAST(-2),
    TREND_DROP_FAST_LOW(-3),
    TREND_NONE(10);


    private int trendId;


    Trend(int trendId) {
        this.trendId = trendId;
    }

    public int getTrendId() {
        return trendId;
    }

    /**
     * Enum constants are shared singletons, so this changes the id for every user and for later
     * getTrend lookups.
     */
    public void setTrendId(int trendId) {
        this.trendId = trendId;
    }

    public static Trend getTrend(int trendId) {
        for (Trend trend : Trend.values()) {
            if (trendId == trend.getTrendId()) {
                return trend;
            }
        }
        return Trend.TREND_NONE;
    }

    @Override
    public String toString() {
        return "Trend{" +
                "trendId=" + trendId +
                '}';
    }
}

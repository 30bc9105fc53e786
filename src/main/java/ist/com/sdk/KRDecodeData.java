package ist.com.sdk;

/**
 * One decoded CT4 record, filled by the native library. HistoryData and LatestData extend it with
 * setters, so the same values can be handed back to the algorithm.
 */
public class KRDecodeData {
    int glucoseId;
    float Iw;
    float Ib;
    float T;

    public int getGlucoseId() {
        return glucoseId;
    }

    public float getIw() {
        return Iw;
    }

    public float getIb() {
        return Ib;
    }

    public float getT() {
        return T;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "glucoseId=" + glucoseId +
                ", Iw=" + Iw +
                ", Ib=" + Ib +
                ", T=" + T +
                '}';
    }
}

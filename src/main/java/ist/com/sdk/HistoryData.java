/*
 * Adds setters to the package-visible record fields of KRDecodeData so callers can fill an input
 * for the glucose algorithm.
 */
package ist.com.sdk;

/**
 * Parameter set of AlgorithmTools.algorithmGlucose.
 */
public class HistoryData extends KRDecodeData {

    public void setGlucoseId(int glucoseId) {
        this.glucoseId = glucoseId;
    }

    public void setIw(float iw) {
        Iw = iw;
    }

    public void setIb(float ib) {
        Ib = ib;
    }

    public void setT(float t) {
        T = t;
    }
}

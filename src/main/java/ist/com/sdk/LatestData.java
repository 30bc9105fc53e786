package ist.com.sdk;

/**
 * Parameter set of AlgorithmTools.algorithmLatestGlucose.
 */
public class LatestData extends HistoryData {
}

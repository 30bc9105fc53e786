/*
 * Exposes native algorithm routines through one shared instance. The algorithm-jni library is
 * loaded when the class is first initialised, so a missing library fails on first use.
 */
package ist.com.sdk;

public class AlgorithmTools {
    static {
        System.loadLibrary("algorithm-jni");
    }

    private AlgorithmTools() {
    }

    /**
     * The holder is initialised only when getInstance first reads it, and the JVM runs class
     * initialisation once, so one instance is created lazily.
     */
    private static class SingletonInstance {
        private static final AlgorithmTools INSTANCE = new AlgorithmTools();
    }

    public static AlgorithmTools getInstance() {
        return SingletonInstance.INSTANCE;
    }

    //获取so版本号
    public native SDKVersion getVersion();

    //CT数据解析
    public native KRDecodeData decodeCT(char[] data);

    /**
     * 历史算法
     *
     * @param historyData 参数的集合
     * @return 血糖数据结果
     */
    public native CurrentGlucose algorithmGlucose(HistoryData historyData);


    /**
     * 实时算法
     *
     * @param latestData 参数的集合
     * @return 血糖数据结果
     */
    public native CurrentGlucose algorithmLatestGlucose(LatestData latestData);


}

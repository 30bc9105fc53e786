/*
 * Walks a CT4 transmitter session on fixed sample frames. Hex text becomes bytes through
 * HexadecimalTools, and the advertisement is verified. The check, set date, init and series
 * requests are printed as hex, and the check and series replies are parsed. The last parsed record
 * is then copied field by field into a LatestData and handed to the algorithm for a current
 * glucose.
 */
import ist.com.sdk.AlgorithmTools;
import ist.com.sdk.CurrentGlucose;
import ist.com.sdk.EDevice;
import ist.com.sdk.HexadecimalTools;
import ist.com.sdk.LatestData;
import ist.com.sdk.ProtocolTools;

import java.util.List;

/**
 * How an app drives a CT4 transmitter with the library, on sample frames. Run from the root after
 * the build: java -Djava.library.path=target/native -cp target/classes example/Example.java
 */
public class Example {
    // Advertisement: name SN9900000123, type 4, category CT4, bound.
    static final String ADVERTISEMENT = "0D 09 53 4E 39 39 30 30 30 30 30 31 32 33 02 01 04 05 FF 43 54 34 01";
    // Check reply: current 3.00, voltage 4.00.
    static final String CHECK_REPLY = "05 00 01 2C 00 00 00 00 00 04 00 36";
    // Series reply from id 300: two records, then the all-0xFF end mark.
    static final String SERIES_REPLY = "22 2C 01 0C 35 13 88 4D 32 0C 80 13 EC 4D 3C FF FF FF FF FF FF B8";

    public static void main(String[] args) {
        ProtocolTools tools = new ProtocolTools();
        EDevice device = EDevice.CT4;
        AlgorithmTools algorithm = AlgorithmTools.getInstance();
        System.out.println("algorithm: " + algorithm.getVersion());

        System.out.println("advertisement: " + tools.verify(HexadecimalTools.Strs16ToByteArray(ADVERTISEMENT)));
        System.out.println("check request: " + HexadecimalTools.ByteArrayToStrs16(tools.check_request(device)));
        System.out.println("set date request: " + HexadecimalTools.ByteArrayToStrs16(tools.setDate_request(device)));
        System.out.println("init request: " + HexadecimalTools.ByteArrayToStrs16(tools.init_request(device)));
        System.out.println("series request: " + HexadecimalTools.ByteArrayToStrs16(tools.pullGlucose_series_request(300, 2, device)));

        // Each reply ends in the low byte of the sum of the bytes before it. Here 0x05 + 0x01 +
        // 0x2C + 0x04 = 0x36, so changing any byte makes check_response report FAIL.
        int check = tools.check_response(HexadecimalTools.Strs16ToByteArray(CHECK_REPLY), device);
        System.out.println("check: " + (check == ProtocolTools.SUCCESS ? "SUCCESS" : "failed with " + check));

        // The id bytes 2C 01, read low byte first, give 300, and records take consecutive ids, so
        // the two records are 300 and 301. The closing B8 is the sum 0x9B8 cut to its low byte.
        List<ProtocolTools.Glucose> records = tools.getGlucose_series(HexadecimalTools.Strs16ToByteArray(SERIES_REPLY), device);
        for (ProtocolTools.Glucose record : records) {
            System.out.println("record: " + record);
        }

        // Needs at least one record; getGlucose_series gives null when the checksum does not
        // match, so this relies on the sample reply being intact.
        ProtocolTools.Glucose last = records.get(records.size() - 1);
        LatestData latest = new LatestData();
        latest.setGlucoseId(last.getId());
        latest.setIw(last.getIw());
        latest.setIb(last.getIb());
        latest.setT(last.getT());
        CurrentGlucose glucose = algorithm.algorithmLatestGlucose(latest);
        System.out.println("latest glucose: " + glucose);
    }
}

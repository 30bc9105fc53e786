/*
 * Holds one string in the POC4 property, with a getter, a setter and a toString that prints it.
 */
package ist.com.sdk;

public class SDKVersion {
    String POC4;

    public String getPOC4() {
        return POC4;
    }

    public void setPOC4(String POC4) {
        this.POC4 = POC4;
    }

    @Override
    public String toString() {
        return "SDKVersion{" +
                "POC4='" + POC4 + '\'' +
                '}';
    }
}

/*
 * Holds, per device kind, the three UUID strings for a GATT service and its write and read
 * characteristics. CT4 is the only constant.
 */
package ist.com.sdk;

public enum EGattMessage {
    CT4("00001000-1212-efde-1523-785feabcd123", "00001002-1212-efde-1523-785feabcd123", "00001001-1212-efde-1523-785feabcd123");

    EGattMessage(String UUID_SERVICE, String UUID_WRITE, String UUID_READ) {
        this.UUID_SERVICE = UUID_SERVICE;
        this.UUID_WRITE = UUID_WRITE;
        this.UUID_READ = UUID_READ;
    }

    /**
     * The empty-string initialisers are overwritten by the constructor, so each getter returns the
     * constructor argument.
     */
    private String UUID_SERVICE = "";
    private String UUID_WRITE = "";
    private String UUID_READ = "";

    public String getUUID_SERVICE() {
        return UUID_SERVICE;
    }

    public String getUUID_WRITE() {
        return UUID_WRITE;
    }

    public String getUUID_READ() {
        return UUID_READ;
    }

    @Override
    public String toString() {
        return "EGattMessage{" +
                "UUID_SERVICE='" + UUID_SERVICE + '\'' +
                ", UUID_WRITE='" + UUID_WRITE + '\'' +
                ", UUID_READ='" + UUID_READ + '\'' +
                '}';
    }
}

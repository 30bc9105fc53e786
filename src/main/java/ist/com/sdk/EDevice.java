/*
 * Lists the supported transmitter models, each tied to the GATT UUID set it uses.
 */
package ist.com.sdk;

public enum EDevice {
    CT4(EGattMessage.CT4);

    EDevice(EGattMessage eGattMessage) {
        this.eGattMessage = eGattMessage;
    }

    private EGattMessage eGattMessage;

    public EGattMessage geteGattMessage() {
        return eGattMessage;
    }
}

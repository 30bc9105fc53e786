/*
 * Turns a 0x11 reset reply into a bound flag, an unbind reason and a tip byte. The getters throw
 * until a reply of at least 14 bytes has been accepted, or until the boolean constructor has stood
 * in for one.
 */
package ist.com.sdk;

public class TransmitterReset {
    private boolean isBind;
    private int unbindType;
    private byte transmitterTips;
    private int lengthResponse;

    public static final int UNBIND_NONE = -1;
    public static final int UNBIND_OTHER = 0;
    public static final int UNBIND_CHARGE = 1;

    /**
     * Starts as bound with no unbind reason. If setResponse rejects the reply, the constructor
     * throws and no object is made.
     */
    public TransmitterReset(byte[] response) throws Exception {
        this.isBind = true;
        this.unbindType = UNBIND_NONE;
        setResponse(response);
    }

    /**
     * Builds a result without a reply, setting lengthResponse to 14 so that the getters answer.
     */
    public TransmitterReset(boolean isBind) throws Exception {
        this.isBind = isBind;
        this.unbindType = UNBIND_NONE;
        this.lengthResponse = 14;
        this.transmitterTips = 0x0;
    }

    public void setResponse(byte[] response) throws Exception {
        // Byte 0 must be 0x11, byte 2 is the bound flag, byte 8 is the reason, and byte 12 holds
        // the tips. For example, byte 2 = 0, byte 12 = 0x22 and byte 8 = 1 give unbound with
        // UNBIND_CHARGE.
        if (response != null && response.length >= 14 && response[0] == 0x11) {
            this.transmitterTips = response[12];
            if (response[2] == 0) {
                this.isBind = false;
                if (this.transmitterTips == 0x22) {
                    if (response[8] == 0) {
                        this.unbindType = UNBIND_OTHER;
                    } else {
                        if (response[8] == 1) {
                            this.unbindType = UNBIND_CHARGE;
                        } else {
                            throw new Exception("response data[8] is not 0 or 1");
                        }
                    }
                } else {
                    this.unbindType = UNBIND_NONE;
                }
            } else if (response[2] == 1) {
                this.isBind = true;
                this.unbindType = UNBIND_NONE;
            } else {
                throw new Exception("response data[2] is not 0 or 1");
            }
        } else {
            throw new Exception("response data length error");
        }
        // lengthResponse is set only after every check passes. If a later call throws, fields set
        // before the throw keep their new values.
        lengthResponse = response.length;
    }


    /**
     * Each getter is gated on an accepted reply of at least 14 bytes.
     */
    public boolean isBind() throws Exception {
        if (lengthResponse >= 14) {
            return isBind;
        }
        throw new Exception("response error please check response");
    }

    public int getUnbindType() throws Exception {
        if (lengthResponse >= 14) {
            return unbindType;
        }
        throw new Exception("response error please check response");
    }

    public byte getTransmitterTips() throws Exception {
        if (lengthResponse >= 14) {
            return transmitterTips;
        }
        throw new Exception("response error please check response");
    }

    public int getLengthResponse() {
        return lengthResponse;
    }

    @Override
    public String toString() {
        return "TransmitterReset{" +
                "isBind=" + isBind +
                ", unbindType=" + unbindType +
                ", transmitterTips=" + transmitterTips +
                ", lengthResponse=" + lengthResponse +
                '}';
    }
}

/*
 * Turns transmitter protocol operations into byte frames and turns reply frames back into results.
 * Each public method first checks that the device reports EGattMessage.CT4 and then hands the work
 * to a static helper in ProtocolToolsHolder. A null device or any other message type gets null,
 * false or FAIL instead. A caller builds a request with a *_request method, sends it, and passes
 * the reply bytes to the matching *_response or getGlucose method. Verify carries fields parsed
 * from broadcast entries, and Glucose carries one decoded reading of currents, temperature and
 * voltage.
 */
package ist.com.sdk;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.List;

public class ProtocolTools {

    /**
     * Status codes from the check_response methods. FAIL means a device other than CT4 or a bad
     * checksum. CHECK_FAIL_POWER means a voltage below 3.9, and CHECK_FAIL_IW means a current
     * below the caller's limit.
     */
    public static final int SUCCESS = 0x00;
    public static final int FAIL = 0xFF;
    public static final int CHECK_FAIL_POWER = 0x01;
    public static final int CHECK_FAIL_TEMPERATURE = 0x02;
    public static final int CHECK_FAIL_IW = 0x03;

    /**
     *
     * @param bytes
     * @return Verify
     */
    public Verify verify(byte[] bytes) {
        // Unlike the other methods, this one has no device check. It returns null when no entry is
        // longer than one byte, when a 12-byte name lacks the SN99 prefix, or when parsing throws.
        return ProtocolToolsHolder.verifyHolder(bytes);
    }

    /**
     * 发射器检测请求
     *
     * @param device
     * @return
     */
    public byte[] check_request(EDevice device) {
        // The result is a fixed 4-byte frame whose last byte is already its checksum.
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            return ProtocolToolsHolder.checkRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 验证
     *
     * @param response
     * @return
     */
    public int check_response(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // The reply must pass its checksum, and it needs at least 11 bytes because the voltage
            // is read from bytes 9 and 10. A null or empty reply is not caught and throws.
            return ProtocolToolsHolder.checkResponse_CT3_A(response);
        } else {
            return FAIL;
        }
    }

    /**
     * 验证2
     *
     * @param response
     * @param iw_min_limit 电流下限,iw_min_limit需要自己外部控制
     * @return
     */
    public int check_response2(byte[] response, EDevice device, float iw_min_limit) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Voltage is tested before current, so a reply under 3.9 V returns CHECK_FAIL_POWER
            // whatever its current is.
            return ProtocolToolsHolder.checkResponse_CT3_A_2(response, iw_min_limit);
        } else {
            return FAIL;
        }
    }


    /**
     * 验证为测试预留
     *
     * @param response
     * @return
     */
    public int check_response_test(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Only the checksum is tested, so any reply with a correct last byte returns SUCCESS.
            return ProtocolToolsHolder.checkResponseForTest_CT2_5(response);
        } else {
            return FAIL;
        }
    }


    /**
     * 发射器同步时钟请求
     *
     * @return
     */
    public byte[] setDate_request(EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // The frame carries the local clock at the moment of this call, so build it just
            // before sending.
            return ProtocolToolsHolder.setDateRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 发射器同步时钟回应
     * true 成功 false 失败
     *
     * @param response 发射器响应的数据
     * @return
     */
    public boolean setDate_response(byte[] response, EDevice device) {
        // Only the checksum decides the result. A null or empty reply throws instead of returning
        // false.
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            return ProtocolToolsHolder.setDateResponse_CT2_5(response);
        } else {
            return false;
        }
    }

    /**
     * 发射器初始化请求
     *
     * @return
     */
    public byte[] init_request(EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Fixed 4-byte frame with command byte 0x06.
            return ProtocolToolsHolder.initRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 发射器初始化回应
     *
     * @param response 发射器响应的数据
     * @return
     */
    public boolean init_response(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // True only when byte 0 is 0x06 and the checksum matches. Null or empty input gives
            // false.
            return ProtocolToolsHolder.initResponse_CT2_5(response);
        } else {
            return false;
        }
    }

    /**
     * 设置发射器电量低请求
     *
     * @return
     */
    public byte[] lowPower_request(EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Fixed 4-byte frame with command byte 0x0F.
            return ProtocolToolsHolder.lowPowerRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 设置发射器电量低回应
     * true 成功 false 失败
     *
     * @param response 发射器响应的数据
     * @return
     */
    public boolean lowPower_response(byte[] response, EDevice device) {
        // Only byte 0 is tested (0x0F), so the checksum is not checked for this reply.
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            return ProtocolToolsHolder.lowPowerResponse_CT3(response);
        } else {
            return false;
        }
    }

    /**
     * 智能终端请求发射器血糖请求
     * 发射器ID的范围 0-65535
     *
     * @param id
     * @return
     */
    public byte[] pullGlucose_request(int id, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // The id is packed little-endian into two bytes, so only its low 16 bits are sent: 300
            // becomes 0x2C, 0x01.
            return ProtocolToolsHolder.pullGlucoseRequest_CT2_5(id);
        } else {
            return null;
        }
    }

    /**
     * 智能终端请求发射器序列号血糖请求
     * 请求一段数组
     *
     * @param id
     * @param number 0 等价于单独请求，其他请求连续的一段
     * @param device
     * @return
     */
    public byte[] pullGlucose_series_request(int id, int number, EDevice device) {

        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Zero falls back to the single-record frame (0x08). Any other count uses the 0x22
            // series frame, which carries only the count's low byte, so 256 is sent as 0.
            if (number == 0) {
                return ProtocolToolsHolder.pullGlucoseRequest_CT2_5(id);
            }
            return ProtocolToolsHolder.pullGlucoseRequest_series_CT2_5(id, number);
        } else {
            return null;
        }
    }

    /**
     * 智能终端接收发射器发来的血糖信息，并返回对象。
     * 电流 0.00 - 655.35
     *
     * @param response 发射器响应的数据
     * @return
     */
    public Glucose getGlucose(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Returns null when the checksum fails. Otherwise the fields hold the last complete
            // 11-byte record in the reply.
            return ProtocolToolsHolder.getGlucose_CT2_5(response, device);
        } else {
            return null;
        }
    }


    /**
     * 原始发射器响应数据转换成血糖列表
     *
     * @param data
     * @param device
     * @return List数组
     */
    public List<Glucose> getGlucose_series(byte[] data, EDevice device) {

        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Returns null unless the reply is a 244-byte 0x0D frame or a 0x22 frame, either with
            // a valid checksum. Parse errors also give null.
            return ProtocolToolsHolder.pullResponseFromTransmitter_CT2_5(data);
        } else {
            return null;
        }


    }

    /**
     * 智能终端请求发射器解绑请求
     *
     * @return
     */
    public byte[] unBind_request(EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Fixed 4-byte frame with command byte 0x0A.
            return ProtocolToolsHolder.unBindRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 发射器解绑回应
     * true 成功 false 失败
     *
     * @param response 发射器响应的数据
     * @return
     */
    public boolean unBind_response(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // True only for a 0x0A first byte with a matching checksum.
            return ProtocolToolsHolder.unBindResponse_CT2_5(response);
        } else {
            return false;
        }
    }

    /**
     * 发射器复位请求
     *
     * @param device
     * @return
     */
    public byte[] reset_request(EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Fixed 4-byte frame with command byte 0x11.
            return ProtocolToolsHolder.resetRequest_CT2_5();
        } else {
            return null;
        }
    }

    /**
     * 发射器复位回应
     * true 成功 false 失败
     *
     * @param response 发射器响应的数据
     * @return
     */
    public boolean reset_response(byte[] response, EDevice device) {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // True only when byte 2 is 0, the value that TransmitterReset reads as unbound.
            return ProtocolToolsHolder.resetResponse_CT2_5(response);
        } else {
            return false;
        }
    }

    /**
     * 发射器复位回应
     *
     * @param response 发射器响应的数据
     * @param device
     * @return
     * @throws Exception
     */
    public TransmitterReset reset_response2(byte[] response, EDevice device) throws Exception {
        if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
            // Throws on a null reply or a bad checksum, and TransmitterReset throws again on a
            // wrong length or unexpected byte values.
            return ProtocolToolsHolder.resetResponse_CT2_5_2(response);
        } else {
            return null;
        }
    }


    /**
     * 广播中提取的发射器信息
     */
    public static class Verify {
        /**
         * type comes from a 0x01 entry, category and isBound from a 0xFF entry, and name from a
         * 0x09 entry. A field stays at its default when its entry is absent or has an unexpected
         * length.
         */
        private byte type;
        private String category;
        private boolean isBound;
        private String name;

        public byte getType() {
            return type;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isBound() {
            return isBound;
        }

        public void setBound(boolean bound) {
            isBound = bound;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Verify{" +
                    "type=" + type +
                    ", category='" + category + '\'' +
                    ", isBound=" + isBound +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * 血糖数据: 电流、电量、温度
     */
    public static class Glucose {

        /**
         * bytes and the date fields are set only by the field-by-field constructor, and the series
         * parser passes zeros for the date. electric is set only by the parsing constructor.
         */
        byte[] bytes;
        int id;
        int year;
        int month;
        int day;
        int hour;
        int minute;
        float iw;
        float ib;
        float T;
        float electric;

        /**
         * Used by the series parser. electric is left at 0 and the date fields get whatever the
         * caller passes.
         */
        public Glucose(byte[] bytes, int id, int year, int month, int day, int hour, int minute, float iw, float ib, float t) {
            this.bytes = bytes;
            this.id = id;
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.iw = iw;
            this.ib = ib;
            T = t;
        }

        /**
         * Reads consecutive 11-byte records, each made of a flag byte, id, ib, iw, two temperature
         * bytes and two voltage bytes. Each pass overwrites the fields, so only the last full
         * record remains. With fewer than 11 bytes, or a device other than CT4, the fields stay
         * zero, and trailing bytes such as the checksum are left unread.
         */
        public Glucose(byte[] response, EDevice device) {
            ByteBuffer buffer = ByteBuffer.wrap(response);
            if (device != null && device.geteGattMessage() == EGattMessage.CT4) {
                while (buffer.remaining() >= 11) {
                    // 跳过标志字节
                    buffer.get();
                    // The id is little-endian. The shifted high byte sign-extends, and & 0xFFFF
                    // clears that, so 0x2C, 0x01 gives 300.
                    id = ((buffer.get() & 0xFF) + ((buffer.get() << 8) & 0xFFFF));
                    // ByteBuffer reads big-endian. The value is unsigned hundredths, so 0x0BB8
                    // (3000) becomes 30.00, and dividing at scale 2 is exact for any integer.
                    int Ib = (buffer.getShort() & 0xFFFF);
                    ib = BigDecimal.valueOf(Ib).
                            divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                            floatValue();
                    int Iw = (buffer.getShort() & 0xFFFF);
                    iw = BigDecimal.valueOf(Iw).
                            divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                            floatValue();
                    // The whole byte is offset by 40, and the next byte adds hundredths: 65 and 50
                    // give 25.50.
                    T = (buffer.get() & 0xFF) - 40 +
                            BigDecimal.valueOf(buffer.get() & 0xFF).
                                    divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).
                                    floatValue();
                    // Volts are the whole byte plus the next byte as hundredths: 3 and 95 give
                    // 3.95.
                    electric = (float) ((buffer.get() & 0xFF) + (buffer.get() & 0xFF) * 0.01);
                }
            }
        }

        public byte[] getBytes() {
            return bytes;
        }

        public int getId() {
            return id;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public float getIw() {
            return iw;
        }

        public float getIb() {
            return ib;
        }

        public float getT() {
            return T;
        }

        public float getElectric() {
            return electric;
        }

        @Override
        public String toString() {
            // bytes is left out of the printed form.
            return "Glucose{" +
                    "id=" + id +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    ", iw=" + iw +
                    ", ib=" + ib +
                    ", T=" + T +
                    ", electric=" + electric +
                    '}';
        }
    }
}

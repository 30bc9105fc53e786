/*
 * Source-only annotation holding the string device type name CT4.
 */
package ist.com.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IDeviceType {
    String CT4 = "CT4";
}

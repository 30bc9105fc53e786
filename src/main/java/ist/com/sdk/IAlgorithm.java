/*
 * Source-only annotation holding CT4's integer algorithm code.
 */
package ist.com.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IAlgorithm {
    int CT4 = 10;
}

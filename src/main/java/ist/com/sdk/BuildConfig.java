package ist.com.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ist.com.sdk";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_DEBUG = false;
}

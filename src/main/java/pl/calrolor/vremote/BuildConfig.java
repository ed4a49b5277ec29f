package pl.calrolor.vremote;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pl.calrolor.vremote";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cloudflexApi";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "3.4.3-aecdd";
  public static final boolean LOGGING = false;
  public static final String SERVER_ENDPOINT = "https://cloudflex.vendor.example/api/VirtualControllers/";
  public static final String SERVER_HOST = "cloudflex.vendor.example";
  public static final boolean SEND_CLICKS_TO_SERVER = true;
  public static final boolean SHOW_PUSH_TOASTS = false;
}

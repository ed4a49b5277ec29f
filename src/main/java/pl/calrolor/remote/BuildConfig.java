package pl.calrolor.remote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "pl.calrolor.vremote";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cloudflexApi";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "3.4.1-ecbf9";
    /**
     * Loggers
     * */
  public static final boolean LOGGING = false;
    /**
     * Whether clicks and encoder values are sent to the server
     * */
  public static final boolean SEND_CLICKS_TO_SERVER = true;
    /**
     * If set to true, a toast with info about the notification is shown for each push
     * */
  public static final boolean SHOW_PUSH_TOASTS = false;
  // Field from the product flavor: cloudflexApi
  public static final String SERVER_ENDPOINT = "https://controller-api.example/api/VirtualControllers/";
  // Field from the product flavor: cloudflexApi
  public static final String SERVER_HOST = "controller-api.example";
}

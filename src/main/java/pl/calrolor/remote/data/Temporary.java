/*
 * Lists three boolean and four String accessors whose names match the keys that Temporary_ keeps
 * in its preference file.
 */
package pl.calrolor.remote.data;

public interface Temporary {

    boolean isRegisterConfirmed();

    boolean isTransferConfirmed();

    boolean isChangeEmailConfirmed();

    String appCode();

    String registeredEmail();

    String registeredNewEmail();

    String registeredDeviceName();

}

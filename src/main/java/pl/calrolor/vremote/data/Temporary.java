/*
 * Declares confirmation flags and pending account strings by name and type; Temporary_ stores them
 * under these names.
 */
package pl.calrolor.vremote.data;

public interface Temporary {
    boolean isRegisterConfirmed();
    boolean isTransferConfirmed();
    boolean isChangeEmailConfirmed();

    // Temporary Registered Email & RegisteredNewEmail & device name
    String appCode();
    String registeredEmail();
    String registeredNewEmail();
    String registeredDeviceName();
}

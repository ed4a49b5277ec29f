/*
 * Declares the receiver-service REST calls that the networking library turns into HTTP requests.
 * Each method's Rest path is a template, and its {0}, {1} and {2} slots are filled from the
 * leading arguments in order. Methods marked async = false return the parsed result directly and
 * block the calling thread. Methods marked async = true return at once and hand the result to the
 * trailing callback. Parameters marked Post are sent as the request body rather than in the path.
 * The e-mail and mobile-code flows each pair an async start call, which posts a request object,
 * with a blocking status query.
 */
package pl.calrolor.vremote.connection;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.controllers.json.simple.JsonSimpleRestController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

import java.util.List;

import pl.calrolor.vremote.connection.model.BasicRegisterInfoResult;
import pl.calrolor.vremote.connection.model.ButtonPressedEvent;
import pl.calrolor.vremote.connection.model.ButtonPressedResult;
import pl.calrolor.vremote.connection.model.ChangeRegisteredEmailRequest;
import pl.calrolor.vremote.connection.model.ContactInfoApiModel;
import pl.calrolor.vremote.connection.model.ControlBindingResponseModel;
import pl.calrolor.vremote.connection.model.ReceiverNameList;
import pl.calrolor.vremote.connection.model.ReceiverSettings;
import pl.calrolor.vremote.connection.model.ReceiverStatusApiModel;
import pl.calrolor.vremote.connection.model.RegisterEmailRequest;
import pl.calrolor.vremote.connection.model.RegisterInfoResult;
import pl.calrolor.vremote.connection.model.RegisterMobileCodeRequest;
import pl.calrolor.vremote.connection.model.RegisterReceiverResult;
import pl.calrolor.vremote.connection.model.StatusResult;
import pl.calrolor.vremote.connection.model.StatusWithCodeResult;
import pl.calrolor.vremote.connection.model.TransferMobileCodeRequest;
import pl.calrolor.vremote.connection.model.UploadFcmTokenPayload;
import pl.calrolor.vremote.connection.model.UploadFcmTokenResult;

public interface DtmApi {


    /**
     * Lists the receivers tied to this device id; PushMessageHandler walks the returned list and
     * fetches settings for each entry.
     */
    @RawRestController.Rest(value = "Receivers/{0}", mimeType = "application/json")
    @RequestMethod(async = false)
    ReceiverNameList receiversSync(String deviceId);

    /**
     * Slot order is receiver QR first and device id second, giving Settings/{qr}/{deviceId};
     * swapping the arguments builds a different URL.
     */
    @RawRestController.Rest(value = "Settings/{0}/{1}", mimeType = "application/json")
    @RequestMethod(async = false)
    ReceiverSettings receiverSettingsSync(String receiverQr, String deviceId);

    /**
     * Blocking status lookup keyed only by receiver QR, with no device id.
     */
    @RawRestController.Rest(value = "Status/{0}", mimeType = "application/json")
    @RequestMethod(async = false)
    ReceiverStatusApiModel receiverStatusSync(String receiverQr);

    /**
     * Takes no path arguments; the callback receives the compatibility index as a raw String
     * rather than a parsed model.
     */
    @RawRestController.Rest(value = "AppCompatibilityIndex", mimeType = "application/json")
    @RequestMethod(async = true)
    void appIndex(Callback<String> callback);

    /**
     * The QR and the receiver number both go into the path, so no parameter is the body; the
     * result is delivered through an ActivityCallback.
     */
    @RawRestController.Rest(value = "Register/{0}/{1}", mimeType = "application/json")
    @RequestMethod(async = true)
    @HttpTransportLayer.HttpMethod("POST")
    @JsonSimpleRestController.JsonPost
    void registerReceiver(String qr, String receiverNumber, ActivityCallback<RegisterReceiverResult> callback);


    /**
     * The token payload is the POST body; the endpoint path itself carries no arguments.
     */
    @RawRestController.Rest(value = "UploadToken", mimeType = "application/json")
    @RequestMethod(async = true)
    @HttpTransportLayer.HttpMethod("POST")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    void uploadGcmToken(@RawRestController.Post UploadFcmTokenPayload payload, DefaultCallback<UploadFcmTokenResult> callback);

    /**
     * Sends a batch of button events as the body, and besides the callback returns an AsyncResult
     * for the request; results come back as a list.
     */
    @RawRestController.Rest(value = "Press", mimeType = "application/json")
    @RequestMethod(async = true)
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    AsyncResult buttonPressed(@RawRestController.Post List<ButtonPressedEvent> events, Callback<List<ButtonPressedResult>> callback);

    /**
     * The token fills the single path slot; the count of remaining free days reaches the activity
     * callback as an Integer.
     */
    @RawRestController.Rest(value = "GetFreeDaysRemaining/{0}", mimeType = "application/json")
    @RequestMethod(async = true)
    void freeDaysRemaining(String token, ActivityCallback<Integer> activityCallback);


    /**
     * The receiverGuid and virtualControllerSerialNumber query values take the receiver QR and the
     * serial, in that order.
     */
    @RawRestController.Rest(value = "GetControlBinding/?" +
            "receiverGuid={0}&" +
            "virtualControllerSerialNumber={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    ControlBindingResponseModel controlBindings(String reciverQr, String serial);

    /**
     * Three query slots, filled in order by the serial, the authorization code passed as userCode,
     * and the mobile code.
     */
    @RawRestController.Rest(value = "GetRegistrationInfo?" +
            "virtualControllerSerialNumber={0}&" +
            "authorizationCode={1}&" +
            "mobileCode={2}", mimeType = "application/json")
    @RequestMethod(async = false)
    RegisterInfoResult getRegistrationInfoSync(String serial, String userCode, String mobileCode);


    /**
     * The boolean fills the second query slot as the sendAuthorizationCodeToEmail value.
     */
    @RawRestController.Rest(value = "GetBasicRegistrationInfo?" +
            "virtualControllerSerialNumber={0}&" +
            "sendAuthorizationCodeToEmail={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    BasicRegisterInfoResult getBasicRegistrationInfoSync(String serial, boolean sendAuthorizationCodeToEmail);


    /**
     * Same receiverGuid/serial query shape as controlBindings, but it returns a
     * contact-information model.
     */
    @RawRestController.Rest(value = "GetContactInformation/?" +
            "receiverGuid={0}&" +
            "virtualControllerSerialNumber={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    ContactInfoApiModel getContactInformationSync(String reciverQr, String serial);

    /**
     * Posts the mobile-code request body; the callback receives only a Boolean.
     */
    @RawRestController.Rest(value = "RegisterMobileCode", mimeType = "application/json")
    @RequestMethod(async = true)
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    void registerMobileCode(@RawRestController.Post RegisterMobileCodeRequest request, DefaultCallback<Boolean> callback);

    /**
     * Starts e-mail registration by posting the request body; the matching status endpoint below
     * is queried by mobile code and serial.
     */
    @RawRestController.Rest(value = "StartRegisterEmail", mimeType = "application/json")
    @RequestMethod(async = true)
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    void startRegisterEmail(@RawRestController.Post RegisterEmailRequest request, DefaultCallback<StatusResult> callback);

    /**
     * Mobile code comes before serial in the slot order here.
     */
    @RawRestController.Rest(value = "GetRegisterEmailStatus?" +
            "mobileCode={0}&" +
            "virtualControllerSerialNumber={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    StatusResult getRegisterEmailStatusSync(String mobileCode, String serial);

    /**
     * Posts the change request body; the outcome arrives as the same StatusResult model used by
     * e-mail registration.
     */
    @RawRestController.Rest(value = "StartChangeRegisteredEmail", mimeType = "application/json")
    @RequestMethod(async = true)
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    void startChangeRegisteredEmail(@RawRestController.Post ChangeRegisteredEmailRequest request, DefaultCallback<StatusResult> callback);

    /**
     * Same argument order as getRegisterEmailStatusSync: mobile code, then serial.
     */
    @RawRestController.Rest(value = "GetChangeRegisteredEmailStatus?" +
            "mobileCode={0}&" +
            "virtualControllerSerialNumber={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    StatusResult getChangeRegisteredEmailStatusSync(String mobileCode, String virtualControllerSerialNumber);

    /**
     * Starts a mobile-code transfer by posting the request body.
     */
    @RawRestController.Rest(value = "StartTransferMobileCode", mimeType = "application/json")
    @RequestMethod(async = true)
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    void startTransferMobileCode(@RawRestController.Post TransferMobileCodeRequest request, DefaultCallback<StatusResult> callback);

    /**
     * Unlike the other status queries, this one is keyed by e-mail and the target serial, and it
     * returns StatusWithCodeResult instead of StatusResult.
     */
    @RawRestController.Rest(value = "GetTransferMobileCodeStatus/?" +
            "email={0}&" +
            "targetVirtualControllerSerialNumber={1}", mimeType = "application/json")
    @RequestMethod(async = false)
    StatusWithCodeResult getTransferMobileCodeStatusSync(String email, String targetVirtualControllerSerialNumber);
}

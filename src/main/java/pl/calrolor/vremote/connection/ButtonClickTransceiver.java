/*
 * Turns a button press into a stored ClickButtonEvent and, when the build enables it, a
 * buttonPressed call to the cloud API. canBeTriggered compares a gesture with the button's stored
 * trigger; the widget checks it before calling sendButtonClick. The event is written before the
 * network call, so it is kept even when the call fails or sending is off, and the server's answer
 * only decides which toast to show.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.List;

import pl.calrolor.vremote.BuildConfig;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.connection.model.ButtonPressedEvent;
import pl.calrolor.vremote.connection.model.ButtonPressedResult;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.util.InfoUtil;

/**
 * Sends button presses to the server and stores each click, so that the push that reports the
 * receiver's use can be matched with it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ButtonClickTransceiver {

    @Bean
    Connection connection;

    @App
    DtmApplication dtmApplication;

    @RootContext
    Context context;

    /**
     * True when the gesture is the trigger stored on the button.
     */
    public boolean canBeTriggered(ReceiverButton receiverButton, ReceiverButtonHelper.ButtonTrigger trigger) {
        // Enum.valueOf throws if the stored trigger is null or names no ButtonTrigger constant.
        return ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.getButtonTrigger()) == trigger;
    }

    /**
     * channels is the button's channel list, e.g. "1,3". The answer is reported as a toast only
     * when the press was not carried out.
     */
    public void sendButtonClick(String receiverQr, String buttonNumber, String channels) {
        // The insert runs on the calling thread, before the network request and whatever its
        // outcome.
        dtmApplication.getAppDatabase().clickButtonEventDAO()
                .insert(ClickButtonEvent.Companion.create(buttonNumber, receiverQr, channels));

        // With this flag off only the local event is stored, and no answer or toast follows.
        if (BuildConfig.SEND_CLICKS_TO_SERVER) {
            connection.getApi().buttonPressed(ButtonPressedEvent.createPressEvent(context, receiverQr, buttonNumber), new DefaultCallback<List<ButtonPressedResult>>() {
                @Override
                public void onSuccess(List<ButtonPressedResult> results) {
                    // A null or empty answer is reported as a press that got no response.
                    if (results == null || results.isEmpty()) {
                        InfoUtil.showToast(context, R.string.no_button_response);
                        return;
                    }
                    // Only the first result is read; any further results are ignored.
                    ButtonPressedResult result = results.get(0);
                    if (result.isOk()) {
                        return;
                    }
                    // The checks run in this order, so a result flagged both not activated and not
                    // found shows the not-activated message.
                    if (result.isNotActivated()) {
                        InfoUtil.showToast(context, R.string.no_receiver);
                    } else if (result.isNotFound()) {
                        InfoUtil.showToast(context, R.string.no_receiver_button);
                    } else if (result.isNoChannels()) {
                        InfoUtil.showToast(context, R.string.button_not_chanels_full);
                    } else {
                        InfoUtil.showToast(context, R.string.no_button);
                    }
                }

                @Override
                public void onError(JudoException e) {
                    // Transport and parsing failures end here with one generic send-error toast.
                    InfoUtil.showToast(context, R.string.send_click_event_error);
                }
            });
        }
    }
}

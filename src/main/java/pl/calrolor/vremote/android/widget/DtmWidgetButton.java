/*
 * Renders home-screen button widgets and turns their taps into button presses. updateWidgetView
 * fills a RemoteViews from a stored ReceiverButton and wires a click broadcast that carries the
 * widget id back to this provider. onReceive picks that broadcast out, and onWidgetClick reloads
 * the button by widget id, chooses between click and double click from the stored last-click time,
 * and sends the press through ButtonClickTransceiver only when the gesture matches the button's
 * trigger. onUpdate redraws each widget that has a stored button, and onDeleted removes the stored
 * button of each deleted widget.
 */
package pl.calrolor.vremote.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.ButtonClickTransceiver;
import pl.calrolor.vremote.connection.ButtonClickTransceiver_;
import pl.calrolor.vremote.data.dao.WidgetButtonDao;
import pl.calrolor.vremote.data.dao.WidgetButtonDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.WidgetButtonHelper;
import pl.calrolor.vremote.util.VibratorUtil;

/**
 * Home-screen widget that shows one button stored with its widget id. A click is sent to the
 * receiver; a button set to double click needs two clicks within DOUBLE_CLICK_TIME_MS.
 */
public class DtmWidgetButton extends AppWidgetProvider {

    /**
     * Custom action of the click broadcast; onReceive uses it to tell widget taps apart from the
     * standard widget broadcasts that super.onReceive handles.
     */
    private static final String ACTION_WIDGET_CLICK = "pl.calrolor.vremote.widget_button_click";
    /**
     * Window for the second click, compared with <=: a gap of exactly 1000 ms still counts as a
     * double click, 1001 ms does not.
     */
    private static final long DOUBLE_CLICK_TIME_MS = 1000;

    /**
     * Needs the button's widget id to be set, because the click intent, its request code and the
     * widget being updated all use it.
     */
    public static void updateWidgetView(Context context, ReceiverButton receiverButton) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dtm_widget_button);
        views.setTextViewText(R.id.w_buttonTV, receiverButton.getDisplayTitle());
        views.setImageViewResource(R.id.w_buttonIV, ReceiverButtonHelper.getIcon(receiverButton).getResId());
        // Enum.valueOf throws if the stored background name is null or names no
        // WidgetButtonBackground constant.
        views.setInt(R.id.w_buttonMain, "setBackgroundResource",
                WidgetButtonHelper.WidgetButtonBackground.valueOf(receiverButton.getButtonBackground()).getDrawableResId());

        // The explicit component makes the click broadcast reach only this provider.
        Intent intent = new Intent(context, DtmWidgetButton.class);
        intent.setAction(ACTION_WIDGET_CLICK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, receiverButton.getWidgetId());
        // The widget id as request code keeps one PendingIntent per widget.
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, receiverButton.getWidgetId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.w_buttonMainClick, clickIntent);

        AppWidgetManager.getInstance(context).updateAppWidget(receiverButton.getWidgetId(), views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetButtonDao widgetButtonDao = WidgetButtonDao_.getInstance_(context);
        for (int appWidgetId : appWidgetIds) {
            // A widget still being configured has no button yet.
            ReceiverButton widgetButton = widgetButtonDao.findWidgetButton(appWidgetId);
            if (widgetButton != null) {
                updateWidgetView(context, widgetButton);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive still dispatches the standard widget actions to onUpdate and onDeleted.
        super.onReceive(context, intent);
        if (ACTION_WIDGET_CLICK.equals(intent.getAction())) {
            // A missing extra gives INVALID_APPWIDGET_ID, which is looked up like any other id and
            // finds no button.
            onWidgetClick(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        }
    }

    private void onWidgetClick(Context context, int appWidgetId) {
        WidgetButtonDao widgetButtonDao = WidgetButtonDao_.getInstance_(context);
        ReceiverButton widgetButton = widgetButtonDao.findWidgetButton(appWidgetId);
        if (widgetButton == null) {
            return;
        }
        ReceiverButtonHelper.ButtonTrigger trigger = ReceiverButtonHelper.ButtonTrigger.CLICK;
        // Only a button whose stored trigger is DOUBLE_CLICK tracks click times; for any other
        // button the trigger stays CLICK.
        if (ReceiverButtonHelper.ButtonTrigger.valueOf(widgetButton.getButtonTrigger()) == ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK) {
            long now = System.currentTimeMillis();
            long lastClick = widgetButton.getWidgetLastClickTimestamp();
            // Example: last click stored at 5000 and now 5800 gives a gap of 800 <= 1000, so this
            // is the second click; at 6200 the gap is 1200 and this click becomes a new first
            // click. A stored value of 0 or less, such as the -1 written after a pair, never
            // pairs.
            if (lastClick > 0 && now - lastClick <= DOUBLE_CLICK_TIME_MS) {
                trigger = ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK;
                // A third click starts a new double click.
                now = -1;
            }
            // Stores either the time of this first click or -1 after a completed double click.
            widgetButtonDao.updateLastClickTimestamp(widgetButton, now);
        }
        ButtonClickTransceiver buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(context);
        // On a DOUBLE_CLICK button a lone first click stays CLICK and fails this check, so nothing
        // vibrates or is sent until the pair completes.
        if (buttonClickTransceiver.canBeTriggered(widgetButton, trigger)) {
            VibratorUtil.vibrateOnButtonClick(context);
            buttonClickTransceiver.sendButtonClick(widgetButton.getReceiverQr(), widgetButton.getNumber(), widgetButton.channelsAsString());
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetButtonDao widgetButtonDao = WidgetButtonDao_.getInstance_(context);
        for (int appWidgetId : appWidgetIds) {
            ReceiverButton widgetButton = widgetButtonDao.findWidgetButton(appWidgetId);
            if (widgetButton != null) {
                // Removing the stored row means a later click or update for this widget id finds
                // no button and returns early.
                widgetButtonDao.removeWidgetButton(widgetButton);
            }
        }
    }
}

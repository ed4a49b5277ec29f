/*
 * Tests the DtmWidgetButton home-screen widget. Robolectric's widget manager creates a widget, and
 * configureScreen resolves the manifest's configuration activity and starts it with the widget id.
 * The test picks a receiver button, composes its look and saves. The saved button is stored under
 * the widget id and the screen returns RESULT_OK with that id. The widget's view is then checked
 * for title, icon and background, and taps on its click area are counted as presses by the test
 * server. Further tests cover the trigger choices and double-click timing, removal of the stored
 * button when the widget is deleted, and a receiver that has nothing to offer.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.AddButtonActivity_;
import pl.calrolor.vremote.android.widget.DtmWidgetButton;
import pl.calrolor.vremote.data.dao.WidgetButtonDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonBackground;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonIcon;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.WidgetButtonHelper;

public class DtmWidgetButtonTest extends HomeScreenTestBase {

    private static final String GATE_LABEL = "Brama wjazdowa (41001)";

    @Test
    public void configuredWidgetShowsButtonSendsDoubleTapAndIsRemoved() {
        openMain();
        // The returned id keys both the widget view and its stored button in the rest of the test.
        int id = widgets().createWidget(DtmWidgetButton.class, R.layout.dtm_widget_button);
        Activity screen = configureScreen(id);
        choose(screen, GATE_LABEL, "Zamknij");
        compose(screen.findViewById(R.id.addButtonComposeView), R.id.addButtonButtonDisplayTitle, "Shut",
                ButtonBackground.RED, ButtonIcon.GATE_1, ButtonTrigger.DOUBLE_CLICK);
        screen.findViewById(R.id.newButtonSave).performClick();
        // An Android widget configuration activity must return RESULT_OK with EXTRA_APPWIDGET_ID
        // for the launcher to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The stored button is looked up by widget id, not by dashboard.
        ReceiverButton stored = WidgetButtonDao_.getInstance_(app).findWidgetButton(id);
        assertEquals(Arrays.asList("Shut", "GATE_1", "RED", "DOUBLE_CLICK", "2"), Arrays.asList(stored.getDisplayTitle(),
                stored.getIcon(), stored.getButtonBackground(), stored.getButtonTrigger(), stored.getNumber()));

        View widget = widgets().getViewFor(id);
        assertEquals("Shut", ((TextView) widget.findViewById(R.id.w_buttonTV)).getText().toString());
        // The icon is checked by the drawable resource it was created from; GATE_1 maps to
        // ic_gate_1.
        assertEquals(R.drawable.ic_gate_1, shadowOf(((ImageView) widget.findViewById(R.id.w_buttonIV)).getDrawable()).getCreatedFromResId());
        // The background comes from the widget's own RED drawable, not from the dashboard button
        // background.
        assertEquals(WidgetButtonHelper.WidgetButtonBackground.RED.getDrawableResId(),
                shadowOf(widget.findViewById(R.id.w_buttonMain).getBackground()).getCreatedFromResId());

        // With DOUBLE_CLICK set, these two taps together make one press.
        click(widget);
        click(widget);
        await(() -> server.presses().size() == 1);
        assertEquals("2", server.presses().get(0).get("ButtonNumber").asText());

        // Sent to the provider by component, as the system does when a widget is removed; idle
        // lets the receiver run before the lookup.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, DtmWidgetButton.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        assertNull(WidgetButtonDao_.getInstance_(app).findWidgetButton(id));
    }

    /** Widgets offer no signalization button and only click or double click; a double click needs two taps within a second. */
    @Test
    public void offersOnlyClickTriggersAndTimesDoubleClick() {
        openMain();
        int id = widgets().createWidget(DtmWidgetButton.class, R.layout.dtm_widget_button);
        Activity screen = configureScreen(id);
        choose(screen, GATE_LABEL, "Otwórz");
        // The button list offers the receiver's buttons by title.
        assertEquals(Arrays.asList("Otwórz", "Zamknij", "3"), items(screen.findViewById(R.id.addButtonButtonsSpinner)));
        // Only click and double click are offered for widgets; other trigger types are absent from
        // the spinner.
        assertEquals(Arrays.asList(app.getString(R.string.button_trigger_click), app.getString(R.string.button_trigger_double_click)),
                items(screen.findViewById(R.id.editReceiverButtonTriggerType)));
        // Only the trigger is changed from the defaults before saving.
        select(screen.findViewById(R.id.editReceiverButtonTriggerType), app.getString(R.string.button_trigger_double_click));
        screen.findViewById(R.id.newButtonSave).performClick();

        View widget = widgets().getViewFor(id);
        click(widget);
        // Moving the main looper's clock two seconds on lets the first tap's one-second window
        // lapse, so the next tap starts a new double click and sends nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(widget);
        assertEquals(0, server.presses().size());
        // This tap falls within a second of the previous one, completing the double click and
        // sending one press.
        click(widget);
        await(() -> server.presses().size() == 1);
    }

    /** A receiver with only signalization buttons offers a widget none: nothing stays chosen, nothing is saved. */
    @Test
    public void receiverWithNothingToOfferLeavesNoButtonToSave() {
        // Rewrites every button served for the second receiver as signalization-only with no
        // channels, before the app syncs.
        for (JsonNode button : server.buttons(GATE.replace("c001", "c002"))) {
            ((ObjectNode) button).put("IsSignalizationMode", true).putArray("Channels");
        }
        openMain();
        int id = widgets().createWidget(DtmWidgetButton.class, R.layout.dtm_widget_button);
        Activity screen = configureScreen(id);
        // A gate button is chosen first, so switching receivers must drop that choice for nothing
        // to be saved.
        choose(screen, GATE_LABEL, "Zamknij");
        select(screen.findViewById(R.id.addButtonReceiverSpinner), "Garaż (41002)");
        // The rewritten receiver leaves the button spinner empty.
        assertEquals(0, screen.<Spinner>findViewById(R.id.addButtonButtonsSpinner).getCount());
        screen.findViewById(R.id.newButtonSave).performClick();
        // Save with no button chosen stores nothing under the widget id.
        assertNull(WidgetButtonDao_.getInstance_(app).findWidgetButton(id));
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The launcher starts the configuration screen the manifest names for the new widget. */
    private Activity configureScreen(int id) {
        // Restricting the query to this package means only the app's own configuration activity
        // can match.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        // The first matching activity is taken and asserted to be AddButtonActivity_, the screen
        // the launcher would open.
        String configurator = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        assertEquals(AddButtonActivity_.class.getName(), configurator);
        // The widget id extra tells the screen it configures a widget rather than adding a
        // dashboard button.
        intent.setClassName(app, configurator).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(AddButtonActivity_.class, intent).setup().get();
    }

    /**
     * Clicks the widget's tap area and then runs pending work, so any press request goes out
     * before the caller checks.
     */
    private static void click(View widget) {
        widget.findViewById(R.id.w_buttonMainClick).performClick();
        idle();
    }

    /**
     * Reads the adapter directly; each item is cast to String, so the spinners here must hold
     * plain strings.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }
}

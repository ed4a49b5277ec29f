/*
 * Fills the button add and edit dialogs: the name field, a live preview ReceiverButtonView, the
 * color rows, the icon grid and the trigger spinner, showing or hiding parts depending on whether
 * the button is a signalization button. Each public method decides which parts apply and then
 * calls the shared private helpers. Their listeners write the user's picks into the
 * ButtonComposerData passed in, and a field is written only when its listener fires. Every view is
 * found by id inside the given customView, so that view must hold the dialog layout's ids.
 */
package pl.calrolor.vremote.android.composer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.view.ReceiverButtonView;
import pl.calrolor.vremote.connection.model.PushStatusChangedModel;
import pl.calrolor.vremote.data.BindingStatusesManager;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.util.DrawableUtil;
import pl.calrolor.vremote.util.SpinnerUtil;

public class ButtonComposer {

    protected ReceiverDao receiverDao;


    /**
     * Fill the edit dialog view for a button.
     */
    public void editInDialog(final ReceiverButton receiverButton, final String receiverNameValue, final View customView, final ButtonComposerData data,
                             final ReceiverButtonView buttonView, final BindingStatusesManager.ButtonCfg buttonCfg, final Boolean androidAutoEdit) {

        // Signalization buttons show an input status instead of an icon, so this flag decides
        // which parts are filled below.
        final boolean signalizationButton = receiverButton.isSignalizationButton();

        final EditText nameInput = customView.findViewById(R.id.editReceiverButtonDisplayTitle);
        // The text is set before the watcher is attached, so filling the field does not pass
        // through the watcher; the preview title is set separately below.
        nameInput.setText(receiverButton.getDisplayTitle().trim());

        ((TextView) customView.findViewById(R.id.editReceiverButtonReceiverName)).setText(receiverNameValue);
        ((TextView) customView.findViewById(R.id.editReceiverButtonOriginalName)).setText(receiverButton.getTitle());

        final TextView buttonTitle = customView.findViewById(R.id.buttonTitle);
        // The preview shows the untrimmed title, while the input holds the trimmed one.
        buttonTitle.setText(receiverButton.getDisplayTitle());

        customView.findViewById(R.id.editReceiverButtonOriginalNameSetter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher below, so the preview title follows the reset
                // as well.
                String originalTitle = receiverButton.getTitle();
                nameInput.setText(originalTitle);
            }
        });

        final ReceiverButtonView replacementButton = customView.findViewById(R.id.editReceiverButtonPreview);

        // Here the watcher only mirrors the text into the preview; unlike the add flow, it does
        // not store the name in data.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                buttonTitle.setText(s);
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Colors are offered for every button, signalization or not.
        addColors(data, customView, receiverButton, ReceiverButtonHelper.ButtonBackground.values());

        // signalization button cannot have icon. UI icon is an indicator.
        if (!signalizationButton) {
            addIcons(customView, receiverButton, ReceiverButtonHelper.ButtonIcon.values(), data);

            // Unboxes the Boolean, so a null androidAutoEdit throws NullPointerException; when it
            // is true, the trigger spinner is left untouched.
            if (!androidAutoEdit) {
                prepareTriggerTypeSpinner(data, customView, receiverButton, ReceiverButtonHelper.ButtonTrigger.values());
            }

            // The preview starts with the button's stored icon, and picking another icon in the
            // grid replaces it.
            replacementButton.setIconResId(ReceiverButtonHelper.getIcon(receiverButton).getResId());
        } else if (buttonView.isSignalizationButton()) {
            // Reached only when both the stored button and the on-screen view are signalization
            // buttons; the preview takes the icon for the view's current status and liveness.
            // buttonCfg is read only on this path, so it must be non-null here.
            replacementButton.setIconResId(replacementButton.getStatusIcon(buttonView.getStatus(), buttonView.isLive()));

            if (!buttonCfg.isInputStatusBounded()) {
                // An unbound signalization button has no status to show, so the preview is left
                // without an icon.
                replacementButton.clearIcon();
            }
        }
    }

    /**
     * Compose view for adding a widget button; only click and double click triggers are offered.
     */
    public void composeDuringAddingNewWidgetButton(final ReceiverButton receiverButton, final View customView, final ButtonComposerData data) {

        // Matches composeDuringAddingNewButton, except that only two triggers are offered.
        final boolean signalizationButton = receiverButton.isSignalizationButton();

        // A signalization button gets no trigger or icon choice, so those widgets are hidden and
        // only colors are built.
        if (signalizationButton) {
            setVisible(customView, R.id.editReceiverButtonTriggerType, false);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, false);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, false);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, false);

            final ReceiverButtonView preview = customView.findViewById(R.id.editReceiverButtonPreview);
            // A new button has no status yet, so the preview shows the inactive, live status icon
            // as a sample.
            preview.setIconResId(preview.getStatusIcon(PushStatusChangedModel.InputStatus.INACTIVE, true));

            addColors(data, customView, receiverButton, ReceiverButtonHelper.ButtonBackground.values());

        } else {
            setVisible(customView, R.id.editReceiverButtonTriggerType, true);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, true);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, true);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, true);
            // With only two entries, a stored trigger outside them leaves the first entry, CLICK,
            // selected.
            prepareTriggerTypeSpinner(data, customView, receiverButton, ReceiverButtonHelper.ButtonTrigger.CLICK, ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK);

            // Fills the name field, preview icon, colors and icon grid shared by the add flows.
            prepareComposingDuringAddingNewButton(data, receiverButton, customView);
        }
    }

    /**
     * Display basic composing during adding.
     */
    public void composeDuringAddingNewButton(final ReceiverButton receiverButton, final View customView, final ButtonComposerData data) {

        final boolean signalizationButton = receiverButton.isSignalizationButton();

        if (signalizationButton) {
            setVisible(customView, R.id.editReceiverButtonTriggerType, false);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, false);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, false);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, false);

            final ReceiverButtonView preview = customView.findViewById(R.id.editReceiverButtonPreview);
            preview.setIconResId(preview.getStatusIcon(PushStatusChangedModel.InputStatus.INACTIVE, true));

            addColors(data, customView, receiverButton, ReceiverButtonHelper.ButtonBackground.values());

        } else {
            setVisible(customView, R.id.editReceiverButtonTriggerType, true);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, true);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, true);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, true);
            // Every trigger type is offered here, in enum order.
            prepareTriggerTypeSpinner(data, customView, receiverButton, ReceiverButtonHelper.ButtonTrigger.values());

            prepareComposingDuringAddingNewButton(data, receiverButton, customView);
        }
    }

    /**
     * Display composing for adding new android auto button.
     */
    public void composeDuringAddingNewAndroidAutoButton(final ReceiverButton receiverButton, final View customView, final ButtonComposerData data) {

        final boolean signalizationButton = receiverButton.isSignalizationButton();

        // Signalization handling is the same as in the other two add flows.
        if (signalizationButton) {
            setVisible(customView, R.id.editReceiverButtonTriggerType, false);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, false);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, false);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, false);

            final ReceiverButtonView preview = customView.findViewById(R.id.editReceiverButtonPreview);
            preview.setIconResId(preview.getStatusIcon(PushStatusChangedModel.InputStatus.INACTIVE, true));

            addColors(data, customView, receiverButton, ReceiverButtonHelper.ButtonBackground.values());

        } else {
            // The trigger spinner is not prepared on this path, so it stays hidden. The icon
            // container and label hidden next are made visible again by addIcons, which runs
            // inside prepareComposingDuringAddingNewButton.
            setVisible(customView, R.id.editReceiverButtonTriggerType, false);
            setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, false);
            setVisible(customView, R.id.editReceiverButtonIconsRecyclerContainer, false);
            setVisible(customView, R.id.editReceiverButtonIconsMainLabel, false);

            prepareComposingDuringAddingNewButton(data, receiverButton, customView);
        }
    }

    /**
     * Shared by the three add flows for non-signalization buttons; unlike editInDialog, it uses
     * the addButtonButtonDisplayTitle field and stores the typed text in data.
     */
    private void prepareComposingDuringAddingNewButton(final ButtonComposerData data, final ReceiverButton receiverButton, final View customView) {
        final EditText nameInput = customView.findViewById(R.id.addButtonButtonDisplayTitle);
        // Filled before the watcher is attached, so data's name is written only once the user
        // edits the text.
        nameInput.setText(receiverButton.getDisplayTitle().trim());

        final TextView buttonTitle = customView.findViewById(R.id.buttonTitle);
        buttonTitle.setText(receiverButton.getDisplayTitle());

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                buttonTitle.setText(s);
                // Every change replaces the stored name with the whole current text, so data keeps
                // the latest input.
                data.setName(s.toString()); // save typed text
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        final ReceiverButtonView replacementButton = customView.findViewById(R.id.editReceiverButtonPreview);
        // The preview shows the stored icon until the user picks one.
        replacementButton.setIconResId(ReceiverButtonHelper.getIcon(receiverButton).getResId());

        // Colors come first, then icons; both reapply the stored background to the preview, so it
        // ends on the button's saved background.
        addColors(data, customView, receiverButton, ReceiverButtonHelper.ButtonBackground.values());

        addIcons(customView, receiverButton, ReceiverButtonHelper.ButtonIcon.values(), data);
    }

    private Spinner triggerTypeSpinner(View view) {
        return view.findViewById(R.id.editReceiverButtonTriggerType);
    }

    /**
     * Missing views are skipped, so a layout without one of these ids still works; GONE also frees
     * the space the view took.
     */
    private void setVisible(final View view, final int resId, final boolean visible) {
        final View viewById = view.findViewById(resId);
        if (viewById != null) {
            viewById.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Prepare spinner displaying button trigger list to be select.
     */
    private void prepareTriggerTypeSpinner(final ButtonComposerData data, final View customView, final ReceiverButton receiverButton, ReceiverButtonHelper.ButtonTrigger... buttonTriggerArray) {
        // The list order sets the spinner order, so a spinner position is also an index into this
        // list.
        final List<ReceiverButtonHelper.ButtonTrigger> buttonTriggers = Arrays.asList(buttonTriggerArray);
        final Spinner triggerTypeSpinner = triggerTypeSpinner(customView);

        // Shown here as well, so callers that never set visibility still get visible widgets.
        setVisible(customView, R.id.editReceiverButtonTriggerType, true);
        setVisible(customView, R.id.editReceiverButtonTriggerTypeLabel, true);

        final List<String> triggerTypeNames = new ArrayList<>();
        for (final ReceiverButtonHelper.ButtonTrigger buttonTrigger : buttonTriggers) {
            // Labels come from each trigger's string resource, in the same order as
            // buttonTriggers.
            triggerTypeNames.add(customView.getResources().getString(buttonTrigger.getTriggerResId()));
        }

        final SpinnerAdapter adapter = SpinnerUtil.createAdapterForReceivers(customView.getContext(), triggerTypeNames);
        // The listener is set before the adapter and the selection below, so the selection also
        // reaches data once the spinner reports it.
        triggerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // With CLICK and DOUBLE_CLICK offered, position 1 stores DOUBLE_CLICK.
                ReceiverButtonHelper.ButtonTrigger selectedButtonTrigger = buttonTriggers.get(position);
                data.setButtonTrigger(selectedButtonTrigger);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        triggerTypeSpinner.setAdapter(adapter);

        // valueOf needs the stored string to match an enum constant name exactly, or it throws
        // IllegalArgumentException.
        final ReceiverButtonHelper.ButtonTrigger previouslySelected = ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.getButtonTrigger());
        // Preselects only when the stored trigger is among the offered ones; otherwise the spinner
        // keeps its first entry.
        if (buttonTriggers.contains(previouslySelected)) {
            triggerTypeSpinner.setSelection(buttonTriggers.indexOf(previouslySelected));
        }
    }

    /**
     * Prepare list of icons for user.
     */
    private void addIcons(final View customView, final ReceiverButton receiverButton, final ReceiverButtonHelper.ButtonIcon[] iconArray, final ButtonComposerData data) {
        final Context context = customView.getContext();

        final ReceiverButtonView receiverButtonView = customView.findViewById(R.id.editReceiverButtonPreview);
        // Throws IllegalArgumentException if the stored background name is not a ButtonBackground
        // constant.
        DrawableUtil.applyButtonBackground(context, receiverButtonView, ReceiverButtonHelper.ButtonBackground.valueOf(receiverButton.getButtonBackground()));

        final RecyclerView iconsRecycler = customView.findViewById(R.id.editReceiverButtonIconsRecycler);
        final View iconsRecyclerContainer = customView.findViewById(R.id.editReceiverButtonIconsRecyclerContainer);
        // Without the container, the grid is not set up at all and the recycler is left untouched.
        if (iconsRecyclerContainer != null) {
            iconsRecyclerContainer.setVisibility(View.VISIBLE);

            // A pick updates both the preview icon and the stored choice in data.
            final ButtonIconsAdapter.OnIconClickListener iconClickListener = new ButtonIconsAdapter.OnIconClickListener() {
                @Override
                public void onIconClick(ReceiverButtonHelper.ButtonIcon buttonIcon) {
                    receiverButtonView.setIconResId(buttonIcon.getResId());
                    data.setButtonIcon(buttonIcon);
                }
            };
            final ButtonIconsAdapter adapter = new ButtonIconsAdapter(context, Arrays.asList(iconArray), iconClickListener);
            // Three rows laid out horizontally, so the icons scroll sideways in columns of three.
            iconsRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));

            final View chevronLeft = iconsRecyclerContainer.findViewById(R.id.chevronLeft);
            final View chevronRight = iconsRecyclerContainer.findViewById(R.id.chevronRight);
            // The chevrons show which way more icons lie: at the left end only the right one
            // shows, at the right end only the left one, and in between both show.
            iconsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    // canScrollHorizontally(-1) is false once the list is at its left end.
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        chevronLeft.setVisibility(View.INVISIBLE);
                        chevronRight.setVisibility(View.VISIBLE);
                    } else if (!recyclerView.canScrollHorizontally(1)) {
                        chevronLeft.setVisibility(View.VISIBLE);
                        chevronRight.setVisibility(View.INVISIBLE);
                    } else {
                        // Both directions give the same result in the middle, and a dx of 0 leaves
                        // the chevrons as they were.
                        if (dx < 0) { // scrolled to left
                            chevronLeft.setVisibility(View.VISIBLE);
                            chevronRight.setVisibility(View.VISIBLE);
                        } else if (dx > 0) {
                            chevronLeft.setVisibility(View.VISIBLE);
                            chevronRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            iconsRecycler.setAdapter(adapter);
        }
        // The label is shown whenever it exists, even when the icon container is missing.
        final View iconsLabel = customView.findViewById(R.id.editReceiverButtonIconsMainLabel);
        if (iconsLabel != null) {
            iconsLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepare background colors for blocks.
     */
    private void addColors(final ButtonComposerData data, final View customView, final ReceiverButton receiverButton, ReceiverButtonHelper.ButtonBackground... colorArray) {
        final Context context = customView.getContext();

        // Both rows must exist, since removeAllViews is called on them directly.
        final LinearLayout colorsFirstRowContainerLayout = customView.findViewById(R.id.editReceiverButtonColorsContainerFirstRow);
        final LinearLayout colorsSecondRowContainerLayout = customView.findViewById(R.id.editReceiverButtonColorsContainerSecondRow);
        colorsFirstRowContainerLayout.removeAllViews(); // clear colors added by a previous call
        colorsSecondRowContainerLayout.removeAllViews();
        final ReceiverButtonView colorsReceiverButtonView = customView.findViewById(R.id.editReceiverButtonPreview);
        // The preview starts on the saved background, and tapping a swatch changes it.
        DrawableUtil.applyButtonBackground(context, colorsReceiverButtonView, ReceiverButtonHelper.ButtonBackground.valueOf(receiverButton.getButtonBackground()));

        for (int i = 0; i < colorArray.length; i++) {
            final ReceiverButtonHelper.ButtonBackground backgroundForColorView = colorArray[i];

            // Zero width with weight 1 gives each swatch an equal share of its row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;

            final View v = new View(context);
            DrawableUtil.applyButtonBackground(context, v, backgroundForColorView);
            v.setLayoutParams(layoutParams);
            v.setTag(backgroundForColorView);
            // A tap paints the preview with this swatch's color and stores that color in data.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DrawableUtil.applyButtonBackground(context, colorsReceiverButtonView, backgroundForColorView);
                    data.setBackground(backgroundForColorView);
                }
            });

            int row = i / 7; // first seven colors go to the first row, all the rest to the second

            // Integer division: index 6 gives row 0 and index 7 gives row 1, so twelve colors
            // split into seven and five.
            if (row == 0) {
                colorsFirstRowContainerLayout.addView(v);
            } else {
                colorsSecondRowContainerLayout.addView(v);
            }
        }
    }

    /**
     * Data that user choose during composing.
     */
    public static class ButtonComposerData {

        /**
         * Written by the add flows' text watcher as the user types.
         */
        private String name;

        /**
         * Written when the user taps a color swatch.
         */
        private ReceiverButtonHelper.ButtonBackground background;

        /**
         * Written when the user taps an icon in the grid.
         */
        private ReceiverButtonHelper.ButtonIcon buttonIcon;

        /**
         * Written when the trigger spinner reports a selection.
         */
        private ReceiverButtonHelper.ButtonTrigger buttonTrigger;

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public ReceiverButtonHelper.ButtonBackground getBackground() {
            return background;
        }

        public void setBackground(final ReceiverButtonHelper.ButtonBackground background) {
            this.background = background;
        }

        public ReceiverButtonHelper.ButtonIcon getButtonIcon() {
            return buttonIcon;
        }

        public void setButtonIcon(final ReceiverButtonHelper.ButtonIcon buttonIcon) {
            this.buttonIcon = buttonIcon;
        }

        public ReceiverButtonHelper.ButtonTrigger getButtonTrigger() {
            return buttonTrigger;
        }

        public void setButtonTrigger(final ReceiverButtonHelper.ButtonTrigger buttonTrigger) {
            this.buttonTrigger = buttonTrigger;
        }
    }
}

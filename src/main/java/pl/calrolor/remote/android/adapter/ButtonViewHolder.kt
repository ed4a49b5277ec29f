/*
 * Binds one receiver button model to a ReceiverButtonView cell in a grid of buttonsColumns
 * columns. The view is cleared first and then gets its size, background, title, icon, alpha and
 * click listeners. Listeners come from the adapter. When the BindingStatusesManager has a config
 * for the button, it also sets the input-status look and may remove the click listener.
 */
package pl.calrolor.remote.android.adapter

import androidx.recyclerview.widget.GridLayoutManager
import pl.calrolor.remote.android.view.ReceiverButtonView
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.model.ReceiverButtonHelper
import pl.calrolor.remote.util.DrawableUtil
import pl.calrolor.remote.util.ScreenUtil

class ButtonViewHolder(
    val view: ReceiverButtonView,
    private val buttonsColumns: Int,
    private val bindingStatusesManager: BindingStatusesManager,
    private val adapter: RealReceiversListAdapter
) :
    BaseViewHolder<Model.ButtonModel, ReceiverButtonView>(view) {
    override fun setupView(model: Model.ButtonModel, isNetworkOnline: Boolean) {
        val button = model.button

        // Holders are reused for different buttons, so the settings below start from a cleared
        // view.
        view.clearView()

        // The cast works only while the list uses a GridLayoutManager; other layout params throw a
        // ClassCastException.
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        params.height = ScreenUtil.getButtonHeightHelper(view.context, buttonsColumns)
        params.width = GridLayoutManager.LayoutParams.MATCH_PARENT
        view.layoutParams = params

        DrawableUtil.applyButtonBackground(
            view.context, view,
            ReceiverButtonHelper.getBackground(button)
        )

        view.receiverButton = button
        // Full opacity needs both flags: a live receiver with the network offline gives 0.5.
        view.alpha = if (model.isReceiverLive && isNetworkOnline) 1f else 0.5f

        view.setTitle(button.title)
        view.setIsReceiverLive(model.isReceiverLive)
        view.showMenuIconExplicit()
        val isSignalizationButton = button.isSignalizationButton()
        if (!isSignalizationButton) {
            // Signalization buttons get no icon from ReceiverButtonHelper here.
            view.setIconResId(ReceiverButtonHelper.getIcon(button).resId)
        }
        // Set before the input statuses, whose unbound signalization case clears it again.
        view.setListener(adapter.buttonClickListener)
        // With no bindings, or no config for this button, the listener and icon set above stay as
        // they are.
        if (bindingStatusesManager.isAnyBindings()) {
            val buttonCfg: BindingStatusesManager.ButtonCfg? = bindingStatusesManager.cfgForButton(button)
            if (buttonCfg != null) {
                setupInputStatuses(model.isReceiverLive, view, isSignalizationButton, buttonCfg)
                if (isSignalizationButton) {
                    // A signalization button whose input status is not bound loses the click
                    // listener set above.
                    if (!buttonCfg.isInputStatusBounded) {
                        view.setListener(null)
                    }
                }
            }
        }
        // The menu listener is set last, whatever the binding config did.
        view.setButtonMenuClickListener(adapter.menuClickListener)
    }

    private fun setupInputStatuses(
        isLiveReceiver: Boolean,
        buttonView: ReceiverButtonView,
        isSignalizationButton: Boolean,
        buttonCfg: BindingStatusesManager.ButtonCfg
    ) {
        buttonView.setInputActivated(
            buttonCfg.inputStatus,
            isLiveReceiver,
            buttonCfg.isInputStatusBounded
        )
        buttonView.setupAsSignalizationButton(
            isSignalizationButton, buttonCfg.inputStatus,
            isLiveReceiver, buttonCfg.isInputStatusBounded
        )
    }

}

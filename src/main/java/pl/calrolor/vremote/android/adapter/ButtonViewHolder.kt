/*
 * Fills a recycled ReceiverButtonView grid cell from a ButtonModel. setupView clears the view,
 * sizes it for the column count, then applies background, title, icon, dimming and the adapter's
 * listeners. When BindingStatusesManager holds bindings and one matches the button, input-status
 * display is added, which may strip the click listener. The menu listener is set last in every
 * case.
 */
package pl.calrolor.vremote.android.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import pl.calrolor.vremote.android.view.ReceiverButtonView
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.model.ReceiverButtonHelper
import pl.calrolor.vremote.util.DrawableUtil
import pl.calrolor.vremote.util.ScreenUtil

class ButtonViewHolder(
        val view: ReceiverButtonView,
        private val buttonsColumns: Int,
        private val bindingStatusesManager: BindingStatusesManager,
        private val adapter: RealReceiversListAdapter
) : BaseViewHolder<Model.ButtonModel, ReceiverButtonView>(view) {

    override fun setupView(model: Model.ButtonModel, isNetworkOnline: Boolean) {
        val button = model.button
        // RecyclerView reuses holders, so the previous button's state is cleared before the new
        // one is applied.
        view.clearView()
        // The cast requires a GridLayoutManager; params from any other layout manager would throw
        // ClassCastException.
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        params.height = ScreenUtil.getButtonHeightHelper(view.context, buttonsColumns)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params

        DrawableUtil.applyButtonBackground(view.context, view, ReceiverButtonHelper.getBackground(button))

        view.setReceiverButton(button)
        // Full opacity only when the receiver is live and the network is online; if either is
        // false the button drops to 0.5.
        view.alpha = if (model.isReceiverLive && isNetworkOnline) MAX_OPACITY_VALUE else HALF_OPACITY_VALUE

        view.setTitle(button.title)
        view.setIsReceiverLive(model.isReceiverLive)
        view.showMenuIconExplicit()

        val signalizationButton = button.isSignalizationButton()
        // Signalization buttons get no icon from ReceiverButtonHelper; their look comes from
        // setupAsSignalizationButton when a cfg exists.
        if (!signalizationButton) {
            view.setIconResId(ReceiverButtonHelper.getIcon(button).resId)
        }

        view.setListener(adapter.buttonClickListener)
        if (bindingStatusesManager.isAnyBindings()) {
            val cfg = bindingStatusesManager.cfgForButton(button)
            if (cfg != null) {
                setupInputStatuses(model.isReceiverLive, view, signalizationButton, cfg)
                if (signalizationButton && !cfg.isInputStatusBounded) {
                    // Overrides the adapter listener set above, so a signalization button whose
                    // input status is not bound ends up with no click listener.
                    view.setListener(null)
                }
            }
        }
        view.setButtonMenuClickListener(adapter.menuClickListener)
    }

    private fun setupInputStatuses(
            isLiveReceiver: Boolean,
            buttonView: ReceiverButtonView,
            isSignalizationButton: Boolean,
            cfg: BindingStatusesManager.ButtonCfg
    ) {
        buttonView.setInputActivated(cfg.inputStatus, isLiveReceiver, cfg.isInputStatusBounded)
        buttonView.setupAsSignalizationButton(isSignalizationButton, cfg.inputStatus,
                isLiveReceiver, cfg.isInputStatusBounded)
    }

    companion object {
        private const val HALF_OPACITY_VALUE = 0.5f
        private const val MAX_OPACITY_VALUE = 1f
    }
}

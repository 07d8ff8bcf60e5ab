/*
 * Handles the menu-config response. It saves the config and publishes it to the language switch's
 * listeners, or reports the failure on the side menu's view model.
 */
package app.shared.core.common.support.util

import app.core.common.shared.support.misc.LiveEvent
import com.plateform.api.listener.ResponseListener
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.dpod.MenuConfigModel

/**
 * The menu-config answer of the language switch: a config is saved and published on the event;
 * a failure goes to the side menu's failure display.
 */
class MenuConfigCallback(
    private val viewModel: SideMenuViewModel,
    private val event: LiveEvent<Event<*>>
) : ResponseListener<MenuConfigModel> {
    override fun success(result: Result<MenuConfigModel>) {
        // A successful result without data is treated as a failure.
        if (result.isSuccessful && result.data != null) {
            // Saved before publishing, so observers that read preferences already see the new
            // config.
            viewModel.repository.dataProvider.prefManager.saveMenuConfig(result.data)
            event.publish(Event(result.data))
        } else {
            viewModel.onFailure(result.failureResponse)
        }
    }
}

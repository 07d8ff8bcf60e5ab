package app.common.shared.core.support.util;

/** Marks a screen that runs the store-pickup actions (dine-in). */
public interface PickupActionListener extends app.core.common.shared.support.helpers.PickupActionListener {
}

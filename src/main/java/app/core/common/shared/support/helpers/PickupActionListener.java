package app.core.common.shared.support.helpers;

/** Marks a screen that runs the store-pickup actions (list, scan, map). */
public interface PickupActionListener {
}

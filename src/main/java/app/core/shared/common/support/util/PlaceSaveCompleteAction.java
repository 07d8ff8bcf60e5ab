/*
 * Adds nothing to AddressLoadCompleteAction; it only passes kind to the superclass constructor.
 */
package app.core.shared.common.support.util;

/** Notes the end of saving a recent place. */
public class PlaceSaveCompleteAction extends AddressLoadCompleteAction {
    public PlaceSaveCompleteAction(int kind) {
        super(kind);
    }
}

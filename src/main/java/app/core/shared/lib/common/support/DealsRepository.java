/*
 * Adds a mutable page counter to the base repository, starting at 1; PromotionsCallback overwrites
 * it with each successful response's next page.
 */
package app.core.shared.lib.common.support;

import app.core.common.shared.support.misc.AppHolder;

/** The deals list's paging: the next page to ask for (-1 when there is none). */
public class DealsRepository extends BaseRepository {
    public int page = 1;

    public DealsRepository(AppHolder appHolder) {
        super(appHolder);
    }
}

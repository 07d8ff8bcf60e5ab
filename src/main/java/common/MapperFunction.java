/*
 * An Rx mapping that turns a raw list of cart lines into an item count.
 */
package common;

import com.plateform.api.db.entity.cart.CartTable;

import io.reactivex.functions.Function;

import java.util.List;

/** Kind 12: a cart's lines to the number of items in it (the quantities summed). */
public final class MapperFunction implements Function<List, Object> {
    public final int kind;

    public MapperFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(List list) {
        // CartTable lines add their quantity and any other entry counts as one; an empty list
        // gives 0. Example: quantities 2 and 3 plus one other entry give 6.
        int count = 0;
        for (Object line : list) {
            count += line instanceof CartTable ? ((CartTable) line).getQuantity() : 1;
        }
        return count;
    }
}

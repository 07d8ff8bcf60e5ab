/*
 * Data-binding base for a toolbar layout. It exposes the image view, the toolbar and the title
 * text view as final fields that subclasses supply through the constructor.
 */
package app.core.common.shared.support.misc;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    // View bindings
    public final AppCompatImageView imageView;
    public final Toolbar toolbar;
    public final AppCompatTextView titleView;

    public ToolbarLayoutBinding(Object bindingComponent, View view,
                                AppCompatImageView imageView, Toolbar toolbar, AppCompatTextView titleView) {
        // DEFAULT_ID is passed as the local field count, so this binding tracks no observable
        // fields.
        super(bindingComponent, view, DEFAULT_ID);
        this.imageView = imageView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }
}

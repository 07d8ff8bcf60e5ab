/*
 * Abstract data-binding base that keeps typed references to eight views of one layout: an
 * animation container and image, a success container with a Lottie view and message text, a radio
 * button, a text view and a plain view. A subclass passes the inflated views into the constructor,
 * which stores each one in a final field so callers can reach them without lookups.
 */
package app.core.common.shared.support.misc;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityBindingBase extends ViewDataBinding {
    public final ConstraintLayout containerAnimation;
    public final AppCompatImageView imageAnimation;
    public final LinearLayout linearContainerSuccess;
    public final LottieAnimationView lottieSuccessAnimationView;
    public final AppCompatRadioButton radioButton;
    public final AppCompatTextView textView4;
    public final AppCompatTextView txtSuccessMessage;
    public final View view4;

    public ActivityBindingBase(Object bindingComponent, View root, ConstraintLayout containerAnimation, AppCompatImageView imageAnimation, LinearLayout linearContainerSuccess, LottieAnimationView lottieSuccessAnimationView, AppCompatRadioButton radioButton, AppCompatTextView textView4, AppCompatTextView txtSuccessMessage, View view4) {
        // The third argument is the binding's count of observable local fields. Zero means this
        // binding watches no observable variables, so ViewDataBinding sets up no listeners for
        // them.
        super(bindingComponent, root, 0);
        this.containerAnimation = containerAnimation;
        this.imageAnimation = imageAnimation;
        this.linearContainerSuccess = linearContainerSuccess;
        this.lottieSuccessAnimationView = lottieSuccessAnimationView;
        this.radioButton = radioButton;
        this.textView4 = textView4;
        this.txtSuccessMessage = txtSuccessMessage;
        this.view4 = view4;
    }

    public static final int DEFAULT_FLAGS = 0;
}

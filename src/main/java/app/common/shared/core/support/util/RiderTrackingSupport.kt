/*
 * Rider-tracking support. A ViewModel holds a status-text LiveData and the config read from
 * RiderTrackingRepository, and a factory always builds that ViewModel. A Lottie failure listener
 * swaps in a placeholder image, and a helper loads fonts. The config is read once, when the
 * ViewModel is constructed, and is not refreshed afterwards.
 */
package app.common.shared.core.support.util

import android.content.Context
import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.plateform.api.model.riderTracking.model.RiderTrackingConfigModel
import com.sydevan.me.riderTracking.repo.RiderTrackingRepository
import com.sydevan.me.riderTracking.ui.RiderTrackingBaseFragment

/** The rider-tracking screen's model: the status text it shows and the stored config. */
class RiderTrackingViewModel(@JvmField val repo: RiderTrackingRepository) : ViewModel() {
    @JvmField
    val liveData = MutableLiveData<String?>()
    @JvmField
    val configModel: RiderTrackingConfigModel? = repo.getConfig()
}

class RiderTrackingViewModelFactory(private val repository: RiderTrackingRepository) : ViewModelProvider.Factory {
    /**
     * Unchecked cast: every requested class receives a RiderTrackingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RiderTrackingViewModel(repository) as T
}

/** A failed Lottie load shows the placeholder instead. */
class LottieFailureListener(
    private val fragment: RiderTrackingBaseFragment,
    private val imageView: LottieAnimationView,
    private val placeholderView: AppCompatImageView
) : LottieListener<Throwable> {
    /**
     * Any failure, including a null throwable, switches the view to the placeholder.
     */
    override fun onResult(result: Throwable?) = RiderTrackingBaseFragment.showPlaceholder(imageView, placeholderView)
}

object FontUtils {
    /**
     * Null when the font cannot be retrieved; an id that is not a font resource throws
     * Resources.NotFoundException.
     */
    @JvmStatic
    fun getTypeface(resId: Int, context: Context): Typeface? = ResourcesCompat.getFont(context, resId)
}

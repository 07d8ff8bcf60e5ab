package app.shared.common.base.support.core

import androidx.lifecycle.ViewModel

/** The activity's settings, seen the same from every screen in it. */
class SharedViewModel(val settingsRepository: SharedRepository) : ViewModel()

/*
 * Gives the search screen short names for shared types; they are aliases only and add no
 * behaviour.
 */
package com.sydevan.me.common

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/** The search screen's names for the app's shared types. */
typealias AppImageRequest = RequestBuilder<Drawable>
typealias EtagSignature = app.core.common.shared.support.misc.EtagSignature
typealias ImageEtagDaoImpl = com.plateform.api.db.dao.ImageEtagDao
typealias AppComponent = app.core.common.shared.support.misc.AppHolder
/**
 * This is the app's own ViewModelProvider from app.core, not the AndroidX class of the same name.
 */
typealias ModelProvider = app.core.common.shared.support.misc.ViewModelProvider

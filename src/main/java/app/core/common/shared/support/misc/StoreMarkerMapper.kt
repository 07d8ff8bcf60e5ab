/*
 * Places store pins on a map, keeps one store highlighted, and draws a driving route to it. Each
 * show method first calls clearMarkers, then turns every store into a bitmap via createStoreIcon
 * and into native markers tracked in markerMap; the clustered view also feeds cluster items.
 * setSelectedStore swaps the highlighted cluster item with the store's unselected item kept in
 * unselectedClusterItems. Building a selected icon can call drawRoute, which either draws a cached
 * leg from legMap or requests directions from currentLocation. clearMarkers resets the markers,
 * route, legs and cluster items these methods share.
 */
package app.core.common.shared.support.misc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.sydevan.gms.direction.model.Leg
import com.sydevan.gms.direction.network.DirectionService
import com.sydevan.gms.direction.request.DirectionRequestParam
import com.sydevan.gms.map.AmericanaMap
import com.sydevan.gms.map.LatLng
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.kfc.ksa.R
import com.plateform.api.model.address.Store
import okhttp3.OkHttpClient
import java.util.Locale

/**
 * Receives marker tag taps from the map and forwards them to an optional callback; with a null
 * callback every callback call is skipped.
 */
class StoreMarkerMapper(val callback: StoreMapCallback?) : AmericanaMap.OnMarkerTagClickListener {

    /**
     * Must be non-null for addMarker and showClusteredStores to do anything, although the markers
     * themselves are added through mapHolder's map.
     */
    var map: AmericanaMap? = null
    var mapHolder: MapHolder? = null
    var currentLocation: Location? = null
    var selectedStore: Store? = null
    /**
     * Cluster item currently shown for the selected store; setSelectedStore passes it to the
     * cluster algorithm before adding the new one.
     */
    var selectedMarkerData: StoreMarkerData? = null
    /**
     * Unselected cluster items by storeId, so a store's plain item can be found again when that
     * store becomes selected.
     */
    private val unselectedClusterItems = HashMap<Int, StoreMarkerData>()
    /**
     * Native store markers by position; landmark markers are not stored, and two stores at the
     * same LatLng keep only the later holder.
     */
    val markerMap = HashMap<LatLng, MarkerHolder>()
    /**
     * Route legs by the id passed to drawRoute; a present entry lets drawRoute skip the network
     * request.
     */
    val legMap = HashMap<Int, Leg>()
    val directionRepo = DirectionRepository()
    /**
     * Holds the one route polyline on screen and its options; each redraw and clearMarkers remove
     * the old polyline first.
     */
    val polylineHolder = PolylineHolder(0)

    override fun onMarkerTagClick(markerTag: Any) {
        // The "map" event is tracked before the tag is forwarded.
        callback?.trackEvent("map")
        callback?.onMarkerTapped(markerTag)
    }

    fun setSelectedStore(context: Context, store: Store) {
        // The previous selected item is handed to the algorithm first, before any new item is
        // added under the same lock pattern.
        val previousData = selectedMarkerData
        if (previousData != null) {
            val clusterManager = mapHolder?.clusterListener
            if (clusterManager != null) {
                // The clustering algorithm is only touched while holding its lock
                val algorithm = clusterManager.d
                algorithm.l()
                try {
                    algorithm.e(previousData)
                } finally {
                    algorithm.s()
                }
            }
        }
        val prevStore = selectedStore
        // Re-selecting the same storeId skips this block, so no duplicate unselected item is
        // created.
        if (prevStore != null && prevStore.storeId != store.storeId) {
            prevStore.isSelected = false
            val loc = selectedStore?.location
            // Reads the previous store's location; a missing latitude or longitude falls back to
            // 0.0.
            val prevLatLng = LatLng(loc?.latitude?.toDouble() ?: 0.0, loc?.longitude?.toDouble() ?: 0.0)
            // isSelected was just cleared, so createStoreIcon returns the plain resource pin for
            // this store.
            val icon = createStoreIcon(context, prevStore)
            val prevData = StoreMarkerData(prevLatLng, icon)
            val clusterManager = mapHolder?.clusterListener
            if (clusterManager != null) {
                val algorithm = clusterManager.d
                algorithm.l()
                try {
                    algorithm.d(prevData)
                    // Recorded by storeId so a later selection of this store can take it back out
                    // at the next block.
                    unselectedClusterItems[prevStore.storeId] = prevData
                } finally {
                    algorithm.s()
                }
            }
        }
        val newLoc = store.location
        val newLatLng = LatLng(newLoc?.latitude?.toDouble() ?: 0.0, newLoc?.longitude?.toDouble() ?: 0.0)
        // If store.isSelected is true, this call also sets selectedStore and may start drawRoute.
        val newIcon = createStoreIcon(context, store)
        val newData = StoreMarkerData(newLatLng, newIcon)
        val clusterManager = mapHolder?.clusterListener
        if (clusterManager != null) {
            val algorithm = clusterManager.d
            algorithm.l()
            try {
                // Only a store that was stored as unselected has an item here; for others nothing
                // extra is passed to the algorithm.
                unselectedClusterItems.remove(store.storeId)?.let { algorithm.e(it) }
                algorithm.d(newData)
            } finally {
                algorithm.s()
            }
        }
        mapHolder?.clusterListener?.a()
        // Set even when mapHolder or its cluster listener is null, so the next call still sees
        // this item as the previous one.
        selectedMarkerData = newData
    }

    fun addLandmarkMarker(context: Context, lat: Double, lng: Double) {
        // A coordinate of exactly 0.0 on either axis is treated as no location and no pin is
        // drawn.
        if (lat != 0.0 && lng != 0.0) {
            // storeId -1 marks the landmark, which addMarker draws but does not tag or keep in
            // markerMap.
            addMarker(-1, MarkerIconFactory.bitmapFromResource(R.drawable.ic_map_landmark, context), LatLng(lat, lng))
        }
    }

    fun addMarker(storeId: Int, bitmap: Bitmap, latLng: LatLng) {
        if (map != null) {
            val holder = mapHolder
            var result: MarkerHolder? = null
            if (holder != null) {
                val descriptor = bitmap.run(BitmapDescriptorFactory::fromBitmap)
                    ?: BitmapDescriptorFactory.defaultMarker()
                // Converts the app's LatLng into the Google Maps type expected by MarkerOptions;
                // anchor 0.5,0.5 centres the icon on the point.
                val markerLatLng = com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                val options = MarkerOptions()
                    .position(markerLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(descriptor)
                val nativeMarker = holder.map.googleMap?.addMarker(options)
                // Only store markers get the storeId tag and a MarkerHolder, so only they can be
                // found later by removeMarker.
                if (storeId != -1) {
                    nativeMarker?.tag = storeId
                    result = MarkerHolder(nativeMarker!!, storeId)
                }
            }
            // Keyed by the app LatLng passed in, not by the native marker's position.
            if (result != null) markerMap[latLng] = result
        }
    }

    fun clearMarkers() {
        map?.googleMap?.clear()
        // A new MarkerClickListener built on this mapper is set here; showClusteredStores later
        // sets the cluster listener instead.
        map?.googleMap?.setOnMarkerClickListener(MarkerClickListener(this))
        markerMap.clear()
        legMap.clear()
        unselectedClusterItems.clear()
        (polylineHolder.polyline as Polyline?)?.remove()
        polylineHolder.polyline = null
        polylineHolder.options = null
        val clusterManager = mapHolder?.clusterListener
        if (clusterManager != null) {
            val algorithm = clusterManager.d
            algorithm.l()
            try {
                algorithm.c()
            } finally {
                algorithm.s()
            }
            clusterManager.a()
        }
    }

    fun drawRoute(id: Int, store: Store) {
        val route = legMap
        // A cached leg is drawn directly; otherwise the old route is removed and directions are
        // requested.
        if (route.containsKey(id)) {
            val leg = route[id]
            if (leg != null && leg.getDirectionPoint() != null) {
                val direction = leg.getDirectionPoint()
                val map = map
                val context: Context = App.getAppContext()
                (polylineHolder.polyline as Polyline?)?.remove()
                polylineHolder.polyline = null
                polylineHolder.options = null
                if (map != null) {
                    polylineHolder.options = PolylineOptions()
                    val polylineOptions = PolylineOptions()
                        .width(
                            (context.applicationContext.resources.displayMetrics.densityDpi / 160 * 4).toFloat()
                        )
                        .color(w40.getColor(context.applicationContext, R.color.gms_red))
                        .geodesic(true)
                    polylineOptions.clickable(true)
                    polylineOptions.jointType(JointType.DEFAULT)
                    if (direction.size > 0) {
                        for (latLng in direction) {
                            polylineOptions.add(
                                com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                            )
                        }
                    }
                    // The holder keeps the same builder object, so the ROUND joint set next is
                    // also seen through polylineHolder.options.
                    polylineHolder.options = polylineOptions
                    polylineOptions.jointType(JointType.ROUND)?.geodesic(true)
                    polylineHolder.polyline = map.googleMap?.addPolyline(polylineOptions)
                }
            }
        } else {
            (polylineHolder.polyline as Polyline?)?.remove()
            polylineHolder.polyline = null
            polylineHolder.options = null
            val location = currentLocation
            // No request is sent unless a current location with non-zero coordinates is known.
            if (location != null && location.latitude != 0.0 && currentLocation?.longitude != 0.0) {
                val apiKey: String = PrefManager.getInstance().googlePlaceApiKey
                val signature: String = SignatureProvider.getSignature()
                val source = LatLng(currentLocation?.latitude ?: 0.0, currentLocation?.longitude ?: 0.0)
                val destination = LatLng(
                    store.location.latitude.toDouble(),
                    store.location.longitude.toDouble()
                )
                // The callback receives the route id, this mapper and the store.
                val routeCallback = RouteResponseCallback(id, this, store)
                val param = DirectionRequestParam()
                param.apiKey = apiKey
                param.origin = source
                param.destination = destination
                param.waypoints = null
                param.transportMode = "driving"
                param.alternatives = false
                param.optimizeWaypoints = true
                param.departureTime = "now"
                param.trafficModel = "best_guess"
                val avoid = param.avoid
                // Appends ferries to any existing avoid value: "tolls" becomes "tolls|ferries",
                // while null or empty gives "ferries".
                param.avoid = StringConcat.concat(if (avoid != null && avoid.isNotEmpty()) "$avoid|" else "", "ferries")
                param.signature = signature
                param.packageName = "com.kfc.ksa"
                val handler = DirectionResultHandler(routeCallback)
                // Coordinates are sent as "lat,lng" text, for example "24.7,46.6"; a null origin
                // or destination sends null.
                val originText = param.origin?.let { "${it.latitude},${it.longitude}" }
                val destinationText = param.destination?.let { "${it.latitude},${it.longitude}" }
                // The client is created once and reused by every later route request.
                if (DirectionApiClient.instance == null) {
                    DirectionApiClient.instance = DirectionApiClient()
                }
                val apiClient = DirectionApiClient.instance!!
                // The direction service is created once and then reused
                if (apiClient.directionService == null) {
                    val retrofitBuilder = sm2.b()
                    if (HttpClientConfig.instance == null) {
                        HttpClientConfig.instance = HttpClientConfig()
                    }
                    val clientBuilder = OkHttpClient.Builder()
                    if (HttpClientConfig.instance == null) {
                        HttpClientConfig.instance = HttpClientConfig()
                    }
                    retrofitBuilder.e(clientBuilder.build())
                    // All direction requests resolve against this base URL, with Gson reading the
                    // response body.
                    retrofitBuilder.c("https://maps.googleapis.com/maps/api/")
                    retrofitBuilder.b(e31.c(Gson()))
                    apiClient.directionService = retrofitBuilder.d().b(DirectionService::class.java)
                }
                val directionService = apiClient.directionService!!
                var waypointsText: String? = null
                val waypoints = param.waypoints
                if (waypoints != null && !waypoints.isEmpty()) {
                    // Builds "optimize:true|lat,lng|lat,lng" when optimisation is on, otherwise
                    // the same list without the prefix.
                    val builder = StringBuilder(if (param.optimizeWaypoints) "optimize:true|" else "")
                    builder.append(waypoints[0].latitude)
                    builder.append(",")
                    builder.append(waypoints[0].longitude)
                    for (index in 1 until waypoints.size) {
                        builder.append("|")
                        builder.append(waypoints[index].latitude)
                        builder.append(",")
                        builder.append(waypoints[index].longitude)
                    }
                    waypointsText = builder.toString()
                }
                directionService.getDirection(
                    param.packageName,
                    param.signature,
                    originText,
                    destinationText,
                    waypointsText,
                    param.transportMode,
                    param.departureTime,
                    param.language,
                    param.units,
                    param.avoid,
                    param.transitMode,
                    param.trafficModel,
                    param.transitRoutingPreference,
                    param.alternatives,
                    param.apiKey
                ).F(ResponseCallback(handler))
            }
        }
    }

    /**
     * Returns the marker bitmap for a store and, for a selected store, also updates selectedStore
     * and may draw its route.
     */
    fun createStoreIcon(context: Context, store: Store): Bitmap {
        val bitmap: Bitmap
        if (store.isSelected) {
            selectedStore = store
            // A selected store with no distance text gets the same resource pin as an unselected
            // one.
            if (StringUtils.isNullOrEmpty(store.distance)) {
                bitmap = MarkerIconFactory.bitmapFromResource(getMarkerIconRes(store), context)
            } else {
                // A route is drawn only when displacement is above 50, for example 51 draws and 50
                // does not.
                if (store.displacement > 50) {
                    drawRoute(store.storeId, store)
                }
                Log.e("***markericon", "Selected store id -> " + store.storeId + ",displacement " + store.displacement + ", distance " + store.distance + ", latitude " + store.location.latitude + ", longitude " + store.location.longitude)
                val dataBinding = ItemMapSelectedStoreBinding.inflate(
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                )
                val distance = store.distance
                if (distance == null) {
                    dataBinding.tvDistance.text = ""
                    dataBinding.tvDistanceUnit.text = ""
                } else {
                    val distanceValue = store.distance.toLong()
                    val kmLabel = ResourceManager.getInstance(App.getAppContext()).getString(R.string.s_km)
                    val meterLabel = ResourceManager.getInstance(App.getAppContext()).getString(R.string.s_meter)
                    // -1 hides the distance; below 100 the value is shown with the meter label,
                    // for example "42 " m; otherwise it is divided by 1000 and shown to one
                    // decimal, for example 2500 gives "2.5" km.
                    val result = if (distanceValue != -1L) {
                        if (distanceValue < 100L) {
                            Pair("$distanceValue ", meterLabel)
                        } else {
                            Pair(
                                String.format(Locale.ENGLISH, "%.1f", (distanceValue / 1000.0f).toDouble()),
                                kmLabel
                            )
                        }
                    } else {
                        Pair("", "")
                    }
                    dataBinding.tvDistance.text = result.first
                    dataBinding.tvDistanceUnit.text = result.second
                }
                // Status type 2 with the current order mode active shows available, type 2
                // inactive shows not available, and any other type shows offline.
                if (store.storeStatusType == 2 && store.isCurrentOrderModeActive) {
                    dataBinding.ivStoreStatus.setImageResource(R.drawable.ic_available_store)
                } else if (store.storeStatusType == 2 && !store.isCurrentOrderModeActive) {
                    dataBinding.ivStoreStatus.setImageResource(R.drawable.ic_store_not_available)
                } else {
                    dataBinding.ivStoreStatus.setImageResource(R.drawable.ic_offline_store)
                }
                val view = dataBinding.root
                // The inflated view is never attached, so it is measured and laid out by hand
                // before being drawn into a bitmap of its measured size.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                view.buildDrawingCache()
                bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)
                val background = view.background
                background?.draw(canvas)
                view.draw(canvas)
            }
        } else {
            bitmap = MarkerIconFactory.bitmapFromResource(getMarkerIconRes(store), context)
        }
        return bitmap
    }

    fun getMarkerIconRes(store: Store): Int {
        Log.e("***markericon", " store id -> " + store.storeId + ",displacement " + store.displacement + ", distance " + store.distance + ", latitude " + store.location.latitude + ", longitude " + store.location.longitude)
        // Status 1 or 3, or an inactive order mode, gives the disabled pin; for example status 2
        // with an active mode gets the unselected pin.
        return if (store.storeStatusType == 1 || store.storeStatusType == 3 || !store.isCurrentOrderModeActive) {
            R.drawable.ic_map_store_disable
        } else {
            R.drawable.ic_map_unselected_pin
        }
    }

    fun removeMarker(storeId: Int) {
        Log.e("***markericon", "remove marker called store id -> $storeId")
        var selectedKey: LatLng? = null
        // Every native marker with this storeId is removed from the map, but only the last
        // matching key is kept for removal from markerMap.
        for ((key, value) in markerMap) {
            if (value.storeId == storeId) {
                selectedKey = key
                value.marker.remove()
            }
        }
        Log.e("***markericon", "remove marker called removedLatLng -> $selectedKey")
        selectedKey?.let { markerMap.remove(it) }
        selectedKey?.let { markerMap[it] }?.marker?.remove()
    }

    fun showStoreMarkers(context: Context, stores: ArrayList<Store>) {
        clearMarkers()
        for (store in stores) {
            Log.d("StoreMarkerPoint", "${store.location.latitude}/${store.location.longitude}")
            // Stores with a zero coordinate, or whose latitude is greater than their longitude,
            // get no marker.
            if (store.location.latitude != 0.0f &&
                store.location.longitude != 0.0f &&
                store.location.latitude <= store.location.longitude
            ) {
                val icon = createStoreIcon(context, store)
                addMarker(
                    store.storeId,
                    icon,
                    LatLng(store.location.latitude.toDouble(), store.location.longitude.toDouble())
                )
            }
        }
        // The landmark for the current location is added after the stores, and its position is
        // passed as the centre; without a location the centre is null.
        val center = currentLocation?.let { addLandmarkMarker(context, it.latitude, it.longitude); com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }
        mapHolder?.updateMarkers(markerMap, center)
    }

    /**
     * Works like showStoreMarkers but centres on the given location instead of currentLocation,
     * and logs nothing per store.
     */
    fun showStoreMarkersAt(stores: ArrayList<Store>, context: Context, location: Location?) {
        clearMarkers()
        for (store in stores) {
            if (store.location.latitude != 0.0f &&
                store.location.longitude != 0.0f &&
                store.location.latitude <= store.location.longitude
            ) {
                val icon = createStoreIcon(context, store)
                addMarker(
                    store.storeId,
                    icon,
                    LatLng(store.location.latitude.toDouble(), store.location.longitude.toDouble())
                )
            }
        }
        val center = location?.let { addLandmarkMarker(context, it.latitude, it.longitude); com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }
        mapHolder?.updateMarkers(markerMap, center)
    }

    /**
     * Draws each valid store twice: a transparent native marker kept in markerMap and a cluster
     * item that carries the real icon.
     */
    fun showClusteredStores(context: Context, stores: ArrayList<Store>) {
        if (map != null) {
            clearMarkers()
            val markerDataList = ArrayList<StoreMarkerData>()
            for (store in stores) {
                if (store.location?.latitude != 0.0f &&
                    store.location?.longitude != 0.0f &&
                    store.location?.latitude!! <= store.location?.longitude!!
                ) {
                    val loc = store.location
                    val storeLatLng =
                        LatLng(loc?.latitude?.toDouble() ?: 0.0, loc?.longitude?.toDouble() ?: 0.0)
                    if (storeLatLng.latitude != 0.0 && storeLatLng.longitude != 0.0) {
                        addMarker(
                            store.storeId,
                            MarkerIconFactory.bitmapFromResource(R.drawable.map_marker_transparent, context),
                            LatLng(
                                store.location.latitude.toDouble(),
                                store.location.longitude.toDouble()
                            )
                        )
                        Log.d("StoreMarkerPointCluster", "${store.location.latitude}/${store.location.longitude}")
                        val marker = StoreMarkerData(storeLatLng, createStoreIcon(context, store))
                        // Seeds the state setSelectedStore depends on: the selected store's item
                        // becomes selectedMarkerData and every other item is stored by storeId.
                        if (store.isSelected) selectedMarkerData = marker
                        else unselectedClusterItems[store.storeId] = marker
                        markerDataList.add(marker)
                    }
                }
            }
            currentLocation?.let { addLandmarkMarker(context, it.latitude, it.longitude) }
            mapHolder?.let {
                val clusterCb = ClusterCallback(this)
                val map = it.map
                val listener = it.clusterListener
                // Replaces the marker click listener set by clearMarkers, so taps go to the
                // cluster listener from here on.
                map.googleMap?.setOnCameraIdleListener(listener)
                map.googleMap?.setOnMarkerClickListener(listener)
                if (listener != null) {
                    val algorithm = listener.d
                    algorithm.l()
                    try {
                        algorithm.a(markerDataList)
                    } finally {
                        algorithm.s()
                    }
                }
                if (listener != null) {
                    // Replace the current renderer with a new one and cluster again
                    val renderer: bc0<StoreMarkerData> = gy(it.context, map, listener)
                    // Calls before field e is reassigned go to the old renderer and calls after it
                    // go to the new one, so their order must stay as shown.
                    listener.e.f()
                    listener.e.h(null)
                    listener.c.a()
                    listener.b.a()
                    listener.e.i()
                    listener.e = renderer
                    renderer.c()
                    listener.e.f()
                    listener.e.a()
                    listener.e.g()
                    // This still passes the previous listener.j; the new click handler is only
                    // assigned and passed on after updateMarkers.
                    listener.e.h(listener.j)
                    listener.e.d()
                    listener.e.b()
                    listener.a()
                }
                listener?.a()
                // No centre is passed here, unlike the non-clustered show methods.
                it.updateMarkers(markerMap, null)
                if (listener != null) {
                    // The click handler wraps a ClusterCallback built on this mapper and is stored
                    // on the listener before the renderer gets it.
                    val clickHandler = b5(clusterCb)
                    listener.j = clickHandler
                    listener.e.h(clickHandler)
                }
            }
        }
    }

    class DistanceFormatter {
        companion object {
            @JvmStatic
            fun formatDistance(unit: String, label: String, distance: Long, withApprox: Boolean): String {
                // -1 means no distance and gives an empty string.
                if (distance == -1L) return ""
                return if (distance < 100) {
                    if (withApprox) {
                        ResourceManager.getInstance(App.getAppContext()).getString(R.string.s_approx) +
                                " " + distance + " " + label
                    } else {
                        distance.toString() + " " + label
                    }
                } else {
                    val value = (distance.toFloat() / 1000.0f).toDouble()
                    if (withApprox) {
                        ResourceManager.getInstance(App.getAppContext()).getString(R.string.s_approx) +
                                " " + String.format(Locale.ENGLISH, "%.1f", value) + " " + unit
                    } else {
                        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                        // language.
                        String.format(Locale.ENGLISH, "%.1f", value) + " " + unit
                    }
                }
            }
        }
    }
}

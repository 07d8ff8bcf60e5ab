/*
 * Wraps the Places SDK client for address search. searchPredictions sends autocomplete queries
 * limited to the saved country code, and fetchPlace loads the id, name, coordinates and address of
 * a chosen place. Results go to listener objects built with this helper, and PlacesListener is the
 * interface for selected places, prediction lists and failures.
 */
package app.core.common.shared.support.misc;

import android.content.Context;

import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Arrays;
import java.util.List;

public final class PlacesSearchHelper {

   public final PlacesClient placesClient;
   public final PlacesListener listener;
   public AutocompleteSessionToken sessionToken;

   public PlacesSearchHelper(PlacesListener listener) {
      Context context = App.context;
      PrefManager manager = PrefManager.getInstance();
      String key = "GOOGLE_PLACE_API_KEY_ANDROID";
      String defValue = "YOUR_PLACES_API_KEY";
      // The SDK must be initialized before createClient. The API key is read from preferences,
      // with a default value when none is stored.
      PlacesInit.ensureInitialized();
      Places.initialize(context, manager.preferences.getString(key, defValue));
      this.placesClient = Places.createClient(App.context);
      this.listener = listener;
   }


   public final void fetchPlace(String placeId) {
      // Only these four fields are requested, so no other Place fields are filled by this fetch.
      List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
      FetchPlaceRequest fetchPlaceRequest = FetchPlaceRequest.newInstance(placeId, placeFields);
      this.placesClient.fetchPlace(fetchPlaceRequest).addOnSuccessListener(new PlaceSuccessListener(this)).addOnFailureListener(new FailureHandler(11));
   }

   public final void searchPredictions(String query) {
      AutocompleteSessionToken token;
      // The token is created on the first search and reused by later queries while this field
      // holds it, which groups them into one autocomplete session.
      if (this.sessionToken == null) {
         token = AutocompleteSessionToken.newInstance();
      } else {
         token = this.sessionToken;
      }

      this.sessionToken = token;
      FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder();
      // Results are limited to the short country name stored in preferences.
      FindAutocompletePredictionsRequest request = builder.setCountry(PrefManager.getInstance().getShortCountryName()).setSessionToken(this.sessionToken).setQuery(query).build();
      this.placesClient.findAutocompletePredictions(request).addOnSuccessListener(new PredictionsSuccessListener(this, 4)).addOnFailureListener(new CheckoutStateHolder(this, 5));
   }

   public interface PlacesListener {


      void onPlaceSelected(Place place);

      void onPredictions(List<AutocompletePrediction> predictions);

      void onFailure();
   }
}

/*
 * The single-widget variant of the place search box: it is itself the text field, styled in code,
 * with no clear button and no hiding of the keyboard on focus loss. When the context is a
 * PlaceSearchActivity it builds an auto-managed Places client and a PlaceAutocompleteAdapter.
 * Choosing a row, or pressing search with two or more characters typed, looks the place up by id,
 * and mUpdatePlaceDetailsCallback passes its coordinates to changeLocation. The context must be a
 * FragmentActivity; outside a PlaceSearchActivity only the styling is applied.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.alvivex.it.R;
import com.alvivex.it.uis.activity.PlaceSearchActivity;
import com.alvivex.it.uis.adapter.PlaceAutocompleteAdapter;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.GeoHelper;

public class PlaceAutoCompleteTextView2 extends AutoCompleteTextView implements GoogleApiClient.OnConnectionFailedListener{
    /**
     * Runtime class name, so a subclass logs under its own name.
     */
    String TAG = getClass().getName();

    /**
     * Created only when the host is a PlaceSearchActivity, and auto-managed by it.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Null unless the context is a PlaceSearchActivity; it receives the chosen place's
     * coordinates.
     */
    PlaceSearchActivity placeSearchActivity;
    FragmentActivity fragmentActivity;

    /**
     * Supplies suggestion rows and maps a chosen position back to a place.
     */
    private PlaceAutocompleteAdapter mAdapter;

    public PlaceAutoCompleteTextView2(Context context) {
        super(context);
        setUI(context);
    }

    public PlaceAutoCompleteTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public PlaceAutoCompleteTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    /**
     * Shared by all three constructors; styles the field in code, with equal side padding, none
     * above or below, and a search key on the keyboard.
     */
    private void setUI(Context context){
        setBackgroundResource(R.drawable.tag_view_background_transparent);
        // getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
        setPadding((int) getResources().getDimension(R.dimen.auto_complete_text_view_side_padding), 0, (int) getResources().getDimension(R.dimen.auto_complete_text_view_side_padding), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setHint(R.string.message_enter_place_name_to_move);
        // Uses COMPLEX_UNIT_PX because getDimension already converted the resource to pixels; sp
        // would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal_fixed));

        // Throws ClassCastException unless the context is a FragmentActivity, which
        // enableAutoManage needs.
        fragmentActivity = (FragmentActivity) context;
        if(context instanceof PlaceSearchActivity){
            placeSearchActivity = (PlaceSearchActivity)context;
        }

        if(placeSearchActivity != null) {
            // Connection failures reach onConnectionFailed below; only the Places geo data API is
            // added.
            mGoogleApiClient = new GoogleApiClient
                    .Builder(fragmentActivity)
                    .enableAutoManage(fragmentActivity, 0 /* clientId */, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();


            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    autocompleteItemClick(position);
                }
            });

            // Set up the adapter that will retrieve suggestions from the Places Geo Data API,
            // biased to the bounds of Korea.
            mAdapter = new PlaceAutocompleteAdapter(fragmentActivity, R.layout.view_place_result,
                    mGoogleApiClient, GeoHelper.BOUNDS_KOREA,null);

            setAdapter(mAdapter);
            // Picks the first suggestion when the field holds two or more characters: with "se"
            // row 0 is looked up, with "s" nothing happens. Returning true marks the action
            // handled either way.
            setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(PlaceAutoCompleteTextView2.this.getText().length() > 1) {
                        autocompleteItemClick(0);
                        PlaceAutoCompleteTextView2.this.dismissDropDown();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Ignores positions beyond the current suggestions: with zero rows, position 0 fails the check
     * and no lookup starts.
     */
    private void autocompleteItemClick(int position){
        if(position < mAdapter.getCount()) {
            hideKeyBoard();
            final PlaceAutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            // String.valueOf turns the stored id into the String that getPlaceById takes.
            final String placeId = String.valueOf(item.placeId);
            Log.i(TAG, "Autocomplete item selected: " + item.description);

    /*
         Issue a request to the Places Geo Data API to retrieve a Place object with additional
         details about the place.
          */
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            // The result arrives later on the callback; this method returns before the place is
            // known.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            ErrorHandler.showToastDebug("Clicked: " + item.description);
            Log.i(TAG, "Called getPlaceById to get Place details for " + item.placeId);
        }
    }
    /**
     * Closes the keyboard tied to this field's window; flag 0 adds no extra conditions.
     */
    private void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Callback for results from a Places Geo Data API query that moves the search activity
     * to the location of the first place result.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        // Releases the buffer on both paths once read; on success only the first place is used,
        // and its latitude and longitude move the activity.
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);
            placeSearchActivity.changeLocation(place.getLatLng());
            places.release();
        }
    };

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs the error code and shows it in a short toast.
        if(fragmentActivity != null) {
            Log.e(TAG,
                    "onConnectionFailed: ConnectionResult.getErrorCode() = "
                            + connectionResult.getErrorCode());

            Toast.makeText(fragmentActivity,
                    "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

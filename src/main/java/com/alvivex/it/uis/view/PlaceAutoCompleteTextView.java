/*
 * A composite search box that inflates a text field and a button, then, when it sits in a
 * PlaceSearchActivity, wires the field to Google Places suggestions. Typing fills the drop-down
 * through PlaceAutocompleteAdapter. Picking a row or pressing the keyboard action calls
 * autocompleteItemClick, which looks the place up by id; mUpdatePlaceDetailsCallback then hands
 * its coordinates to the activity's changeLocation. The button appears after a pick, and tapping
 * it hides it, selects the text and raises the keyboard for a new query. Outside a
 * PlaceSearchActivity no client, adapter or field listeners are set up.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Auto complete from google place api
 */
public class PlaceAutoCompleteTextView extends RelativeLayout implements GoogleApiClient.OnConnectionFailedListener{
    /**
     * Runtime class name, so a subclass logs under its own name.
     */
    String TAG = getClass().getName();

    /**
     * Both fields are filled by ButterKnife.bind in setUI from the inflated layout.
     */
    @Bind(R.id.autocomplete_places) AutoCompleteTextView autoCompleteTextView;
    @Bind(R.id.btn_select_all) View btn_select_all;

    /**
     * Created only when the host is a PlaceSearchActivity; auto-managed, so it connects and
     * disconnects with that activity.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Null unless the context is a PlaceSearchActivity; it receives the chosen place's
     * coordinates.
     */
    PlaceSearchActivity placeSearchActivity;
    FragmentActivity fragmentActivity;

    /**
     * Supplies suggestion rows and maps a clicked position back to a place in
     * autocompleteItemClick.
     */
    private PlaceAutocompleteAdapter mAdapter;

    /**
     * Resets for a new search: the button stays hidden until the next pick, and selecting all the
     * text lets the next keystroke replace the old query.
     */
    @OnClick(R.id.btn_select_all)
    public void deleteKeyword(){
        btn_select_all.setVisibility(GONE);
        autoCompleteTextView.selectAll();
        showKeyboard();
    }

    /**
     * SHOW_IMPLICIT asks the input method to appear without forcing it, with the inner field as
     * the target of input.
     */
    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses this layout's window token, which its children share, so it closes the keyboard opened
     * for the inner field.
     */
    private void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public PlaceAutoCompleteTextView(Context context) {
        super(context);
        setUI(context);
    }

    public PlaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public PlaceAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    /**
     * Shared by all three constructors.
     */
    private void setUI(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation attaches the children to this layout before ButterKnife.bind, which looks
        // their ids up among them.
        layoutInflater.inflate(R.layout.view_plcae_auto_complete, this, true);
        ButterKnife.bind(this);
        // Throws ClassCastException unless the context is a FragmentActivity, which
        // enableAutoManage needs.
        fragmentActivity = (FragmentActivity) context;
        if(context instanceof PlaceSearchActivity){
            placeSearchActivity = (PlaceSearchActivity)context;
        }

        if(placeSearchActivity != null) {
            // enableAutoManage reports connection failures to onConnectionFailed below; only the
            // Places geo data API is added.
            mGoogleApiClient = new GoogleApiClient
                    .Builder(fragmentActivity)
                    .enableAutoManage(fragmentActivity, 0 /* clientId */, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();


            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

            autoCompleteTextView.setAdapter(mAdapter);
            // Treats the keyboard action as picking the first suggestion once two or more
            // characters are typed: with "se" and three rows, row 0 is looked up; with "s" nothing
            // happens. Returning true marks the action handled either way.
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(autoCompleteTextView.getText().length() > 1) {
                        autocompleteItemClick(0);
                        autoCompleteTextView.dismissDropDown();
                    }
                    return true;
                }
            });
            // Losing focus closes the keyboard; gaining focus leaves it to the system.
            autoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        hideKeyBoard();
                    }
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
            // Shows the button so the user can start over via deleteKeyword.
            btn_select_all.setVisibility(VISIBLE);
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

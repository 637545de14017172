/*
 * Shows one car's position on a Google map and lets the user pick a car, poll its position, share
 * it by SMS and switch the map type. Outgoing requests and incoming device replies both travel
 * over the default EventBus: the activity posts query and tracking messages, and onEvent handles
 * replies by payload prefix. Each position reply replaces the marker, appends to positions and
 * redraws the path from that list. positions, marker, polyline and the animateCamera flag form the
 * per-car state that onNewVehicle resets. A Handler-driven runnable repeats position queries while
 * live tracking is on.
 */
package net.prilanor.inet.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transitions.everywhere.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galberex.commonslib.logger.KLog;
import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.api.response.Car;
import net.prilanor.inet.api.response.LocationResponse;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.util.AppUtill;
import net.prilanor.inet.util.DateUtil;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

public class MapActivity extends BaseActivity {
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.home)
    ImageButton home;
    @BindView(R.id.settings)
    ImageButton settings;
    @BindView(R.id.share)
    ImageButton share;
    @BindView(R.id.chooseVehicle)
    ImageButton chooseVehicle;
    @BindView(R.id.liveTracking)
    ImageButton liveTracking;
    @BindView(R.id.buttonsParent)
    LinearLayout buttonsParent;
    @BindView(R.id.expandButton)
    ImageButton expandButton;
    @BindView(R.id.carNumber)
    TextView carNumber;
    @BindView(R.id.dateAndTime)
    TextView dateAndTime;
    @BindView(R.id.km)
    TextView km;
    @BindView(R.id.batteryStatus)
    TextView batteryStatus;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.xButton)
    ImageView xButton;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.listParent)
    LinearLayout listParent;
    private CarsAdapter adapter;
    @BindView(R.id.searchParent)
    FrameLayout searchParent;
    @BindView(R.id.speedParent)
    LinearLayout speedParent;
    @BindView(R.id.mapIndicator)
    TextView mapIndicator;

    private EventBus eventBus;
    private Handler handler;
    int[] screenSize;
    /**
     * Tracks whether the buttons panel is shown; onExpand flips it and picks the arrow icon to
     * match.
     */
    private boolean isExpanded = false;
    /**
     * True until the first fix for the current car arrives, so that fix zooms in to level 15;
     * onNewVehicle sets it back to true.
     */
    private boolean animateCamera = true;
    GoogleMap googleMap;
    /**
     * With count 400 and interval 5000 ms, one tracking session sends at most 400 queries across
     * 399 gaps, about 1995 seconds.
     */
    private int count = 400;
    private int interval = 5000;
    private int currentCount = 0;
    /**
     * Every fix received for the current car, in arrival order; the drawn path and the share link
     * are both built from it.
     */
    private List<LatLng> positions = new ArrayList<>();
    /**
     * Mirrors whether listParent has its open height, so a tap on the search field opens the list
     * only when it is closed.
     */
    boolean listVisible = false;
    /**
     * Read from RuntimeData when the activity is constructed; the search filter works on this
     * list, and a null list leaves the adapter's previous contents in place.
     */
    private List<Car> cars = RuntimeData.getInstance().getCars();
    private Polyline polyline;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Registration lets onEvent receive device replies; onDestroy undoes it.
        eventBus.register(this);
        screenSize = AppUtill.getScreenSize(this);
        handler = new Handler();
        // A preference value of "0" removes the vehicle chooser and makes the search box invisible
        // while it keeps its space.
        if (PreferenceUtil.isManager().get().equals("0")) {
            chooseVehicle.setVisibility(View.GONE);
            searchParent.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        ft.add(R.id.parent, mapFragment, "TAG");
        ft.commit();

        // The map arrives asynchronously; googleMap is stored before the first position query is
        // posted, because the reply handled in onEvent draws on it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                eventBus.post(ApiMessagesUtil.buildQPMessage(PreferenceUtil.chosenCarId().get()));
            }
        });
        adapter = new CarsAdapter();
        adapter.setCars(cars);
        list.setAdapter(adapter);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listVisible) {
                    showList();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text restores the full car list.
                if (editable.length() == 0) {
                    adapter.setCars(cars);
                } else {
                    List<Car> temp = new ArrayList<>();
                    String string = editable.toString();
                    if (cars != null) {
                        for (Car car : cars) {
                            // Case-sensitive substring match on carModel: "A3" matches "Audi A3",
                            // but "a3" does not.
                            if (car.carModel.contains(string)) {
                                temp.add(car);
                            }
                        }
                    }
                    adapter.setCars(temp);
                }
            }
        });
        mapIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state drives both the map type and the label: selected shows
                // satellite and sets the label to R.string.normal.
                v.setSelected(!v.isSelected());
                mapIndicator.setText(v.isSelected() ? R.string.normal : R.string.satellite);
                googleMap.setMapType(v.isSelected() ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
            }
        });
    }

    /**
     * Closes the list and clears the query; the cleared text fires afterTextChanged with length 0,
     * which restores the full car list.
     */
    @OnClick(R.id.xButton)
    public void onX() {
        hideList();
        searchEdit.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the vehicle chooser resets the per-car map state.
        if (requestCode == IntentUtil.CHOOSE_VEHICLE_REQUEST_CODE && resultCode == RESULT_OK) {
            onNewVehicle();
        }
    }

    /**
     * Handles device replies by payload prefix: "*KS,SP" carries a position and "*KS,TC" answers a
     * live-tracking request; other payloads are ignored. A position that LocationResponse.from
     * cannot build, giving null, changes nothing.
     */
    public void onEvent(ReceivedMessage message) {
        if (message.payload.startsWith("*KS,SP")) {
            LocationResponse response = LocationResponse.from(message);
            if (response != null) {
                // Green marker for an online car; otherwise hue 0, which the library defines as
                // red.
                BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(response.isOnLine() ? BitmapDescriptorFactory.HUE_GREEN : 0);
                // Only one marker is kept; the previous one is removed before the new one is
                // added.
                if (marker != null) {
                    marker.remove();
                }
                // The first fix for a car jumps to it at zoom 15; later fixes pan to it with
                // animation and keep the user's zoom.
                if (animateCamera) {
                    animateCamera(response);
                    animateCamera = false;
                } else {
                    moveCamera(response.getLatLng());
                }
                marker = googleMap.addMarker(new MarkerOptions().position(response.getLatLng()).icon(icon));
                // The path grows by one point per fix; drawPolyline rebuilds it from the whole
                // list.
                positions.add(marker.getPosition());
                drawPolyline();
                carNumber.setText(RuntimeData.getInstance().getChosenCar().carModel);
                dateAndTime.setText(DateUtil.getDateFormatted(response.getGpsTime()));
                km.setText(response.getMileage());
                batteryStatus.setText(response.getPower() + "%");
                speed.setText(response.getSpeed());
            }
        } else if (message.payload.startsWith("*KS,TC")) {
            // The button's selected state flips only when the device confirms, so it follows the
            // last acknowledged request; a failure shows a toast and leaves the state as it was.
            if (ApiMessagesUtil.isSuccess(message)) {
                liveTracking.setSelected(!liveTracking.isSelected());
            } else {
                ToastUtil.showToast(R.string.live_tracking_activate);
            }
        }
    }

    /**
     * Jumps the camera to the fix at zoom level 15, without animation.
     */
    private void animateCamera(final LocationResponse response) {
        KLog.e("camera ani");
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(response.getLatLng(), 15);
        googleMap.moveCamera(update);
    }

    @OnClick(R.id.expandButton)
    public void onExpand() {
        if (isExpanded) {
            animateToDissapearance();
            isExpanded = false;
            expandButton.setImageResource(R.drawable.arrow_up);
        } else {
            animateToAppearance();
            isExpanded = true;
            expandButton.setImageResource(R.drawable.arrow_down);
        }
    }

    @OnClick(R.id.home)
    public void onHome() {
        IntentUtil.startMainActivity(this);
    }

    @OnClick(R.id.settings)
    public void onSettings() {
        IntentUtil.startSettingsActivity(this);
    }

    @OnClick(R.id.chooseVehicle)
    public void onChoose() {
        IntentUtil.startChooseVehicleActivity(this);
    }

    /**
     * Sends a stop or a start request depending on the button's current selected state; that state
     * itself changes only in onEvent. Starting resets currentCount and runs the first query at
     * once; stopping cancels any pending query.
     */
    @OnClick(R.id.liveTracking)
    public void onLiveTracking() {
        if (liveTracking.isSelected()) {
            eventBus.post(ApiMessagesUtil.buildLiveTrackingMessage(PreferenceUtil.chosenCarId().get(), false));
            handler.removeCallbacks(requestPositionRunnable);
        } else {
            eventBus.post(ApiMessagesUtil.buildLiveTrackingMessage(PreferenceUtil.chosenCarId().get(), true));
            currentCount = 0;
            handler.post(requestPositionRunnable);
        }
    }


    // Polls the chosen car's position every interval ms, at most count times
    private Runnable requestPositionRunnable = new Runnable() {
        @Override
        public void run() {
            eventBus.post(ApiMessagesUtil.buildQPMessage(PreferenceUtil.chosenCarId().get()));
            currentCount++;
            if (currentCount < count) {
                // Rescheduling ends after the count-th query: run 400 sets currentCount to 400 and
                // posts nothing more.
                handler.postDelayed(this, interval);
            }
        }
    };


    /**
     * Makes the panel visible, then slides it up from twice its height below its place while
     * fading it in, all over 300 ms; a 120 px panel starts 240 px lower.
     */
    private void animateToAppearance() {
        buttonsParent.setVisibility(View.VISIBLE);
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator yAnimation = ObjectAnimator.ofFloat(buttonsParent, "translationY", buttonsParent.getHeight() * 2, 0f);
        yAnimation.setDuration(300);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(buttonsParent, "alpha", 0f, 1f);
        animation.playTogether(yAnimation, alphaAnimation);
        alphaAnimation.setDuration(300);
        animation.setDuration(300);
        animation.start();
    }

    /**
     * Reverse of animateToAppearance: slides down by twice the height and fades to transparent
     * over 300 ms, leaving visibility as it is.
     */
    private void animateToDissapearance() {
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator yAnimation = ObjectAnimator.ofFloat(buttonsParent, "translationY", 0f, buttonsParent.getHeight() * 2);
        yAnimation.setDuration(300);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(buttonsParent, "alpha", 1f, 0f);
        animation.playTogether(yAnimation, alphaAnimation);
        alphaAnimation.setDuration(300);
        animation.setDuration(300);
        animation.start();
    }

    /**
     * Resets the per-car state: path, fix history, marker and every map overlay, and re-arms the
     * zoom on the first fix.
     */
    private void onNewVehicle() {
        if (polyline != null) {
            polyline.remove();
        }
        positions.clear();
        animateCamera = true;
        // Nulling rather than removing is enough here because googleMap.clear below removes all
        // markers and polylines.
        marker = null;
        googleMap.clear();
        // The poll for the previous car ends with its button.
        handler.removeCallbacks(requestPositionRunnable);
        liveTracking.setSelected(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the button shows tracking as on, leaving the screen asks the device to stop and
        // cancels polling.
        if (liveTracking.isSelected()) {
            eventBus.post(ApiMessagesUtil.buildLiveTrackingMessage(PreferenceUtil.chosenCarId().get(), false));
            handler.removeCallbacks(requestPositionRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending queries and unregisters, so no further runnable calls or bus events
        // reach the destroyed activity.
        handler.removeCallbacks(requestPositionRunnable);
        eventBus.unregister(this);
    }

    /**
     * Builds a blue, 8 px wide geodesic line through every stored position in order; with a single
     * position the line has just one point.
     */
    private void drawPolyline() {
        PolylineOptions polylineOptions = new PolylineOptions().width(8).color(Color.BLUE).geodesic(true);
        for (LatLng latLng : positions) {
            polylineOptions.add(latLng);
        }
        polyline = googleMap.addPolyline(polylineOptions);
    }

    /**
     * Lists car models as plain text rows; setCars ignores null, so the list field never holds
     * null.
     */
    private class CarsAdapter extends BaseAdapter {
        private List<Car> cars = new ArrayList<>();

        public void setCars(List<Car> cars) {
            if (cars != null) {
                this.cars = cars;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Car getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; the inflated layout's root must be a TextView because of the cast
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cars, parent, false);
            }
            TextView tv = (TextView) convertView;
            final Car car = cars.get(position);
            tv.setText(car.carModel);
            // The listener is set on every bind so that a recycled row selects the car it now
            // shows, not the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonsParent.requestLayout();
                    // Clearing the text restores the full list, and the new id is stored before
                    // onNewVehicle resets the map for it.
                    searchEdit.setText("");
                    hideKeyboard();
                    PreferenceUtil.chosenCarId().set(car.carId);
                    onNewVehicle();
                    hideList();
                }
            });
            return convertView;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Opens the list by giving listParent its dimension height; beginDelayedTransition animates
     * the size change inside buttonsParent.
     */
    private void showList() {
        listVisible = true;
        TransitionManager.beginDelayedTransition(buttonsParent);
        listParent.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.list_height);
        listParent.requestLayout();
    }

    /**
     * Collapses the list to zero height with the same transition.
     */
    private void hideList() {
        listVisible = false;
        TransitionManager.beginDelayedTransition(buttonsParent);
        listParent.getLayoutParams().height = 0;
        listParent.requestLayout();
    }

    @OnClick(R.id.share)
    public void onShare() {
        Uri uri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        // Shares the most recent fix; with no fix yet, a toast is shown and no SMS screen opens.
        if (positions.size() > 0) {
            LatLng latLng = positions.get(positions.size() - 1);
            // The body holds the stored car number and a maps query link at the latitude,longitude
            // of that fix.
            smsIntent.putExtra("sms_body", "Car number " + PreferenceUtil.carNumber().get() + "      http://maps.google.com/maps?q=" + latLng.latitude + "," + latLng.longitude);
            startActivity(smsIntent);
        } else {
            ToastUtil.showToast(R.string.no_location_to_share);
        }
    }

    /**
     * Pans to the fix with animation and keeps the current zoom.
     */
    private void moveCamera(LatLng latLng) {
        KLog.e("camera moving");
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        googleMap.animateCamera(update);
    }
}

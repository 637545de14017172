/*
 * Builds the list once in onCreate from the cars RuntimeData holds, and shows one row per car with
 * its model and online state. A tap looks the car up again through the adapter by position before
 * storing its id.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.prilanor.inet.R;
import net.prilanor.inet.api.response.Car;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

/**
 * Lists the user's cars with their online state. A tap stores the car as the chosen one and
 * returns RESULT_OK to the caller (MapActivity, request code 1000).
 */
public class VehicleChooseActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind, which needs setContentView to have run first.
     */
    @BindView(R.id.list)
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_choose);
        ButterKnife.bind(this);
        // The adapter keeps the list object RuntimeData returns, not a copy; it is final so the
        // click listener can read it.
        final CarsAdapter adapter = new CarsAdapter(RuntimeData.getInstance().getCars());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the list index, so the tapped row's Car is read straight from
                // the adapter's list.
                PreferenceUtil.chosenCarId().set(adapter.getItem(position).carId);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * A null list, when no cars are loaded, shows as an empty list.
     */
    private static class CarsAdapter extends BaseAdapter {
        /**
         * Starts empty, so a null argument leaves getCount at 0 instead of failing.
         */
        private List<Car> cars = new ArrayList<>();

        CarsAdapter(List<Car> cars) {
            if (cars != null) {
                this.cars = cars;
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
            // No stable ids: the id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated without attaching, because the ListView adds the row itself; a recycled row
            // is reused as is.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
            }
            Car car = getItem(position);
            ((TextView) convertView.findViewById(R.id.vehicleModel)).setText(car.carModel);
            // Text and selected state are set on every call, since a recycled row still shows the
            // previous car's values.
            TextView status = convertView.findViewById(R.id.vehicleStatus);
            status.setText(car.isOnLine() ? R.string.vehicle_online : R.string.vehicle_offline);
            // Selected only for online cars, so a state-based color or drawable on the status view
            // can tell the two apart.
            status.setSelected(car.isOnLine());
            return convertView;
        }
    }
}

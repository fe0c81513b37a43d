/*
 * Shows the activity_test layout, hands the saved state to its map view's onCreate and calls
 * getMap without keeping the returned map.
 */
package com.elrarix.whatspb.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.MapView;
import com.elrarix.whatspb.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        MapView mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMap();
    }
}

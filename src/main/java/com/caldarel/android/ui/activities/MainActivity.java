/*
 * Home screen that lays out the test categories from TestController.INSTANCE in a two-column grid
 * and shows a banner ad. The activity passes itself to the adapter both as the context and as the
 * click callback, so a tap on any card comes back to onClickListener with that card's position.
 * That position is forwarded unchanged to DeviceInfo as the "position" extra, which picks the
 * category to display.
 */
package com.caldarel.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.caldarel.android.R;
import com.caldarel.android.controllers.TestController;
import com.caldarel.android.interfaces.OnClickListener;
import com.caldarel.android.models.TestCategory;
import com.caldarel.android.ui.adapters.TestCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements OnClickListener {
    private RecyclerView rvTestCategories;
    private TestCategoryAdapter adapter;
    List<TestCategory> lstTestCategory;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rvTestCategories = findViewById(R.id.rvTestCategory);
        adapter = new TestCategoryAdapter(this, TestController.INSTANCE.getTestList(), this);
        rvTestCategories.setAdapter(adapter);
        rvTestCategories.setLayoutManager(new GridLayoutManager(this, 2));


        lstTestCategory = new ArrayList<>();
        // Initializes the Mobile Ads SDK with the app ID resource before the banner request below
        // is loaded.
        MobileAds.initialize(this, getString(R.string.app_id));

        AdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.sadda_test_device)).addTestDevice(getString(R.string.shazeem_test_device)).build();
        adView.loadAd(request);

    }

    @Override
    public void onClickListener(int position) {
        startActivity(new Intent(this, DeviceInfo.class).putExtra("position", position));
    }
}

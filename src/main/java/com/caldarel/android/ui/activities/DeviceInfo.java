/*
 * Shows one category of device details as a list of label and value rows, chosen by the integer
 * "position" extra of the intent that started it. onCreate sets up the list view, the
 * HardwareManager and the full sensor list, and loads a banner ad. It then calls exactly one
 * loader method. Each loader sets the screen title, appends Information rows to the shared
 * infoList and passes that list to setAdapter, which attaches it to the RecyclerView. MainActivity
 * supplies the position of the grid card the user tapped.
 */
package com.caldarel.android.ui.activities;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.caldarel.android.R;
import com.caldarel.android.models.HardwareManager;
import com.caldarel.android.models.Information;
import com.caldarel.android.ui.adapters.InformationAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Rows gathered by whichever loader runs; it starts empty in onCreate and the loaders only
     * append to it.
     */
    private ArrayList<Information> infoList;
    private HardwareManager hardwareManager;
    SensorManager sensorManager;
    /**
     * Every sensor the device reports (TYPE_ALL), read once in onCreate and used only by
     * loadSensorsInfo.
     */
    List<Sensor> list;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        // Default title; each loader replaces it, so it remains only when the position matches no
        // case.
        setTitle("Device Info");

        recyclerView = findViewById(R.id.rvDeviceInfo);
        infoList = new ArrayList<>();
        hardwareManager = new HardwareManager(this);
        sensorManager= (SensorManager) getSystemService(SENSOR_SERVICE);
        list = sensorManager.getSensorList(Sensor.TYPE_ALL);

        AdView mAdView = findViewById(R.id.adView1);
        // Requests a banner ad and registers two devices from string resources as test devices, so
        // those devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.sadda_test_device)).addTestDevice(getString(R.string.shazeem_test_device)).build();
        mAdView.loadAd(adRequest);

        // The position of the category tapped on the main screen decides which info is shown
        int position = getIntent().getIntExtra("position", 0);
        // The extra defaults to 0, so an intent without it shows device info. A value outside 0 to
        // 5 matches no case, which leaves the list without an adapter and the title at "Device
        // Info".
        switch (position) {
            case 0:
                loadDeviceInfo();
                break;
            case 1:
                loadSystemInfo();
                break;
            case 2:
                loadMemoryInfo();
                break;
            case 3:
                loadCameraInfo();
                break;
            case 4:
                loadBatteryInfo();
                break;
            case 5:
                loadSensorsInfo();
                break;
        }
    }

    private void loadDeviceInfo() {
        setTitle("Device Info");
        // The product name is shown in parentheses after the model, e.g. model "X1" with product
        // "x1eea" reads "X1 (x1eea)".
        infoList.add(new Information("Model", hardwareManager.getModel() + " (" + hardwareManager.getProduct() + ")"));
        // The manufacturer is upper-cased using the default locale.
        infoList.add(new Information("Manufacturer", hardwareManager.getManufacturer().toUpperCase()));
        infoList.add(new Information("Device", hardwareManager.getDevice()));
        infoList.add(new Information("Brand", hardwareManager.getBrand()));
        infoList.add(new Information("Build Number", hardwareManager.getBuildNumber()));
        infoList.add(new Information("OS Version", hardwareManager.getOSVersion()));
        infoList.add(new Information("SDK", hardwareManager.getAPILevel()));
        infoList.add(new Information("Build ID", hardwareManager.getBuildID()));
        infoList.add(new Information("Fingerprint", hardwareManager.getFingerPrint()));
        infoList.add(new Information("Serial", hardwareManager.getSerial()));
        setAdapter(infoList);
    }

    private void loadSystemInfo() {
        setTitle("System Info");
        infoList.add(new Information("Hardware", hardwareManager.getHardware()));
        infoList.add(new Information("Board", hardwareManager.getBoard()));
        infoList.add(new Information("CPU", hardwareManager.getCPU()));
        infoList.add(new Information("Cores", hardwareManager.getNumberOfCores()));
        infoList.add(new Information("Kernal Architecture", hardwareManager.getArchitecture()));
        setAdapter(infoList);
    }

    private void loadMemoryInfo() {
        setTitle("Memory Info");
        infoList.add(new Information("Total", hardwareManager.getRAM()));
        infoList.add(new Information("Total Internal", hardwareManager.getTotalStorage()));
        infoList.add(new Information("Available", hardwareManager.getAvailableStorage()));
        setAdapter(infoList);
    }

    private void loadCameraInfo() {
        // Adds no rows, so the list is attached empty and the screen shows only the title and the
        // ad.
        setTitle("Camera Info");
        setAdapter(infoList);
    }

    private void loadSensorsInfo(){
        setTitle("Sensors Info");


        // One row per sensor, with the sensor's name as the label and an empty value; a device
        // reporting 12 sensors gives 12 rows.
        for (Sensor sensor:list) {
            infoList.add(new Information(sensor.getName(),""));

        }

        setAdapter(infoList);

    }

    private void loadBatteryInfo() {
        setTitle("Battery Info");
        infoList.add(new Information("Technology", hardwareManager.getBatteryTechnology()));
        infoList.add(new Information("Health", hardwareManager.getBatteryHealth()));
        // Units are appended as text here: a level of 85 shows "85%", a temperature of 31 shows
        // "31°C" and a voltage of 4200 shows "4200mV".
        infoList.add(new Information("Level", hardwareManager.getBatteryPercentage() + "%"));
        infoList.add(new Information("Charging Status", hardwareManager.getBatteryStatus()));
        infoList.add(new Information("Temperature", hardwareManager.getBatteryTemperature() + "\u00B0C"));
        infoList.add(new Information("Voltage", hardwareManager.getBatteryVoltage() + "mV"));
        setAdapter(infoList);
    }

    /**
     * The parameter shadows the field, and every caller passes infoList itself. Each call adds
     * another divider decoration, so repeated calls would stack dividers; onCreate's switch
     * reaches this method at most once.
     */
    private void setAdapter(ArrayList<Information> infoList) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(new InformationAdapter(this, infoList));
        // A vertical LinearLayoutManager gives one row per Information entry, which matches the
        // vertical divider added above.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}

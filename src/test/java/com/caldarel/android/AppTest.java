/*
 * Drives the app end to end under Robolectric: each test builds MainActivity, lets AppLauncher lay
 * out its card list at a fixed size, clicks a card, and builds DeviceInfo from the Intent that the
 * click started. Screens are compared as the "title: value" strings that AppLauncher's rows
 * returns, so a test checks the text exactly as shown. Fakes such as Build fields, storage figures
 * or sensors are set before open, because the screens read them while they are being created.
 */
package com.caldarel.android;

import static com.caldarel.android.AppLauncher.battery;
import static com.caldarel.android.AppLauncher.cards;
import static com.caldarel.android.AppLauncher.itemViews;
import static com.caldarel.android.AppLauncher.rows;
import static com.caldarel.android.AppLauncher.sensor;
import static com.caldarel.android.AppLauncher.storage;
import static com.caldarel.android.AppLauncher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;

import com.caldarel.android.ui.activities.DeviceInfo;
import com.caldarel.android.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.List;

/** The home grid, the tap, and each DeviceInfo screen that a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs before every test, so each screen built later finds the same battery state;
     * batteryScreenShowsTheStickyIntent depends on these exact values.
     */
    @Before
    public void start() {
        // A real phone always holds this sticky intent; HardwareManager needs it.
        battery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, "Li-ion",
                315, 4123);
    }

    /**
     * Returns a fresh MainActivity on each call, created through setup so that its card list
     * exists before AppLauncher lays it out.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each call builds a new home and a new DeviceInfo, so fakes changed between two calls are
     * read again.
     */
    private static DeviceInfo open(int position) {
        return tap(home(), position);
    }

    /**
     * Keeps the text before the first colon of each row; a title that held a colon would be cut
     * there.
     */
    private static List<String> titles(List<String> rows) {
        return rows.stream().map(row -> row.substring(0, row.indexOf(':'))).toList();
    }

    @Test
    public void homeShowsSixCategoriesWithIconsAndBanner() {
        MainActivity main = home();

        // This card order is the position order that open and tap use, from 0 for Device to 5 for
        // Sensors.
        assertEquals(Arrays.asList("Device", "System", "Memory", "Camera", "Battery", "Sensors"), cards(main));
        int[] icons = {R.drawable.ic_phone_android_white_48dp, R.drawable.ic_settings_applications_white_48dp,
                R.drawable.ic_memory_white_48dp, R.drawable.ic_camera_alt_white_48dp,
                R.drawable.ic_battery_charging_full_white_48dp, R.drawable.ic_nfc_white_48dp};
        List<View> views = itemViews(main.findViewById(R.id.rvTestCategory));
        for (int i = 0; i < icons.length; i++) {
            ImageView thumbnail = views.get(i).findViewById(R.id.thumbnail);
            // Compares the resource that each thumbnail's drawable was created from, not its
            // pixels.
            assertEquals(icons[i], shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
        assertNotNull(main.findViewById(R.id.adView));
    }

    @Test
    public void tapStartsDeviceInfoWithThePosition() {
        MainActivity main = home();
        // Position 4 is the Battery card.
        itemViews(main.findViewById(R.id.rvTestCategory)).get(4).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfo.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of reading as card 0.
        assertEquals(4, started.getIntExtra("position", -1));
    }

    @Test
    public void deviceScreenShowsBuildFields() {
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setDevice("oriole-device");
        ShadowBuild.setBrand("google-brand");
        ShadowBuild.setId("AP1A.240505");
        ShadowBuild.setFingerprint("google/oriole/print");

        DeviceInfo info = open(0);

        assertEquals("Device Info", info.getTitle().toString());
        List<String> rows = rows(info);
        // Only some values are checked below; the rows at positions 4, 5, 6 and 9 are checked by
        // title alone.
        assertEquals(Arrays.asList("Model", "Manufacturer", "Device", "Brand", "Build Number", "OS Version", "SDK",
                "Build ID", "Fingerprint", "Serial"), titles(rows));
        // The model row joins the model and the product in parentheses, and the manufacturer row
        // shows the name upper-cased.
        assertEquals("Model: Pixel 6 (oriole)", rows.get(0));
        assertEquals("Manufacturer: GOOGLE", rows.get(1));
        assertEquals("Device: oriole-device", rows.get(2));
        assertEquals("Brand: google-brand", rows.get(3));
        assertEquals("Build ID: AP1A.240505", rows.get(7));
        assertEquals("Fingerprint: google/oriole/print", rows.get(8));
    }

    @Test
    public void systemScreenShowsHardwareRows() {
        ShadowBuild.setHardware("tensor");
        ShadowBuild.setBoard("slider");

        DeviceInfo info = open(1);

        assertEquals("System Info", info.getTitle().toString());
        List<String> rows = rows(info);
        assertEquals(Arrays.asList("Hardware", "Board", "CPU", "Cores", "Kernal Architecture"), titles(rows));
        assertEquals(Arrays.asList("Hardware: tensor", "Board: slider"), rows.subList(0, 2));
    }

    @Test
    public void memoryScreenShowsStorageInItsUnit() {
        // With 4096-byte blocks, 16777216 blocks are 2^36 bytes, shown as 64 GB, and 8388608
        // blocks are half that, shown as 32 GB, so the unit steps by 1024.
        storage(16777216, 8388608);

        DeviceInfo info = open(2);

        assertEquals("Memory Info", info.getTitle().toString());
        List<String> rows = rows(info);
        assertEquals(Arrays.asList("Total", "Total Internal", "Available"), titles(rows));
        assertEquals("Total Internal: 64 GB", rows.get(1));
        assertEquals("Available: 32 GB", rows.get(2));

        storage(268435456, 128000);
        // 268435456 blocks are 2^40 bytes, shown as 1 TB, while 128000 blocks are 524288000 bytes,
        // shown as 500 MB, so each value gets its own unit.
        assertEquals(Arrays.asList("Total Internal: 1 TB", "Available: 500 MB"), rows(open(2)).subList(1, 3));
        storage(268435456, 0);
        // Zero available blocks still show a unit, MB.
        assertEquals("Available: 0 MB", rows(open(2)).get(2));
    }

    @Test
    public void cameraScreenIsTitledAndEmpty() {
        DeviceInfo info = open(3);

        assertEquals("Camera Info", info.getTitle().toString());
        assertEquals(0, rows(info).size());
    }

    @Test
    public void batteryScreenShowsTheStickyIntent() {
        DeviceInfo info = open(4);

        assertEquals("Battery Info", info.getTitle().toString());
        // From the @Before intent: level 57 of scale 100 gives 57%, and temperature 315, in tenths
        // of a degree, shows as 31 with the fraction dropped.
        assertEquals(Arrays.asList("Technology: Li-ion", "Health: GOOD", "Level: 57%", "Charging Status: Charging",
                "Temperature: 31\u00B0C", "Voltage: 4123mV"), rows(info));
    }

    @Test
    public void sensorsScreenListsEachSensorByName() {
        sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
        sensor(Sensor.TYPE_GYROSCOPE, "Gyroscope");

        DeviceInfo info = open(5);

        assertEquals("Sensors Info", info.getTitle().toString());
        // Each sensor row has the sensor's name as its title and an empty value, which leaves the
        // trailing space after the colon.
        assertEquals(Arrays.asList("Accelerometer: ", "Gyroscope: "), rows(info));
    }
}

package com.caldarel.android;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldarel.android.ui.activities.DeviceInfo;
import com.caldarel.android.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The app's start here, with Robolectric as its host: it gives Robolectric's phone the battery,
 * storage and sensors of a phone file, shows MainActivity's grid and, with -Dtap=N, taps card N
 * and shows the DeviceInfo screen that the tap opens.
 * Run: mvn -q test -Dtest=AppLauncher [-Dtap=N] [-Dphone=FILE] (default stubs/phone.properties).
 * Its name is outside surefire's default includes, so plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws IOException {
        Properties phone = new Properties();
        // A relative path resolves against the working directory. A missing file throws here,
        // before any phone state is set.
        try (Reader in = new FileReader(System.getProperty("phone", "stubs/phone.properties"))) {
            phone.load(in);
        }
        // A missing key throws a NullPointerException in number(). A missing battery.technology is
        // passed on as null.
        battery(number(phone, "battery.level"), number(phone, "battery.scale"), number(phone, "battery.status"),
                number(phone, "battery.health"), phone.getProperty("battery.technology"),
                number(phone, "battery.temperature"), number(phone, "battery.voltage"));
        storage(number(phone, "storage.blocks"), number(phone, "storage.available"));
        // With no "sensors" key, the split gives one empty entry. That entry has no colon, so it
        // is skipped like any malformed entry.
        for (String sensor : phone.getProperty("sensors", "").split(",")) {
            // The limit of 2 keeps any further colons in the name, so "1:Accel:X" names a sensor
            // "Accel:X".
            String[] typeAndName = sensor.split(":", 2);
            if (typeAndName.length == 2) {
                sensor(Integer.parseInt(typeAndName[0].trim()), typeAndName[1].trim());
            }
        }

        // The battery, storage and sensors must be set before this, because the screens read them
        // when they are created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String card : cards(main)) {
            System.out.println(card);
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            // A position outside the grid throws from the list lookup in tap().
            DeviceInfo info = tap(main, Integer.parseInt(tap));
            System.out.println();
            System.out.println(info.getTitle());
            for (String row : rows(info)) {
                System.out.println(row);
            }
        }
    }

    /**
     * Throws NullPointerException for a missing key and NumberFormatException for a non-integer
     * value.
     */
    private static int number(Properties phone, String key) {
        return Integer.parseInt(phone.getProperty(key).trim());
    }

    /** The sticky ACTION_BATTERY_CHANGED intent that a real phone always holds. */
    public static void battery(int level, int scale, int status, int health, String technology,
                               int temperature, int voltage) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage));
    }

    /** StatFs figures, in 4096-byte blocks, for the external storage directory. */
    public static void storage(int blocks, int availableBlocks) {
        // Free and available blocks get the same count. At 4096 bytes per block, 16777216 blocks
        // is 64 GiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, availableBlocks,
                availableBlocks);
    }

    /** Adds a named sensor; DeviceInfo reads the list when it is created. */
    public static void sensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(sensor);
    }

    /** Measures and lays out the list, as the screen would, and returns its item views in order. */
    public static List<View> itemViews(RecyclerView list) {
        // The 10000-pixel height lets every item be laid out. findViewHolderForAdapterPosition
        // gives null for an item that is not laid out, so a longer list would throw below.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(10000, EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> views = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            views.add(list.findViewHolderForAdapterPosition(position).itemView);
        }
        return views;
    }

    /** The names that the grid's cards show. */
    public static List<String> cards(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View card : itemViews(main.findViewById(R.id.rvTestCategory))) {
            names.add(((TextView) card.findViewById(R.id.functionality_name)).getText().toString());
        }
        return names;
    }

    /** Clicks card N and builds DeviceInfo from the Intent that MainActivity started. */
    public static DeviceInfo tap(MainActivity main, int position) {
        itemViews(main.findViewById(R.id.rvTestCategory)).get(position).performClick();
        // This takes the intent off the shadow's queue. It is null if the click started nothing.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Passing the started intent keeps its "position" extra, which picks the screen DeviceInfo
        // shows.
        return Robolectric.buildActivity(DeviceInfo.class, started).setup().get();
    }

    /** The rows that DeviceInfo shows, each as "title: value". */
    public static List<String> rows(DeviceInfo info) {
        List<String> rows = new ArrayList<>();
        for (View row : itemViews(info.findViewById(R.id.rvDeviceInfo))) {
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvValue)).getText());
        }
        return rows;
    }
}

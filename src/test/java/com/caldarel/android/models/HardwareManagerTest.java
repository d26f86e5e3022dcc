/*
 * Checks what HardwareManager reports from a faked phone. @Before sends the sticky battery intent,
 * marks telephony as present, fills the shadow TelephonyManager and adds two accounts. Each test
 * then grants or withholds READ_PHONE_STATE, or adjusts the fakes, before it constructs
 * HardwareManager. The identity and account-lock values are expected only with the permission
 * granted; without it, the same fakes yield empty strings and "Unavailable".
 */
package com.caldarel.android.models;

import static com.caldarel.android.AppLauncher.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** What HardwareManager reads for a caller: the phone's identity, its accounts and its battery. */
@RunWith(RobolectricTestRunner.class)
public class HardwareManagerTest {

    private Application app;
    /**
     * Kept so that a test can change the slot count and the per-slot IMEIs after setup and before
     * HardwareManager is built.
     */
    private ShadowTelephonyManager telephony;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        battery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, "Li-ion",
                315, 4123);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setNetworkOperatorName("Operator");
        telephony.setSimSerialNumber("8901");
        telephony.setImei("359881");
        // One account of each type that the two lock getters are expected to find; both getters
        // read "Available" when the permission is granted.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("me", "com.samsung.android.mobileservice"));
    }

    @Test
    public void readsPhoneIdentityAndAccountLocksWithPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        HardwareManager hardware = new HardwareManager(app);

        assertEquals("Operator", hardware.getNetwork());
        assertEquals("8901", hardware.getSimSerial());
        assertEquals("359881", hardware.getIMEI());
        // With no second slot set up, the second IMEI is an empty string.
        assertEquals("", hardware.getIMEI2());
        assertEquals("Available", hardware.getFRPLock());
        assertEquals("Available", hardware.getSamsungLock());
    }

    @Test
    public void twoSlotPhoneReadsBothImeis() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Two slots make the first and second IMEI come from slots 0 and 1, overriding the single
        // IMEI set in @Before.
        telephony.setPhoneCount(2);
        telephony.setImei(0, "111111");
        telephony.setImei(1, "222222");

        HardwareManager hardware = new HardwareManager(app);

        assertEquals("111111", hardware.getIMEI());
        assertEquals("222222", hardware.getIMEI2());
    }

    @Test
    public void withoutPermissionIdentityKeepsItsDefaults() {
        // The accounts and telephony values from @Before are still present, so only the missing
        // permission changes these results.
        HardwareManager hardware = new HardwareManager(app);

        assertEquals("", hardware.getNetwork());
        assertEquals("", hardware.getSimSerial());
        assertEquals("", hardware.getIMEI());
        assertEquals("Unavailable", hardware.getFRPLock());
        assertEquals("Unavailable", hardware.getSamsungLock());
    }

    @Test
    public void batteryCodesBecomeWords() {
        battery(50, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_OVERHEAT, "Li-ion", 400,
                4000);
        HardwareManager listed = new HardwareManager(app);
        assertEquals("OVER HEAT", listed.getBatteryHealth());
        assertEquals("Full", listed.getBatteryStatus());
        // A full battery is not counted as charging.
        assertFalse(listed.getIsBatteryCharging());

        // A new sticky broadcast for the same action replaces the earlier one, so status and
        // health code 99, which matches none of the known constants, falls back to GOOD and
        // Discharging.
        battery(50, 100, 99, 99, "Li-ion", 400, 4000);
        HardwareManager unlisted = new HardwareManager(app);
        assertEquals("GOOD", unlisted.getBatteryHealth());
        assertEquals("Discharging", unlisted.getBatteryStatus());
    }
}

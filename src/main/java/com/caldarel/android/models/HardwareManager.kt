/*
 * Gathers a one-time snapshot of device details: build properties, telephony identifiers, account
 * presence, network hardware address, memory, storage and battery state. Everything is read once
 * in the init block, which writes the public properties, so the values reflect the moment of
 * construction unless a caller reassigns them. The READ_PHONE_STATE check gates the telephony, MAC
 * address and account steps; without it those properties keep their defaults. The private helpers
 * return values that init stores, except getBatteryInfo, which writes the battery properties
 * itself.
 */
package com.caldarel.android.models

import android.Manifest
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

class HardwareManager(private val context: Context) {
    /**
     * Bytes in one mebibyte; getTotalRAM also uses it as a divisor to turn kilobytes into
     * gigabytes.
     */
    private val MEGA_BYTE = 1024L * 1024L;

    var Manufacturer: String = ""

    var OS: String = ""
    var OSVersion: String = ""

    var Device: String = ""
    var Model: String = ""
    var Brand: String = ""
    var Board: String = ""

    var Product: String = ""
    var Tags: String = ""
    var Serial: String = ""
    var Hardware: String = ""
    var CPU: String = ""
    var Architecture: String = ""

    var BatteryPercentage: Int = 0
    var BatteryHealth: String = ""
    var BatteryStatus: String = ""
    var BatteryTechnology: String = ""
    var BatteryTemperature: Int = 0
    var BatteryVoltage: Int = 0
    var IsBatteryCharging: Boolean = false

    /**
     * Stays "Unavailable" when /proc/meminfo cannot be read, just as FRPLock and SamsungLock keep
     * "Unavailable" when the permission is denied or no account manager is returned.
     */
    var RAM: String = "Unavailable"
    var TotalStorage: String = ""
    var AvailableStorage: String = ""
    var FRPLock: String = "Unavailable"
    var SamsungLock: String = "Unavailable"

    var Id: String = ""
    var IsRooted: Boolean = false
    var MACAddress: String = ""
    var Network: String = ""
    var User: String = ""
    var Host: String = ""
    var IMEI: String = ""
    var IMEI2: String = ""
    var SimSerial: String = ""
    var Language: String = ""
    /**
     * Reports the processor count from the runtime on API 17 and later, and "0" on older releases.
     */
    val numberOfCores: String
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return Runtime.getRuntime().availableProcessors().toString()
            }
            return 0.toString()
        }

    val APILevel: String
        get() {
            return Build.VERSION.SDK_INT.toString()
        }

    var Display: String = ""

    init {
        // The cast is nullable, so a missing telephony service skips the phone branch instead of
        // throwing.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val permissionCheckResult: Int = ContextCompat.checkSelfPermission(
            context.applicationContext,
            Manifest.permission.READ_PHONE_STATE
        )
        //If Permission Granted
        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            //If Device Is Phone
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                if (manager != null) {
                    Network = manager.networkOperatorName
                     try {
                        SimSerial = manager.simSerialNumber
                     } catch (exception: Exception) {
                        SimSerial = ""
                     }
                    try {
                        // IMEI is read in one of three ways by API level. From Oreo, getImei is
                        // called for each slot. From Marshmallow with more than one slot,
                        // getDeviceId is called for each slot. Otherwise, reflection is used and
                        // the default device id is read.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (manager.phoneCount > 1) {
                                // For >= Oreo there is getImei(int slotIndex)
                                IMEI = manager.getImei(0)
                                IMEI2 = manager.getImei(1)
                            } else {
                                // For >= Oreo there is getImei(int slotIndex)
                                IMEI = manager.getImei()
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager.phoneCount > 1) {
                            IMEI = manager.getDeviceId(0)
                            IMEI2 = manager.getDeviceId(1)
                        } else {
                            try {
                                val telephonyInfo: Any = context.getSystemService(Context.TELEPHONY_SERVICE)
                                // The per-slot getDeviceId(int) is found by reflection on the
                                // manager's runtime class. If it is missing or the call fails, the
                                // stack trace is printed and IMEI is still read from deviceId
                                // below.
                                val mTelephonyClass: Class<*> = Class.forName(manager.javaClass.getName())
                                val mParams = arrayOfNulls<Class<*>>(1)
                                mParams[0] = Int::class.javaPrimitiveType
                                val getSimID: Method? = mTelephonyClass.getMethod("getDeviceId", *mParams)
                                val res: String
                                if (getSimID != null) {
                                    res = getSimID.invoke(telephonyInfo, 0) as String
                                    IMEI2 = getSimID.invoke(telephonyInfo, 1) as String
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            IMEI = manager.deviceId
                        }
                    } catch (exception: Exception) {
                        // IMEI values stay as far as they were read
                    }
                }
            } else {
                // Devices without the telephony feature still try the single device id.
                try {
                    if (manager != null) {
                        IMEI = manager.deviceId
                    }
                } catch (exception: Exception) {
                    // IMEI stays empty
                }
            }

            // Only the interface named wlan0 is read; see getMACAddress for the format and the
            // empty result cases.
            MACAddress = getMACAddress("wlan0")
            var googleAccount = false
            var samsungAccount = false
            val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager?
            if (accountManager != null) {
                val accounts = accountManager.accounts
                // Any Google-type account marks FRPLock available. A Samsung account is matched by
                // the exact "com.osp.app.signin" type or by any type containing "samsung" in any
                // letter case. A device with both kinds sets both flags.
                for (ac in accounts) {
                    if (ac.type.equals("com.google", true)) {
                        googleAccount = true
                    }
                    if (ac.type.equals("com.osp.app.signin", true) || ac.type.lowercase().contains("samsung")) {
                        samsungAccount = true
                    }
                }
                FRPLock = if (googleAccount) "Available" else "Unavailable"
                SamsungLock = if (samsungAccount) "Available" else "Unavailable"
            }
        }

        // The steps below run whether or not the phone-state permission was granted.
        Language = Locale.getDefault().displayLanguage

        OSVersion = Build.VERSION.RELEASE
        OS = "Android"

        Device = Build.DEVICE
        Model = Build.MODEL
        Product = Build.PRODUCT
        Brand = Build.BRAND
        Board = Build.BOARD
        Display = Build.DISPLAY
        Hardware = Build.HARDWARE
        Tags = Build.TAGS
        Id = Build.ID
        // The template turns a missing os.arch property into the text "null" rather than a null
        // value.
        Architecture = "${System.getProperty("os.arch")}"
        Manufacturer = Build.MANUFACTURER
        CPU = Build.CPU_ABI

        // Build.getSerial is used from Oreo and can throw when the caller lacks phone-state
        // permission; any exception leaves Serial empty.
        Serial = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        } catch (ex: Exception) {
            ""
        }

        User = Build.USER
        Host = Build.HOST
        // isPhoneRooted returns only 1 or 0, so only 1 counts as rooted.
        IsRooted = isPhoneRooted() == 1

        RAM = getTotalRAM()

        // Both sizes come from the external storage directory as whole MB. convertToGB then
        // formats them as MB, GB, TB or PB.
        TotalStorage = convertToGB(totalSpace(true))
        AvailableStorage = convertToGB(freeSpace(true))

        // Battery fields are filled last by getBatteryInfo, which writes them directly rather than
        // returning a value.
        getBatteryInfo()
    }

    val buildNumber: String
        get() {
            return Build.DISPLAY
        }

    val buildID: String
        get() {
            return Build.ID
        }

    val fingerPrint: String
        get() {
            return Build.FINGERPRINT
        }

    /**
     * Returns the colon-separated hex address of the first interface whose name matches, ignoring
     * case, or of the first listed interface when interfaceName is null. If that interface has no
     * hardware address, "" is returned without checking the others. Example: bytes 0x0A and 0x1B
     * become "0A:1B:", and the trailing colon is removed to give "0A:1B". An exception or no
     * matching interface also gives "".
     */
    private fun getMACAddress(interfaceName: String?): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (interfaceName != null) {
                    if (!intf.name.equals(interfaceName, true)) continue
                }
                val mac = intf.hardwareAddress ?: return ""
                val buf = StringBuilder()
                for (aMac in mac) buf.append(String.format("%02X:", aMac))
                if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)

                return buf.toString()
            }
        } catch (ex: Exception) {
        } // exceptions are ignored
        return ""
    }

    /**
     * Returns 1 when the build tags contain "test-keys" or /system/app/Superuser.apk exists.
     * Otherwise it returns 0, including when the existence check throws.
     */
    private fun isPhoneRooted(): Int {
        val buildTags = Build.TAGS
        if (buildTags != null && buildTags.contains("test-keys")) {
            return 1
        }
        var file = File("/system/app/Superuser.apk")
        return try {
            if (file.exists()) 1 else 0
        } catch (e1: Throwable) {
            0
        }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast. Calling registerReceiver with a null
     * receiver returns the last such intent without registering anything, and every extra below is
     * read from it.
     */
    private fun getBatteryInfo() {
        val batteryIntent: Intent?

        batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        var scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // Level over scale as a truncated percentage: level 45 with scale 100 gives 45, and level
        // 87 with scale 255 gives 34.
        BatteryPercentage = (level / scale.toFloat() * 100).toInt()

        // Health
        var health: Int? = batteryIntent?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
        // Only the listed states get their own text; the good code, any other value and a null
        // intent all map to "GOOD".
        BatteryHealth = when (health){
            BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVER HEAT"
            BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Unspecified"
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> "Unknown"
            else -> "GOOD"
        }

        // Status
        val status: Int? = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // Unlisted codes and a null intent fall through to "Discharging".
        BatteryStatus = when (status){
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not Charging"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            else -> "Discharging"
        }

        // Only "Charging" counts, so a full battery still on the charger gives false.
        IsBatteryCharging = BatteryStatus == "Charging"

        // Technology
        var technology = batteryIntent?.getExtras()?.getString(BatteryManager.EXTRA_TECHNOLOGY);
        // toString turns a missing technology extra into the text "null".
        BatteryTechnology = technology.toString()

        // Temperature
        var temperature = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        // The extra is in tenths of a degree Celsius, and integer division truncates, so 312
        // becomes 31.
        BatteryTemperature = temperature!! / 10;

        // Voltage
        BatteryVoltage = batteryIntent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0
    }

    /**
     * Reads only the first line of /proc/meminfo, which on Linux is MemTotal in kilobytes, and
     * keeps the last run of digits found in it. Dividing kilobytes by 1024 twice gives gigabytes,
     * so 7,864,320 kB is shown as "7.5 GB". Only an IOException falls back to "Unavailable".
     */
    private fun getTotalRAM(): String {
        val reader: RandomAccessFile
        var load: String
        val twoDecimalForm = DecimalFormat("#.##")
        var totRam = 0.0
        var lastValue = ""

        try {
            reader = RandomAccessFile("/proc/meminfo", "r")

            load = reader.readLine()
            // Get the Number value from the string
            val m = Pattern.compile("(\\d+)").matcher(load)
            while (m.find()) {
                lastValue = m.group(1)
            }
            reader.close()

            totRam = lastValue.toDouble()
            val gb = totRam / MEGA_BYTE

            return twoDecimalForm.format(gb) + " GB"
        } catch (ex: IOException) {
        }
        return "Unavailable"
    }

    /**
     * blockCount and blockSize are widened to Long before multiplying so large volumes do not
     * overflow, and the byte total is then cut to whole MB. Example: 1,000,000 blocks of 4096
     * bytes give 4,096,000,000 bytes, which is 3906 MB.
     */
    private fun totalSpace(external: Boolean): Int {
        val stats = getStats(external)
        val bytesTotal = stats.blockCount.toLong() * stats.blockSize.toLong()
        return (bytesTotal / MEGA_BYTE).toInt()
    }

    /**
     * Same as totalSpace but counts only the blocks available to applications, so the result is at
     * most the total.
     */
    private fun freeSpace(external: Boolean): Int {
        val stats = getStats(external)
        val bytesAvailable = stats.availableBlocks.toLong() * stats.blockSize.toLong()
        return (bytesAvailable / MEGA_BYTE).toInt()
    }

    /**
     * true selects the external storage directory and false the system root directory; both calls
     * in init pass true.
     */
    private fun getStats(external: Boolean): StatFs {
        val path: File
        if (external) {
            path = Environment.getExternalStorageDirectory()
        } else {
            path = Environment.getRootDirectory()
        }
        return StatFs(path.absolutePath)
    }

    /**
     * The size is in MB. perm is the whole number of 1024 steps it spans (0 for no space) and picks
     * the unit. For example, 51200 MB gives log base 1024 of about 1.56, so perm is 1, and
     * 51200 / 1024 is shown as "50 GB".
     */
    private fun convertToGB(size: Int):String{
        var sizeValue = size.toDouble()
        val len = Math.log10(sizeValue)/Math.log10(1024.0)
        // A size of 0 makes the logarithm negative infinity, so the size check forces perm to 0
        // and the value stays in MB.
        val perm = if (size > 0) len.toInt() else 0
        val formatSize = DecimalFormat("#,##0.#")
        val convertedSize = (sizeValue/Math.pow(1024.0, perm.toDouble()))
        // perm indexes the unit array, so 0 is MB, 1 is GB, 2 is TB and 3 is PB.
        val output = "${formatSize.format(convertedSize)} ${arrayOf("MB", "GB", "TB", "PB")[perm]}"
        return output
    }
}

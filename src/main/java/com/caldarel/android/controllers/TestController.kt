/*
 * Lazily builds and caches one list of six test categories, each pairing a label with a drawable
 * and a color resource. Every call after the first returns that same mutable list.
 */
package com.caldarel.android.controllers

import com.caldarel.android.R
import com.caldarel.android.models.TestCategory

object TestController {

    /**
     * Null until the first getTestList call; afterwards it holds the shared list, so any caller's
     * changes are seen by all.
     */
    private var testList: ArrayList<TestCategory>? = null

    fun getTestList(): ArrayList<TestCategory> {

        if (testList == null) {
            testList = ArrayList()
            testList!!.add(TestCategory("Device", R.drawable.ic_phone_android_white_48dp, R.color.purple_a200))
            testList!!.add(TestCategory("System", R.drawable.ic_settings_applications_white_48dp, R.color.pink_300))
            testList!!.add(TestCategory("Memory", R.drawable.ic_memory_white_48dp, R.color.orange_a200))
            testList!!.add(TestCategory("Camera", R.drawable.ic_camera_alt_white_48dp, R.color.deep_purple_a400))
            testList!!.add(TestCategory("Battery", R.drawable.ic_battery_charging_full_white_48dp, R.color.purple_a200))
            testList!!.add(TestCategory("Sensors", R.drawable.ic_nfc_white_48dp, R.color.pink_300))
        }

        // The !! cannot throw here, since the block above fills the field whenever it was null.
        return testList!!
    }

}

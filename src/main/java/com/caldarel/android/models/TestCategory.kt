package com.caldarel.android.models

data class TestCategory(var name: String, var icon: Int, var background: Int) {

    /**
     * Prints icon and background as raw resource ids, not names.
     */
    override fun toString(): String {
        return "TestCategory(name=$name, icon=$icon, background=$background)"
    }
}

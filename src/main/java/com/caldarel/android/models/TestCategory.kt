/*
 * Holds a category name with icon and background resource ids.
 */
package com.caldarel.android.models

data class TestCategory(var name: String, var icon: Int, var background: Int)

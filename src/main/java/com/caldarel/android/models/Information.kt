/*
 * Holds one title and value text pair for display.
 */
package com.caldarel.android.models

data class Information(var title: String, var value: String)

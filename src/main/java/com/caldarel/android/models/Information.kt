package com.caldarel.android.models

data class Information(var title: String, var value: String) {
    /**
     * Overrides the generated data class toString with the same format, listing title then value.
     */
    override fun toString(): String {
        return "Information(title=$title, value=$value)"
    }
}

/*
 * Stores and reads the picked section's index in the private "prayers" preferences; getSelected
 * returns 0 when nothing has been saved yet.
 */
package com.calrarel.prayers.ui

import android.content.Context

class Pref {
    private val name = "prayers"
    private val selected = "selected_index"

    fun getSelected(context: Context): Int? {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(selected, 0)
    }

    fun saveSelectedIndex(context: Context, index: Int) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(selected, index).apply()
    }
}

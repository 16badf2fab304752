/*
 * Shows one entry of the prayers string array: getInstance puts the index into the fragment's
 * arguments, and onCreateView reads it back to fill tvPrayer.
 */
package com.calrarel.prayers.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrarel.prayers.R

class HomeFragment : Fragment() {

    /**
     * Must run before the fragment's view is created, since requireArguments throws when no
     * arguments were set.
     */
    fun getInstance(index: Int): HomeFragment {
        val bundle = Bundle()
        bundle.putInt("index", index)
        arguments = bundle
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val index = requireArguments().getInt("index")
        // The index must lie within the prayers array, or this lookup throws.
        view.findViewById<TextView>(R.id.tvPrayer).text = resources.getStringArray(R.array.prayers)[index]
        return view
    }
}

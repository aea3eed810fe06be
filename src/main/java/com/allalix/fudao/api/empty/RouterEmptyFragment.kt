/*
 * Placeholder fragment returned by the routing helpers when a path yields no Fragment; it only
 * inflates the routerEmpty layout.
 */
package com.allalix.fudao.api.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.api.LayoutIds
import com.allalix.hfs.fudao.mvp.BaseFragment

class RouterEmptyFragment : BaseFragment() {
    /**
     * Inflated with attachToRoot false, so the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(LayoutIds.routerEmpty, container, false)
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Hosts the order screen: it inflates a layout holding a container, and once the view exists it
 * fills that container with a child fragment resolved from a route path. The activity-created and
 * destroy-view overrides only call through to the base class.
 */
package com.allalix.fudao.bussiness.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellevia.R
import com.allalix.fudao.api.routeFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment

class OrderFragment : BaseFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is obtained through routeFragment by path rather than built here, then added
        // into orderContainer under the tag "OrderFragment".
        addChildFragment(routeFragment("/fd_appointment/padHomeFragment"),R.id.orderContainer,"OrderFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

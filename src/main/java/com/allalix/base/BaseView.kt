package com.allalix.base

/**
 * The view of an MVP pair: it holds its presenter and shows what the presenter hands it.
 */
interface BaseView<P> : CommonView {
    var presenter: P
}

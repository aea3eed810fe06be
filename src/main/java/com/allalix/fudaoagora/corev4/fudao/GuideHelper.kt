package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudaoagora.core.fudao.view.FudaoRootView

/**
 * Holds the classroom's root view, over which the tools' guides are laid.
 */
class GuideHelper(val rootView: FudaoRootView)

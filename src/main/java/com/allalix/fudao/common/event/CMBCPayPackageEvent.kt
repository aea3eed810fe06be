package com.allalix.fudao.common.event

import com.allalix.fudaobase.mvp.BaseFragment
import java.io.Serializable

data class CMBCPayPackageEvent(val fragment: BaseFragment, val tag: String) : Serializable {
}

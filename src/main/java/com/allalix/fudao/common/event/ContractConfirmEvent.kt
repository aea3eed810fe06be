/*
 * Event value pairing a fragment with a string tag, compared by both fields.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

data class ContractConfirmEvent(val fragment: BaseFragment, val tag: String) : Serializable {
}

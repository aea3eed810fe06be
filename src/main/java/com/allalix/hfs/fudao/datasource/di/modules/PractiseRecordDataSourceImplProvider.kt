/*
 * Kodein binding function that builds a new PractiseRecordDataSourceImpl on each call through its
 * no-argument constructor, ignoring the binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PractiseRecordDataSourceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object PractiseRecordDataSourceImplProvider : (NoArgSimpleBindingKodein<*>) -> PractiseRecordDataSourceImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): PractiseRecordDataSourceImpl {
        return PractiseRecordDataSourceImpl()
    }
}

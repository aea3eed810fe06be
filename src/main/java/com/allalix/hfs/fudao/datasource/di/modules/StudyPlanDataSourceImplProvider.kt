package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.StudyPlanDataSourceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new StudyPlanDataSourceImpl, and its StudyPlanService is looked up through
 * kodein.
 */
object StudyPlanDataSourceImplProvider :
    (NoArgSimpleBindingKodein<*>) -> StudyPlanDataSourceImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): StudyPlanDataSourceImpl {
        // Resolves the untagged StudyPlanService instance from the container.
        return StudyPlanDataSourceImpl(kodein.dkodein.Instance(TT(StudyPlanServiceType()), null))
    }
}

package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.StudyPlanDataSourceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new StudyPlanDataSourceImpl, and its StudyPlanService is looked up through
 * p1.
 */
object StudyPlanDataSourceImplProvider :
    (NoArgSimpleBindingKodein<*>) -> StudyPlanDataSourceImpl {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): StudyPlanDataSourceImpl {
        // Resolves the untagged StudyPlanService instance from the container.
        return StudyPlanDataSourceImpl(p1.dkodein.Instance(TT(StudyPlanServiceType()), null))
    }
}

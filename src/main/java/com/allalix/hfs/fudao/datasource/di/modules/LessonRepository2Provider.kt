/*
 * Kodein binding function that constructs a LessonRepository2 with no dependencies on each
 * invocation, leaving the supplied binding context unused.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.LessonRepository2
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object LessonRepository2Provider : (NoArgSimpleBindingKodein<*>) -> LessonRepository2 {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): LessonRepository2 {
        return LessonRepository2()
    }
}

/*
 * TT reads StudyPlanService from this subclass's generic superclass at runtime.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudyPlanService
import org.kodein.di.TypeReference

class StudyPlanServiceType : TypeReference<StudyPlanService>()

/*
 * Parameterizes o with SoftwareCheckDataSource; di.c with it yields the launcher's classroom data
 * source.
 */
package com.allalix.fudaoagora.core.softwarecheck

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource

class SoftwareCheckDataSourceTypeToken : o<SoftwareCheckDataSource>()

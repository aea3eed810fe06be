/*
 * Parameterizes o with UserDataSource; di.c with it yields the source whose logout runs on
 * relogin.
 */
package com.allalix.fudaoagora.core.softwarecheck

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.repositories.toolre.UserDataSource

internal class UserDataSourceTypeToken : o<UserDataSource>()

/*
 * Type token that lets Kodein look up a DataSource by its full generic type.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.TypeReference

internal class DataSourceTypeToken : TypeReference<DataSource>()

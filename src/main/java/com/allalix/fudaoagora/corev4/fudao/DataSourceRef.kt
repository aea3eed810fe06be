/*
 * Subclassing TypeReference keeps the DataSource type available to Kodein at runtime.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.TypeReference

class DataSourceRef : TypeReference<DataSource>()

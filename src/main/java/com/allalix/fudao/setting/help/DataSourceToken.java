/*
 * Type token that captures DataSource as a generic type for Kodein dependency lookups.
 */
package com.allalix.fudao.setting.help;

import com.allalix.hfs.fudao.datasource.DataSource;

import org.kodein.di.TypeReference;

public final class DataSourceToken extends TypeReference<DataSource> {
}

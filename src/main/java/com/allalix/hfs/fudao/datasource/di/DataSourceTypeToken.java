/*
 * Type reference that captures DataSource so Kodein can find its binding.
 */
package com.allalix.hfs.fudao.datasource.di;

import com.allalix.hfs.fudao.datasource.DataSource;
import org.kodein.di.TypeReference;

public final class DataSourceTypeToken extends TypeReference<DataSource> {
}

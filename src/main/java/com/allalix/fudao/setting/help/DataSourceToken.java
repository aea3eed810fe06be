package com.allalix.fudao.setting.help;

import com.allalix.hfs.fudao.datasource.DataSource;

import org.kodein.di.w;

public final class DataSourceToken extends w<DataSource> {
}

/*
 * Captures the generic type AccountDataSource so Kodein can resolve its binding.
 */
package com.allalix.fudao.bussiness.users;

import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource;

import org.kodein.di.TypeReference;

public final class AccountDataSourceToken extends TypeReference<AccountDataSource> {
}

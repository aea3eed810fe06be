package com.allalix.hfs.fudao.datasource.repositories;

/**
 * Declares no methods, so an implementation has nothing to provide.
 */
public interface StudyPlanDataSource {
}

/*
 * Adds no methods, giving the DoPractiseDataSource contract a separate type.
 */
package com.allalix.hfs.fudao.datasource.repositories;

public interface SelfEvaluationDataSource extends DoPractiseDataSource {

}

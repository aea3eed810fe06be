/*
 * Declares an interface with no members, so an implementer has nothing to provide.
 */
package com.allalix.hfs.fudao.datasource.repositories;

public interface ClassroomTempDataSource {

}

/*
 * Declares an empty type with no methods for implementers to carry.
 */
package com.allalix.fudaoagora.corev3.softwarecheck;

public interface ISoftwareCheckLauncher {
}

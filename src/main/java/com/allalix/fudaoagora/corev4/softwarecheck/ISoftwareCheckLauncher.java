/*
 * Declares an empty interface with no methods or constants.
 */
package com.allalix.fudaoagora.corev4.softwarecheck;

public interface ISoftwareCheckLauncher {
}

/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.allalix.fudaoagora.corev3.supervise;

public interface ISuperviseLauncher {
}

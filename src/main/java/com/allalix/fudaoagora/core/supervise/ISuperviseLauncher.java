package com.allalix.fudaoagora.core.supervise;

/**
 * Empty marker interface; implementers have no methods to provide.
 */
public interface ISuperviseLauncher {
}

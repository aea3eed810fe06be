package com.allalix.fudaoagora.core.softwarecheck;

/**
 * Empty marker interface; implementers have no methods to provide.
 */
public interface ISoftwareCheckLauncher {
}

package com.allalix.fudao.v4.newui.codec;

/**
 * Marker type pairing a local form with a remote form. It declares no methods.
 */
public interface NewUIDataAdapter<Local, Remote> {
}

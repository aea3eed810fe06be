/*
 * Converts values both ways between local and remote forms, applying a scale factor.
 */
package com.allalix.fudao.v4.newui.codec;

public interface NewUIDataAdapter<Local, Remote> {
    Remote toRemote(Local local, float scale);

    Local toLocal(Remote remote, float scale);
}

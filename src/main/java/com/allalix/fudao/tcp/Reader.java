/*
 * Source of decoded packets: each call returns the next packet or throws IOException.
 */
package com.allalix.fudao.tcp;

import java.io.IOException;

public interface Reader {

    Packet read() throws IOException;

}

/*
 * Singleton, built on first access through a holder class, that hands out a transport for a film
 * type. Every type receives the same transport, and its send discards the data.
 */
package com.allalix.kit.server.film;

import android.support.annotation.NonNull;

public class FilmTransportManager {

    private ITransport transport = new ITransport() {
        @Override
        public void send(@NonNull String data) {
            //do nothing
        }
    };



    private FilmTransportManager() {

    }

    public static FilmTransportManager getInstance() {
        return InstanceHolder.instance;
    }

    @NonNull
    public ITransport getTransport(@NonNull FilmType type) {
        return transport;
    }

    private static class InstanceHolder {
        /**
         * The instance is created once, when the holder class is initialized on the first
         * getInstance call.
         */
        private static final FilmTransportManager instance = new FilmTransportManager();
    }
}

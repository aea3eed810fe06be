package com.jalmetor.draw_plate_core;

/** Run when the board is long pressed, told where first. */
public interface LongPressRunnable extends Runnable {
    void setPressLocation(float x, float y);
}

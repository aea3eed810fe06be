/*
 * Callback an activity implements to move on to the main screen.
 */
package com.allalix.fudao.user;

public interface MainNavigator {
    void showMainScreen();
}

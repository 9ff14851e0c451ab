/*
 * Defines a single update hook that takes an int width value and a Constants.CONSTANT_ENUM
 * selector.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Utils.Constants;

public interface BoosterInterface {
    public void update(final  int widthValue, Constants.CONSTANT_ENUM value);
}

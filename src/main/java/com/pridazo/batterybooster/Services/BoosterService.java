package com.pridazo.batterybooster.Services;

import android.os.AsyncTask;

import com.pridazo.batterybooster.Interfaces.BoosterInterface;
import com.pridazo.batterybooster.Utils.Constants;

/**
 * Runs a booster's progress from 0 to 100 in the background and reports each step to the
 * BoosterInterface on the main thread, with the booster it runs for.
 */
public class BoosterService extends AsyncTask<Void, Integer, Void> {

    private static final long STEP_DELAY = 20;

    private BoosterInterface mBoosterInterface;
    private Constants.CONSTANT_ENUM mType;

    public BoosterService(BoosterInterface boosterInterface, Constants.CONSTANT_ENUM type) {
        mBoosterInterface = boosterInterface;
        mType = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int widthValue = 0; widthValue <= 100 && !isCancelled(); widthValue++) {
            publishProgress(widthValue);
            try {
                Thread.sleep(STEP_DELAY);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mBoosterInterface.update(values[0], mType);
    }
}

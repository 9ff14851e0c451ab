/*
 * Collects device and OS facts into display strings. Two inner classes split the work.
 * DeviceInfoAtom reads Build fields and the time since boot, and AndroidDetailAtom reads the OS
 * release, API level, default locale and default charset. Each class has a summary method that
 * joins its getters into one string with one line per field. Each line starts with a space and a
 * label. Nothing is cached, so every call reads current values.
 */
package com.pridazo.batterybooster.Model;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.pridazo.batterybooster.Activities.CAndroidDeviceAbstract;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AndroidDetailInfoModel extends CAndroidDeviceAbstract{

    /**
     * Non-static inner class, so an instance can only be created through an existing
     * AndroidDetailInfoModel.
     */
    public class DeviceInfoAtom
    {
        public String getAndroidDeviceDetails()
        {
            // Builds a multi-line report by calling the getters below in order, separating the
            // lines with "\n".
            String android_detail = " Manufacturer : "+getManufacturer()+"\n Model : "+getModel()+"\n Serial Number : "+getSerial()+"\n IMEI : "+getSerial()+"\n Uptime : "+getUpTime();
            return android_detail;
        }
        public String getDevice() {
            return Build.DEVICE;
        }
        public String getModel() {
            // Adds the product name in parentheses after the model name, as in "Pixel (sailfish)".
            return Build.MODEL + " (" + Build.PRODUCT + ")";
        }
        public String getUpTime() {
            return updateUptimes();
        }
        /**
         * Uses elapsedRealtime, which counts deep sleep too. The minutes and seconds take the
         * remainder after subtracting the whole hours and whole minutes. For example, 3,723,000 ms
         * gives hours 1, minutes 62-60=2 and seconds 3723-3720=3, so the result is "01:02:03".
         * Hours never roll into days, so 90 hours prints as "90".
         */
        private String updateUptimes() {
            String wholeUptime;
                long uptimeMillis = SystemClock.elapsedRealtime();
                wholeUptime = String
                        .format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(uptimeMillis),
                                TimeUnit.MILLISECONDS.toMinutes(uptimeMillis)
                                        - TimeUnit.HOURS
                                        .toMinutes(TimeUnit.MILLISECONDS
                                                .toHours(uptimeMillis)),
                                TimeUnit.MILLISECONDS.toSeconds(uptimeMillis)
                                        - TimeUnit.MINUTES
                                        .toSeconds(TimeUnit.MILLISECONDS
                                                .toMinutes(uptimeMillis)));
                Log.d("" ,"Uptime: " + wholeUptime);

            return wholeUptime;
        }
        public String getFingerPrint() {
            return Build.FINGERPRINT;
        }
        public String getKernelInfo() {
            // Reads the JVM "os.version" property, which on Android holds the kernel release
            // string.
            return System.getProperty("os.version");
        }
        public String getManufacturer() {
            return Build.MANUFACTURER;
        }
        public String getBuildNumber() {
            return Build.ID;
        }
        public String getBrand() {
            return Build.BRAND;
        }
        public String getSerial() {
            return Build.SERIAL;
        }
    }
    /**
     * Non-static inner class, like DeviceInfoAtom; it needs an enclosing AndroidDetailInfoModel
     * instance.
     */
    public class  AndroidDetailAtom
    {
        public String getAndroidDetails()
        {
            String android_detail = " OS Version : "+getOsVersion()+"\n System Language : "+getSystemLang()+"\n System API : "+getSystemApiLevel()+"\n System Encoding : "+getSystemEncoding()+"\n System Region : "+getSystemRegion();
            return android_detail;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }
        public int getSystemApiLevel() {
            return android.os.Build.VERSION.SDK_INT;
        }
        public String getSystemEncoding() {
            return getDefaultCharSet();
        }
        public String getSystemLang() {
            return Locale.getDefault().getLanguage();
        }
        public String getSystemRegion() {
            // Returns the three-letter country code of the default locale. A locale with no
            // country gives an empty string, and a country with no three-letter code makes Locale
            // throw MissingResourceException.
            return Locale.getDefault().getISO3Country();
        }
        /**
         * Gets the platform default charset by making a throwaway writer. getEncoding returns the
         * historical charset name, such as "UTF8" rather than "UTF-8".
         */
        private String getDefaultCharSet() {
            OutputStreamWriter writer = new OutputStreamWriter(new ByteArrayOutputStream());
            String enc = writer.getEncoding();
            return enc;
        }
    }

}

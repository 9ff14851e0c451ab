/*
 * Provides static cleaning helpers: formatting byte counts as short size strings with a unit,
 * deleting files and whole directory trees, clearing a named package's external cache and asking
 * the system to free cache, and deleting checked junk files while adding their size to a per-day
 * database total. The cleaning methods report back by posting a Message to the caller's Handler
 * rather than by returning a result.
 */
package com.pridazo.batterybooster.Utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.pridazo.batterybooster.Model.CJunkInfo;
import com.pridazo.batterybooster.Model.CJunkType;
import com.pridazo.batterybooster.Model.JunkDataModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CCleanTool {
    private static String TAG = CCleanTool.class.getName();

    /**
     * Divides by 1024 while the value exceeds 900, moving the unit from bytes towards PB, then
     * prints two decimals below 10, one below 100 and none above. Example: 1536 bytes exceeds 900,
     * becomes 1.5 KB and prints 1.50; 950 bytes prints as 0.93 KB.
     */
    public static String formatShortFileSize(Context oContext, long ulSize) {

        // Unit names come from resources, so without a Context an empty string is returned.
        if (oContext == null) {
            return "";
        }

        float ratio = ulSize;
        int ulResId = R.string.byt;

        if (ratio > 900) {
            ulResId = R.string.kb;
            ratio = 1.f * ratio / 1024;
        }

        if (ratio > 900) {
            ulResId = R.string.mb;
            ratio = 1.f * ratio / 1024;
        }

        if (ratio > 900) {
            ulResId = R.string.gb;
            ratio = 1.f * ratio / 1024;
        }

        if (ratio > 900) {
            ulResId = R.string.tb;
            ratio = 1.f * ratio / 1024;
        }

        if (ratio > 900) {
            ulResId = R.string.pb;
            ratio = 1.f * ratio / 1024;
        }

        String strFileSize;

        if (ratio < 1) {
            strFileSize = String.format("%.2f", ratio);
        } else if (ratio < 10) {
            strFileSize = String.format("%.2f", ratio);
        } else if (ratio < 100) {
            strFileSize = String.format("%.1f", ratio);
        } else {
            strFileSize = String.format("%.0f", ratio);
        }

        return oContext.getResources().getString(R.string.clean_file_size_suffix, strFileSize, oContext.getString(ulResId));
    }

    /**
     * Removes a directory's children recursively before the directory itself, since File.delete
     * fails on a non-empty directory; returns false at the first child that fails, leaving the
     * remaining entries in place.
     */
    public static boolean deleteFile(File file) {

        boolean result = false;

        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    result = deleteFile(new File(file, child));
                    if (!result) {
                        return result;
                    }
                }
            }
        }
        result = file.delete();
        return result;
    }
    /**
     * Deletes another package's external cache directory, then asks the system to free cache,
     * posting MSG_SYS_CACHE_CLEAN_FINISH when the system observer calls back, or at once with
     * HANG_FLAG true if the request could not be made. If this app has no external cache dir,
     * nothing happens and no message is posted.
     */
    public static void freeCacheUsingPackage(final Handler handler,Context oContext,String name) {
        File   external_cache_dir;
        external_cache_dir=oContext.getApplicationContext().getExternalCacheDir();
        if(external_cache_dir!=null) {
            PackageManager pm = oContext.getApplicationContext().getPackageManager();
            // Builds the target path by replacing this app's package name in its own external
            // cache path with name; String.replace swaps every occurrence.
            String files_path = external_cache_dir.getAbsolutePath().replace(
                    oContext.getApplicationContext().getPackageName(), name);
            File external_cache_file = new File(files_path);
            if (external_cache_file.exists() && external_cache_file.isDirectory()) {
                deleteFile(external_cache_file);
                Log.d(TAG, "deleting external cache file : " + external_cache_file);
            }
            boolean hanged = true;
            try {
                // freeStorageAndNotify is not in the public PackageManager API, so it is found by
                // reflection; passing Long.MAX_VALUE asks for as much space as possible.
                Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                long freeStorageSize = Long.MAX_VALUE;
                freeStorageAndNotify.invoke(pm, freeStorageSize, new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                        Log.d(TAG, "deleting internal cache ,packageName : " + packageName);
                        Message msg = handler.obtainMessage(Constants.MSG_SYS_CACHE_CLEAN_FINISH);
                        msg.sendToTarget();
                    }
                });
                hanged = false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // hanged is cleared only if invoke returned normally; otherwise no observer callback
            // will come, so the finish message is sent here instead.
            if (hanged) {
                Message msg = handler.obtainMessage(Constants.MSG_SYS_CACHE_CLEAN_FINISH);
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.HANG_FLAG, true);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    private Handler handler;
    public CCleanTool(Handler handler) {
        this.handler = handler;
    }
    /**
     * Deletes the checked files of the junk group, adds their summed size to today's row in
     * junk_table or inserts that row, then posts message 4132 to the handler.
     */
    public static void freeJunkInfos(Context mContext,CJunkType oJunk,Handler handler) {
        int total_junk_cleaned =0;
        if (oJunk.mChildren != null) {
            for (CJunkInfo info : oJunk.mChildren) {
                if (info.isChecked()) {
                    File file = new File(info.mPath);
                    // Read before deleting, as length() is 0 afterwards; integer division
                    // truncates to KB, so 2,500 bytes counts as 2 and any file under 1,024 bytes
                    // as 0.
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    total_junk_cleaned += (file_size);
                    Log.d("","FILE SIZE=="+file_size+"---"+total_junk_cleaned);
                }
            }
        }
        /**START OF STORING JUNK DATA IN JUNK TABLE*/
        Date date = new Date();
        // The formatted day is the row key, so all cleans on one date accumulate in one row.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String modifiedDate= dateFormat.format(date);
        JunkDataModel o_junk_model= new JunkDataModel();
        SQLiteDatabase db = CDataSource.getInstance(mContext).openReadable();
        Cursor  junk_cursor =db.rawQuery("SELECT * FROM junk_table WHERE TRIM(junk_date) = '"+modifiedDate.trim()+"'", null);
        if(junk_cursor!=null && junk_cursor.getCount()>0){
            junk_cursor.moveToFirst();
            // Only the first matching row is used: for example, 300 stored plus 45 cleaned is
            // written back as 345.
            int old_junk_mb= junk_cursor.getInt(junk_cursor.getColumnIndex("junk_daily"));
            int final_junk_mb = old_junk_mb + total_junk_cleaned;
            JunkDataModel.JunkListAtom junkList= new JunkDataModel().new JunkListAtom(modifiedDate,final_junk_mb);
            o_junk_model.updateNotifSettings(CDataSource.getInstance(mContext).openWritable(),junkList);
        }
        else{
            /* Inserting data into junk table first time */
            JunkDataModel.JunkListAtom junkList= new JunkDataModel().new JunkListAtom(modifiedDate,total_junk_cleaned);
            o_junk_model.addEntries(CDataSource.getInstance(mContext).openWritable(),junkList);
        }
        junk_cursor.close();
        Message msg = handler.obtainMessage(4132);
        msg.sendToTarget();
    }
}

/*
 * Walks external storage recursively on a background thread and sorts writable, non-hidden entries
 * into four junk groups: APK files, temporary files, log files and empty folders. travelPath adds
 * each match to its group's child list, adds the match's length to the group's size, marks it
 * checked and reports it through ISystemScanCallback as it goes. Cancellation is shared through
 * m_oIsThreadCancelled, which both onCancelled and a missing path set, and which each level of the
 * recursion checks. When the walk ends without cancellation, doInBackground sums the four group
 * sizes into totalSize, passes the groups to onFinish and then drops its references to them.
 */
package com.pridazo.batterybooster.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pridazo.batterybooster.Interfaces.ISystemScanCallback;
import com.pridazo.batterybooster.Model.CJunkInfo;
import com.pridazo.batterybooster.Model.CJunkType;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class CJunkScanTask extends AsyncTask<Void, Void, Void>
{
    private static String TAG = CJunkScanTask.class.getName();

    private ISystemScanCallback m_oISystemScanCallback;
    private Context mContext;   
    private CJunkType mApkInfo;
    private CJunkType mTmpInfo;
    private CJunkType mLogInfo;
    private CJunkType mEmptyInfo;
    private long totalSize;

    /**
     * Once set, the walk stops at every level of the recursion and doInBackground skips onFinish.
     */
    AtomicBoolean m_oIsThreadCancelled = new AtomicBoolean(false); 
    
    public CJunkScanTask(Context context, ISystemScanCallback iSystemScanCallback)
    { 
        m_oISystemScanCallback = iSystemScanCallback;
        // junk types: 0 = apk, 1 = temporary, 2 = log, 3 = empty folder
        mApkInfo= new CJunkType().setJunkType((byte) 0);
        mTmpInfo = new CJunkType().setJunkType((byte) 1);
        mLogInfo= new CJunkType().setJunkType((byte) 2);
        mEmptyInfo = new CJunkType().setJunkType((byte) 3);
        mContext = context;
    }

    /**
     * Holds the sum of the four group sizes after a completed scan, and 0 after onCancelled.
     */
    public long getTotalSize(){
        return totalSize;
    }
    
    private void setTotalSize(long totalSize){
        this.totalSize = totalSize;    
    }
    
    private void travelPath(File rootFile)
    {
        // A null or missing path sets the cancel flag rather than just returning, so a missing
        // root means no onFinish is sent.
        if(null == rootFile || !rootFile.exists()){
            m_oIsThreadCancelled.set(true);
            return;
        }
        File[] files = rootFile.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error, and then only the
        // sorting at the end of this method runs.
        if (files != null)
        {
            for (File file : files)
            {
                // Checked before each entry, so both the task's own flag and AsyncTask
                // cancellation stop the loop without finishing the current folder.
                if (m_oIsThreadCancelled.get() || isCancelled())
                {
                    return;
                }
                String filename = file.getName();

                CJunkInfo junkInfo = new CJunkInfo();
                // For a directory, File.length() has no defined meaning, so folder sizes added to
                // the empty-folder group depend on the file system.
                junkInfo.mSize = file.length();
                junkInfo.name = filename;
                junkInfo.mPath = file.getAbsolutePath();
                junkInfo.mIsChild = false;
                junkInfo.mIsVisible = true;

                // Only writable, visible entries are classified. Hidden or read-only directories
                // are still descended into further down.
                if (file.canWrite() && !file.isHidden())
                {
                    if (file.isFile())
                    {
                        // The rules are tried in order and the first match wins, so a file joins
                        // at most one group. For example, "1234" matches the all-digits rule and
                        // becomes temporary, while "app.log" falls through to the log rule.
                        if ( filename.endsWith(".apk")){
                                                 
                         
                            if(mApkInfo.mChildren == null){
                                  mApkInfo.mChildren = new ArrayList<CJunkInfo>();    
                              }
                              mApkInfo.mChildren.add(junkInfo);
                              // The compound assignment already updates mSize, and setSize
                              // receives that same running total: 3 MB so far plus a 2 MB APK
                              // gives 5 MB.
                              long size = mApkInfo.mSize += junkInfo.mSize;
                              mApkInfo.setSize(size);
                              junkInfo.setChecked(true);
                            
                            
                                 if(null != junkInfo){
                                     m_oISystemScanCallback.onApkScanning(junkInfo);
                                 } 
                                 Log.d(TAG, "unused_apk : " + junkInfo.name);
                                 Log.d(TAG, "unused_apk_path : " + junkInfo.mPath);
                                 Log.d(TAG, "unused_apk_size : " + CCleanTool.formatShortFileSize(mContext, junkInfo.mSize));
  
                        
                        
                       }
                        else if ((filename.endsWith(".tmp") || filename.endsWith(".temp"))
                                || filename.endsWith(".part")
                                || filename.endsWith(".partial")
                                || filename.contains(".thumbdata3--")
                                || filename.matches("[0-9]+"))
                        {
                          if(mTmpInfo.mChildren == null){
                              mTmpInfo.mChildren = new ArrayList<CJunkInfo>();    
                          }
                          mTmpInfo.mChildren.add(junkInfo);
                          long temporY_files_Size = mTmpInfo.mSize += junkInfo.mSize;
                          mTmpInfo.setSize(temporY_files_Size);
                          junkInfo.setChecked(true);
                          if(null != junkInfo){
                              m_oISystemScanCallback.onTmpFileScanning(junkInfo);
                          }                            
                                                        Log.d(TAG, "temporary_file : " + junkInfo.name);
                            Log.d(TAG, "temporary_file_path : " + junkInfo.mPath);
                            Log.d(TAG, "temporary_file_size : " + CCleanTool.formatShortFileSize(mContext, junkInfo.mSize));
                  
                        
                      
                  }
                    
                        
                        else if((filename.endsWith(".log")
                                || filename.endsWith(".xlog")
                                || filename.endsWith(".xlog.lck") ||  file.getPath().contains("apps-dump"))  )
                        {
                               // Besides the log suffixes, any file whose full path contains
                               // "apps-dump" counts as a log, whatever its own name.
                               if(mLogInfo.mChildren == null){
                                   mLogInfo.mChildren = new ArrayList<CJunkInfo>();    
                               }
                               mLogInfo.mChildren.add(junkInfo);
                               long size = mLogInfo.mSize += junkInfo.mSize;
                               mLogInfo.setSize(size);
                               junkInfo.setChecked(true);
                            
                               if(null != junkInfo){
                             m_oISystemScanCallback.onLogFilecanning(junkInfo);
                               
                               }
                            
                               Log.d(TAG, "log_file : " + junkInfo.name);
                               Log.d(TAG, "log_file_path : " + junkInfo.mPath);
                               Log.d(TAG, "log_file_size : " + CCleanTool.formatShortFileSize(mContext, junkInfo.mSize));
    
                                      
                   }                                  
                    
                   
                }
                    else if (file.isDirectory())
                    {
                        // A folder whose listing is null is not classified, but it still reaches
                        // the recursion below, where it yields nothing.
                        if (file.listFiles() != null){

                            // continue skips both classification and the recursion further down,
                            // so nothing inside a folder whose name contains ".android_secure" is
                            // scanned.
                            if(file.getName().contains(".android_secure")){
                                continue;
                            }
                       
                        
                            // A folder counts as empty only when its listing has no entries at
                            // all, hidden ones included.
                            if(file.listFiles().length == 0){
                               if(mEmptyInfo.mChildren == null){
                                   mEmptyInfo.mChildren = new ArrayList<CJunkInfo>();    
                               }
                               mEmptyInfo.mChildren.add(junkInfo);
                               long size = mEmptyInfo.mSize += junkInfo.mSize;
                               mEmptyInfo.setSize(size);
                               junkInfo.setChecked(true);
                               Log.d(TAG, "empty_folder : " + junkInfo.name);
                               Log.d(TAG, "empty_folder_path : " + junkInfo.mPath);
                               Log.d(TAG, "empty_folder_size : " + CCleanTool.formatShortFileSize(mContext, junkInfo.mSize));
                          
                               if (null != junkInfo)
                                {
                                    // Empty folders are the only group reported through onProgress
                                    // as well as through their own type callback.
                                    m_oISystemScanCallback.onProgress(junkInfo);
                                    m_oISystemScanCallback.onEmptyFolderScanning(junkInfo);
                                }
                           }                   
                        
                        }
                     }
                }
           
                // Every subfolder is descended into after it is classified, including hidden or
                // read-only ones, so the walk covers the whole tree.
                if (file.isDirectory())
                {
                    travelPath(file);   
                    Log.d(TAG, "traversing path : " + file);
                }
   
                // Re-checked after the nested call returns, so a cancellation found deep in the
                // tree also ends each parent loop.
                if(m_oIsThreadCancelled.get())
                {
                    return;
                }
                
            }    
        }
        
        
        
        // Each travelPath call that finishes its loop sorts the shared groups, so nested calls
        // sort partial lists. The root call's sort sets the final order, which is the reverse of
        // CJunkInfo's natural order.
        if(mApkInfo.mChildren != null){
                Collections.sort(mApkInfo.mChildren);
                Collections.reverse(mApkInfo.mChildren);
        }
        if(mTmpInfo.mChildren != null){
            Collections.sort(mTmpInfo.mChildren);
            Collections.reverse(mTmpInfo.mChildren);
        }
        if(mLogInfo.mChildren != null){
            Collections.sort(mLogInfo.mChildren);
            Collections.reverse(mLogInfo.mChildren);
        }
        if(mEmptyInfo.mChildren != null){
            Collections.sort(mEmptyInfo.mChildren);
            Collections.reverse(mEmptyInfo.mChildren);
        }
           
    }
    
    @Override
    protected Void doInBackground(Void... voids)
    {
        String szDebugInfo = String.format("%s executing thread %d", "TAG", Thread.currentThread().getId());
        Log.d(TAG, "separate thread" + szDebugInfo);
        m_oISystemScanCallback.onBegin();
        // If no storage root is returned, the walk is skipped but the finish branch below still
        // runs with empty groups.
        File sdFile = Environment.getExternalStorageDirectory();
        if (null != sdFile)
        { 
            String filePathText = String.format("traversing path : %s", sdFile);
            Log.d(TAG, filePathText);
            travelPath(sdFile);          
        }

        if (!m_oIsThreadCancelled.get() && !isCancelled())
        {
            // Each group's mSize is the sum of its children's lengths. For example, 5 MB of APKs
            // plus 1 MB of temporary files, with no logs or empty folders, gives 6 MB.
            totalSize = mApkInfo.mSize + mTmpInfo.mSize + mLogInfo.mSize + mEmptyInfo.mSize;
            setTotalSize(totalSize);              
            m_oISystemScanCallback.onFinish(mApkInfo, mTmpInfo, mLogInfo, mEmptyInfo);
            // The groups are released once they are handed to onFinish, and only totalSize stays
            // readable afterwards.
            mEmptyInfo = null;
            mLogInfo = null;
            mTmpInfo = null;
            mApkInfo = null;
        }
  
        return null;
    }
       
    
    @Override
    protected void onCancelled()
    {
        Log.d("onCancelled", " true");
        // Setting the flag stops a walk that is still running. Clearing totalSize and the groups
        // makes getTotalSize report 0 after cancellation.
        m_oIsThreadCancelled.set(true);
        totalSize = 0;
        mEmptyInfo = null;
        mLogInfo = null;
        mTmpInfo = null;
        mApkInfo = null;
        super.onCancelled();
    }

}

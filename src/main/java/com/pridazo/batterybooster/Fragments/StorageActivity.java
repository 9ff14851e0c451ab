/*
 * Lists one directory of device storage, lets the user open subfolders, delete single files after
 * confirmation, and climb back up toward the home screen. The starting directory comes from the
 * launching intent's "PATH" extra. The "PATH" preference tracks the directory being browsed, and
 * back, up and delete all read it to decide what to list next. The first listing waits for the
 * storage permission check. Every listing runs in FragmentLaunchTask, which refills the
 * InMemoryManager vector through displayList off the main thread and then hands it to
 * ContentAdapter, which draws an icon per entry and a bar for each entry's size relative to its
 * parent.
 */
package com.pridazo.batterybooster.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridazo.batterybooster.Activities.Format;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.InMemoryManager;
import com.pridazo.batterybooster.Activities.ListComparator;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardUtils.RewardUtil;

public class StorageActivity extends AppCompatActivity {
    /**
     * Launch directory from the intent; only the delete handler reassigns it, and getView measures
     * storage from it.
     */
    String path;
    protected Intent m_o_intent;
    /**
     * o_fileRoot is the directory the next FragmentLaunchTask lists; o_fileDir is the entry last
     * tapped, which the delete dialog acts on.
     */
    public File o_fileRoot, o_fileDir;
    /**
     * Filled by getView from StatFs in bytes, with used space taken as total minus free.
     */
    protected double m_l_total_Space,m_l_total_Free_Space,m_l_total_Used_Space;
    private ListView m_o_lv_ListView;
    private ContentAdapter m_o_Adapter;
    /**
     * Holds the vector of entries; displayList fills it on a worker thread and the adapter reads
     * it on the main thread.
     */
    public InMemoryManager m_o_inMemory;
    private TextView m_o_tv_NoFiles,m_toolBarTitle;
    /**
     * Its "PATH" key records the current directory so back and up navigation can step to its
     * parent.
     */
    private PreferenceHelper helper;
    private Context context;
    private Toolbar m_toolbar;
    private static final String TAG = StorageActivity.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list_view);
        context=this;
        // A missing extra leaves path null, and new File(null) then throws.
        path=getIntent().getStringExtra("PATH");
        o_fileRoot =new File(path);
        helper =new PreferenceHelper(context);
        // The launch directory becomes the starting point for later parent lookups.
        helper.saveStringPreference("PATH", path);
        setUpToolBar();
        checkMultiplePermissions();

    }
    public void setUpToolBar() {
        m_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(m_toolbar);

        m_toolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolBarTitle.setText("Memory Card");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    /**
     * Runs only once permission is settled; it builds the views, the shared list, the adapter and
     * the intent that the rest of the class assumes exist.
     */
    private void init() {
        m_o_lv_ListView = (ListView) findViewById(R.id.lv_fileView);
        m_o_tv_NoFiles = (TextView) findViewById(R.id.nofile);
        m_o_inMemory = new InMemoryManager();
        m_o_Adapter = new ContentAdapter(context, m_o_inMemory);
        m_o_intent = new Intent(Intent.ACTION_VIEW);

        // Tapping a folder descends into it; tapping anything else offers to delete it.
        m_o_lv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                o_fileDir = (File) m_o_Adapter.getItem(position).getAtom();
                if (o_fileDir.isDirectory()) {
                        // Saving before relaunch lets a later back press climb from this folder.
                        helper.saveStringPreference("PATH", o_fileDir.getPath());
                        relaunch(o_fileDir.getPath());
                } else {
                    // fileWipeDialog reads o_fileDir, set just above.
                    fileWipeDialog();
                }
                m_o_Adapter.notifyDataSetChanged();
            }

        });
    }



    @Override
    public void onBackPressed() {
        // Moves the "PATH" preference one level up and relists there. For example,
        // "/storage/emulated/0/DCIM" relists "/storage/emulated/0". From "/storage/emulated/0",
        // the parent "/storage/emulated" is the stop point, so the home screen opens instead.
        try {
            String path = helper.getStringPreference("PATH");
            File f = new File(path);
            String v = f.getParent();
            helper.saveStringPreference("PATH", v);
            // A null parent, such as for "/", also leads to the home screen branch.
            if (!TextUtils.isEmpty(path)&& v != null && !v.equalsIgnoreCase("/storage/emulated")) {
                relaunch(v);
            } else {
                Intent i = new Intent(this, HomeScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                // Clearing the key after leaving means the next visit starts from its own intent
                // path.
                helper.clear("PATH");
            }
        }catch (Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Confirms deletion of o_fileDir with a non-cancelable dialog built from two string resources
     * around the file's path, rendered as HTML.
     */
    private void fileWipeDialog() {
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        String sourceString = getResources().getString(com.pridazo.batterybooster.R.string.file_wipe1) + "Path: " + o_fileDir.getPath() + getResources().getString(com.pridazo.batterybooster.R.string.file_wipe2);
        m_Builder.setMessage(RewardUtil.fromHtml(sourceString));
        m_Builder.setCancelable(false);

        m_Builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // File.delete returns false instead of throwing when it fails, and that result
                // picks the toast below.
                boolean b_deleted = o_fileDir.delete();
                m_o_Adapter.notifyDataSetChanged();
                // The preference still holds the directory containing the deleted file, because
                // tapping a file does not change it. Relisting that directory drops the removed
                // entry.
                path=helper.getStringPreference("PATH");
                Log.e(TAG, "PATH::"+path);
                relaunch(path);
                if (b_deleted) {
                    Toast.makeText(context, "Files/Folders deleted successfully.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Files/Folders could not be deleted.", Toast.LENGTH_LONG).show();
                }
            }
        });

        m_Builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                m_Builder.setCancelable(true);
            }
        });
        AlertDialog m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }
    /**
     * The path parameter shadows the field, so only o_fileRoot changes here; the path field keeps
     * its earlier value.
     */
    private void relaunch(String path) {
        o_fileRoot =new File(path);
        if (m_o_Adapter != null) {
            // Re-arms the once-per-listing parent size calculation in getView.
            m_o_Adapter.b_ps_Flag = true;
        }
        FragmentLaunchTask o_fTask = new FragmentLaunchTask();
        o_fTask.execute();
        Log.e(TAG, "File root"+o_fileRoot);
    }

    /**
     * Called on the worker thread. It empties and refills the shared vector with every non-hidden
     * child and its size, then orders it with ListComparator.
     */
    public void displayList(File o_fileRoot) {
        // Clearing first means an unreadable directory, where listFiles returns null, shows as
        // empty rather than keeping old rows.
        m_o_inMemory.m_oVector_atom.removeAllElements();
        File[] o_files = o_fileRoot.listFiles();
        // listFiles() returns null for unreadable directories
        if (o_files != null) {
            Log.i("disp", "displayList:cnt=" + o_files.length);
            for (File o_file : o_files) {
                if (!o_file.isHidden())
                    try {
                        // A NullPointerException while sizing one entry skips only that entry.
                        m_o_inMemory.addAtom(o_file, Format.getLength(o_file));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
            }
        }
        Collections.sort(m_o_inMemory.m_oVector_atom, new ListComparator());
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // The toolbar's up arrow uses the same climb-one-level rule as onBackPressed.
       switch(item.getItemId()) {
           case android.R.id.home:
            try {
                String path = helper.getStringPreference("PATH");
                File f = new File(path);
                String v = f.getParent();
                helper.saveStringPreference("PATH", v);
                if (!TextUtils.isEmpty(path)&& v != null && !v.equalsIgnoreCase("/storage/emulated")) {
                    relaunch(v);
                } else {
                    Intent i = new Intent(this, HomeScreenActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    helper.clear("PATH");
                }
            }catch (Exception e )
            {
                e.printStackTrace();
            }
          // After the up case, the item still goes to the superclass, so its result decides the
          // return value.
          break;
      }
      return super.onOptionsItemSelected(item);
   }

    /**
     * On API 23 and above, only the permissions not yet granted are requested, under code
     * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, and the scan then waits for onRequestPermissionsResult.
     * Below API 23, storage permissions are granted at install, so the scan starts at once.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            // The result of addPermission only adds a label to permissionsNeeded; whether a
            // request is made depends on permissionsList alone.
            if (addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("read storage");
            if (addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("write storage");
            if (permissionsList.size() > 0) {


                // Returning here defers init and the scan until onRequestPermissionsResult reports
                // a grant.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            } else {
                scanDeviceStorage();
            }
        } else {

            scanDeviceStorage();
        }


    }


    /**
     * init must run before the task, because the task's onPostExecute uses the list view, adapter
     * and empty-state text it creates.
     */
    private void scanDeviceStorage() {
        init();
        FragmentLaunchTask o_fTask = new FragmentLaunchTask();
        o_fTask.execute();
        Log.e(TAG, "File root"+o_fileRoot);
    }

    /**
     * Adds the permission to the list when it is not granted, and returns true only when it was
     * added and no rationale is called for. Below API 23 it adds nothing and returns false.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return true;
            }
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Both permissions start from their current grant state, so a permission already
                // held (and not requested) cannot block the scan, and one missing from empty
                // results stays denied.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE));
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // Answers from the dialog overwrite the starting states pair by pair, matched by
                // index.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        )
                    scanDeviceStorage();
                else {
                    // Without both permissions the activity closes, because no listing can be
                    // built.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds each InMemoryManager entry to a row with a name, path, size text, type icon and a bar
     * for the entry's share of its parent's size.
     */
    protected class ContentAdapter extends BaseAdapter {
        private Context mConText;
        protected InMemoryManager m_o_inMemory;
        CheckBox o_cb_selected;
        ImageView o_iv_icon;
        TextView o_tv_fileName, o_tv_filePath, o_tv_size;
        ProgressBar o_pb_size;
        Uri o_uri;
        String sz_extn, sz_mime;
        /**
         * True means the next getView call recomputes storage totals and nParentSize; it starts
         * true and relaunch sets it again.
         */
        boolean b_ps_Flag=true;
        /**
         * The divisor for every row's bar. It stays 0 until the first row is bound.
         */
        long nParentSize=0;

        private ContentAdapter(Context context, InMemoryManager inMemoryManager) {
            this.mConText = context;
            this.m_o_inMemory = inMemoryManager;
        }

        @Override
        public int getCount() {
            return m_o_inMemory.m_oVector_atom.size();
        }

        @Override
        public InMemoryManager.AtomicInfo getItem(int position) {
            return m_o_inMemory.m_oVector_atom.elementAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing can rely on row ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            File o_file = (File) getItem(position).getAtom();
            long l_size = getItem(position).getSize();
            // Recycled rows are reused, and all child views are looked up again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.layout_childitem_fileviewfragment, parent, false);
            }
            o_tv_fileName = (TextView) convertView.findViewById(R.id.tv_fileviewfrag_filename);
            o_tv_filePath = (TextView) convertView.findViewById(R.id.tv_fileviewfrag_filepath);
            o_cb_selected = (CheckBox) convertView.findViewById(R.id.cb_fileViewFragment_selected);
            o_tv_size = (TextView) convertView.findViewById(R.id.size);
            o_pb_size = (ProgressBar) convertView.findViewById(R.id.pb_size);
            o_tv_size.setVisibility(View.VISIBLE);
            o_iv_icon = (ImageView) convertView.findViewById(R.id.iv_fileviewfragment_fileicon);
            o_uri = Uri.fromFile((File) getItem(position).getAtom());
            sz_extn = MimeTypeMap.getFileExtensionFromUrl(o_file.getPath());
            // When MimeTypeMap finds no extension, the text after the last dot is used. With no
            // dot, lastIndexOf gives -1 and substring(0) keeps the whole name, so "README" yields
            // "README".
            if (sz_extn.isEmpty()) {
                int n_strpos = o_file.getName().lastIndexOf(".");
                sz_extn = o_file.getName().substring(n_strpos + 1);
            }
            String sz_mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(sz_extn);
            // Folder icons depend on whether that derived text contains one of three string
            // resources; any other folder gets the generic icon.
            if (o_file.isDirectory()) {
                if (sz_extn.contains(context.getString(R.string.downloads))) {
                    o_iv_icon.setImageResource(R.drawable.ic_download);
                } else if (sz_extn.contains(context.getString(R.string.android))) {
                    o_iv_icon.setImageResource(R.drawable.ic_android);
                } else if (sz_extn.contains(context.getString(R.string.backups))) {
                    o_iv_icon.setImageResource(R.drawable.ic_backup);
                } else {
                    o_iv_icon.setImageResource(R.drawable.ic_file);
                }
            } else {

                // sz_mime is null when the extension has no known MIME type; it is then treated as
                // empty so the name-based checks still apply.
                if (sz_mime == null) sz_mime = "";
                try {
                    String sz_fileName = o_file.getName();
                    // The MIME type is checked first, with filename suffixes as a fallback. Order
                    // matters: an ".mp3" is matched as audio before any later test.
                    if (sz_mime.contains("audio") || sz_fileName.toLowerCase().endsWith(".mp3")) {
                        o_iv_icon.setImageResource(R.drawable.ic_music);
                    } else if (sz_mime.contains("vnd.android.package-archive")) {
                        o_iv_icon.setImageResource(R.drawable.ic_zip);
                    } else if (sz_mime.contains("video") || sz_fileName.toLowerCase().endsWith(".mp4") || sz_fileName.toLowerCase().endsWith(".3gp")) {
                        o_iv_icon.setImageResource(R.drawable.ic_video);
                    } else if (sz_mime.contains("image")) {
                        o_iv_icon.setImageResource(R.drawable.ic_photos);
                    } else if (sz_mime.contains("text") || sz_fileName.toLowerCase().endsWith(".txt") ||
                            sz_fileName.toLowerCase().endsWith(".ppt") || sz_fileName.toLowerCase().endsWith(".pptx") || sz_fileName.toLowerCase().endsWith(".pdf") || sz_fileName.toLowerCase().endsWith(".xls")
                            || sz_fileName.toLowerCase().endsWith(".xlsx") || sz_fileName.toLowerCase().endsWith(".docx") || sz_fileName.toLowerCase().endsWith(".odp") || sz_fileName.toLowerCase().endsWith(".doc")) {
                        o_iv_icon.setImageResource(R.drawable.ic_doc);
                    } else {
                        o_iv_icon.setImageResource(R.drawable.ic_file);
                     }

                } catch (Exception e) {
                    // If type detection throws, ".odp" files still get the document icon and
                    // everything else gets the generic one.
                    if (o_file.getName().toLowerCase().endsWith(".odp")) {
                        o_iv_icon.setImageResource(R.drawable.ic_doc);
                    } else {
                        o_iv_icon.setImageResource(R.drawable.ic_file);
                    }
                }
            }
            o_tv_fileName.setText(o_file.getName());
            o_tv_filePath.setText(o_file.getPath());

            // l_size is the size recorded by displayList, not re-read from disk here.
            o_tv_size.setText(Format.formatByte(l_size, context));
            o_tv_fileName.setText(o_file.getName());
            o_tv_filePath.setText(o_file.getPath());
            // Storage and parent sizes are computed for the first row bound after each (re)launch;
            // later rows of the same directory reuse that nParentSize.
            if(b_ps_Flag) {
                // StatFs measures the file system holding the path field, which may not be the
                // directory on screen.
                StatFs m_o_stat=new StatFs(path);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Before JELLY_BEAN_MR2 only the int getters exist; casting each to long
                    // before multiplying keeps large volumes from overflowing int. For example,
                    // 4096 × 1,000,000 blocks gives 4,096,000,000 bytes.
                    m_l_total_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getBlockCount();
                    m_l_total_Free_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getFreeBlocks();
                } else {
                    m_l_total_Space = m_o_stat.getBlockSizeLong() * m_o_stat.getBlockCountLong();
                    m_l_total_Free_Space = m_o_stat.getBlockSizeLong() * m_o_stat.getFreeBlocksLong();
                }
                m_l_total_Used_Space= m_l_total_Space-m_l_total_Free_Space;
                if(path.equals(o_file.getParent())){
                    nParentSize = (long) m_l_total_Space;
                }
                // The parent's size is taken from this row's parent directory; once b_ps_Flag is
                // cleared, every later row in the listing divides by it.
                File parentDir = new File(o_file.getParent());
                nParentSize = Format.getLength(parentDir);
                b_ps_Flag=false;
            }

            // Percentage of the parent. For example, 250 bytes in a 1,000-byte parent gives 25,
            // and the cast truncates the bar value toward zero.
            double rFractionalValue = ((double)l_size / (double)nParentSize) * 100;
            o_pb_size.setProgress((int) rFractionalValue);
            Log.d("file.view", "fileName :" + o_file.getName());
            Log.d("file.view", "self size :" + l_size + "byte");
            Log.d("file.view", "parent size :" + nParentSize + "byte");
            Log.d("file.view", "percentage :" + rFractionalValue + "%");
            return convertView;
        }
    }

    /**
     * Runs one listing. It shows a wait dialog and detaches the adapter on the main thread,
     * rebuilds the vector of o_fileRoot in the background, then reattaches and shows the
     * empty-state text when nothing was found.
     */
    protected class FragmentLaunchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog o_prog_update;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it.
            o_prog_update = ProgressDialog.show(context, null, context.getString(R.string.wait));
            if (m_o_Adapter != null) {
                // The list is invalidated and detached before the worker thread starts changing the
                // vector that the adapter reads.
                m_o_Adapter.notifyDataSetInvalidated();
                m_o_lv_ListView.setAdapter(null);
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Re-setting the adapter makes the list read the rebuilt vector from the first row.
            m_o_lv_ListView.setAdapter(m_o_Adapter);
            // A directory with only hidden or unreadable entries also counts as empty here.
            if (m_o_Adapter.getCount() == 0) {
                m_o_tv_NoFiles.setVisibility(View.VISIBLE);
            } else {
                m_o_tv_NoFiles.setVisibility(View.GONE);
            }
            o_prog_update.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected Void doInBackground(Void... voids) {
            displayList(o_fileRoot);
            return null;
        }
    }

}

/*
 * Measures storage volumes with StatFs and lists or sizes files by category through MediaStore
 * queries. Each Storage instance captures total, free and used bytes for one path when
 * constructed. recalculateStorage refreshes those figures for every instance in the application's
 * GlobalClass list, and the space getters format them with the context saved by getDisplayName.
 * The static category methods share one result list and per-category static byte totals, so both
 * persist between calls. User categories are '+'-separated extension strings kept in a private
 * SharedPreferences file: CreateUsercategory writes them, deleteCategory removes them and
 * getUserCategory expands them into file lists.
 */
package com.pridazo.batterybooster.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.pridazo.batterybooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class Storage {

	/**
	 * Static, so each constructor call overwrites it with the newest path; per-instance code uses
	 * m_sz_own_path instead.
	 */
	public static String m_sz_path;

	/**
	 * Running byte total for document files, added to by getDocCateSize. Like the totals below it
	 * is only ever added to in this class, so a second call adds the same rows again unless the
	 * field is zeroed first.
	 */
	public static long otherappsize = 0;

	/**
	 * Running byte total for images, added to by getImageCateSize.
	 */
	public static long imageappsize = 0;

	/**
	 * Running byte total for videos, added to by getVideoCateSize.
	 */
	public static long vedioappsize = 0;

	/**
	 * Running byte total for audio, added to by getMusicCateSize.
	 */
	public static long musicappsize = 0;

	/**
	 * Running byte total for .apk files, added to by getApkCateSize.
	 */
	public static long appsize = 0;

	/**
	 * Selects the label in getDisplayName: 0, 1, above 1, or negative each map to a different
	 * string.
	 */
	private final int m_n_display_number;
	private final int m_n_color_code;
	/**
	 * Stays false unless the constructor finds that the path is the non-removable primary external
	 * storage.
	 */
	protected boolean m_b_internal;
	private final String m_sz_own_path;
	/**
	 * Byte counts are held as doubles although they are computed as long products;
	 * recalculateStorage rewrites all three.
	 */
	protected double m_l_total_Free_Space;
	protected double m_l_total_Used_Space;
	public double m_l_total_Space;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public Storage(String path, Boolean internal, Boolean readonly, int display_number, int color_code) {

		m_sz_path = path;
		m_sz_own_path = path;

		// A case-insensitive match on the primary external storage path marks the volume internal,
		// but only when that storage is not removable; a removable primary card stays external.
		if (m_sz_path.equalsIgnoreCase(
				Environment.getExternalStorageDirectory().toString()) && !Environment.isExternalStorageRemovable()) {
			m_b_internal = true;
		}

		StatFs m_o_stat = new StatFs(m_sz_path);

		// Before API 18 only the int getters exist, so each value is widened to long before
		// multiplying. For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000,
		// which is past the int limit of 2,147,483,647.
		if (Build.VERSION.SDK_INT < 18) {
			m_l_total_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getBlockCount();
			m_l_total_Free_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getFreeBlocks();
		} else {
			m_l_total_Space = m_o_stat.getBlockSizeLong() * m_o_stat.getBlockCountLong();
			m_l_total_Free_Space = m_o_stat.getBlockSizeLong() * m_o_stat.getFreeBlocksLong();
		}

		// Used space is derived, not read: 32,000,000,000 total minus 8,000,000,000 free gives
		// 24,000,000,000 used.
		m_l_total_Used_Space = m_l_total_Space - m_l_total_Free_Space;
		m_n_display_number = display_number;
		m_n_color_code = color_code;

	}

	/**
	 * Single result list shared by every *CateList method. Each call clears it and returns this
	 * same object, so a list obtained earlier changes when any of those methods runs again.
	 */
	private static ArrayList<File> s_o_al_catelist = new ArrayList<File>();

	private static ArrayList<File> s_o_al_cateSize = new ArrayList<File>();

	/**
	 * Queries the external Files collection for paths ending in .apk and keeps the ones containing
	 * mountName. Only the path is lowercased, so mountName must already be lowercase to match.
	 */
	public static ArrayList<File> getApkCateList(Context con, String mountName) {
		if (s_o_al_catelist.size() > 0) {
			s_o_al_catelist.clear();
		}
		Uri o_Uri = MediaStore.Files.getContentUri(con.getString(R.string.external));// filecolums
		// Audio.Media.DATA names the same _data path column as FileColumns.DATA, so this filters
		// the Files query by path.
		String sz_apkselec = MediaStore.Audio.Media.DATA + " LIKE '%.apk'";
		Cursor o_cursorapk = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.DATA },
				sz_apkselec, null, null);
		if (o_cursorapk != null) {
			while (o_cursorapk.moveToNext()) {
				String sz_filename = o_cursorapk.getString(0);
				if (sz_filename.toLowerCase().contains(mountName.toString())) {
					if (sz_filename.length() > 0) {
						s_o_al_catelist.add(new File(sz_filename.toString()));
					}
				}
			}
		}
		assert o_cursorapk != null;
		o_cursorapk.close();
		return s_o_al_catelist;
	}

	/**
	 * Sums the SIZE column over the same .apk query into appsize, skipping zero sizes, and returns
	 * the running total.
	 */
	public static long getApkCateSize(Context con) {
		Uri o_Uri = MediaStore.Files.getContentUri(con.getString(R.string.external));// filecolums
		String sz_apkselec = MediaStore.Audio.Media.DATA + " LIKE '%.apk'";
		Cursor o_cursorapk = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.SIZE },
				sz_apkselec, null, null);
		if (o_cursorapk != null) {
			while (o_cursorapk.moveToNext()) {
				long size = o_cursorapk.getLong(0);

				if (size != 0) {

					Storage.appsize += size;
				}

			}

		}
		assert o_cursorapk != null;
		o_cursorapk.close();
		return appsize;
	}

	/**
	 * Uses the same shared-list filtering as getApkCateList, applied to document extensions.
	 */
	public static ArrayList<File> getDocCateList(Context con, String mountName) {
		if (s_o_al_catelist.size() > 0) {
			s_o_al_catelist.clear();
		}
		Uri o_Uri = MediaStore.Files.getContentUri(con.getString(R.string.external));// filecolums
		// Twelve LIKE clauses joined with or. SQLite LIKE ignores ASCII case, so report.PDF
		// matches too.
		String sz_docselec = MediaStore.Files.FileColumns.DATA + " LIKE '%.text' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.odp' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.odt' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rtf'";
		Cursor o_cursordoc = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.DATA },
				sz_docselec, null, null);
		if (o_cursordoc != null) {
			while (o_cursordoc.moveToNext()) {
				String sz_filename = o_cursordoc.getString(0);
				if (sz_filename.toLowerCase().contains(mountName.toString())) {
					if (sz_filename.length() > 0) {
						s_o_al_catelist.add(new File(sz_filename.toString()));
					}
				}
			}
		}
		assert o_cursordoc != null;
		o_cursordoc.close();
		return s_o_al_catelist;
	}

	/**
	 * Sums sizes for the same document selection into otherappsize, which is the only total this
	 * selection feeds.
	 */
	public static long getDocCateSize(Context con) {
		Uri o_Uri = MediaStore.Files.getContentUri(con.getString(R.string.external));// filecolums
		String sz_docselec = MediaStore.Files.FileColumns.DATA + " LIKE '%.text' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.odp' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.odt' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rtf'";
		Cursor o_cursordoc = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.SIZE },
				sz_docselec, null, null);
		if (o_cursordoc != null) {
			while (o_cursordoc.moveToNext()) {
				long size = o_cursordoc.getLong(0);
				if (size != 0) {
					Storage.otherappsize += size;
				}

			}
		}
		assert o_cursordoc != null;
		o_cursordoc.close();
		return otherappsize;
	}

	/**
	 * Queries the Audio media collection with no selection, so every indexed audio row is checked
	 * against mountName.
	 */
	public static ArrayList<File> getMusicCateList(Context con, String mountName)
	{
		if (s_o_al_catelist.size() > 0) {
			s_o_al_catelist.clear();
		}
		Uri o_Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursormusic = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.DATA },
				null, null, null);
		if (o_cursormusic != null) {
			while (o_cursormusic.moveToNext()) {
				String sz_filename = o_cursormusic.getString(0);
				if (sz_filename.toLowerCase().contains(mountName.toString())) {
					if (sz_filename.length() > 0) {
						s_o_al_catelist.add(new File(sz_filename.toString()));
					}
				}
			}
		}
		assert o_cursormusic != null;
		o_cursormusic.close();
		return s_o_al_catelist;
	}

	/**
	 * Adds every non-zero audio size onto musicappsize and returns the new running total.
	 */
	public static long getMusicCateSize(Context con)
	{

		Uri o_Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursormusic = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.SIZE },
				null, null, null);
		if (o_cursormusic != null) {
			while (o_cursormusic.moveToNext()) {
				long size = o_cursormusic.getLong(0);
				if (size != 0) {
					musicappsize += size;
				}

			}
		}
		assert o_cursormusic != null;
		o_cursormusic.close();
		return musicappsize;
	}

	/**
	 * Lists every indexed video whose path contains mountName, reusing the shared result list.
	 */
	public static ArrayList<File> getVideoCateList(Context con, String mountName) {
		if (s_o_al_catelist.size() > 0) {
			s_o_al_catelist.clear();
		}
		Uri o_Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursorvideo = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.DATA },
				null, null, null);
		if (o_cursorvideo != null) {
			while (o_cursorvideo.moveToNext()) {
				String sz_filename = o_cursorvideo.getString(0);
				if (sz_filename.toLowerCase().contains(mountName.toString())) {
					if (sz_filename.length() > 0) {
						s_o_al_catelist.add(new File(sz_filename.toString()));
					}
				}
			}
		}
		assert o_cursorvideo != null;
		o_cursorvideo.close();
		return s_o_al_catelist;
	}

	/**
	 * Adds every non-zero video size onto vedioappsize and returns the new running total.
	 */
	public static long getVideoCateSize(Context con) {
		Uri o_Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursorvideo = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.SIZE },
				null, null, null);
		if (o_cursorvideo != null) {
			while (o_cursorvideo.moveToNext()) {
				long size = o_cursorvideo.getLong(0);
				if (size != 0) {
					vedioappsize += size;
				}

			}
		}
		assert o_cursorvideo != null;
		o_cursorvideo.close();
		return vedioappsize;
	}

	/**
	 * Lists every indexed image whose path contains mountName, reusing the shared result list.
	 */
	public static ArrayList<File> getImageCateList(Context con, String mountName) {
		if (s_o_al_catelist.size() > 0) {
			s_o_al_catelist.clear();
		}
		Uri o_Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursorImg = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.DATA },
				null, null, null);
		assert o_cursorImg != null;
		while (o_cursorImg.moveToNext()) {
			String sz_filename = o_cursorImg.getString(0);
			if (sz_filename.toLowerCase().contains(mountName.toString())) {
				if (sz_filename.length() > 0) {
					s_o_al_catelist.add(new File(sz_filename.toString()));
				}
			}
		}
		o_cursorImg.close();
		return s_o_al_catelist;
	}

	/**
	 * Adds every non-zero image size onto imageappsize and returns the new running total.
	 */
	public static long getImageCateSize(Context con) {

		Uri o_Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor o_cursorImg = con.getContentResolver().query(o_Uri, new String[] { MediaStore.Files.FileColumns.SIZE },
				null, null, null);
		if (o_cursorImg != null) {
			while (o_cursorImg.moveToNext()) {
				long size = o_cursorImg.getLong(0);
				if (size != 0) {
					imageappsize += size;
				}

			}
		}
		assert o_cursorImg != null;
		o_cursorImg.close();
		return imageappsize;
	}

	/**
	 * Reads the '+'-separated extension string stored under tablename, deduplicates it in a
	 * HashSet and runs one LIKE query per extension. It keeps paths that contain mountname,
	 * lowercasing both sides. For "pdf+.txt+pdf" the set is {pdf, .txt}, giving patterns %.pdf and
	 * %.txt. Result order follows HashSet iteration, and results go into a new list, not the
	 * shared one.
	 */
	public static ArrayList<File> getUserCategory(Context con, String tablename, String mountname) {
		HashSet<String> o_hs_extension = new HashSet<>();
		ArrayList<File> o_al_usercategory = new ArrayList<>();

		SharedPreferences o_data = con.getSharedPreferences(con.getString(R.string.categoryxml), Context.MODE_PRIVATE);
		String s = o_data.getString(tablename, null);
		StringTokenizer st_token = new StringTokenizer(s, "+");
		while (st_token.hasMoreElements()) {
			s = st_token.nextToken();
			o_hs_extension.add(s);
		}
		for (String sz_file : o_hs_extension) {
			Uri o_usercate = MediaStore.Files.getContentUri(con.getString(R.string.external));// filecolums
			// the extension is passed as a query argument, not concatenated into the selection
			String sz_pattern;
			// Extensions are accepted with or without the leading dot: "pdf" and ".pdf" both
			// become "%.pdf".
			if (sz_file.startsWith(".")) {
				sz_pattern = "%" + sz_file;
			} else {
				sz_pattern = "%." + sz_file;
			}
			String sz_selection = MediaStore.Files.FileColumns.DATA + " Like ?";
			Cursor m_usercurs = con.getContentResolver().query(o_usercate,
					new String[] { MediaStore.Files.FileColumns.DATA }, sz_selection, new String[] { sz_pattern }, null);
			assert m_usercurs != null;
			while (m_usercurs.moveToNext()) {
				String sz_userCatName = m_usercurs.getString(0);
				if (sz_userCatName.toLowerCase().contains(mountname.toLowerCase())){
					o_al_usercategory.add(new File(sz_userCatName));

				}


			}
			m_usercurs.close();
		}
		return o_al_usercategory;
	}

	
	/**
	 * Re-runs StatFs for every Storage in GlobalClass's list. It uses each instance's own path
	 * because the static m_sz_path holds only the last constructed one.
	 */
	static void recalculateStorage(Context con) {
		GlobalClass o_gc = (GlobalClass) con.getApplicationContext();
		ArrayList<Storage> o_localStorage = o_gc.getStorageList();
		for (Storage o_stor : o_localStorage) {
			StatFs m_o_stat = new StatFs(o_stor.m_sz_own_path);
			if (Build.VERSION.SDK_INT < 18) {
				o_stor.m_l_total_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getBlockCount();
				o_stor.m_l_total_Free_Space = (long) m_o_stat.getBlockSize() * (long) m_o_stat.getFreeBlocks();
			} else {
				o_stor.m_l_total_Space = m_o_stat.getBlockSizeLong() * m_o_stat.getBlockCountLong();
				o_stor.m_l_total_Free_Space = m_o_stat.getBlockSizeLong()
						* m_o_stat.getFreeBlocksLong();
			}
			o_stor.m_l_total_Used_Space = o_stor.m_l_total_Space - o_stor.m_l_total_Free_Space;

		}
	}

	/**
	 * Chooses a label in strict order. Internal wins over any display number; a number above 1
	 * appends itself, so 2 gives the memory-card string followed by 2; then 0, then 1 are checked,
	 * and negatives fall through to the SD-card string. The method also saves the context used by
	 * the formatting getters.
	 */
	public String getDisplayName(Context context) {
		 m_o_context = context;
		 StringBuilder sb_storageName = new StringBuilder();
		if (m_b_internal) {
			sb_storageName.append(context.getString(R.string.internal_sd_card));
		} else if (m_n_display_number > 1) {
			sb_storageName.append(context.getString(R.string.memorycard) + m_n_display_number);
		} else if (m_n_display_number == 0) {
			sb_storageName.append(context.getString(R.string.system));
		} else if (m_n_display_number == 1) {
			sb_storageName.append(context.getString(R.string.memorycard));
		} else {
			sb_storageName.append(context.getString(R.string.sd_card));
		}
		return sb_storageName.toString();
	}

	public int getColorCode() {
		return m_n_color_code;
	}

	/**
	 * Formats with the context saved by getDisplayName, so that method must be called first on
	 * this instance; the same holds for the free and used getters.
	 */
	public String getTotalSpace() {
		return Format.formatByte(m_l_total_Space, m_o_context);

	}

	public String getFreeSpace() {
		return Format.formatByte(m_l_total_Free_Space, m_o_context);
	}

	public String getUsedSpace() {
		return Format.formatByte(m_l_total_Used_Space, m_o_context);
	}

	/**
	 * Returns the percentage of total space that is used: 24 of 32 GB gives 75.0. A zero total
	 * gives 0/0, which is NaN in float arithmetic.
	 */
	public float getUsedPercent() {
		return ((float) m_l_total_Used_Space / (float) m_l_total_Space) * 100;

	}

	/**
	 * Stores value under cateName in the preferences file read by getUserCategory, where it is
	 * split on '+'. An existing name is overwritten, and commit writes synchronously.
	 */
	public void CreateUsercategory(Context con, String cateName, String value) {
		SharedPreferences o_data = con.getSharedPreferences(con.getString(R.string.categoryxml), Context.MODE_PRIVATE);
		SharedPreferences.Editor o_edit = o_data.edit();
		o_edit.putString(cateName, value.toString());
		o_edit.commit();

	}

	/**
	 * Removes the category key from the same preferences file; after that, getUserCategory finds
	 * no value for it.
	 */
	public void deleteCategory(Context con, String cateName) {
		SharedPreferences o_data = con.getSharedPreferences(con.getString(R.string.categoryxml), Context.MODE_PRIVATE);
		SharedPreferences.Editor o_edit = o_data.edit();
		o_edit.remove(cateName);
		o_edit.commit();
	}

	/**
	 * Set only by getDisplayName and read by the three formatted-space getters.
	 */
	private Context m_o_context;

}

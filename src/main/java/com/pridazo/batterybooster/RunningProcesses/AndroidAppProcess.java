/*
 * Wraps a process id and the name read from its command line. The package name is derived from
 * that name and drives the PackageManager lookup. statm reads the process's memory file fresh on
 * each call. readFirstString is the shared reader for one-line /proc files.
 */
package com.pridazo.batterybooster.RunningProcesses;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** A running app process read from /proc/[pid]. */
public class AndroidAppProcess {

    public final int pid;
    public final String name;

    public AndroidAppProcess(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    /** The package name: the process name before any ":". */
    public String getPackageName() {
        // For example, "com.example.app:remote" gives "com.example.app"; a name without ":" is
        // returned whole.
        return name.split(":")[0];
    }

    public Statm statm() throws IOException {
        return new Statm(readFirstString(new File("/proc/" + pid + "/statm")));
    }

    public PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(getPackageName(), flags);
    }

    /** Reads a /proc file and returns its text up to the first NUL or line end. */
    static String readFirstString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // At most 4096 bytes are read; longer content is cut off.
            byte[] buffer = new byte[4096];
            int length = 0;
            int read;
            // Loops because read may return fewer bytes than asked. It stops at end of file or
            // once the buffer is full.
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            String text = new String(buffer, 0, length, Charset.forName("UTF-8"));
            // cmdline separates arguments with NUL, so cutting there keeps the first argument.
            // Text without a NUL is cut at its first line end instead.
            int end = text.indexOf('\0');
            if (end < 0) {
                end = text.indexOf('\n');
            }
            return (end < 0 ? text : text.substring(0, end)).trim();
        } finally {
            in.close();
        }
    }
}

package com.pridazo.batterybooster.RunningProcesses;

/** A process's memory use from /proc/[pid]/statm, whose fields count pages. */
public class Statm {

    private static final long PAGE_SIZE = 4096;

    private final String[] fields;

    public Statm(String content) {
        fields = content.trim().split("\\s+");
    }

    /** The resident set size in bytes. */
    public long getResidentSetSize() {
        return Long.parseLong(fields[1]) * PAGE_SIZE;
    }
}

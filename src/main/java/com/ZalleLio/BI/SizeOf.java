package com.ZalleLio.BI;

/**
 * Memory and time figures for BI_cache's log lines.
 */
public class SizeOf
{
    private static final Runtime s_runtime = Runtime.getRuntime();

    /**
     * Asks the JVM to collect garbage, so the next usedMemory reading leaves out dead objects.
     */
    public static void runGC()
    {
        s_runtime.runFinalization();
        s_runtime.gc();
    }

    /**
     * Heap in use, in megabytes (the unit the log lines print).
     */
    public static long usedMemory()
    {
        return (s_runtime.totalMemory() - s_runtime.freeMemory()) / (1024 * 1024);
    }

    /**
     * Seconds elapsed since start, a System.currentTimeMillis() value.
     */
    public static double printExecTime(long start)
    {
        return (System.currentTimeMillis() - start) / 1000.0;
    }
}

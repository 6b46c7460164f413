/* Stand-in for the game's ReportedException: its message is the whole crash report. */
package net.minecraft.util;

import net.minecraft.crash.CrashReport;

public class ReportedException extends RuntimeException {
    public ReportedException(CrashReport report) {
        super(report.toString());
    }
}

/* Stand-in for the game's CrashReport: a description, its cause and sections of details. */
package net.minecraft.crash;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String description;
    private final Throwable cause;
    private final List<CrashReportCategory> categories = new ArrayList<>();

    private CrashReport(String description, Throwable cause) {
        this.description = description;
        this.cause = cause;
    }

    /**
     * Always makes a new report, whereas the game reuses the report of a ReportedException cause.
     */
    public static CrashReport func_85055_a(Throwable cause, String description) {
        return new CrashReport(description, cause);
    }

    public CrashReportCategory func_85058_a(String title) {
        CrashReportCategory category = new CrashReportCategory(title);
        categories.add(category);
        return category;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(description).append(": ").append(cause);
        for (CrashReportCategory category : categories) {
            text.append('\n').append(category);
        }
        return text.toString();
    }
}

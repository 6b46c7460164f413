/* Stand-in for the game's CrashReportCategory: named details of one crash report section. */
package net.minecraft.crash;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class CrashReportCategory {
    private final String title;
    private final Map<String, Object> details = new LinkedHashMap<>();

    CrashReportCategory(String title) {
        this.title = title;
    }

    public void func_71500_a(String name, Callable<?> value) {
        try {
            details.put(name, value.call());
        } catch (Exception e) {
            details.put(name, "~~ERROR~~ " + e);
        }
    }

    public void func_71507_a(String name, Object value) {
        details.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("-- ").append(title).append(" --");
        for (Map.Entry<String, Object> detail : details.entrySet()) {
            text.append("\n\t").append(detail.getKey()).append(": ").append(detail.getValue());
        }
        return text.toString();
    }
}

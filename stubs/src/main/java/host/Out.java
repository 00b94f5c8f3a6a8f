// The launcher's output: every line the player would see, printed and kept for tests.
package host;

import java.util.ArrayList;
import java.util.List;

public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() {
    }

    public static synchronized void line(String text) {
        LINES.add(text);
        System.out.println(text);
    }

    /** Lines printed since the given count, e.g. lines(mark) after int mark = count(). */
    public static synchronized List<String> since(int from) {
        return new ArrayList<>(LINES.subList(from, LINES.size()));
    }

    public static synchronized int count() {
        return LINES.size();
    }
}

// Stand-in for Minecraft's ClickEvent: a command that runs when a chat component is clicked.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { RUN_COMMAND }

    private final String value;

    /** RUN_COMMAND is the only action, so only the value is kept. */
    public ClickEvent(Action action, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

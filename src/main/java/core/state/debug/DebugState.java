package core.state.debug;

/** Whether the debug screen has been unlocked with the day's code in this process. */
public class DebugState {
    public static boolean unlocked;
}

package app.data;

/**
 * A time of day on the local clock.
 */
public class TimeOfDay {
    public int hour;
    public int minute;
    public int second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}

package in.drasanix.hanumanchalisaaudiolyrics;

public class Utilities {

    /**
     * Turns a duration or a playing position in milliseconds into the text the time labels show:
     * m:ss, or h:mm:ss once there are hours. Seconds (and minutes after hours) are padded to two
     * digits.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        if (hours > 0) {
            String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
            return hours + ":" + minutesString + ":" + secondsString;
        }
        return minutes + ":" + secondsString;
    }
}

package app.sync;

/** The wake-up receiver of the second keep-alive process. */
public class EventReceiver extends EmptyReceiver {
}

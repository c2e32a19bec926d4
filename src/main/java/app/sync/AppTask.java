package app.sync;

/** The keep-alive service of the second keep-alive process. */
public class AppTask extends KeepAliveService {
}

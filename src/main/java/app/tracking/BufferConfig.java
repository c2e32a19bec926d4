package app.tracking;

/** The buffer and queue sizes of a fetched config (ConfigParser2 reads them). */
public class BufferConfig {
    public final int main;
    public final int min;
    public final int buf;
    public final int sendQ;
    public final int recvQ;
    public final boolean compress;
    public final int maxer;

    public BufferConfig(int main, int min, int buf, int sendQ, int recvQ, boolean compress, int maxer) {
        this.main = main;
        this.min = min;
        this.buf = buf;
        this.sendQ = sendQ;
        this.recvQ = recvQ;
        this.compress = compress;
        this.maxer = maxer;
    }
}

package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The splash countdown's stream, built as SplashActivity builds it: it must end, and stop when the screen pauses. */
public class CountdownStreamTest {
    private final AtomicInteger ticks = new AtomicInteger();
    private final CountDownLatch done = new CountDownLatch(1);

    private Disposable countdown(long millis) {
        return Observable2.intervalDefault(100L, TimeUnit.MILLISECONDS)
                .take(millis / 100L)
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) {
                        ticks.incrementAndGet();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        done.countDown();
                    }
                });
    }

    @Test
    public void completesAfterTheDuration() throws InterruptedException {
        countdown(300L);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(3, ticks.get());
    }

    @Test
    public void disposedOnPauseItNeitherTicksNorCompletes() throws InterruptedException {
        countdown(300L).dispose();
        assertFalse(done.await(600, TimeUnit.MILLISECONDS));
        assertEquals(0, ticks.get());
    }
}

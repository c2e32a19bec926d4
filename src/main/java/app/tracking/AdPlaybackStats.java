/*
 * Holds running totals for one ad playback: buffer and play time, pause and resume counts, and a
 * completion flag. Callers add to these totals through the add, increment and mark methods and
 * read them back through the getters.
 */
package app.tracking;

public final class AdPlaybackStats
{
    /**
     * Total buffering time, grown only by addBufferTime; the class never resets it.
     */
    private long bufferTime;
    private long playTime;
    private long pauseCount;
    private long resumeCount;
    private boolean completed;

    @Override
    public String toString()
    {
        // Concatenates a decoded label before each value in the order buffer time, play time,
        // completed, pause count, resume count, and closes with a brace.
        return StringDecoder.decode("") + bufferTime +
                StringDecoder.decode("") + playTime +
                StringDecoder.decode("") + completed +
                StringDecoder.decode("") + pauseCount +
                StringDecoder.decode("") + resumeCount +
                "}";
    }

    public void addPlayTime(final long playTime)
    {
        // Adds to the running total, so two calls of 300 and 200 leave 500; a negative argument
        // lowers the total.
        this.playTime += playTime;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public long getPlayTime()
    {
        return playTime;
    }

    public long getPauseCount()
    {
        return pauseCount;
    }

    public void incrementResumeCount()
    {
        resumeCount += 1;
    }

    public long getResumeCount()
    {
        return resumeCount;
    }

    public void incrementPauseCount()
    {
        pauseCount += 1;
    }

    public long getBufferTime()
    {
        return bufferTime;
    }

    public void markCompleted()
    {
        // One-way flag: nothing in the class sets it back to false.
        completed = true;
    }

    public void addBufferTime(final long bufferTime)
    {
        this.bufferTime += bufferTime;
    }
}

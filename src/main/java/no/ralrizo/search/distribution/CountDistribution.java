/*
 * Tracks a histogram of added values in power-of-two bins, plus their sum and maximum, on top of
 * the Monitor base class. add places each value by getBin, and it grows the bin list under a lock
 * only when a new maximum appears. toString renders the bins with the max and average for monitor.
 */
package no.ralrizo.search.distribution;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import no.ralrizo.search.monitor.Monitor;

public final class CountDistribution extends Monitor {
    public List<AtomicLong> count = new CopyOnWriteArrayList<>();
    public final AtomicLong sum = new AtomicLong();
    public volatile long maxValue = Long.MIN_VALUE;
    public final String name;

    public CountDistribution(String name) {
        super(name);
        this.name = name;
    }

    public void add(long value) {
        work();
        addMsg();
        int bin = getBin(value);
        sum.addAndGet(value);
        // Bins grow with value, so only a new maximum can need a bin beyond the list. The second
        // check under the lock stops a racing thread from overwriting a larger maximum with a
        // smaller one.
        if (maxValue < value) {
            synchronized (this) {
                ensureCountCapacity(bin);
                if (maxValue < value) {
                    maxValue = value;
                }
            }
        }
        increment(bin);
        pause();
    }

    public final void increment(int bin) {
        count.get(bin).incrementAndGet();
    }

    public final synchronized void ensureCountCapacity(int bin) {
        while (count.size() < bin + 1) {
            count.add(new AtomicLong());
        }
    }

    public long totalCount() {
        long sum = 0L;
        // CopyOnWriteArrayList iterates a snapshot, so bins added concurrently by add are skipped
        // rather than causing a ConcurrentModificationException.
        for (AtomicLong atomicLong : count) {
            sum += atomicLong.get();
        }
        return sum;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count.size(); i++) {
            long c = count.get(i).get();

            stringBuilder.append(getBinTxt(i)).append(": ").append(c).append(", ");
        }

        // Example output is 0-1: 3, 2-3: 0, 4-7: 1, max: 5, avg: 2.00. With no messages handled,
        // the double division gives NaN or infinity instead of throwing.
        stringBuilder.append(String.format("max: %d, avg: %.2f", maxValue, getAverage()));
        return stringBuilder.toString();
    }

    public String getBinTxt(int bin) {
        if (bin == 0) {
            return "0-1";
        }
        return ((int) Math.pow(2, bin)) + "-" + (((int) Math.pow(2, bin + 1) - 1));
    }

    public int getBin(long value) {
        // This is the floor of log base 2 for values above 1, so 5 gives bin 2, labelled 4-7.
        // Values of 1 or less, negatives included, share bin 0.
        return value <= 1 ? 0 : (int) (Math.log(value) / Math.log(2));
    }

    @Override
    public void monitor() {
        super.monitor();
        monitor(toString());
    }

    @Override
    public String getMsgsText() {
        return "adds";
    }

    @Override
    public void subClassClearNumbers() {
        for (AtomicLong atomicLong : count) {
            atomicLong.set(0);
        }
        // Bins are zeroed but kept, so later adds below the old maximum find their bin already
        // present.
        maxValue = Long.MIN_VALUE;
        sum.set(0);
    }

    public double getAverage() {
        return (double) sum.get() / getMessagesHandled();
    }
}

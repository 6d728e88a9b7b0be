/*
 * Collects timing statistics for one check configuration identified by ID. start marks a run as in
 * progress, and stop records the elapsed tenths of a second in the min, max, sum and count. info
 * reports these figures as a map, and compareTo ranks counters by average time.
 */
package kz.lorradex.estat.sdata;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class FlcWorkingCounter  implements Comparable{
    @Override
    public int compareTo(Object o) {
        // Example: if this average is 30 and the other is 50, the result is positive, so the
        // slower counter sorts first. Any argument that is not a FlcWorkingCounter throws
        // ClassCastException.
        FlcWorkingCounter other =  (FlcWorkingCounter)o;
        // A counter with no finished run divides by 1, so this division never divides by zero.
        Long avg1 = sumOfTime.get()/Math.max(1L, countOfCalc.get());
        Long avg2 = other.sumOfTime.get()/Math.max(1L, other.countOfCalc.get());
        
        // descending by average time
        return avg2.compareTo(avg1);
    }

    FlcWorkingCounter(Long flcConfigId) {
        this.id = new AtomicLong(flcConfigId);
    }
    AtomicLong id;
    AtomicBoolean isStart = new AtomicBoolean(false);
    AtomicLong startPoint = new AtomicLong(0L);
    /**
     * Sum and count start at 0, so after one run of 30 tenths sum is 30, count is 1 and avg is 30.
     */
    AtomicLong minTime = new AtomicLong(Long.MAX_VALUE);
    /**
     * Starts at 1, so runs of 0 or 1 tenths never change it, and max reports 1 until a longer run
     * is recorded.
     */
    AtomicLong maxTime = new AtomicLong(1L);
    AtomicLong sumOfTime = new AtomicLong(0L);
    AtomicLong countOfCalc = new AtomicLong(0L);
    /**
     * Starts at 1, so it reads 1 when idle and 2 while a run is in progress.
     */
    AtomicLong countOfStarted = new AtomicLong(1L);

    void start() {
        // A second start during a run is ignored, so the run keeps its first start time.
        if (isStart.get()) {
            return;
        }
        isStart.set(true);
        startPoint.set(System.currentTimeMillis());
        countOfStarted.incrementAndGet();
    }

    void stop() {
        // stop without a matching start records nothing.
        if (!isStart.get()) {
            return;
        }
        Long startPointDt = startPoint.get();
        // Integer division truncates, so 2599 ms counts as 25 tenths.
        Long timeDiff = System.currentTimeMillis() - startPointDt;
        Long time = timeDiff / 100;// tenths of a second
        calcStatistic(time);
        isStart.set(false);
        countOfStarted.decrementAndGet();
    }

    void calcStatistic(Long time) {

        // Example: runs of 30 and then 10 tenths leave min 10, max 30, sum 40 and count 2.
        if (time < minTime.get()) {
            minTime.set(time);
        }

        if (time > maxTime.get()) {
            maxTime.set(time);
        }
        sumOfTime.set(time+sumOfTime.get());
        countOfCalc.incrementAndGet();

    }

    boolean equalsById(Long flcConfigId) {
        // A null ID never matches.
        if (flcConfigId != null) {
            return flcConfigId.equals(id.get());
        } else {
            return false;
        }

    }

    Long getId() {
        return id.get();
    }

    Map<String,Long> info() {
        // timeFromStart is measured from the last start even after stop. Before any start,
        // startPoint is 0, so the value counts from the epoch.
        Long startPointDt = startPoint.get();
        Long timeDiff = System.currentTimeMillis() - startPointDt;
        Long time = timeDiff / 100;// tenths of a second
        Map<String,Long> result = new HashMap<String, Long>();
        // Callers must use these exact key strings, including countOfStated.
        result.put("FLC_CFG.ID",getId());
        result.put("countOfStated",countOfStarted.get());
        result.put("countOfCalc",countOfCalc.get());
        result.put("avg",sumOfTime.get()/Math.max(1L, countOfCalc.get()));
        result.put("sum",sumOfTime.get());
        result.put("min",minTime.get());
        result.put("max",maxTime.get());
        result.put("inWork",isStart.get()?1L:0L);
        result.put("timeFromStart",time);
        return result;
    }
    
}

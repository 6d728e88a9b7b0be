package kz.lorradex.estat.sdata;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/*
 * 
 * Утилитный класс считает несколько метрик замера скорости
 * 
 */
public class PerfomanceCounter {

    String description = "нет";

    /**
     * Starts at Long.MAX_VALUE so the first measured time becomes the minimum. info() shows this
     * value until a run is recorded.
     */
    AtomicLong minTime = new AtomicLong(Long.MAX_VALUE);

    /**
     * maxTime, sumOfTime and countOfRun start at 1, so info() never divides by zero. As a result,
     * the reported sum and count are one more than recorded, and times of 0 or 1 never set
     * maxReportKey.
     */
    AtomicLong maxTime = new AtomicLong(1l);

    AtomicLong sumOfTime = new AtomicLong(1l);

    AtomicLong countOfRun = new AtomicLong(1l);

    AtomicLong countOfSkipRun = new AtomicLong(0l);

    ReportKey maxReportKey = null;
    List<ReportKey> topReportKeyList = new CopyOnWriteArrayList<ReportKey>();

    final static Integer MAX_OBJECT_IN_TOP = 10;

    SimpleDateFormat formatDt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * compareTo orders by time descending, so info() lists the slowest entries first. when holds
     * the creation moment formatted as yyyy-MM-dd HH:mm.
     */
    public class ReportKey
        implements Comparable, Serializable {

        Integer idForm;

        Integer year;

        Integer month;

        String statcode;

        Long time;
        
        String when;

        public int compareTo(Object o) {
            ReportKey other = (ReportKey) o;
            return other.time.compareTo(this.time);
        }

        public ReportKey(Integer idForm, Integer year, Integer month, String statcode, Long time) {
            super();
            this.idForm = idForm;
            this.year = year;
            this.month = month;
            this.statcode = statcode;
            this.time = time;
            this.when = formatDt.format(new Date());
        }

        public Integer getIdForm() {
            return idForm;
        }

        public void setIdForm(Integer idForm) {
            this.idForm = idForm;
        }

        public Integer getYear() {
            return year;
        }

        public void setYear(Integer year) {
            this.year = year;
        }

        public Integer getMonth() {
            return month;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public String getStatcode() {
            return statcode;
        }

        public void setStatcode(String statcode) {
            this.statcode = statcode;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

    }

    /**
     * Holds pending measurements keyed by the start() id. Entries never passed to stop() stay here
     * and are reported as "count of still Open".
     */
    Map<Long, AtomicLong> mapMeasures = new ConcurrentHashMap<Long, AtomicLong>();

    public PerfomanceCounter(String aDescription) {
        super();
        this.description = aDescription;
    }

    public Long start() {
        // The key is the upper 64 bits of a random UUID. A repeated key overwrites a pending
        // start.
        Long uuid = UUID.randomUUID().getMostSignificantBits(); // Так и до
                                                                // коллизии кода
                                                                // не далеко
        AtomicLong startPoint = new AtomicLong(System.currentTimeMillis());
        mapMeasures.put(uuid, startPoint);
        return uuid;

    }

    public void stop(Long measureId, Integer idForm, Integer year, Integer month, String statcode) {
        AtomicLong startPoint = mapMeasures.get(measureId);
        // An unknown or already stopped id is only counted as skipped.
        if (startPoint == null) {
            countOfSkipRun.incrementAndGet();
            return;
        }

        Long startPointDt = startPoint.get();

        Long timeDiff = System.currentTimeMillis() - startPointDt;

        // Integer division gives tenths of a second: 2350 ms becomes 23, and anything under 100 ms
        // becomes 0.
        Long time = timeDiff / (1000 / 10); // Храним не в миллисекундах,
                                            // а в 1/10 доли секунды.
        calcStatistic(time, idForm, year, month, statcode);
        mapMeasures.remove(measureId); // Освобождаем память

    }

    /**
     * Synchronized, so concurrent measurements lose no addition to the sum, keep the top list at
     * ten entries, and never share formatDt, which every new ReportKey uses.
     */
    public synchronized void calcStatistic(Long time, Integer idForm, Integer year, Integer month, String statcode) {
        if (time < minTime.get()) { // Кому страшно, то пусть синхронизируется
                                    // гдето выше, Атомики не панацея.
            minTime.set(time);
        }
        if (time > maxTime.get()) { // Кому страшно, то пусть синхронизируется
                                    // гдето выше, Атомики не панацея.
            maxTime.set(time);
            maxReportKey = new ReportKey(idForm, year, month, statcode, time);
        }
        //Кандидат на оптимизацию. Надо выпилить постоянное создание объекта, лучше быть изобретательным и не начудесить от завышенных накладных расходов
        //Один вариант это не создавать каждый раз новый объект при каждой проверке, если уже вышли за общее ограничение
        //Второй вариант вместо вломления в List воткнуть Set
        //Третий вариант вообще обойтись без коллекции и хранить по одному рекорду
        if (topReportKeyList.size() < MAX_OBJECT_IN_TOP) {
            topReportKeyList.add(new ReportKey(idForm, year, month, statcode, time));
        } else {
            // Keeps the 10 largest times. The smallest entry is replaced only by a strictly larger
            // time, so a tie keeps the earlier entry: with a minimum of 40, a time of 40 is
            // dropped and 41 replaces it.
            Long minTopTime = Long.MAX_VALUE;
            int minIndex = -1;
            for (int i = 0; i < topReportKeyList.size(); i++) {
                ReportKey currentReportKey = topReportKeyList.get(i);
                if (currentReportKey.time < minTopTime) {
                    minTopTime = currentReportKey.time;
                    minIndex = i;
                }
            }
            if (minTopTime < time) {
                topReportKeyList.remove(minIndex); // Кстати, уже проверенно, что
                                                   // индекс правильный и не
                                                   // вылетит
                topReportKeyList.add(new ReportKey(idForm, year, month, statcode, time));
            }
        }
        sumOfTime.set(time + sumOfTime.get()); // Ну, и где шанс этот класс
                                               // агрегации сломать(но это не
                                               // точно)
        countOfRun.incrementAndGet();

    }

    public Map info() {
        Map result = new HashMap();
        result.put("Description", description);
        result.put("count Of Run", countOfRun.get());
        result.put("count Of Skip Run", countOfSkipRun.get());
        result.put("count of still Open", mapMeasures.size());
        // Integer average in tenths of a second.
        result.put("avg time", sumOfTime.get() / countOfRun.get());
        result.put("sum time", sumOfTime.get());
        result.put("min time", minTime.get());
        result.put("max time", maxTime.get());
        result.put("Max ReportKey", maxReportKey);
        List sortList = new ArrayList();
        sortList.addAll(topReportKeyList);
        Collections.sort(sortList);
        result.put("Top ReportKey list", sortList);
        return result;

    }

}

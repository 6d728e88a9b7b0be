/*
 * Times two runs of one PerfomanceCounter, stops only the first run (twice) and reads the
 * statistics map from info().
 */
package kz.lorradex.estat.sdata;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class PerfomanceCounterTest {

    @Test
    void countsRunsAndKeepsTheSlowest() throws Exception {
        PerfomanceCounter counter = new PerfomanceCounter("FLC");
        Long first = counter.start();
        Long open = counter.start();
        Thread.sleep(220);
        // The same start id is stopped twice, while the id held in open is never stopped and is
        // the one still open.
        counter.stop(first, 101, 2021, 3, "12345678");
        counter.stop(first, 101, 2021, 3, "12345678");
        Map info = counter.info();
        assertEquals("FLC", info.get("Description"));
        // the counters start at 1
        assertEquals(2L, info.get("count Of Run"));
        assertEquals(1L, info.get("count Of Skip Run"));
        assertEquals(1, info.get("count of still Open"));
        // The 220 ms sleep lets the measured time reach at least 2; with one measured run, max and
        // min are the same value.
        assertTrue((Long) info.get("max time") >= 2L);
        assertEquals(info.get("max time"), info.get("min time"));
        PerfomanceCounter.ReportKey slowest = (PerfomanceCounter.ReportKey) info.get("Max ReportKey");
        assertEquals(101, slowest.getIdForm());
        assertEquals("12345678", slowest.getStatcode());
        assertEquals(1, ((List) info.get("Top ReportKey list")).size());
        assertNotNull(open);
    }
}

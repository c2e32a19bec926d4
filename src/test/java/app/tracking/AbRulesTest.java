package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/**
 * The A/B sync's rules, as PushController applies them (states: 0 invalid, 1 new, 2 adding, 3 added, 4 removing;
 * what to store: 1 insert, 2 delete, 3 new state, 4 new parameters), and the diversions PushManager7 records.
 */
@RunWith(RobolectricTestRunner.class)
public class AbRulesTest {

    @Test
    public void syncDiversionAndAnswersFollowTheRules() {
        // a full sync's answer against the stored experiments
        HashMap<String, CacheRecord2> stored = map(record("kept", 3, 0, "d1", "color", "red"),
                record("retuned", 3, 0, "d1", "color", "red"), record("dropped", 3, 0, "d1", null, null),
                record("permanent", 3, 2, "d1", null, null), record("moved", 3, 0, "d1", null, null));
        HashMap<String, TagStatus> diff = new ItemDiffer(stored).diff(new ArrayList<>(Arrays.asList(
                record("kept", 0, 0, "d1", "color", "red"), record("retuned", 0, 0, "d1", "color", "blue"),
                record("moved", 0, 0, "d2", null, null), record("fresh", 0, 0, "d3", null, null),
                record("forced", 0, 3, "d4", null, null))));
        assertEquals(new HashSet<>(Arrays.asList("retuned", "dropped", "fresh", "forced")), diff.keySet());
        assertEquals(4, diff.get("retuned").state);
        assertEquals(2, diff.get("dropped").state);
        assertEquals(1, diff.get("fresh").state);
        assertEquals(1, diff.get("fresh").tag.type);
        assertEquals(3, diff.get("forced").tag.type);

        // triggering a diversion moves the new experiments that wait for it to adding; one flagged 1 goes to
        // removing when the diversion was met before
        HashMap<String, CacheRecord2> waiting = map(record("e0", 1, 0, "div", null, null),
                record("e1", 1, 1, "div", null, null), record("other", 1, 0, "div2", null, null),
                record("running", 3, 0, "div", null, null));
        HashMap<String, TagStatus> firstTime = new TaskSelector(waiting, new HashSet<>()).selectTasks(list("div"));
        assertEquals(new HashSet<>(Arrays.asList("e0", "e1")), firstTime.keySet());
        assertEquals(2, firstTime.get("e0").tag.type);
        assertEquals(2, firstTime.get("e1").tag.type);
        assertEquals(3, firstTime.get("e1").state);
        waiting.get("e1").type = 1;
        HashMap<String, TagStatus> seenBefore = new TaskSelector(waiting, new HashSet<>(list("div"))).selectTasks(list("div"));
        assertEquals(4, seenBefore.get("e1").tag.type);

        // the server's answer to the changes sent: 0 confirms adding/removing, 1 refuses it (the experiment is
        // deleted); experiments not being changed, or unknown, are left
        HashMap<String, CacheRecord2> pending = map(record("adding", 2, 0, "d", null, null),
                record("removing", 4, 0, "d", null, null), record("refused", 2, 0, "d", null, null),
                record("settled", 3, 0, "d", null, null));
        HashMap<String, TagStatus> resolved = new PendingStateResolver(pending).resolveStates(new ArrayList<>(Arrays.asList(
                answer("adding", 0), answer("removing", 0), answer("refused", 1), answer("settled", 0), answer("unknown", 0))));
        assertEquals(new HashSet<>(Arrays.asList("adding", "removing", "refused")), resolved.keySet());
        assertEquals(3, resolved.get("adding").tag.type);
        assertEquals(5, resolved.get("removing").tag.type);
        assertEquals(2, resolved.get("refused").state);
        assertEquals(0, resolved.get("refused").tag.type);

        // a diversion is new once per app and user, across runs; permanent experiments count as triggered
        PageCacheManager diversions = new PageCacheManager();
        diversions.refresh(RuntimeEnvironment.getApplication(), "app", "user", list("always"));
        assertEquals(Collections.singleton("div"), diversions.loadPages(list("div", "always")));
        assertTrue(diversions.loadPages(list("div")).isEmpty());
        PageCacheManager nextRun = new PageCacheManager();
        nextRun.refresh(RuntimeEnvironment.getApplication(), "app", "user", list());
        assertTrue(nextRun.loadPages(list("div")).isEmpty());
        nextRun.refresh(RuntimeEnvironment.getApplication(), "app", "other-user", list());
        assertFalse(nextRun.loadPages(list("div")).isEmpty());
    }

    private static CacheRecord2 record(String key, int type, int flags, String value, String param, String paramValue) {
        CacheRecord2 record = new CacheRecord2(key, type, flags, value, 0L);
        if (param != null) record.extras.put(param, paramValue);
        return record;
    }

    private static HashMap<String, CacheRecord2> map(CacheRecord2... records) {
        HashMap<String, CacheRecord2> map = new HashMap<>();
        for (CacheRecord2 record : records) map.put(record.key, record);
        return map;
    }

    private static ErrorInfo answer(String key, int code) {
        ErrorInfo info = new ErrorInfo();
        info.message = key;
        info.code = code;
        return info;
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}

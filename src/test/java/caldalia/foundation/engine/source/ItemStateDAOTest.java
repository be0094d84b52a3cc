/*
 * Checks that ItemStateDAO stores item state per pair of source and principal, with each
 * updateLocalItems call replacing that pair's whole set. It writes three sets and reads each pair
 * back as a map of id to modification time in milliseconds.
 */
package caldalia.foundation.engine.source;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class ItemStateDAOTest {

    @Test
    void replacesTheStateOfOneSourceAndPrincipal() throws Exception {
        ItemStateDAO dao = new ItemStateDAO("jdbc/caldalia");
        dao.init();

        dao.updateLocalItems(infos("1", 1000, "2", 2000), "card", "alice/phone1");
        dao.updateLocalItems(infos("9", 9000), "card", "alice/phone2");
        // The second write for card and alice/phone1 replaces the first: id 1 is gone, id 2 moves
        // from 2000 to 3000 and id 3 is new, while phone2's set stays.
        dao.updateLocalItems(infos("2", 3000, "3", 4000), "card", "alice/phone1");

        assertEquals(Map.of("2", 3000L, "3", 4000L), read(dao, "card", "alice/phone1"));
        assertEquals(Map.of("9", 9000L), read(dao, "card", "alice/phone2"));
        // The same principal under another source has nothing stored.
        assertEquals(Map.of(), read(dao, "cal", "alice/phone1"));
    }

    /**
     * Arguments alternate id and Integer millisecond time, so ("1", 1000, "2", 2000) gives two
     * infos.
     */
    private static SyncItemInfo[] infos(Object... idAndTime) {
        SyncItemInfo[] infos = new SyncItemInfo[idAndTime.length / 2];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new SyncItemInfo((String) idAndTime[2 * i],
                new Timestamp(((Integer) idAndTime[2 * i + 1]).longValue()));
        }
        return infos;
    }

    private static Map<String, Long> read(ItemStateDAO dao, String source, String principal) throws Exception {
        Map<String, Long> state = new TreeMap<>();
        // A TreeMap of id to getTime() lets Map.equals compare with Map.of regardless of the order
        // the DAO returns.
        for (SyncItemInfo info : dao.getLocalItems(source, principal)) {
            state.put(info.getKey().getKeyAsString(), info.getLastModified().getTime());
        }
        return state;
    }
}

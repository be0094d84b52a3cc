/*
 * Drives contact syncs of alice and bob through sessions of LorlanixContactSyncSource and
 * compares, as text, what the server gives back with what went in. Each session is bracketed by
 * beginSync and endSync, and items are read and written only between them. The mode passed to
 * beginSync is the SyncML alert code: 200 for a two-way sync and 201 for a slow sync. The helpers
 * build vCard 2.1 and SIF-C payloads, add them as a phone would and read them back in a later
 * session. Sources and principals come from SyncTestSupport, which also runs the server.
 */
package caldalia.lorlanix.engine.source;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemKey;
import caldalia.framework.engine.source.SyncSource;
import caldalia.framework.engine.source.SyncSourceException;
import caldalia.framework.security.CaldaliaPrincipal;

/**
 * The contact jobs through LorlanixContactSyncSource against the stand-in server, then the
 * ContactManager rules they rest on. Device ids pick the phone model: IMEI:351525.. a Nokia 6600,
 * 354759.. a Motorola V3 RAZR, sc-pim-ppc.. a Pocket PC, anything else an unknown phone.
 */
class ContactSyncTest extends SyncTestSupport {

    /**
     * The source type; each test pairs it with content of the same format and checks that format
     * on the way back.
     */
    static final String VCARD = "text/x-vcard";
    static final String SIFC = "text/x-s4j-sifc";

    /**
     * Lines end in CRLF; TEL;CELL and EMAIL;INTERNET use the bare parameter form of vCard 2.1,
     * which anAddedContactComesBackWithItsFields expects back as TYPE=cell and TYPE=internet.
     */
    static String vcard(String lastName, String email) {
        return "BEGIN:VCARD\r\nVERSION:2.1\r\nN:" + lastName + ";Anna;;;\r\nORG:Acme & Co\r\n"
            + "TEL;CELL:+39 333 1234567\r\nTEL;WORK;VOICE:+39 02 7654321\r\nEMAIL;INTERNET:" + email
            + "\r\nEND:VCARD\r\n";
    }

    /**
     * Only SIFVersion is fixed; fields are pasted in as given, so callers write & and < escaped
     * themselves, as marco does with &amp;.
     */
    static String sifc(String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><contact><SIFVersion>1.1</SIFVersion>" + fields + "</contact>";
    }

    /**
     * The e-mail is a parameter because the twin lookup in the slow sync test matches on name plus
     * e-mail.
     */
    static String marco(String email) {
        return sifc("<FirstName>Marco</FirstName><LastName>Neri</LastName><CompanyName>Neri &amp; Figli</CompanyName>"
            + "<MobileTelephoneNumber>+39 347 1112223</MobileTelephoneNumber>"
            + "<BusinessTelephoneNumber>+39 06 5556667</BusinessTelephoneNumber>"
            + "<Email1Address>" + email + "</Email1Address>");
    }

    /**
     * Each call builds and initialises a new source; roundTrip gives every device id its own URI.
     */
    static LorlanixContactSyncSource contacts(String sourceURI, String type) throws Exception {
        return source(new LorlanixContactSyncSource(), sourceURI, type);
    }

    /** A two-way session of the device: the server's new, updated and deleted items. */
    static SyncItem[][] twoWay(SyncSource source, CaldaliaPrincipal device) throws Exception {
        source.beginSync(device, 200);
        // Index 0 holds the new, 1 the updated and 2 the deleted items, all read before endSync
        // closes the session.
        SyncItem[][] items = { source.getNewSyncItems(device, null), source.getUpdatedSyncItems(device, null),
            source.getDeletedSyncItems(device, null) };
        source.endSync(device);
        return items;
    }

    /** Adds the contact in a session of the device and returns the server's key. */
    static String add(SyncSource source, CaldaliaPrincipal device, String content) throws Exception {
        source.beginSync(device, 200);
        // With no mapped key the item has state 'N'; the key of the returned item is the server's,
        // and the tests use it later to read, update or delete the contact.
        String key = source.setSyncItem(device, item((LorlanixSyncSource) source, "phone-1", null, content))
            .getKey().getKeyAsString();
        source.endSync(device);
        return key;
    }

    /** Adds the contact from the device and returns what the server gives back for it. */
    static String roundTrip(String type, String deviceId, String content) throws Exception {
        LorlanixContactSyncSource source = contacts("round-trip-" + deviceId, type);
        CaldaliaPrincipal device = principal("alice", PASSWORD, deviceId);
        String key = add(source, device, content);
        // The read runs in a session of its own, opened after the add's endSync.
        source.beginSync(device, 200);
        // getSyncItemFromId looks the contact up by server key; content turns its Base64 payload
        // back into text.
        String back = content(source.getSyncItemFromId(device, new SyncItemKey(key)));
        source.endSync(device);
        return back;
    }

    /**
     * Substring checks only: order, extra lines and other fields of the output are not checked.
     */
    static void assertHasAll(String content, String... parts) {
        for (String part : parts) {
            assertTrue(content.contains(part), part + " missing in:\n" + content);
        }
    }

    @Test
    void anAddedContactComesBackWithItsFields() throws Exception {
        // A Nokia 6600 by its IMEI prefix: the bare vCard 2.1 parameters come back as TYPE=
        // parameters, and the & in ORG stays plain.
        assertHasAll(roundTrip(VCARD, "IMEI:351525000000011", vcard("Rossi", "anna@example.com")),
            "N:Rossi;Anna", "ORG:Acme & Co", "TEL;TYPE=cell:+39 333 1234567",
            "TEL;TYPE=work;TYPE=voice:+39 02 7654321", "EMAIL;TYPE=internet:anna@example.com");
        // From a Pocket PC in SIF-C the & in CompanyName comes back escaped as &amp;, as XML
        // needs.
        assertHasAll(roundTrip(SIFC, "sc-pim-ppc-11", marco("marco@example.com")),
            "<FirstName>Marco</FirstName>", "<LastName>Neri</LastName>", "<CompanyName>Neri &amp; Figli</CompanyName>",
            "<MobileTelephoneNumber>+39 347 1112223</MobileTelephoneNumber>",
            "<BusinessTelephoneNumber>+39 06 5556667</BusinessTelephoneNumber>",
            "<Email1Address>marco@example.com</Email1Address>");
    }

    @Test
    void aSecondDeviceReceivesTheNewUpdatedAndDeletedContact() throws Exception {
        LorlanixContactSyncSource source = contacts("two-way", VCARD);
        CaldaliaPrincipal phone1 = principal("bob", PASSWORD, "IMEI:351525000000021");
        // Both phones log in as bob but get separate principals, so what phone2 has received is
        // tracked apart from phone1.
        CaldaliaPrincipal phone2 = principal("bob", PASSWORD, "IMEI:351525000000022");
        String key = add(source, phone1, vcard("Rossi", "anna@example.com"));

        SyncItem[][] items = twoWay(source, phone2);
        // phone1's add shows up for phone2 as a new item under the same server key.
        assertTrue(keys(items[0]).contains(key));
        assertTrue(content(items[0][keys(items[0]).indexOf(key)]).contains("N:Rossi;Anna"));
        // A second session right after brings nothing: the contact is not sent to phone2 twice.
        items = twoWay(source, phone2);
        assertEquals(0, items[0].length + items[1].length + items[2].length);

        source.beginSync(phone1, 200);
        // The mapped key makes the item state 'U', so it replaces the stored contact instead of
        // adding one.
        source.setSyncItem(phone1, item(source, key, key, vcard("Bianchi", "anna@example.com")));
        source.endSync(phone1);
        items = twoWay(source, phone2);
        assertEquals(List.of(key), keys(items[1]));
        assertTrue(content(items[1][0]).contains("N:Bianchi;Anna"), content(items[1][0]));
        assertEquals(0, items[0].length + items[2].length);

        source.beginSync(phone1, 200);
        // Removal goes by key; the item's content is empty.
        source.removeSyncItem(phone1, item(source, key, key, ""));
        SyncSourceException e = assertThrows(SyncSourceException.class,
            () -> source.removeSyncItems(phone1, new SyncItem[] { item(source, "9999", "9999", "") }));
        assertTrue(e.getMessage().contains("9999"), e.getMessage());
        source.endSync(phone1);
        items = twoWay(source, phone2);
        assertEquals(List.of(key), keys(items[2]));
        assertEquals(0, items[0].length + items[1].length);
    }

    @Test
    void aSlowSyncListsAllContactsAndFindsTwinsByNameAndEmail() throws Exception {
        LorlanixContactSyncSource source = contacts("slow", SIFC);
        CaldaliaPrincipal device = principal("alice", PASSWORD, "sc-pim-ppc-31");
        String key = add(source, device, marco("marco.neri@example.com"));

        // In a slow sync getAllSyncItems lists the stored contacts, the one just added among them.
        source.beginSync(device, 201);
        assertTrue(keys(source.getAllSyncItems(device)).contains(key));
        String sameNameAndEmail = sifc("<FirstName>Marco</FirstName><LastName>Neri</LastName>"
            + "<Email1Address>marco.neri@example.com</Email1Address>");
        // The twin is found with only first name, last name and Email1Address; company and phones
        // may be absent.
        assertEquals(key, source.getSyncItemFromTwin(device, item(source, "p1", null, sameNameAndEmail))
            .getKey().getKeyAsString());
        // The same name with another e-mail is no twin, and null comes back.
        assertNull(source.getSyncItemFromTwin(device, item(source, "p2", null, marco("other@example.com"))));
        // an empty SIF-C item fails alone; the batch goes on with the next one
        SyncSourceException empty = assertThrows(SyncSourceException.class, () -> source.setSyncItems(device,
            new SyncItem[] { item(source, "p3", null, ""), item(source, "p4", null, marco("p4@example.com")) }));
        // Failed items are named as key=<key>, so the check for key=p4 tells whether p4 failed
        // too.
        assertTrue(empty.getMessage().contains("key=p3") && !empty.getMessage().contains("key=p4"), empty.getMessage());
        source.endSync(device);

        // A wrong password already fails at beginSync, before any item call.
        SyncSourceException e = assertThrows(SyncSourceException.class,
            () -> source.beginSync(principal("alice", "wrong", "sc-pim-ppc-31"), 200));
        assertTrue(e.getMessage().contains("authentication failed"), e.getMessage());
    }

    @Test
    void thePhoneModelChoosesTheFields() throws Exception {
        // Two home phones and three faxes, so each model's slot limits show in what is kept and
        // what is dropped.
        String card = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Moto;Max\r\nORG:Org\r\nTEL;HOME:h1\r\nTEL;HOME:h2\r\n"
            + "TEL;FAX:f1\r\nTEL;FAX:f2\r\nTEL;FAX:f3\r\nEND:VCARD\r\n";

        // Nokia 6600: the company, but neither a second home phone nor more than the other fax
        String nokia = roundTrip(VCARD, "IMEI:351525000000041", card);
        // The first home phone comes back as TYPE=home;TYPE=voice and the first fax as TYPE=fax
        // alone.
        assertHasAll(nokia, "ORG:Org", "TEL;TYPE=home;TYPE=voice:h1", "TEL;TYPE=fax:f1");
        assertFalse(nokia.contains("h2") || nokia.contains("f2"), nokia);

        // an unknown phone: no company, but the second home phone
        String unknown = roundTrip(VCARD, "pda-x41", card);
        assertHasAll(unknown, "TEL;TYPE=home;TYPE=voice:h1", "TEL;TYPE=home;TYPE=voice:h2");
        assertFalse(unknown.contains("ORG"), unknown);

        // Motorola V3: its three faxes are the home, other and work fax, in that order
        assertHasAll(roundTrip(VCARD, "354759000000041", card),
            "TEL;TYPE=home;TYPE=fax:f1", "TEL;TYPE=fax:f2", "TEL;TYPE=work;TYPE=fax:f3");
    }

    @Test
    void untypedBusinessPhonesAndEmailsFillTheFreeSlots() throws Exception {
        // no second business phone and no second e-mail: the others move up into those slots
        String moved = roundTrip(SIFC, "sc-pim-ppc-51", sifc("<FirstName>Eva</FirstName>"
            + "<BusinessTelephoneNumber>b1</BusinessTelephoneNumber><CompanyMainTelephoneNumber>c1</CompanyMainTelephoneNumber>"
            + "<Email1Address>e1@x</Email1Address><Email3Address>e3@x</Email3Address>"));
        // CompanyMainTelephoneNumber fills the empty Business2TelephoneNumber, and Email3Address
        // moves up to Email2Address, so no Email3Address is left.
        assertHasAll(moved, "<BusinessTelephoneNumber>b1</BusinessTelephoneNumber>",
            "<Business2TelephoneNumber>c1</Business2TelephoneNumber>",
            "<Email1Address>e1@x</Email1Address>", "<Email2Address>e3@x</Email2Address>");
        assertFalse(moved.contains("Email3Address"), moved);

        // typed second slots keep their own values
        String typed = roundTrip(SIFC, "sc-pim-ppc-52", sifc("<FirstName>Eva</FirstName>"
            + "<BusinessTelephoneNumber>b1</BusinessTelephoneNumber><CompanyMainTelephoneNumber>c1</CompanyMainTelephoneNumber>"
            + "<Business2TelephoneNumber>b2</Business2TelephoneNumber>"
            + "<Email1Address>e1@x</Email1Address><Email2Address>e2@x</Email2Address><Email3Address>e3@x</Email3Address>"));
        assertHasAll(typed, "<Business2TelephoneNumber>b2</Business2TelephoneNumber>",
            "<Email2Address>e2@x</Email2Address>", "<Email3Address>e3@x</Email3Address>");
        // With Business2 taken, c1 finds no free slot and is dropped; Email3 stays in place
        // because Email2 is filled.
        assertFalse(typed.contains("c1"), typed);
    }
}

package caldalia.lorlanix.items.dao;

import java.security.Principal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.items.model.ContactProperties;
import caldalia.lorlanix.util.LorlanixWrapper;
import caldalia.lorlanix.util.Utility;

import lorlanix.soap.ContactActionResponseHandler;
import lorlanix.soap.CreateContactResponseHandler;
import lorlanix.soap.GetContactsResponseHandler;
import lorlanix.soap.SyncResponseHandler;
import lorlanix.soap.request.contact.GetContactsRequest;
import lorlanix.soap.util.ContactDetails;

/**
 *  DAO for Contacts. The fields written on the server are those of the create clause of the
 *  phone model set on the wrapper.
 */
public class ContactDAO extends EntityDAO {

  /**
   * Leaves lorlanixWrapper null, so every method here that reaches the server needs the wrapper
   * set before it is called.
   */
  protected ContactDAO() {
  }

  public ContactDAO(LorlanixWrapper lorlanixWrapperEx) {
    super(lorlanixWrapperEx);
  }

  /**
   * Retrieves all the contacts of the user linked to this DAO.
   *
   * @return the contacts, an empty array if there are none
   */
  public ContactProperties[] getAllContacts() throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getAllContacts started");
    }

    // The private getContacts returns an array or throws, never null, so the length logged below
    // can always be read.
    ContactProperties[] contacts = getContacts(new GetContactsRequest());

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getAllContacts found " + contacts.length + " contacts");
    }

    return contacts;
  }

  /**
   * Get the contact with a specific UID
   *
   * @return the contact, or null if the server has none with that id
   */
  public ContactProperties getContactByUID(String UID) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getContactByUID started for id " + UID);
    }

    GetContactsRequest request = new GetContactsRequest(true);
    request.addId(UID);

    // Stays null both when the read fails and when nothing is found, so callers cannot tell the
    // two apart.
    ContactProperties contact = null;
    try {
      ContactProperties[] contacts = getContacts(request);
      // Only the first result is kept; any further result for the same id is ignored.
      if (contacts.length > 0) {
        contact = contacts[0];
      }
    } catch (EntityException e) {
      // As in CalendarDAO.getMeetingsByUID, a contact that cannot be read is taken as missing.
      if (log.isLoggable(Level.WARNING)) {
        log.warning("MESSAGE: Contact with ID '" + UID + "' NOT found: " + e.getMessage());
      }
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getContactByUID ended for id " + UID);
    }

    return contact;
  }

  /**
   * Adds a new contact.
   *
   * @return the given contact, carrying the id the server assigned
   */
  public ContactProperties insertContact(ContactProperties contact) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.insertContact started");
    }

    StringBuffer request = new StringBuffer("<CreateContactRequest xmlns=\"urn:lorlanixMail\"><cn>");
    request.append(new ContactDetails(contact.getHashMap()).getCreateClause(lorlanixWrapper.getPhone()));
    request.append("</cn></CreateContactRequest>");

    try {
      // result[0] is the map of the created contact; its id overwrites the one the contact
      // carried, and the same object is returned, so the caller's instance changes too.
      Object[] result = lorlanixWrapper.getSOAPTransporter().sendRequest(request.toString(),
          new CreateContactResponseHandler());
      // replace the id with the new one from the server
      contact.put("id", ((HashMap) result[0]).get("id"));
    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("ContactDAO.insertContact failed: " + e);
      }
      // Any failure, including a failed cast of the response, reaches the caller as an
      // EntityException.
      throw new EntityException(e);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.insertContact ended with id " + contact.get("id"));
    }

    return contact;
  }

  /**
   * Updates the contact with the id the given one carries. Fields outside the phone model's
   * create clause keep their values on the server.
   */
  public void updateContact(ContactProperties contact) throws EntityException {

    // A contact without an id gives the text "null" here, and that text goes into the request.
    String id = String.valueOf(contact.get("id"));

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.updateContact started for id " + id);
    }

    StringBuffer request = new StringBuffer("<ContactActionRequest xmlns=\"urn:lorlanixMail\"><action op=\"update\" id=\"");
    request.append(id).append("\">");
    request.append(new ContactDetails(contact.getHashMap()).getCreateClause(lorlanixWrapper.getPhone()));
    request.append("</action></ContactActionRequest>");

    // Only success matters; any failure comes back as an EntityException naming the id.
    sendAction(request.toString(), id);

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.updateContact ended for id " + id);
    }
  }

  /**
   * Removes the contact identified by the UID; an unknown id fails.
   */
  public void removeContact(String UID) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.removeContact started for id " + UID);
    }

    sendAction("<ContactActionRequest xmlns=\"urn:lorlanixMail\"><action op=\"delete\" id=\""
        + UID + "\"/></ContactActionRequest>", UID);

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.removeContact ended for id " + UID);
    }
  }

  /**
   * Retrieves the contacts whose fields have the given values. A null value matches anything, and
   * a field the server does not hold counts as "".
   *
   * @param fields the fields to be used in the search
   * @param values the values to search, by position
   */
  public ContactProperties[] getContacts(String[] fields, String[] values) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getContacts started");
    }

    // Only the searched fields of every contact are read; the matches are then read in full.
    ContactProperties[] all = getContacts(new GetContactsRequest(fields, new Object[0]));
    // The matches, in server order, each read in full.
    LinkedList found = new LinkedList();

    for (int i = 0; i < all.length; i++) {
      // j is declared outside the loop so that, after it, j == fields.length means no field broke
      // the match; with no fields at all, every contact matches.
      int j = 0;
      for (j = 0; j < fields.length; j++) {
        // values is read by position, so it needs at least fields.length entries.
        if (values[j] != null && !values[j].equals(Utility.nullToVoid(all[i].get(fields[j])))) {
          break;
        }
      }
      if (j == fields.length) {
        // Each match costs one more server request; a contact that cannot be read again in full is
        // dropped.
        ContactProperties contact = getContactByUID((String) all[i].get("id"));
        if (contact != null) {
          found.add(contact);
        }
      }
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getContacts found " + found.size() + " matches");
    }

    // The typed array argument makes toArray return a ContactProperties[].
    return (ContactProperties[]) found.toArray(new ContactProperties[0]);
  }

  /**
   * Gets the sync item info (id and last modification time) of all the contacts of the user
   * linked to this DAO.
   *
   * @param principal the PII
   */
  public SyncItemInfo[] getAllSyncItemInfo(Principal principal) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getAllSyncItemInfo started");
    }

    SyncItemInfo[] syncItems = null;

    try {
      // A missing contacts list, id or md throws inside this try and comes out as an
      // EntityException.
      HashMap[] result = (HashMap[]) lorlanixWrapper.getSOAPTransporter().sendRequest(
          "<SyncRequest token=\"1\" xmlns=\"urn:lorlanixMail\"/>", new SyncResponseHandler());

      Object[] contacts = (Object[]) result[0].get("contacts");

      syncItems = new SyncItemInfo[contacts.length];

      for (int i = 0; i < syncItems.length; i++) {
        HashMap hm = (HashMap) contacts[i];
        // md is in seconds
        syncItems[i] = new SyncItemInfo(hm.get("id").toString(),
            new Timestamp(1000L * Long.parseLong(hm.get("md").toString())));
      }
    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("ContactDAO.getAllSyncItemInfo failed: " + e);
      }
      throw new EntityException(e);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("ContactDAO.getAllSyncItemInfo found " + syncItems.length + " contacts");
    }

    return syncItems;
  }

  /**
   * Each map of the response becomes one ContactProperties, in order; any failure, including a
   * cast, is logged and rethrown as EntityException.
   */
  private ContactProperties[] getContacts(GetContactsRequest request) throws EntityException {
    try {
      Object[] result = lorlanixWrapper.getSOAPTransporter().sendRequest(request.toXML(),
          new GetContactsResponseHandler());
      ContactProperties[] contacts = new ContactProperties[result.length];
      for (int i = 0; i < result.length; i++) {
        contacts[i] = new ContactProperties((HashMap) result[i]);
      }
      return contacts;
    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("ContactDAO.getContacts failed: " + e);
      }
      throw new EntityException(e);
    }
  }

  /**
   * The response is not read: only whether the call threw counts. The cause stays attached to the
   * EntityException.
   */
  private void sendAction(String request, String id) throws EntityException {
    try {
      lorlanixWrapper.getSOAPTransporter().sendRequest(request, new ContactActionResponseHandler());
    } catch (Exception e) {
      if (log.isLoggable(Level.WARNING)) {
        log.warning("ContactDAO: action failed for id " + id + ": " + e);
      }
      throw new EntityException("Contact action failed for id " + id + ": " + e.getMessage(), e);
    }
  }
}

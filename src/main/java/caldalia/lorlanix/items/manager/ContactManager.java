package caldalia.lorlanix.items.manager;

import java.security.Principal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.foundation.pdi.contact.Address;
import caldalia.foundation.pdi.contact.BusinessDetail;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.Name;
import caldalia.foundation.pdi.contact.PersonalDetail;
import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.items.dao.ContactDAO;
import caldalia.lorlanix.items.model.ContactProperties;
import caldalia.lorlanix.util.Utility;
import caldalia.lorlanix.util.UtilityContact;

/**
 * Contact manager manage all kind of operations with contact
 * 
 */
public class ContactManager extends EntityManager {

	private ContactDAO contactDao = null;

	private String phone;

	/**
	 * Calls super first, which opens the Lorlanix session, so a failed login throws before the DAO
	 * is built.
	 */
	public ContactManager(HashMap properties) throws EntityException {

		super(properties);

		// The DAO shares this manager's session wrapper, so releaseSession() also ends the DAO's
		// access.
		contactDao = new ContactDAO(lorlanixWrapper);

		// Read from the same "phone" key the superclass passes to lorlanixWrapper. Conversion to
		// ContactProperties uses this field, while conversion from ContactProperties uses
		// lorlanixWrapper.getPhone().
		phone = (String) properties.get("phone");

	}

	/**
	 * Retrieves all contacts as ContactProperties from ContactDAO and converts
	 * each of them in a Contact with getContactsFromContactsProperties().
	 * 
	 * @return An array of Contact
	 * 
	 */
	public Contact[] getAllContacts(String itemFormat) throws EntityException {

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.getAllContacts start");

		Contact[] allContacts;
		try {

			// Get all contacts from ContactDAO
			ContactProperties[] allContactsProperties = contactDao
					.getAllContacts();

			// Convert ContactProperties in Contact
			allContacts = getContactsFromContactsProperties(
					allContactsProperties, itemFormat);

		} catch (Exception e) {
			if (log.isLoggable(Level.FINEST))
				log.finest("ContactManager.getAllContacts failed: " + e);

			// Any failure, including one while converting a single contact, aborts the whole
			// listing.
			throw new EntityException(e);
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.getAllContacts end");

		return allContacts;
	}

	/**
	 * Retrieves a Contact object of type ContactProperties given its UID. After
	 * this, converts this ContactProperties in a Contact
	 * 
	 * @return A Contact object given by UID, null if there isn't
	 */
	public Contact getContactByUID(String UID, String itemFormat)
			throws EntityException {
		try {
			ContactProperties doc = contactDao.getContactByUID(UID);

			if (doc == null)
				return null;

			return getContactFromContactProperties(doc, itemFormat);
		} catch (Exception e) {
			// Only the cause's text is kept here, not the exception itself.
			throw new EntityException(e.toString());
		}
	}

	/**
	 * Update an old contact. Converts the contact from Contact to
	 * ContactProperties and sends it to the ContactDAO that modifies the
	 * contact in the Database.
	 * 
	 * @param foundationContact
	 *            Contact object
	 * @param time
	 *            Not used
	 */
	public void updateContact(Contact foundationContact, String itemFormat , Timestamp time)
			throws EntityException {
		if (log.isLoggable(Level.FINEST))
			log.finest("START: ContactManager.updateContact");

		// Get a ContactProperties from the contact object
		ContactProperties doc = getContactPropertiesFromContact(
				foundationContact, itemFormat);
		// Update the item in the db
		try {
			contactDao.updateContact(doc);
		} catch (EntityException e) {

			if (log.isLoggable(Level.FINEST))
				log.finest("ERROR: ContactManager.updateContact: " + e);

			throw new EntityException(e);
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("END: ContactManager.updateContact");
	}

	/**
	 * Add a new contact. Converts the contact from Contact to
	 * ContactProperties and sends it to the ContactDAO that adds the contact
	 * in the Database
	 * 
	 * @param foundationContact
	 *            An object of type contact
	 * @param time
	 *            Not used
	 * @return The contact as stored in the Database
	 */
	public Contact insertContact(Contact foundationContact, String itemFormat , Timestamp time)
			throws EntityException {
		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.insertContact started");

		// convert a Contact object in a ContactProperties object. Note that the
		// ContactProperties object just represent a contact object but it is
		// considered as a type from the database point of view
		ContactProperties contactProperties = getContactPropertiesFromContact(
				foundationContact, itemFormat);

		ContactProperties docNew;

		try {
			// Add the contact in the database
			docNew = contactDao.insertContact(contactProperties);
		} catch (EntityException e) {
			throw new EntityException(e.toString());
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.insertContact ended");

		// converts the new ContactProperties object in a Contact and return it
		return getContactFromContactProperties(docNew, itemFormat);

	}

	/**
	 * Get the contact in our db with the same first name, last name and email as
	 * incoming contact. In this way if the user edit on a phone a contact
	 * originally added in a computer we can syncronize it
	 * 
	 * @param contact
	 *            Contact object to search for twins
	 * 
	 * @return A Contact object that is the twin, null if there isn't
	 */
	public Contact getContactTwin(Contact contact, String itemFormat)
			throws EntityException {

		Contact foundationTwin = null;

		if (log.isLoggable(Level.FINEST))
			log.finest("START: ContactManager.getContactTwin");

		/*
		 * Search among the items in db for possible alterations of the contact
		 * we are receiving: we search with identifying fields not with the
		 * content
		 */

		String firstName = null;
		String lastName = null;
		// A blank or single-space name part is later turned into null, so only values with content
		// take part in the twin search. Two spaces stay as they are.
		if (contact.getName() != null && contact.getName().getFirstName() != null)
			firstName = (String) contact.getName().getFirstName()
					.getPropertyValue();

		if (contact.getName().getLastName() != null)
			lastName = (String) contact.getName().getLastName()
					.getPropertyValue();

		if ("".equals(firstName) || " ".equals(firstName))
			firstName = null;

		if ("".equals(lastName) || " ".equals(lastName))
			lastName = null;

		// Only the first Email1Address value takes part in the match. If the contact has none,
		// email1 is null.
		String[] emails = UtilityContact.getEmailsFromContact(contact,
				"Email1Address");
		String email1;
		if (emails != null && emails.length > 0)
			email1 = emails[0];
		else
			email1 = null;

		if (log.isLoggable(Level.FINEST))
			log.finest("MESSAGE: Search twin for: " + firstName + " "
					+ lastName + " " + email1);

		try {

			// Get contacts with the same first name, last name and email
			String[] fields = { "firstName", "lastName", "email" };
			// The values line up with the fields by position. Any of them may be null, and the DAO
			// decides how a null value matches.
			String[] values = { firstName, lastName, email1 };

			ContactProperties[] twins = contactDao.getContacts(fields, values);

			if (log.isLoggable(Level.FINEST))
				log.finest("MESSAGE: Found " + twins.length + " twins");

			// With several matches only the first is returned, so the choice depends on the DAO's
			// ordering.
			if (twins.length > 0)
				foundationTwin = getContactFromContactProperties(twins[0],
						itemFormat);

		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE))
				log.severe("ERROR: ContactManager.getContactTwin: " + e);

			throw new EntityException("Error getting twins: " + e.getMessage(),
					e);
		}

		return foundationTwin;

	}

	/**
	 * Delete a contact from database
	 * 
	 * @param UID
	 *            The ID of the contact we want delete
	 */
	public void removeContact(String UID) throws EntityException {
		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.removeContact started");

		try {
			//Delete the contact from Databse
			contactDao.removeContact(UID);	
		} catch (EntityException e) {
			throw new EntityException("Error deleting contact: "
					+ e.getMessage(), e);
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.removeContact ended");

	}

	/**
	 * Converts a contact from ContactProperties to Contact
	 * 
	 * @param contact
	 *            An object of type ContactProperties
	 * @return The corresponding Contact
	 */
	private Contact getContactFromContactProperties(ContactProperties contact,
			String itemFormat) throws EntityException {

		if (log.isLoggable(Level.FINEST))
			log.finest("START: ContactManager.getContactFromContactsProperties");

		Contact foundationContact = new Contact();

		try {

			// id -> getUid()
			foundationContact.setUid((String) contact.get("id"));

			Address padd = foundationContact.getPersonalDetail().getAddress();
			Address oadd = foundationContact.getPersonalDetail()
					.getOtherAddress();
			BusinessDetail bd = foundationContact.getBusinessDetail();
			Address badd = foundationContact.getBusinessDetail().getAddress();

			// first Name + Middle name + last name -> Name
			UtilityContact.setNameInContact(foundationContact, contact
					.get("firstName"), contact.get("middleName"), contact
					.get("lastName"));

			// jobTitle -> Business Title
			UtilityContact.setBusinessTitleInFoundation(foundationContact,
					contact.get("jobTitle"));

			// Notes -> FreeTextNote
			UtilityContact.setNote1InFoundation(foundationContact, contact
					.get("notes"));

			// Assistant Phone -> Assistant
			bd.setAssistant((String) contact.get("assistantPhone"));

			// company -> Company
			bd.getCompany().setPropertyValue(contact.get("company"));

			// web page-> set a WebPage in contact object

			UtilityContact.addWebPageInContact(foundationContact,
					"BusinessWebPage", contact.get("workURL"));
			UtilityContact.addWebPageInContact(foundationContact, "HomeWebPage",
					contact.get("homeURL"));
			UtilityContact.addWebPageInContact(foundationContact, "WebPage",
					contact.get("otherURL"));

			// ADDRESS ///////////////////////////////////////////////////////
			// work street -> BusinessDetail addres Street
			badd.getStreet().setPropertyValue(contact.get("workStreet"));

			// workCity -> BusinessDetail addres City
			badd.getCity().setPropertyValue(contact.get("workCity"));

			// workState -> BusinessDetail addres State
			badd.getState().setPropertyValue(contact.get("workState"));

			// workPostalCode -> BusinessDetail addres PostalCode
			badd.getPostalCode().setPropertyValue(
					contact.get("workPostalCode"));

			// workCountry -> BusinessDetail addres Country
			badd.getCountry().setPropertyValue(contact.get("workCountry"));

			// home Street -> PersonalDetail address Street
			padd.getStreet().setPropertyValue(contact.get("homeStreet"));

			// home City -> PersonalDetail address City
			padd.getCity().setPropertyValue(contact.get("homeCity"));

			// home State -> PersonalDetail address State
			padd
					.getState()
					.setPropertyValue(contact.get("homeState"));

			// home PostalCode ->PersonalDetail address PostalCode
			padd.getPostalCode().setPropertyValue(
					contact.get("homePostalCode"));

			// home Country -> PersonalDetail address Country
			padd.getCountry().setPropertyValue(contact.get("homeCountry"));

			// other Street ->OtherDetail address Street
			oadd.getStreet().setPropertyValue(contact.get("otherStreet"));

			// other City -> OtherDetail address City
			oadd.getCity().setPropertyValue(contact.get("otherCity"));

			// other State ->OtherDetail address State
			oadd.getState().setPropertyValue(contact.get("otherState"));

			// other PostalCode -> OtherDetail address PostalCode
			oadd.getPostalCode().setPropertyValue(
					contact.get("otherPostalCode"));

			// other Country -> OtherDetail address Country
			oadd.getCountry().setPropertyValue(contact.get("otherCountry"));
			// END ADDRESS ////////////////////////////////////////////////////

			// PHONE //////////////////////////////////////////////////////
			// Other Phone -> OtherTelephoneNumber for vCard, else HomeTelephoneNumber
			if ("text/x-vcard".equals(itemFormat))
				UtilityContact.addPhoneInContact(foundationContact,
						"OtherTelephoneNumber", contact.get("otherPhone"));
			else
				UtilityContact.addPhoneInContact(foundationContact,
						"HomeTelephoneNumber", contact.get("otherPhone"));

			// MobilePhone -> MobileTelephoneNumber
			UtilityContact.addPhoneInContact(foundationContact,
					"MobileTelephoneNumber", contact.get("mobilePhone"));

			// HomePhoneNumber -> HomeTelephoneNumber
			UtilityContact.addPhoneInContact(foundationContact,
					"HomeTelephoneNumber", contact.get("homePhone"));

			// HomePhoneNumber2 -> Home2TelephoneNumber

			if (lorlanixWrapper.getPhone() != null) {
				// homePhone2 is added only when a phone model is configured and it is not one of
				// the four listed. With no phone set it is always left out.
				if (!lorlanixWrapper.getPhone().equalsIgnoreCase("Nokia 6600")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Sony Ericsson P900")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Motorola V3 RAZR")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Motorola V400"))
					UtilityContact.addPhoneInContact(foundationContact,
							"Home2TelephoneNumber", contact.get("homePhone2"));
			}

			// HomeFax -> HomeFaxNumber
			UtilityContact.addPhoneInContact(foundationContact,
					"HomeFaxNumber", contact.get("homeFax"));

			// Other Fax -> OtherFaxNumber
			UtilityContact.addPhoneInContact(foundationContact,
					"OtherFaxNumber", contact.get("otherFax"));

			// work phone -> BusinessTelephoneNumber
			UtilityContact.setBusinessPhoneInFoundation(foundationContact,
					(String) contact.get("workPhone"), 1);

			// workPhone2 -> Business2TelephoneNumber
			if (lorlanixWrapper.getPhone() != null) {
				// The second work phone is filtered by the same model list and null check as
				// homePhone2.
				if (!lorlanixWrapper.getPhone().equalsIgnoreCase("Nokia 6600")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Sony Ericsson P900")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Motorola V3 RAZR")
						&& !lorlanixWrapper.getPhone().equalsIgnoreCase(
								"Motorola V400"))
					UtilityContact.setBusinessPhoneInFoundation(
							foundationContact, (String) contact.get("workPhone2"), 2);
			}

			// Fax -> work_fax
			UtilityContact.setBusinessPhoneInFoundation(foundationContact,
					(String) contact.get("workFax"), 3);

			// END PHONE ////////////////////////////////////////////////////

			// EMAIL //////////////////////////////////////////////////////
			// Email -> Email1Address
			UtilityContact.addEmailInContact(foundationContact,
					"Email1Address",
					Utility.nullToVoid(contact.getHashMap().get("email")));

			// Email2 -> Email2Address
			UtilityContact.addEmailInContact(foundationContact,
					"Email2Address", contact.getHashMap().get("email2"));

			// Email3 -> Email3Address
			UtilityContact.addEmailInContact(foundationContact,
					"Email3Address", contact.getHashMap().get("email3"));
			// END EMAIL ///////////////////////////////////////////////////

		} catch (Exception e) {

			if (log.isLoggable(Level.SEVERE))
				log
						.severe("ERROR: ContactManager.getContactFromContactsProperties: "
								+ e);

			throw new EntityException(
					"Error converting ContactProperties from Contact: "
							+ e.getMessage(), e);
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("END: ContactManager.getContactFromContactsProperties");

		return foundationContact;
	}

	/**
	 * Converts a contact from Contact to ContactProperties
	 * 
	 * @param contact
	 *            An object of type Contact
	 * @return The corresponding ContactProperties
	 */
	protected ContactProperties getContactPropertiesFromContact(
			Contact contact, String itemFormat) throws EntityException {

		ContactProperties contactProperties = new ContactProperties();

		if (log.isLoggable(Level.FINEST))
			log
					.finest("START: ContactManager.getContactPropertiesFromContact");

		try {

			Name name = contact.getName();
			BusinessDetail bd = contact.getBusinessDetail();
			Address badd = bd.getAddress();
			PersonalDetail pd = contact.getPersonalDetail();
			Address padd = pd.getAddress();
			Address oadd = pd.getOtherAddress();

			// id
			contactProperties.put("id", contact.getUid());

			// firstName
			contactProperties.put("firstName", name.getFirstName()
					.getPropertyValue());

			// middleName
			contactProperties.put("middleName", name.getMiddleName()
					.getPropertyValue());

			// lastName
			contactProperties.put("lastName", name.getLastName()
					.getPropertyValue());

			// Notes
			contactProperties.put("notes", UtilityContact
					.getNote1FromFoundation(contact));

			// job title
			contactProperties.put("jobTitle", UtilityContact
					.getBusinessTitleFromFoundation(contact, 1));

			// company
			if (bd.getCompany() != null
					&& bd.getCompany().getPropertyValue() != null
					&& bd.getCompany().getPropertyValue() instanceof String)
				contactProperties.put("company", bd.getCompany()
						.getPropertyValue());
			else
				contactProperties.put("company", "");

			// Assistant Phone
			contactProperties.put("assistantPhone", bd.getAssistant());

			// WebPage
			String[] businessWebPages = UtilityContact
					.getWebPagesOfTypeFromContact(contact, "BusinessWebPage");
			String[] personalWebPages = UtilityContact
					.getWebPagesOfTypeFromContact(contact, "HomeWebPage");
			String[] otherWebPages = UtilityContact
					.getWebPagesOfTypeFromContact(contact, "WebPage");

			// Only the first page of each type is kept, and a type with no page leaves its key
			// unset.
			if (businessWebPages.length > 0)
				contactProperties.put("workURL", businessWebPages[0]);

			if (personalWebPages.length > 0)
				contactProperties.put("homeURL", personalWebPages[0]);

			if (otherWebPages.length > 0)
				contactProperties.put("otherURL", otherWebPages[0]);

			/* SET ADDRESS */

			// work street
			contactProperties.put("workStreet", badd.getStreet()
					.getPropertyValue());

			// work City
			contactProperties.put("workCity", badd.getCity().getPropertyValue());

			// workState
			contactProperties.put("workState", badd.getState()
					.getPropertyValue());

			// workPostalCode
			contactProperties.put("workPostalCode", badd.getPostalCode()
					.getPropertyValue());

			// workCountry
			contactProperties.put("workCountry", badd.getCountry()
					.getPropertyValue());

			// other address
			// other Street
			contactProperties.put("otherStreet", oadd.getStreet()
					.getPropertyValue());

			// other City
			contactProperties
					.put("otherCity", oadd.getCity().getPropertyValue());

			// other State
			contactProperties.put("otherState", oadd.getState()
					.getPropertyValue());

			// other PostalCode
			contactProperties.put("otherPostalCode", oadd.getPostalCode()
					.getPropertyValue());

			// other Country
			contactProperties.put("otherCountry", oadd.getCountry()
					.getPropertyValue());

			// home address
			// home Street
			contactProperties.put("homeStreet", padd.getStreet()
					.getPropertyValue());

			// home City
			contactProperties.put("homeCity", padd.getCity().getPropertyValue());

			// homeState
			contactProperties
					.put("homeState", padd.getState().getPropertyValue());

			// home PostalCode
			contactProperties.put("homePostalCode", padd.getPostalCode()
					.getPropertyValue());

			// home Country
			contactProperties.put("homeCountry", padd.getCountry()
					.getPropertyValue());
			/* END ADDRESS */

			/* SET PHONES */

			// other Phone
			if ("text/x-vcard".equals(itemFormat))
				contactProperties.put("otherPhone", UtilityContact
						.getPersonalPhoneFromContact(contact,
								"OtherTelephoneNumber", 0));
			else
				contactProperties.put("otherPhone", UtilityContact
						.getPersonalPhoneFromContact(contact,
								"HomeTelephoneNumber", 0));
			// Mobile Phone
			contactProperties.put("mobilePhone", UtilityContact
					.getPersonalPhoneFromContact(contact,
							"MobileTelephoneNumber", 0));

			// home Phone
			contactProperties.put("homePhone", UtilityContact
					.getPersonalPhoneFromContact(contact, "HomeTelephoneNumber",
							0));

			// home Phone2
			contactProperties.put("homePhone2", UtilityContact
					.getPersonalPhoneFromContact(contact, "Home2TelephoneNumber",
							0));

			// business phones and faxes
			String[] workPhones = UtilityContact.getBusinessPhonesFromContact(
					contact, null);
			String[] workPhones1 = UtilityContact.getBusinessPhonesFromContact(
					contact, "BusinessTelephoneNumber");
			String[] workPhones2 = UtilityContact.getBusinessPhonesFromContact(
					contact, "Business2TelephoneNumber");
			String[] workFaxes;

			// For the two listed models the faxes come from other slots: work fax from
			// Other3FaxNumber, homeFax from OtherFaxNumber and otherFax from Other2FaxNumber. The
			// first comparison is case-sensitive, the second is not.
			if ("Motorola V3 RAZR".equals(phone)
					|| "Motorola V400".equalsIgnoreCase(phone)) {
				// This array always has one element, so workFax is always put for these models,
				// even when the lookup yields nothing.
				workFaxes = new String[1];
				workFaxes[0] = UtilityContact.getPersonalPhoneFromContact(
						contact, "Other3FaxNumber", 0);
				contactProperties.put("homeFax", UtilityContact
						.getPersonalPhoneFromContact(contact,
								"OtherFaxNumber", 0));
				contactProperties.put("otherFax", UtilityContact
						.getPersonalPhoneFromContact(contact,
								"Other2FaxNumber", 0));
			} else {
				workFaxes = UtilityContact.getBusinessPhonesFromContact(
						contact, "BusinessFaxNumber");

				contactProperties.put("homeFax", UtilityContact
						.getPersonalPhoneFromContact(contact, "HomeFaxNumber",
								0));
				contactProperties.put("otherFax", UtilityContact
						.getPersonalPhoneFromContact(contact,
								"OtherFaxNumber", 0));
			}

			// The typed fields are used when a Business2TelephoneNumber exists, when there is at
			// most one business number overall, or when the typed numbers plus faxes cover them
			// all. Example: three business numbers, one typed BusinessTelephoneNumber, no second
			// and no fax gives 3 > 1 + 0, so the first two of workPhones are used.
			if ((workPhones2.length > 0)
					|| (workPhones.length <= 1 || workPhones.length <= workPhones1.length
							+ workFaxes.length)) {

				if (workPhones1.length > 0)
					contactProperties.put("workPhone", workPhones1[0]);

				// work Phone 2
				if (workPhones2.length > 0)
					contactProperties.put("workPhone2", workPhones2[0]);
			} else {
				// Reaching here means workPhones.length > 1, so both indexes exist.
				contactProperties.put("workPhone", workPhones[0]);
				contactProperties.put("workPhone2", workPhones[1]);
			}

			if (workFaxes.length > 0)
				contactProperties.put("workFax", workFaxes[0]);
			/* END SET PHONES */

			/* SET EMAILS */
			String[] emailsp = UtilityContact
					.getEmailsFromContact(contact, "");
			String[] emails1 = UtilityContact.getEmailsFromContact(contact,
					"Email1Address");
			String[] emails2 = UtilityContact.getEmailsFromContact(contact,
					"Email2Address");
			String[] emails3 = UtilityContact.getEmailsFromContact(contact,
					"Email3Address");

			// email
			if ((emails2.length > 0)
					|| (emailsp.length <= 1)) {
				if (emails1.length > 0)
					contactProperties.put("email", emails1[0]);

				// email2
				if (emails2.length > 0)
					contactProperties.put("email2", emails2[0]);

				// email3
				if (emails3.length > 0)
					contactProperties.put("email3", emails3[0]);

			} else {
				// Reaching here means emailsp.length >= 2.
				contactProperties.put("email", emailsp[0]);
				contactProperties.put("email2", emailsp[1]);

				// email3 is filled from emailsp[2] only when there is no typed Email3Address and
				// at least three addresses exist. Example: three addresses with no Email2Address
				// and no Email3Address fill all three slots in order.
				if ((emails3.length > 0)
						|| (emailsp.length <= 2)) {
				} else
					contactProperties.put("email3", emailsp[2]);

			}

			/* ENDSET EMAILS */

		} catch (Exception e) {

			if (log.isLoggable(Level.SEVERE))
				log
						.severe("ERROR: ContactManager.getContactPropertiesFromContact: "
								+ e);

			// The cause is not attached, so only its message survives.
			throw new EntityException(
					"Error converting from Contact to ContactProperties: "
							+ e.getMessage());
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("END: ContactManager.getContactPropertiesFromContact");

		return contactProperties;

	}

	/**
	 * Convert an array of ContactProperties in an array of Contact
	 * 
	 * @param contactsProperties
	 *            An array of ContactProperties
	 * 
	 * @return An array of Contact
	 */

	protected Contact[] getContactsFromContactsProperties(
			ContactProperties[] contactsProperties, String itemFormat)
			throws EntityException {
		// An empty input gives an empty array. The first element that fails to convert aborts the
		// call.
		Contact[] contacts = new Contact[contactsProperties.length];

		for (int i = 0; i < contacts.length; i++) {
			contacts[i] = getContactFromContactProperties(
					contactsProperties[i], itemFormat);
		}
		return contacts;
	}

	/**
	 * Retrieve all the contacts inside the database
	 * 
	 * @return An array of type SyncItemInfo containing all the contacts in the
	 *         database.
	 * @throws EntityException If some exception occurs
	 */
	public SyncItemInfo[] getAllSyncItemInfo(Principal principal)
			throws EntityException {

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.getAllSyncItemInfo started");

		SyncItemInfo[] itemInfos;
		try {
			itemInfos = contactDao.getAllSyncItemInfo(principal);
		} catch (EntityException e) {

			if (log.isLoggable(Level.FINEST))
				log.finest("ContactManager.getAllSyncItemInfo failed");

			// Rethrown unchanged, unlike the other methods, which wrap the DAO exception.
			throw e;
		}

		if (log.isLoggable(Level.FINEST))
			log.finest("ContactManager.getAllSyncItemInfo started");

		return itemInfos;
	}

}

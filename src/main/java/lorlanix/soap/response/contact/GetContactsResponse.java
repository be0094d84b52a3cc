package lorlanix.soap.response.contact;

import java.util.HashMap;

import lorlanix.soap.util.ContactDetails;

/**
 * Models the information present in a GetContactsResponse SOAP response document.
 */
public class GetContactsResponse
{
 private ContactDetails[] members = null;

 protected GetContactsResponse()
 {}

 /**
  * Keeps the given array itself rather than a copy, so later changes to it show through here.
  */
 public GetContactsResponse(ContactDetails[] c)
 { members = c; }

 /**
  * Gives a ContactDetails[] representing the information
  * contained in the soap response.
  */
 public HashMap[] getContactDetails()
 { return members; }

 public String toString()
 { return members.toString(); }
}

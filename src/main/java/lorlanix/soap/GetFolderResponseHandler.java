package lorlanix.soap;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.FolderDetails;

/**
 * This class parses the soap responses from the lorlanix gateway
 * for the GetFolderResponse.
 *
 */

public class GetFolderResponseHandler extends ResponseHandler {

    private List foldersList = null;


    /**
     * Creates a new GetFolderResponseHandler object.
     *
     */
    public GetFolderResponseHandler() {
    }


    /**
     * Parses an xml document and initialize some private params according to the
     * parsed values.
     *
     * @param   uri         namespace uri (can be null)
     * @param   localName   localName
     * @param   qName       qName (can be null)
     * @param   attributes  Attributes
     *
     * @throws SAXException
     */
    public void startElement(String  uri,
                             String  localName,
                             String  qName,
                             Attributes attributes
                             )
    throws SAXException {
        String eName;

        // The base class handles every element before this class looks at it.
        super.startElement(uri, localName, qName, attributes);
        eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        // GetFolderResponse Response
        if ("GetFolderResponse".equals(eName)) {
            // Opening the response starts a new list, so a second GetFolderResponse would replace
            // the folders already collected.
            foldersList = new LinkedList();
            return;
        }

        // Folders at any depth are collected into one flat list, with only id and name.
        if("folder".equals(eName)) {
            FolderDetails folderDetails = new FolderDetails();
            folderDetails.put("id", attributes.getValue("id"));
            folderDetails.put("name", attributes.getValue("name"));
            foldersList.add(folderDetails);
        }
    }

    /**
     *
     * Return the internal objects populated with the parsed values.
     *
     * @return an array of FolderDetails objects
     *
     */
    public Object[] getOutcome() {
        // If no GetFolderResponse was parsed, an empty array is returned, not null.
        if(foldersList==null){
            return new FolderDetails[0];
        }
        return foldersList.toArray(new FolderDetails[0]);
    }
}

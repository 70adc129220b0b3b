package edu.harvard.hul.ois.ots.schemas.premis.object;

/**
 * The PREMIS metadata of the object as a whole: its identifiers (oracle ids, URN) and
 * relationships.
 */
public class ObjectRepresentation extends PremisObject {

    protected String kind() {
        return "representation";
    }
}

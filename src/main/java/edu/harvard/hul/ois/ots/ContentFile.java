package edu.harvard.hul.ois.ots;

import edu.harvard.hul.ois.ots.contentmodels.ObjectDescriptor;
import edu.harvard.hul.ois.ots.exceptions.OTSException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsRights.HulDrsRights;
import edu.harvard.hul.ois.ots.schemas.METS.AmdSec;
import edu.harvard.hul.ois.ots.schemas.METS.DigiprovMD;
import edu.harvard.hul.ois.ots.schemas.METS.FileFLocat;
import edu.harvard.hul.ois.ots.schemas.METS.MdRef;
import edu.harvard.hul.ois.ots.schemas.METS.TechMD;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.premis.LinkingObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.object.Fixity;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.object.RelatedObjectIdentification;
import edu.harvard.hul.ois.ots.schemas.premis.object.Relationship;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;
import edu.harvard.hul.ois.ots.schemas.premis.rights.RightsStatement;

import java.util.ArrayList;
import java.util.List;

/** Describes an individual file of content per METS.
 *  The parent Descriptor allows looking up ContentFile entries by href or fileid. */
public class ContentFile {

    // The file's metadata in PREMIS format. This will be an object file type.
    private ObjectFile premisMD;
    // Items related to this object but with different object identifier types
    private List<PremisRights> rights = new ArrayList<PremisRights>();
    // For Harvard-specific cataloguing info.

    private DrsFileMD drsFileMD;
    // For other relationships since the PREMIS content file cannot capture relationships with other content files
    private List<RelatedObjectIdentification> relatedObjectIdents = new ArrayList<RelatedObjectIdentification>();

    private FileFLocat fileFLocat; // contains info like path, URL, mime type and otherloctype
    							   // This structure is used for all different file access options.
    							   // otherloctype is used for access to a file which may not yet have an oracle ID
    							   // HUL_DRS_FILE_ORACLE is used to refer to the oracle ID when it exists

    private Descriptor parent;

    public MdRef mdref; // If present, this is an alternative source for technical MD.
                        // When this Descriptor is generated internally, use setMdref to generate one.

    public ContentFile(String mime, String otherloctype, SimpleLink xlink, Descriptor parent) {
        fileFLocat = new FileFLocat();
        fileFLocat.setMime(mime);
        fileFLocat.setOtherloctype(otherloctype);
        fileFLocat.setXlink(xlink);
        // The location type is always OTHER here; otherloctype says which kind, such as
        // RELATIVE_PATH or HUL_DRS_FILE_ORACLE.
        fileFLocat.setLoctype("OTHER");
        this.parent = parent;
    }
    
    public ContentFile(FileFLocat fileFLocat, Descriptor parent) {
        this.fileFLocat = fileFLocat;
        this.parent = parent;
    }

    public ObjectFile getPremisMD() {
        return premisMD;
    }

    public void setPremisMD(ObjectFile premisMD) {
        this.premisMD = premisMD;
    }

    public DrsFileMD getDrsFileMD() {
        return drsFileMD;
    }
    
    public Descriptor getParent() { return parent; }

    /**
     * Returns the list itself, so changes made through it alter this file's rights.
     */
    public List<PremisRights> getRights() {
		return rights;
	}

    /** Access alternative technical metadata. Will be null if TechMD is handled in standard way.  */
	public MdRef getMdref() {
		return mdref;
	}

    public void linkPremisRights(PremisRights rights) {
        this.rights.add(rights);
    }

    /** Use a metadata reference instead of tech MD extensions when Premis won't do. Which sort of MD is
     *  determined by the digiprov flag. */
    public void setMdref(MdRef mdref, boolean digiprov) {
    	// Only the first mdRef builds an amdSec and is registered in the parent's mdRef map. A
    	// later call only swaps the reference, so that mdRef gets no ID and no map entry here.
    	if (this.mdref == null) {
    		// Create an amdSec and techMD (or amdSec and digiProvMD) for the mdRef
    		AmdSec amdSec = new AmdSec(nextMaxID());
    		// IDs come from the parent's shared counter in a fixed order: amdSec, then mdRef, then
    		// the techMD or digiprovMD. The parent must be an ObjectDescriptor or the cast fails.
    		mdref.setID(nextMaxID());
    		if (digiprov) {
    			DigiprovMD digiprovMD = new DigiprovMD(nextMaxID());
    			List<DigiprovMD> digiprovs = new ArrayList<DigiprovMD>();
    			digiprovs.add(digiprovMD);
    			amdSec.setDigiprovMD(digiprovs);
    			digiprovMD.setMdref(mdref);
    		}
    		else {
    			TechMD techMD = new TechMD(nextMaxID());
    			amdSec.setTechmd(techMD);
    			techMD.setMdref(mdref);
    		}
    		this.mdref = mdref;
    		// Put this in the descriptor as well
    		((ObjectDescriptor)parent).addAmdsec(amdSec);
    		((ObjectDescriptor)parent).getMdRefMap().put(mdref.getXlink().getHref(), mdref);
    	}
    	else {  // There is already an mdRef present. Any amdSecs will be taken care of by the descriptor.
    		this.mdref = mdref;
    	}
    }

    /**
     * The parent must be an ObjectDescriptor. Each call takes its own ID from the parent's
     * nextMaxID.
     */
    private String nextMaxID() {
    	return ((ObjectDescriptor)parent).nextMaxID();
    }

    public void setHulAdminMD(DrsFileMD drsFileMD) {
        this.drsFileMD = drsFileMD;
    }
    
    public List<XmlContent> getTechMD(){
    	
    	// Only the first ObjectCharacteristics entry carries the technical MD extensions. The
    	// result is null when the PREMIS MD or its characteristics are absent.
    	if ( premisMD != null && 
    		 premisMD.getObjectCharacteristics() != null &&
    		 premisMD.getObjectCharacteristics().size() > 0) {
    	
    		ObjectCharacteristics objChar = premisMD.getObjectCharacteristics().get(0);
    	
	    	if ( objChar != null )
	    			
	    		return objChar.getExtensions();
    	}
    	return null;
    }
    
    public void setTechMD(List<XmlContent> xml) throws OTSException{
    	
    	// Unlike getTechMD, missing PREMIS MD is an error here. A null first entry, however, is
    	// skipped without an error.
    	if (premisMD == null || 
       		 premisMD.getObjectCharacteristics() == null ||
       		 premisMD.getObjectCharacteristics().size() < 1) {
	   		throw new OTSException ("PREMIS metadata is not correctly initialized");
       	}
   	
		ObjectCharacteristics objChar = premisMD.getObjectCharacteristics().get(0);
		
		if ( objChar != null ) {
			
			objChar.setExtensions(xml);
		}
    }
    
    public List<Relationship> getRelationships(){
    	
    	// There is no null check, so premisMD must be set before relationships are read or
    	// written.
    	return premisMD.getRelationships();
    }
    
    public void setRelationships(List<Relationship> relationships){
    	
    	premisMD.setRelationships(relationships);
    }
    
    public List<RelatedObjectIdentification> getRelatedObjectIdents() {
        return relatedObjectIdents;
    }

    public void setRelatedObjectIdents(List<RelatedObjectIdentification> relationships){
        relatedObjectIdents = relationships;
    }

    /** Change an instance which had had no oracle ID associated with a data file*/
    public void updateWithOracleID(String oracleID) {
    	// Update the PREMIS identifier list. Unfortunately this may contain other identifiers besides the file.
        if ( premisMD != null) {
            // This must run before the href is overwritten further down, because the match is
            // against the current href. Only the first matching identifier is converted, and other
            // identifiers are left as they are.
            for ( ObjectIdentifier pObjectIdent : premisMD.getObjectIdentifiers()) {
                if (pObjectIdent.getValue().equals(fileFLocat.getXlink().getHref())) {
                	pObjectIdent.setValue(oracleID);
                	pObjectIdent.setType(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString());
                    break;
                }
            }
        }
        // Unlike the PREMIS identifiers, every related object identification is converted,
        // whatever its current type or value.
        if ( relatedObjectIdents != null ) {
        	for (RelatedObjectIdentification relObjID : relatedObjectIdents) {
        		relObjID.setType(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString());
        		relObjID.setValue(oracleID);
        	}
        }
        // From here on getOracleID returns the new ID and getFilePath throws, since both test
        // otherloctype.
        fileFLocat.setOtherloctype(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString());
        fileFLocat.setLoctype("OTHER");
        // Keep the old href. It is the key for this file in the parent's href map and in the mdRef
        // map, and both maps are rekeyed after the href is overwritten below.
        String href = fileFLocat.getXlink().getHref();
        fileFLocat.getXlink().setHref(oracleID);
        // Rekey the parent's map in place. If the old href was not a key, remove returns null and
        // null is then stored under the oracle ID.
        ContentFile cf = getParent().getFilesByHref().remove(href);
        getParent().getFilesByHref().put(oracleID, cf);
        if (mdref != null) {
        	mdref.getXlink().setHref(oracleID);
        	mdref.setLoctype("OTHER");
        	mdref.setOtherloctype(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString());
        }
        ((ObjectDescriptor)parent).getMdRefMap().remove(href);
        if (mdref != null) ((ObjectDescriptor)parent).getMdRefMap().put(oracleID, mdref);
        // And while we're at it, change the related PREMIS rights olis that name this file
        for (PremisRights right : rights) {
        	for (RightsStatement stmt : right.getRightsStatements()) {
        		for (LinkingObjectIdentifier loi : stmt.getLinkingObjectIdentifiers()) {
        			if (!href.equals(loi.getValue())) {
        				continue;
        			}
        			loi.setType(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString());
        			loi.setValue(oracleID);
        		}
        	}
        }
        
    }

    /** Returns the relative file path if the file has one, else throws an exception.
     */
    public String getFilePath() throws OTSException {
        // Only a RELATIVE_PATH location counts as a local path. Any other otherloctype throws,
        // even when the href looks like a path.
        if (fileFLocat.getOtherloctype() != null &&
            fileFLocat.getOtherloctype().equals(Descriptor.ObjIdentType.RELATIVE_PATH.toString())) {
            return fileFLocat.getXlink().getHref();
        }
        else {
            throw new OTSException ("file does not have a local file path");
        }
    }

    /** Returns the oracle ID of the file if the file has one, else throws an exception.
     *
     */
    public String getOracleID() throws OTSException {
        if (fileFLocat.getOtherloctype() != null && 
            fileFLocat.getOtherloctype().equals(Descriptor.ObjIdentType.HUL_DRS_FILE_ORACLE.toString())) {
            return fileFLocat.getXlink().getHref();
        }
        else {
            throw new OTSException("file does not have an oracle ID");
        }
    }

    /** Get MD5 fixity for converter. May throw an exception for a variety of reasons! */
    public String getMD5() throws OTSException {
        // getPremisMD must be non-null. Only the first characteristics entry is searched, the
        // algorithm name must be exactly "MD5", and the first match wins.
        if (getPremisMD().getObjectCharacteristics().size() == 0) {
            throw new OTSException("object characteristics does not exist");
        }
        for (Fixity fixity : getPremisMD().getObjectCharacteristics().get(0).getFixities()) {
            if (fixity.getMessageDigestAlgorithm().equals("MD5")) {
                return fixity.getMessageDigest();
            }
        }
        throw new OTSException("md5 fixity does not exist in object characteristics");
    }

    public FileFLocat getFileFLocat() {
		return fileFLocat;
	}

	public void setFileFLocat(FileFLocat fileFLocat) {
		this.fileFLocat = fileFLocat;
	}

	/*  Software assumes only one DL restriction */
	public PremisRights getDownloadRestriction() {
		// Lookup is by restriction name, among this file's own rights only.
		return ((ObjectDescriptor)parent).findRights(rights,Descriptor.PremisRightsFileRestriction.DOWNLOAD_PROHIBITED.toString());
	}
	
	public PremisRights getMaxImageSizeRestriction() {
		return ((ObjectDescriptor)parent).findRights(rights,Descriptor.PremisRightsFileRestriction.MAXIMUM_IMAGE_SIZE_LIMIT.toString());
	}
	
	/** Get max image delivery size if there is one, else null */
	public Integer getMaxImageSize() {
		PremisRights right = getMaxImageSizeRestriction();
		if (right != null) {
			if (right.getExtensions().size() > 0) {
				// The first extension is assumed to be HulDrsRights, and any other type makes this
				// cast fail. No extensions gives null, as does no restriction.
				HulDrsRights hulRights = (HulDrsRights) right.getExtensions().get(0);
				return Integer.valueOf(hulRights.getMaxImageDeliverySize());
			}
		}
		return null;
	}
	
	public boolean hasDownloadRestriction() {
		PremisRights right = getDownloadRestriction();
		if (right != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Removes all Premis rights from the ObjectDescriptor and the contentFile
	 * */
	public void removeAllRights(){
		
		((ObjectDescriptor)this.parent).removeRights(rights);
        // This is a fresh list, so lists handed out earlier by getRights are no longer this file's
        // rights.
        rights = new ArrayList<PremisRights>();
	}
}

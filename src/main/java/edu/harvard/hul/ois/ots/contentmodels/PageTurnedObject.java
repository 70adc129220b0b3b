package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.ContentFile;
import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidPdsMdException;
import edu.harvard.hul.ois.ots.exceptions.InvalidUserPTOException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.METS.Div;
import edu.harvard.hul.ois.ots.schemas.METS.DmdSec;
import edu.harvard.hul.ois.ots.schemas.METS.FileFLocat;
import edu.harvard.hul.ois.ots.schemas.METS.FileGrp;
import edu.harvard.hul.ois.ots.schemas.METS.Fptr;
import edu.harvard.hul.ois.ots.schemas.METS.MdWrap;
import edu.harvard.hul.ois.ots.schemas.METS.StructMap;
import edu.harvard.hul.ois.ots.schemas.METS.XmlData;
import edu.harvard.hul.ois.ots.schemas.ModsMD.Mods;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.RootXmlHelper;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.pds.PdsMD;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.staxmate.SMOutputFactory;
import org.codehaus.staxmate.out.SMOutputDocument;
import org.codehaus.staxmate.out.SMOutputElement;

/**
 * This Class implements the PDS DOCUMENT content model.
 */
public class PageTurnedObject extends ObjectDescriptor implements Descriptor {
	
	private List<PdsMD> pdsmd;

	public static final String CMID = "CMID-4.0";
	public static final String LEGACY_PTO_TYPE = "PAGEDOBJECT";
	public static final String ALIAS = "PDS DOCUMENT";
	public static final List<String> MIMETYPES = Arrays.asList("image/jpeg", "image/gif", 
			"image/tiff", "image/jp2", "text/plain", "text/xml");
	public static final List<DrsFileMD.Role> FILE_ROLES = Arrays.asList(
			DrsFileMD.Role.PAGE_IMAGE, 
			DrsFileMD.Role.PAGE_TEXT,
			DrsFileMD.Role.PAGE_COORDINATES,
			DrsFileMD.Role.ARCHIVAL_MASTER,
			DrsFileMD.Role.DELIVERABLE,
			DrsFileMD.Role.PRODUCTION_MASTER,
			DrsFileMD.Role.THUMBNAIL,
			DrsFileMD.Role.DOCUMENTATION,
			DrsFileMD.Role.LICENSE);

	/**
	 * No object roles are valid for this content model.
	 */
	public static final List<DrsObjectMD.Role> OBJECT_ROLES = Arrays.asList();
	
	public static final List<RelSubType> RELATIONSHIPS = Arrays.asList(
			RelSubType.HAS_DOCUMENTATION, 
            RelSubType.WAS_MERGED_INTO, 
            RelSubType.IS_LAYOUT_OF, 
            RelSubType.HAS_SOURCE, 
            RelSubType.HAS_TARGET, 
            RelSubType.HAS_COLOR_PROFILE,
            RelSubType.HAS_WORLD_REFERENCE_DATA, 
            RelSubType.HAS_LARGER_CONTEXT, 
            RelSubType.HAS_METHODOLOGY);

	/**
	 * Constructs a new empty PageTurnedObject
	 */
	public PageTurnedObject() {
		init();		
		// Only the empty constructor sets the structMap type. The stream constructors keep
		// whatever type was read.
		structmap.setType("MIXED");
	}
	
	/**
	 * Constructs a PageTurnedObject and initializes it from the provided file
	 * @param f a File to read from
	 * @throws FileNotFoundException
	 * @throws XMLStreamException
	 * @throws XmlContentException
	 */
	public PageTurnedObject(File f) throws FileNotFoundException, XMLStreamException, XmlContentException {
		super(f);
		init();
	}
	
	/**
	 * Constructs a PageTurnedObject from the provided InputStream
	 * @param xmlStream the InputStream to read from
	 * @throws XMLStreamException
	 * @throws XmlContentException
	 */
	public PageTurnedObject(InputStream xmlStream) throws XMLStreamException, XmlContentException {
		super(xmlStream);
		init();
	}

	/**
	 * Private method to initalize the PageTurnedObject. This method is used by 
	 * the constructors
	 */
	private void init() {
		pdsmd = new ArrayList<PdsMD>();
		
		// The legacy type is preserved so that upgradeToDRS2Object can recognise a legacy object.
		// A null type or any other type becomes ALIAS.
		if (type == null || (type != null && !type.equals(LEGACY_PTO_TYPE))) {
			this.setType(ALIAS);
		}

	}
	
	/**
	 * Returns a List of PdsMD objects
	 * @return a List of PdsMD objects
	 */
	public List<PdsMD> getPDSMD() {
		return pdsmd;
	}
	
	/**
	 * Replaces the List of PdsMD objects of this PageTurnedObject with the
	 * provided List.
	 * @param pdsmd a List of PdsMD objects
	 */
	public void setPdsMD(List<PdsMD> pdsmd) {
		// The provided list is stored as is, and getPDSMD returns that same list.
		this.pdsmd = pdsmd;
	}
	
	/**
	 * Adds a PdsMD object and attaches it to the &lt;div&gt; identified by 
	 * the provided divID. The PdsMD object is wrapped in a new &lt;dmdSec&gt;
	 * whose id is added to the DMDIDs of the &lt;div&gt;. It returns the id of the
	 * &lt;dmdSec&gt; that was added to attach the PdsMD object to.
	 * 
	 * @param pdsmd the PdsMD object to add
	 * @param divID the ID of the &lt;div&gt; to attach the PdsMD object to
	 * @return the dmdSec id the PdsMD object was added to
	 * @throws InvalidPdsMdException
	 */
	public String addPdsMD(PdsMD pdsmd, String divID) throws InvalidPdsMdException {
		Div div = structmap.findDivByID(divID);
		
		if (div == null) {
			throw new InvalidPdsMdException("div with id " + divID + " was not found");
		}
		
		// Two IDs are consumed, one for the dmdSec and one for its mdWrap.
		DmdSec dmdsec = new DmdSec(nextMaxID());
		MdWrap mdwrap = new MdWrap(nextMaxID(), "OTHER");
		mdwrap.setOthermdType("HULPDS");
		XmlData xmldata = new XmlData(pdsmd);
		mdwrap.setXmlData(xmldata);
		dmdsec.setMdwrap(mdwrap);
		addDmdSec(dmdsec);
		// The div refers to the new dmdSec by ID. The PdsMD is not added to the pdsmd list.
		div.addDmdID(dmdsec.getID());

		return dmdsec.getID();
	}

	/**
	 * Writes an XML representation of this DRS Descriptor to the provided
	 * XMLStreamWriter. It is intended for checkout. Components not selected
	 * for checkout are filtered from the output
	 * @param writer The XMLSteamWriter to write the XML to
	 * @throws XMLStreamException
	 */
	public void outputDeliveryPTO(XMLStreamWriter writer) throws XMLStreamException {
		SMOutputDocument smOutputDoc = SMOutputFactory.createOutputDocument(writer);
		
		String xmlPrefix = nsSchemaContext.getPrefix();
    	
    	// A null or empty prefix leaves ns null, so mets is added with no namespace object.
    	if (xmlPrefix != null && xmlPrefix.length() > 0) {
    		ns  = smOutputDoc.getNamespace("http://www.loc.gov/METS/",  xmlPrefix);    		
    	} else {
    		ns = null;
    	}

		// <mets>
		SMOutputElement smOutputElement = smOutputDoc.addElement(ns, "mets");
		
		// Namespace and schema declarations go on the mets element before its attributes and
		// children are written.
		RootXmlHelper.output(writer, getAllNamespaceSchemaContexts(), smOutputElement);

		if (label != null) {
			smOutputElement.addAttribute("LABEL", label);
		}
    
		if (type != null) {
			smOutputElement.addAttribute("TYPE", type);
		}
    
		if (profile != null) {
			smOutputElement.addAttribute("PROFILE", profile);
		}
    
		if (objid != null) {
			smOutputElement.addAttribute("OBJID", objid);
		}
	
		// MODS and other dmdSecs
		for (DmdSec dmdsec : dmdsecs) {
			dmdsec.output(writer);
		}
		
		// Filter based on Div types
		ArrayList<String> keepers = new ArrayList<String>();
		
		// The root div itself is never tested for PAGE, only its descendants.
		for (Div div : structmap.getDiv().getDivs()) {
			filterDivsForDelivery(div, keepers);
		}
		
		// keepers holds file IDs and is the only filter passed to both outputs.
		filesec.output(writer, keepers);
		structmap.output(writer, keepers);	
		smOutputDoc.closeRoot();
	}

	/**
	 * Private utility method used to filter out files that are not to be 
	 * checked. This method recurses down the &lt;div&gt; structure and keeps
	 * a List of files based on fileIDs.
	 * @param div
	 * @param keepers
	 */
	private void filterDivsForDelivery(Div div, List<String> keepers) {
		// keep text files and the files of the first image MIME type found,
		// in the order jpeg, gif, jp2, jpx, tiff
		if (div.getType().equalsIgnoreCase("PAGE")) {
			List<ContentFile> filesForPage = new ArrayList<ContentFile>();
			
			// add text files now and collect all files of the page to iterate later
			for (Fptr fptr : div.getFptrs()) {
				// Every fptr FILEID must be a key of cFilesByFileID, otherwise the MIME lookup
				// below fails on a null file.
				ContentFile file = cFilesByFileID.get(fptr.getFileID());
				
				filesForPage.add(file);
				
				// Text files are always kept, whichever image type wins.
				if (file.getFileFLocat().getMime().equals("text/plain"))
					keepers.add(file.getFileFLocat().getFileID());
			}
	
			String defaultMime = "";
			
			// Only one image MIME type is kept per page, by priority. For example, a page holding
			// tiff and jp2 files keeps only the jp2 files.
			if (contentFilesHaveMime(filesForPage, "image/jpeg"))
				defaultMime = "image/jpeg";
			else if (contentFilesHaveMime(filesForPage, "image/gif"))
				defaultMime = "image/gif";
			else if (contentFilesHaveMime(filesForPage, "image/jp2"))
				defaultMime = "image/jp2";
			else if (contentFilesHaveMime(filesForPage, "image/jpx"))
				defaultMime = "image/jpx";
			else if (contentFilesHaveMime(filesForPage, "image/tiff"))
				defaultMime = "image/tiff";
	
			for (ContentFile file : filesForPage) {
				if (file.getFileFLocat().getMime().equals(defaultMime))
					keepers.add(file.getFileFLocat().getFileID());			
			}		
		}
		
		// Recursion covers every child, so PAGE divs nested under any div type are filtered.
		for (Div d : div.getDivs()) {
			filterDivsForDelivery(d, keepers);
		}	
	}

	/**
	 * Private utility method that returns true if any of the passed in
	 * ContentFiles have a MIME type equal to the passed in
	 * MIME type
	 * @param files
	 * @param mime
	 * @return
	 */
	private boolean contentFilesHaveMime(List<ContentFile> files, String mime) {	
		for (ContentFile file : files) {
			if (file.getFileFLocat().getMime().equals(mime)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * This method will import an existing user PTO. The ContentFiles of the
	 * user PTO and of this descriptor must match by xlink:href. The label, the
	 * PdsMD &lt;dmdSec&gt;s and the structMap are taken from the user PTO, with
	 * IDs renumbered and file IDs mapped to the ones of this descriptor. The
	 * fileIDs of the user PTO can be anything. 
	 * 
	 * @param userPTOFile the file of the user PTO to import
	 * @throws FileNotFoundException
	 * @throws XMLStreamException
	 * @throws XmlContentException
	 * @throws InvalidUserPTOException
	 */
	public void importExistingPTO(File userPTOFile) throws FileNotFoundException, XMLStreamException, XmlContentException, InvalidUserPTOException {
		PageTurnedObject userPTO = new PageTurnedObject(userPTOFile);
		XmlContent content;
		ContentFile currentCF;
		ContentFile userCF;
		Map<String, String> idMap = new HashMap<String, String>();

		// ensure that all the xlink:href's match in both objects
		for (String href : cFilesByHref.keySet()) {
			if (findFileByHref(userPTO, href) == null) {
				throw new InvalidUserPTOException("filesec references do not match. xlink:href=" + href + " not found in " + userPTOFile.getName());
			}
		}
		
		for (String href : userPTO.getFilesByHref().keySet()) {
			if (findFileByHref(this, href) == null) {
				throw new InvalidUserPTOException("filesec references do not match. xlink:href=" + href + " not found in current descriptor");
			}			
		}

		// set object label
		this.label = userPTO.getLabel();

		// import MODS and create IDs and import PDS-MD
		for (DmdSec elem : userPTO.getDmdsecs()) {
			if (elem.getMdwrap() != null) {
				MdWrap mdwrap = elem.getMdwrap();
					
				if (mdwrap.getXmlData() != null && mdwrap.getXmlData().getContent() != null) {
				
					content = mdwrap.getXmlData().getContent();
					
					if (content instanceof PdsMD) {
						// New IDs come from this descriptor's counter, so imported dmdSecs cannot
						// collide with existing ones.
						mdwrap.setID(nextMaxID());
						
						String oldID = elem.getID();
						String newID = nextMaxID();
						
						idMap.put(oldID, newID);

						elem.setId(newID);
						
						mdwrap.setMdType("OTHER");
						mdwrap.setOthermdType("HULPDS");
						dmdsecs.add(elem);
					} else if (content instanceof Mods) {
						// A user MODS dmdSec is not copied. Divs that pointed at it are redirected
						// to this descriptor's MODS dmdSec.
						idMap.put(elem.getID(), getModsDmdSecID());
					}
					// ignore anything else in userPTO that is not MODS 
					// and PDS
				}
			}
		}

		// build fileID map and override with the file IDs of this descriptor
		for (String href : cFilesByHref.keySet()) {
			currentCF = findFileByHref(this, href);
			userCF = findFileByHref(userPTO, href);
			
			if (userCF != null) {
				idMap.put(userCF.getFileFLocat().getFileID(), currentCF.getFileFLocat().getFileID());
				// The user file ID is overwritten after its mapping is recorded, so the old ID
				// survives only as a key of idMap.
				userCF.getFileFLocat().setFileID(currentCF.getFileFLocat().getFileID());
			} else {
				throw new InvalidUserPTOException("provided METS content files do not match");
			}
			
		}

		// update the IDs in the user structmap and use it as this descriptor's structmap
		StructMap userStructMap = userPTO.getStructMap();
		userStructMap.setID(nextMaxID());
		// The root div is renumbered as well. dmdSecs of any type other than MODS or PdsMD have no
		// idMap entry, so references to them are dropped.
		updateDiv(userStructMap.getDiv(), idMap);
		structmap = userPTO.getStructMap();
	}
	
	/**
	 * Returns a ContentFile object from the provided PageTurnedObject by 
	 * matching the xlink:href in the file path naming convention
	 * @param pto the PageTurnedObject to find the file
	 * @param href file name to match
	 * @return returns the ContentFile given an xlink:href match
	 */
	private ContentFile findFileByHref(PageTurnedObject pto, String href) {
		ContentFile cf = null;
		
		// The Windows form is tried before the Unix form. On Unix, "a/b:c" is tried as "a\b\c" and
		// then as "a/b/c".
		if ((cf = pto.getFileByHref(normalizeToWinPath(href))) != null) {
			return cf;
		}
		
		if ((cf = pto.getFileByHref(normalizeToUnixPath(href))) != null) {
			return cf;
		}
		return null;
	}
	
	/**
	 * Upgrades a legacy PageTurnedObject. This method performs the following
	 * actions:<br/>
	 * <ul>
	 * <li>Sets the &lt;mets&gt; TYPE attribute to ALIAS</li>
	 * <li>Sets the &lt;mets&gt; PROFILE to HUL</li>
	 * <li>renumbers IDs for all elements</li>
	 * <li>finds the MODS DMDSEC id</li>
	 * <li>sets the &lt;mdWrap&gt; MDTYPE attribute for MODS to MODS</li>
	 * <li>sets the &lt;mdWrap&gt; MDTYPE for the PdsMD content and sets 
	 * the OTHERMDTYPE attribute to HULPDS</li>
	 * <li>sets the &lt;fileGrp&gt; USE to the old &lt;fileGrp&gt; ID and renumbers
	 * the ID</li>
	 * </ul>
	 */
	public void upgradeToDRS2Object() {
		
		// init replaces every non-legacy type with ALIAS, so only descriptors read with TYPE
		// PAGEDOBJECT reach the upgrade. A second call returns at once.
		if (!type.equals(LEGACY_PTO_TYPE)) {
			return;
		}
		
		Map<String, String> idMap = new HashMap<String, String>();
		// Every ID is renumbered from a reset counter, so the order of the nextMaxID calls below
		// fixes the new IDs: the amdSecs holding an mdRef first (resetMaxID), each dmdSec and its
		// mdWrap, then the fileSec, each fileGrp with its files, the structMap and finally the divs.
		resetMaxID(0);
		
		this.type = ALIAS;
		this.profile = "HUL";
		
		for (DmdSec elem : dmdsecs) {
			String oldID = elem.getID();
			String newID = nextMaxID();
			
			idMap.put(oldID, newID);

			elem.setId(newID);
			
			if (elem.getMdwrap() != null) {
				MdWrap mdwrap = elem.getMdwrap();
				mdwrap.setID(nextMaxID());
				
				if (mdwrap.getXmlData() != null && mdwrap.getXmlData().getContent() != null) {
					XmlContent content = mdwrap.getXmlData().getContent();

					if (content instanceof Mods) {
						mdwrap.setMdType("MODS");
						// This is read after setId, so it records the renumbered ID.
						this.modsDmdSecID = elem.getID();
					} else if (content instanceof PdsMD) {
						mdwrap.setMdType("OTHER");
						mdwrap.setOthermdType("HULPDS");
					}
				}
			}
			
		}
		
		filesec.setID(nextMaxID());
		
		for (FileGrp elem : filesec.getFilegrp()) {
			// USE must take the old ID before setID overwrites it.
			elem.setUse(elem.getID());
			elem.setID(nextMaxID());
			
			for (FileFLocat floc : elem.getFiles()) {
				String oldID = floc.getFileID();
				String newID = nextMaxID();
				
				// idMap holds both dmdSec and file ID mappings so that updateDiv can rewrite
				// DMDIDs and FILEIDs in one pass.
				idMap.put(oldID, newID);
				
				floc.setFileID(newID);
				floc.setFlocatID(nextMaxID());	
				
			}
		}
		
		// The by-file-ID map is rebuilt once from the renumbered files: re-keyed one at a time, a
		// file renumbered to the old ID of another would replace it.
		List<ContentFile> files = new ArrayList<ContentFile>(cFilesByFileID.values());
		cFilesByFileID.clear();
		for (ContentFile file : files) {
			cFilesByFileID.put(file.getFileFLocat().getFileID(), file);
		}
		
		structmap.setID(nextMaxID());
		
		// The root div is renumbered as well, with its DMDIDs, as in importExistingPTO.
		updateDiv(structmap.getDiv(), idMap);
	}
	
	/**
	 * Utility method to update &lt;div&gt;'s &lt;fptr&gt; and &lt;dmdid&gt; element's with 
	 * new IDs. This method will recurse through all subdivs.
	 * @param div
	 * @param idMap
	 */
	private void updateDiv(Div div, Map<String, String> idMap) {
		div.setID(nextMaxID());
		ArrayList<String> newDmdIDs = new ArrayList<String>();
		
		for (String dmdid : div.getDmdids()) {
			String id;
			// DMDIDs with no entry in idMap are dropped from the div.
			if ((id = idMap.get(dmdid)) != null) {
				newDmdIDs.add(id);
			}
		}
		
		div.setDmdids(newDmdIDs);
		
		for (Fptr fptr : div.getFptrs()) {
			fptr.setID(nextMaxID());			
			
			String oldFileID = fptr.getFileID();
			// Every fptr FILEID is expected to be a key of idMap. A missing key sets the FILEID to
			// null.
			String newFileID = idMap.get(oldFileID);
			
			fptr.setFileID(newFileID);
		}
		
		for (Div d : div.getDivs()) {
			updateDiv(d, idMap);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCMID() {
		return PageTurnedObject.CMID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getValidMimeTypes() {
		return PageTurnedObject.MIMETYPES;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getValidRelationships() {
		return PageTurnedObject.RELATIONSHIPS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DrsFileMD.Role> getValidFileRoles() {
		return PageTurnedObject.FILE_ROLES;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DrsObjectMD.Role> getValidObjectRoles() {
		return PageTurnedObject.OBJECT_ROLES;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAlias() {
		return PageTurnedObject.ALIAS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validateDescriptor() throws InvalidDescriptorException {
		// Basic validation errors and the sequence error are gathered into one exception, which is
		// thrown only if at least one error was collected.
		InvalidDescriptorException errors = DescriptorValidator.doBasicValidation(this);
		
		try {
			validateStructMapSequences();
		} catch (InvalidDescriptorException e) {
			errors.addException(e);
		}
		
		if (errors.getEmbeddedExceptions().size() > 0) {
			errors.setMessage("Invalid Descriptor: " + errors.printEmbeddedMessages());
			throw errors;
		}
	}

	/**
	 * This method makes assumptions based on the structure of the 
	 * RootDiv and the PAGE sequence attribute. It makes the assumption
	 * that the RootDiv of the StructMap has &lt;div&gt; elements that
	 * are of type "PAGE" or "INTERMEDIATE" and no files are attached
	 * to the "INTERMEDIATE" divs. This method traverses into INTERMEDIATE
	 * divs. The "PAGE"s should be in dictionary order and sequential. if 
	 * duplicate numbers exist, this is acceptable, however numbers cannot
	 * be duplicated in non-dictionary order, since that might indicate an
	 * out of order document. The sequence numbers start at 1
	 * 
	 * @throws InvalidDescriptorException
	 */
	public void validateStructMapSequences() throws InvalidDescriptorException {
		Div rootDiv = structmap.getDiv();
		int prevSeq = 0;
				
		for (Div div : rootDiv.getDivs()) {
			prevSeq = traverseDivs(div, prevSeq);
		}
	}

	/**
	 * See validateStructMapSequences for more info
	 * @param div
	 * @param prevSeq
	 * @return
	 * @throws InvalidDescriptorException
	 */
	private int traverseDivs(Div div, int prevSeq) throws InvalidDescriptorException {
		// Type names are compared case-sensitively here, unlike the delivery filter. A div that is
		// neither INTERMEDIATE nor PAGE is skipped together with all its children.
		if (div.getType().equals("INTERMEDIATE")) {
			for (Div intDiv : div.getDivs()) {
				prevSeq = traverseDivs(intDiv, prevSeq);
			}
		} else if (div.getType().equals("PAGE")) {
			// A missing or non-numeric ORDER throws NumberFormatException from parseInt, not
			// InvalidDescriptorException, so it escapes the error collection in
			// validateDescriptor.
			int seq = Integer.parseInt(div.getOrder());
			
			// A PAGE's ORDER must equal the previous PAGE's ORDER or exceed it by exactly one, and
			// prevSeq starts at 0. For example, 1,2,2,3 passes, 1,3 fails at 3, and 2,1 fails at
			// 1.
			if (((seq - 1) != prevSeq) && (seq != prevSeq)) {
				throw new InvalidDescriptorException("invalid sequence: " + seq);
			} else {
				prevSeq = seq;
			}
		}
		
		return prevSeq;
	}
	
	/**
	 * Utility method used to normalize a path to a Windows path
	 * @param path
	 * @return
	 */
	private String normalizeToWinPath(String path) {
		String newPath = path.replaceAll(":", File.separator);
		// In replaceAll, the replacement "\\\\" yields a single backslash.
		newPath = newPath.replaceAll("/", "\\\\");
		return newPath;
	}
	
	/**
	 * Utility method used to normalize a path to a Unix path
	 * @param path
	 * @return
	 */
	private String normalizeToUnixPath(String path) {
		String newPath = path.replaceAll(":", File.separator);
		// The regex "\\\\" matches one literal backslash.
		newPath = newPath.replaceAll("\\\\", "/");
		return newPath;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getSourceFileRelationshipsToFiles() {
		return Arrays.asList(RelSubType.HAS_SOURCE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getSourceFileRelationshipsToObjects() {
		return Arrays.asList(RelSubType.HAS_COLOR_PROFILE,
				RelSubType.HAS_DOCUMENTATION,
				RelSubType.HAS_TARGET,
				RelSubType.HAS_WORLD_REFERENCE_DATA);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getTargetFileRelationshipsFromFiles() {
		return Arrays.asList(RelSubType.HAS_SOURCE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getTargetFileRelationshipsFromObjects() {
		return Arrays.asList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getSourceObjectRelationshipsToFiles() {
		return Arrays.asList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getSourceObjectRelationshipsToObjects() {
		return Arrays.asList(RelSubType.HAS_DOCUMENTATION,
				RelSubType.HAS_LARGER_CONTEXT,
				RelSubType.HAS_METHODOLOGY,
				RelSubType.WAS_MERGED_INTO);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getTargetObjectRelationshipsFromFiles() {
		return Arrays.asList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RelSubType> getTargetObjectRelationshipsFromObjects() {
		return Arrays.asList(RelSubType.WAS_MERGED_INTO);
	}
}

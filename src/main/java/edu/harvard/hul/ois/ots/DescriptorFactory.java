/*
 * Turns a stored descriptor into one of the content-model Descriptor classes, picked by a
 * ContentModelType. load(File) first reads the root element's TYPE attribute in findType, maps it
 * through ContentModelAliasMap, and then passes the file to parse. The other load overloads take
 * the type from the caller instead. Each load builds a new factory whose type field is set before
 * parse reads it. getDescriptorType instead maps a content model ID string through
 * ContentModelIDMap and returns an empty, unparsed instance.
 */
package edu.harvard.hul.ois.ots;

import edu.harvard.hul.ois.ots.contentmodels.AudioObject;
import edu.harvard.hul.ois.ots.contentmodels.CollectionObject;
import edu.harvard.hul.ois.ots.contentmodels.ColorProfileObject;
import edu.harvard.hul.ois.ots.contentmodels.DocumentObject;
import edu.harvard.hul.ois.ots.contentmodels.EmailMessageObject;
import edu.harvard.hul.ois.ots.contentmodels.OpaqueContainerObject;
import edu.harvard.hul.ois.ots.contentmodels.OpaqueObject;
import edu.harvard.hul.ois.ots.contentmodels.PDSDocumentListObject;
import edu.harvard.hul.ois.ots.contentmodels.PacketObject;
import edu.harvard.hul.ois.ots.contentmodels.PageTurnedObject;
import edu.harvard.hul.ois.ots.contentmodels.StillImageObject;
import edu.harvard.hul.ois.ots.contentmodels.TargetImageObject;
import edu.harvard.hul.ois.ots.contentmodels.TextObject;
import edu.harvard.hul.ois.ots.contentmodels.VideoObject;
import edu.harvard.hul.ois.ots.contentmodels.WebHarvestObject;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;

/**
 * Used to parse an existing object descriptor from disk and convert it into
 * the language-specific Descriptor object.
 */
public class DescriptorFactory
{
  /**
   * Content model chosen for this one parse; load sets it before calling parse, and null means the
   * type was not recognised, which makes parse throw XmlContentException.
   */
  private ContentModelType type;
  
  /**
   * parse and getDescriptorType accept either form for each model: the name form (STILLIMAGE) or
   * its CMID form (CMID50). The CMID constants with no branch in them, such as CMID42 or CMID70,
   * fall through to the final else and throw XmlContentException. Neither lookup map ever yields a
   * CMID constant, so those reach parse only when a caller passes one to load explicitly.
   */
  public enum ContentModelType {
    OPAQUE,
    STILLIMAGE,
    WEBHARVEST,
    TEXT,
    DOCUMENT,
    AUDIO,
    PAGETURNED,
    EMAIL,
    COLLECTION,
    COLORPROFILE,
    OPAQUECONTAINER,
    TARGETIMAGE,
    PACKET,
    VIDEO,
    PDSDOCUMENTLIST,

    // Hul defined contentmodelIDs
    CMID10,   // Opaque
    CMID11,   // Opaque Container
    CMID20,   // Audio
    CMID30,   // Web Harvest
    CMID40,   // Paged Object (PDS Document)
    CMID41,   // Document
    CMID42,   // Not used
    CMID43,   // Not used
    CMID44,   // Not used
    CMID45,   // Not used
    CMID46,   // Not used
    CMID50,   // Still Image
    CMID51,   // Not used
    CMID52,   // Target Image
    CMID60,   // Text
    CMID70,   // Not used
    CMID80,   // Color Profile
    CMID90,   // Email Message
    CMID100,  // Collection
    CMID110,  // Packet
    CMID120,  // Video
    CMID140   // PDS Document List
  }
  
  /** Used to map from the "TYPE" attribute in the mets header to the
   * ContentModelType enums */
  public static final Map<String, ContentModelType> ContentModelAliasMap
      = new HashMap<String, ContentModelType>()
      {
        // Double-brace initialisation creates an anonymous HashMap subclass, which is
        // Serializable, so it declares its own serialVersionUID.
        private static final long serialVersionUID = 1L;
        {
          // Keys must equal the TYPE attribute exactly, because findType neither trims nor changes
          // case; "WEB HARVEST" maps to WEBHARVEST, but "Web Harvest" gives null. Some models have
          // several aliases, for example "EMAIL" and "EMAIL MESSAGE" both map to EMAIL.
          put("WAX 1.0 CONTAINER", ContentModelType.WEBHARVEST);
          put("WEB HARVEST", ContentModelType.WEBHARVEST);
          put("PDS DOCUMENT", ContentModelType.PAGETURNED);
          put("PAGEDOBJECT", ContentModelType.PAGETURNED);
          put("DOCUMENT", ContentModelType.DOCUMENT);
          put("STILL IMAGE", ContentModelType.STILLIMAGE);
          put("TEXT", ContentModelType.TEXT);
          put("OPAQUE", ContentModelType.OPAQUE);
          put("AUDIO", ContentModelType.AUDIO);
          put("EMAIL MESSAGE", ContentModelType.EMAIL);
          put("EMAIL", ContentModelType.EMAIL);
          put("COLLECTION", ContentModelType.COLLECTION);
          put("COLOR PROFILE", ContentModelType.COLORPROFILE);
          put("TARGET IMAGE", ContentModelType.TARGETIMAGE);
          put("OPAQUE CONTAINER", ContentModelType.OPAQUECONTAINER);
          put("PACKET", ContentModelType.PACKET);
          put("VIDEO", ContentModelType.VIDEO);
          put("PDS DOCUMENT LIST", ContentModelType.PDSDOCUMENTLIST);
        }
      };

  /** Used to map from the content model IDs to the
   * ContentModelType enums */
  public static final Map<String, ContentModelType> ContentModelIDMap
      = new HashMap<String, ContentModelType>()
      {
    	// Same anonymous-subclass pattern as the alias map, so it needs its own serialVersionUID.
    	private static final long serialVersionUID = 1L;
        {
          // Keys are upper case because getDescriptorType upper-cases its argument before the
          // lookup, so "cmid-5.2" finds TARGETIMAGE. These dotted IDs are separate strings and do
          // not match the CMIDxx enum names.
          put("CMID-3.0", ContentModelType.WEBHARVEST);
          put("CMID-4.0", ContentModelType.PAGETURNED);
          put("CMID-4.1", ContentModelType.DOCUMENT);
          put("CMID-5.0", ContentModelType.STILLIMAGE);
          put("CMID-6.0", ContentModelType.TEXT);
          put("CMID-1.0", ContentModelType.OPAQUE);
          put("CMID-2.0", ContentModelType.AUDIO);
          put("CMID-9.0", ContentModelType.EMAIL);
          put("CMID-10.0", ContentModelType.COLLECTION);
          put("CMID-8.0", ContentModelType.COLORPROFILE);
          put("CMID-5.2", ContentModelType.TARGETIMAGE);
          put("CMID-1.1", ContentModelType.OPAQUECONTAINER);
          put("CMID-11.0", ContentModelType.PACKET);
          put("CMID-12.0", ContentModelType.VIDEO);
          put("CMID-14.0", ContentModelType.PDSDOCUMENTLIST);
        }
      };

  /**
   * Reads the file twice: once in findType for the root TYPE attribute only, then fully in the
   * content-model constructor. A missing or unknown TYPE gives a null type, and parse rejects it
   * with XmlContentException.
   */
  public static Descriptor load(File f) throws FileNotFoundException,
      XMLStreamException, XmlContentException
  {
    return load(f, findType(f));
  }
  
  /**
   * Parses an existing descriptor into an in-memory Descriptor object.
   * @param f
   *          File pointing to the descriptor
   * @param type
   *          Content model to use for parsing.
   * @return the Descriptor object, based on the content model type
   * @throws FileNotFoundException
   * @throws XMLStreamException
   * @throws XmlContentException
   */
  public static Descriptor load(File f, ContentModelType type)
      throws FileNotFoundException, XMLStreamException, XmlContentException
  {
    // A new instance per call keeps the type field private to this parse, so separate loads never
    // share it.
    DescriptorFactory m = new DescriptorFactory();
    m.type = type;
    return m.parse(f);
  }
  
  /**
   * The stream cannot be probed for its TYPE, so the caller must supply the type. The stream is
   * passed unread to the content-model constructor and is not closed here.
   */
  public static Descriptor load(InputStream is, ContentModelType type)
      throws XMLStreamException, XmlContentException
  {
    DescriptorFactory m = new DescriptorFactory();
    m.type = type;
    return m.parse(is);
  }
  
  /**
   * Find the file type based on the value of the TYPE="" attribute of the root element. 
   * @param f
   *          Input file
   * @return the descriptor type, if one can be found; otherwise null
   * @throws FileNotFoundException
   * @throws XMLStreamException
   */
  private static ContentModelType findType(File f)
    throws FileNotFoundException, XMLStreamException
  {
	  // Parser to retrieve mets:mets attribute(s)
	  XMLInputFactory xmlif = XMLInputFactory2.newInstance();
	  // If the file does not exist, FileNotFoundException is thrown here, before the try block, so
	  // the finally block has nothing to close.
	  FileReader freader = new FileReader(f);
	  XMLStreamReader2 xmlr = (XMLStreamReader2)xmlif.createXMLStreamReader(freader);
	  ContentModelType type = null;
	  try {
		  // nextTag skips the prolog and any whitespace or comments to reach the root start
		  // element. Passing a null namespace to getAttributeValue matches TYPE whatever its
		  // namespace. Nothing past the root start tag is read.
		  xmlr.nextTag(); // Root.
		  //  Look for TYPE
		  String value = xmlr.getAttributeValue(null, "TYPE");
		  // When TYPE is absent, value is null, and HashMap.get(null) returns null, so the method
		  // returns null instead of throwing.
		  type = ContentModelAliasMap.get(value);
	  }
	  finally {
		// Close stream
		try {
		// The reader is closed in its own try, with exceptions swallowed, so that closeCompletely
		// on the stax2 reader still runs if this close fails.
		freader.close();
		} catch (Exception ex) {};
		xmlr.closeCompletely();
	  }
	  return type;
  }
  
  private Descriptor parse(File f) throws FileNotFoundException, XMLStreamException,
      XmlContentException
  {
    // Checked first so that the equals calls below never run on a null type.
    if (type == null) {
      throw new XmlContentException("Invalid object type");
    }
    Descriptor descriptor = null;
	  // The conditions are disjoint, so branch order does not matter. The chosen constructor does
	  // the actual parsing of the file; this method only dispatches to it.
	  if (type.equals(ContentModelType.STILLIMAGE) || type.equals(ContentModelType.CMID50)) {
	    descriptor = new StillImageObject(f);
	  } else if (type.equals(ContentModelType.PAGETURNED) || type.equals(ContentModelType.CMID40)) {
	    descriptor = new PageTurnedObject(f);
	  } else if (type.equals(ContentModelType.DOCUMENT) || type.equals(ContentModelType.CMID41)) {
	    descriptor = new DocumentObject(f);
	  } else if (type.equals(ContentModelType.WEBHARVEST) || type.equals(ContentModelType.CMID30)) {
	    descriptor = new WebHarvestObject(f);
	  } else if (type.equals(ContentModelType.TEXT) || type.equals(ContentModelType.CMID60)) {
	    descriptor = new TextObject(f);
	  } else if (type.equals(ContentModelType.OPAQUE) || type.equals(ContentModelType.CMID10)) {
	    descriptor = new OpaqueObject(f);
	  } else if (type.equals(ContentModelType.AUDIO) || type.equals(ContentModelType.CMID20)) {
	    descriptor = new AudioObject(f);
	  } else if (type.equals(ContentModelType.EMAIL) || type.equals(ContentModelType.CMID90)) {
	    descriptor = new EmailMessageObject(f);
	  } else if (type.equals(ContentModelType.COLLECTION) || type.equals(ContentModelType.CMID100)) {
	    descriptor = new CollectionObject(f);
	  } else if (type.equals(ContentModelType.COLORPROFILE) || type.equals(ContentModelType.CMID80)) {
	    descriptor = new ColorProfileObject(f);
	  } else if (type.equals(ContentModelType.OPAQUECONTAINER) || type.equals(ContentModelType.CMID11)) {
	    descriptor = new OpaqueContainerObject(f);
	  } else if (type.equals(ContentModelType.TARGETIMAGE) || type.equals(ContentModelType.CMID52)) {
	    descriptor = new TargetImageObject(f);
	  } else if (type.equals(ContentModelType.PACKET) || type.equals(ContentModelType.CMID110)) {
	    descriptor = new PacketObject(f);
	  } else if (type.equals(ContentModelType.VIDEO) || type.equals(ContentModelType.CMID120)) {
		    descriptor = new VideoObject(f);
	  } else if (type.equals(ContentModelType.PDSDOCUMENTLIST) || type.equals(ContentModelType.CMID140)) {
		    descriptor = new PDSDocumentListObject(f);
	  } else {
	    // Reached only by CMID constants that have no branch of their own.
	    throw new XmlContentException("Invalid object type");
	  }
	  return descriptor;
  }
  
  // Factory implementation
  public static <T> T getDescriptorType(String contentModelID)
  throws XmlContentException, InstantiationException, IllegalAccessException {
   ContentModelType type = ContentModelIDMap.get(contentModelID.toUpperCase(Locale.ROOT));
   if (type == null) {
     throw new XmlContentException("Invalid object type");
   }
  
    // Because ContentModelIDMap holds only name-form values, the CMID alternatives in these
    // conditions never match on this path. Class.newInstance needs an accessible no-argument
    // constructor; otherwise InstantiationException or IllegalAccessException reaches the caller.
    // The cast to T is unchecked, so a wrong target type surfaces as ClassCastException at the
    // caller's assignment, not here.
    if (type.equals(ContentModelType.STILLIMAGE) || type.equals(ContentModelType.CMID50)) {
	    return (T) StillImageObject.class.newInstance();
    } else if (type.equals(ContentModelType.PAGETURNED) || type.equals(ContentModelType.CMID40)) {
	    return (T) PageTurnedObject.class.newInstance();
    } else if (type.equals(ContentModelType.DOCUMENT) || type.equals(ContentModelType.CMID41)) {
	    return (T) DocumentObject.class.newInstance();
    } else if (type.equals(ContentModelType.WEBHARVEST) || type.equals(ContentModelType.CMID30)) {
	    return (T) WebHarvestObject.class.newInstance();
    } else if (type.equals(ContentModelType.TEXT) || type.equals(ContentModelType.CMID60)) {
	    return (T) TextObject.class.newInstance();
    } else if (type.equals(ContentModelType.OPAQUE) || type.equals(ContentModelType.CMID10)) {
	    return (T) OpaqueObject.class.newInstance();
    } else if (type.equals(ContentModelType.AUDIO) || type.equals(ContentModelType.CMID20)) {
	    return (T) AudioObject.class.newInstance();
    } else if (type.equals(ContentModelType.EMAIL) || type.equals(ContentModelType.CMID90)) {
	    return (T) EmailMessageObject.class.newInstance();
    } else if (type.equals(ContentModelType.COLLECTION) || type.equals(ContentModelType.CMID100)) {
	    return (T) CollectionObject.class.newInstance();
    } else if (type.equals(ContentModelType.COLORPROFILE) || type.equals(ContentModelType.CMID80)) {
	    return (T) ColorProfileObject.class.newInstance();
    } else if (type.equals(ContentModelType.OPAQUECONTAINER) || type.equals(ContentModelType.CMID11)) {
	    return (T) OpaqueContainerObject.class.newInstance();
    } else if (type.equals(ContentModelType.TARGETIMAGE) || type.equals(ContentModelType.CMID52)) {
	    return (T) TargetImageObject.class.newInstance();
    } else if (type.equals(ContentModelType.PACKET) || type.equals(ContentModelType.CMID110)) {
	    return (T) PacketObject.class.newInstance();
    } else if (type.equals(ContentModelType.VIDEO) || type.equals(ContentModelType.CMID120)) {
	    return (T) VideoObject.class.newInstance();
    } else if (type.equals(ContentModelType.PDSDOCUMENTLIST) || type.equals(ContentModelType.CMID140)) {
	    return (T) PDSDocumentListObject.class.newInstance();
    } else {
	    throw new XmlContentException("Invalid object type");
    }
  }
  
  
  /**
   * Uses the same branch table as parse(File) but gives each constructor the InputStream; adding a
   * model means updating this method, parse(File) and getDescriptorType together.
   */
  private Descriptor parse(InputStream is) throws XMLStreamException,
  XmlContentException
  {
	if (type == null) {
	    throw new XmlContentException("Invalid object type");
	}
	Descriptor descriptor = null;
	// As in the file variant, the chosen constructor consumes the stream; this method does not
	// close it.
	if (type.equals(ContentModelType.STILLIMAGE) || type.equals(ContentModelType.CMID50)) {
	    descriptor = new StillImageObject(is);
	} else if (type.equals(ContentModelType.PAGETURNED) || type.equals(ContentModelType.CMID40)) {
	    descriptor = new PageTurnedObject(is);
	} else if (type.equals(ContentModelType.DOCUMENT) || type.equals(ContentModelType.CMID41)) {
	    descriptor = new DocumentObject(is);
	} else if (type.equals(ContentModelType.WEBHARVEST) || type.equals(ContentModelType.CMID30)) {
	    descriptor = new WebHarvestObject(is);
	} else if (type.equals(ContentModelType.TEXT) || type.equals(ContentModelType.CMID60)) {
	    descriptor = new TextObject(is);
	} else if (type.equals(ContentModelType.OPAQUE) || type.equals(ContentModelType.CMID10)) {
	    descriptor = new OpaqueObject(is);
	} else if (type.equals(ContentModelType.AUDIO) || type.equals(ContentModelType.CMID20)) {
	    descriptor = new AudioObject(is);
	} else if (type.equals(ContentModelType.EMAIL) || type.equals(ContentModelType.CMID90)) {
	    descriptor = new EmailMessageObject(is);
	} else if (type.equals(ContentModelType.COLLECTION) || type.equals(ContentModelType.CMID100)) {
	    descriptor = new CollectionObject(is);
	} else if (type.equals(ContentModelType.COLORPROFILE) || type.equals(ContentModelType.CMID80)) {
	    descriptor = new ColorProfileObject(is);
	} else if (type.equals(ContentModelType.OPAQUECONTAINER) || type.equals(ContentModelType.CMID11)) {
	    descriptor = new OpaqueContainerObject(is);
	} else if (type.equals(ContentModelType.TARGETIMAGE) || type.equals(ContentModelType.CMID52)) {
	    descriptor = new TargetImageObject(is);
	} else if (type.equals(ContentModelType.PACKET) || type.equals(ContentModelType.CMID110)) {
	    descriptor = new PacketObject(is);
	} else if (type.equals(ContentModelType.VIDEO) || type.equals(ContentModelType.CMID120)) {
	      descriptor = new VideoObject(is);
	} else if (type.equals(ContentModelType.PDSDOCUMENTLIST) || type.equals(ContentModelType.CMID140)) {
	      descriptor = new PDSDocumentListObject(is);
	} else {
	    throw new XmlContentException("Invalid object type");
	}
	return descriptor;
  }
}

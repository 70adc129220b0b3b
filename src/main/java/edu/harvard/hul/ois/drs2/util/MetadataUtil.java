/*
 * Turns FITS analysis output into two metadata models for a stored file: a DRS administrative
 * record from buildBaseDrsFileMD and a PREMIS object record from buildPremisFileMD. Before the
 * PREMIS builder attaches an extra XML document as an extension, validate serializes it with the
 * shared xmlOutputFactory and checks it with DescriptorValidator. validate either returns true or
 * throws, so one invalid document makes the whole PREMIS build fail. The two builders share no
 * state apart from that factory and can be called in any order.
 */
package edu.harvard.hul.ois.drs2.util;

import edu.harvard.hul.ois.fits.FitsMetadataElement;
import edu.harvard.hul.ois.fits.FitsOutput;
import edu.harvard.hul.ois.fits.identity.ExternalIdentifier;
import edu.harvard.hul.ois.fits.identity.FitsIdentity;
import edu.harvard.hul.ois.fits.identity.FormatVersion;
import edu.harvard.hul.ois.fits.tools.ToolInfo;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.GenericFitsElement;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.Identity;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.Tool;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.Version;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FileIdentification;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FormatValidation;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.premis.PremisDate;
import edu.harvard.hul.ois.ots.schemas.premis.PremisDateException;
import edu.harvard.hul.ois.ots.schemas.premis.object.CreatingApplication;
import edu.harvard.hul.ois.ots.schemas.premis.object.Fixity;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectIdentifier;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.InputSource;

public class MetadataUtil
{
    /**
     * Shared StAX factory that validate uses to create a new writer for each serialization.
     */
    public static XMLOutputFactory xmlOutputFactory = XMLOutputFactory
            .newInstance();

    /**
     * Copies every FITS identity, with its reporting tools, format versions and external
     * identifiers, into the DRS file identification. It then sorts the file status elements into
     * format validation and records the supplied location and insertion date.
     */
    public static DrsFileMD buildBaseDrsFileMD(FitsOutput fitsOutput,
            String suppliedDirectory, String suppliedFileName, Date insertion)
    {
        DrsFileMD drsFileMD = new DrsFileMD();

        FileIdentification fileIdent = new FileIdentification();
        for (FitsIdentity fitsIdent : fitsOutput.getIdentities())
        {
            // Each identity keeps the tool name and version that FITS reports for it; its tools,
            // versions and external identifiers are added in FITS order.
            Identity hulDrsIdent = new Identity();
            hulDrsIdent.setFormat(fitsIdent.getFormat());
            hulDrsIdent.setMimetype(fitsIdent.getMimetype());
            hulDrsIdent.setToolName(fitsIdent.getToolName());
            hulDrsIdent.setToolVersion(fitsIdent.getToolVersion());

            for (ToolInfo toolInfo : fitsIdent.getReportingTools())
            {
                Tool hulDrsTool = new Tool();
                hulDrsTool.setToolName(toolInfo.getName());
                hulDrsTool.setToolVersion(toolInfo.getVersion());

                hulDrsIdent.addTool(hulDrsTool);
            }

            for (FormatVersion version : fitsIdent.getFormatVersions())
            {
                Version hulVersion = new Version();
                hulVersion.setValue(version.getValue());
                hulVersion.setToolName(version.getToolInfo().getName());
                hulVersion.setToolVersion(version.getToolInfo().getVersion());

                hulDrsIdent.addVersion(hulVersion);
            }

            for (ExternalIdentifier xid : fitsIdent.getExternalIdentifiers())
            {
                edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.ExternalIdentifier hulXid = new 
                        edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.FITS.ExternalIdentifier();
                hulXid.setValue(xid.getValue());
                // The FITS identifier name, such as "puid", becomes the type of the DRS external
                // identifier.
                hulXid.setType(xid.getName());
                
                hulXid.setToolName(xid.getToolInfo().getName());
                hulXid.setToolVersion(xid.getToolInfo().getVersion());

                hulDrsIdent.addExternalIdentifier(hulXid);
            }

            fileIdent.addIdentity(hulDrsIdent);
        }

        drsFileMD.setFileIdentification(fileIdent);

        FormatValidation formatValidation = new FormatValidation();
        // Tracks whether any status element was placed, so that an empty FormatValidation is never
        // attached.
        boolean elementsAdded = false;
        for (FitsMetadataElement elem : fitsOutput.getFileStatusElements())
        {
            String name = elem.getName();
            
            GenericFitsElement genericElem = new GenericFitsElement();
            genericElem.setValue(elem.getValue());
            genericElem.setName(elem.getName());
            genericElem.setStatus(elem.getStatus());
           
            Tool t = new Tool();
            t.setToolName(elem.getReportingToolName());
            t.setToolVersion(elem.getReportingToolVersion());
            genericElem.setTool(t);
                        
            // Only elements named well-formed, valid or message are kept; any other status element
            // is built and then dropped.
            if (name.equals("well-formed")) {
                elementsAdded = true;
                formatValidation.addWellFormed(genericElem);
            } else if (name.equals("valid")) {
                elementsAdded = true;
                formatValidation.addValid(genericElem);
            } else if (name.equals("message")) {
                elementsAdded = true;
                formatValidation.addMessage(genericElem);
            }
        }
        
        if (elementsAdded) {
            drsFileMD.setFormatValidation(formatValidation);
        }

        drsFileMD.setSuppliedDirectory(suppliedDirectory);
        drsFileMD.setSuppliedFileName(suppliedFileName);
        drsFileMD.setInsertionDate(insertion);

        return drsFileMD;
    }

    /**
     * Builds a PREMIS file object identified by otherLocType and xlinkhref. Its single
     * object-characteristics entry holds the validated XML extensions, MD5 fixity, size, format
     * designation and registry, the creating application and composition level 0. filename is used
     * only in error messages.
     */
    public static ObjectFile buildPremisFileMD(FitsOutput fitsOutput,
            List<XmlContent> xmls, String otherLocType, String xlinkhref, String filename) throws Exception
    {

        ObjectFile premisMD = new ObjectFile();
        FitsMetadataElement elem;

        ObjectCharacteristics premisObjChar = new ObjectCharacteristics();

        for (XmlContent xml : xmls)
        {
            // Null entries are skipped; a non-null entry that fails validation throws from
            // validate and stops the build instead of being skipped.
            if ( (xml != null) && (validate(xml, filename)) )
            {
                // validate leaves the content marked as root for its standalone serialization, so
                // the flag is reset before the content is embedded as an extension.
                xml.setRoot(false);
                premisObjChar.getExtensions().add(xml);
            }
        }
        
        Fixity fixity = new Fixity();
        // Fixity is added only when FITS reports an md5checksum, and the originator records the
        // FITS version.
        elem = fitsOutput.getMetadataElement("md5checksum");

        if (elem != null)
        {
            String md5 = elem.getValue();

            fixity.setMessageDigestAlgorithm("MD5");
            fixity.setMessageDigest(md5);
            fixity.setMessageDigestOriginator("FITS " + FitsOutput.VERSION);

            premisObjChar.addFixity(fixity);
        }

        elem = fitsOutput.getMetadataElement("size");

        if (elem != null)
        {
            String size = elem.getValue();
            // The size value must be a decimal number; otherwise Long.valueOf throws
            // NumberFormatException, which this method does not catch.
            premisObjChar.setSize(Long.valueOf(size));
        }

        // Only the first FITS identity is used for the format designation and registry, and within
        // it only the first format version and the first external identifier.
        if (fitsOutput.getIdentities().size() > 0)
        {
            FitsIdentity fitsIdentity = fitsOutput.getIdentities().get(0);

            String format = fitsIdentity.getFormat();
            premisObjChar.setFormatDesignationName(format);

            if (fitsIdentity.getFormatVersions().size() > 0)
            {
                premisObjChar.setFormatDesignationVersion(fitsIdentity
                        .getFormatVersions().get(0).getValue());
            }
            
            if (fitsIdentity.getExternalIdentifiers().size() > 0)
            {
                ExternalIdentifier xid = fitsIdentity.getExternalIdentifiers().get(0);
                String name = xid.getName();
                // A "puid" identifier gets the registry name PRONOM; any other identifier name is
                // used unchanged.
                if (name.equals("puid"))
                {
                    name = "PRONOM";
                }
                premisObjChar.setFormatRegistryName(name);
                premisObjChar.setFormatRegistryKey(xid.getValue());
            }
        }
        
        CreatingApplication app = new CreatingApplication();

        elem = fitsOutput.getMetadataElement("creatingApplicationName");

        if (elem != null)
        {
            app.setName(elem.getValue());
        }

        elem = fitsOutput.getMetadataElement("creatingApplicationVersion");

        if (elem != null)
        {
            app.setVersion(elem.getValue());
        }

        // fslastmodified is read as a count of milliseconds since the epoch and formatted through
        // PremisDate as the creation date.
        elem = fitsOutput.getMetadataElement("fslastmodified");

        if (elem != null)
        {
            try
            {
                Date date = new Date(Long.valueOf(elem.getValue()));
                PremisDate pDate = new PremisDate(date);
                app.setDateCreated(pDate.toString());
            }
            catch (PremisDateException e)
            {
                // A date that PremisDate rejects is reported with the file name; a non-numeric
                // value instead throws NumberFormatException from Long.valueOf, which is not
                // caught here.
                throw new Exception("Invalid PREMIS date: " + filename, e);
            }
        }

        // The creating application is added even when none of its fields were found, which leaves
        // an empty entry.
        premisObjChar.addCreatingApplication(app);

        premisObjChar.setCompositionLevel(0);

        ObjectIdentifier objIdent = new ObjectIdentifier();
        objIdent.setType(otherLocType);
        objIdent.setValue(xlinkhref);

        premisMD.addObjectIdentifier(objIdent);
        premisMD.getObjectCharacteristics().add(premisObjChar);

        return premisMD;
    }

    /**
     * Serializes xml as a root document into memory and checks it with DescriptorValidator. It
     * returns true on success and throws otherwise, so callers never receive false.
     */
    public static boolean validate(XmlContent xml, String fileName)  throws Exception
    {
       try
       {
          xml.setRoot(true);
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          XMLStreamWriter sw = xmlOutputFactory.createXMLStreamWriter(out);
          xml.output(sw);
          sw.close();

          DescriptorValidator.validate(new InputSource(
                new ByteArrayInputStream(out.toByteArray())));
          out.close();
       }
       catch (Exception e)
       {
          // Any failure, whether in serialization or in validation, is rethrown with the schema
          // prefix and the file name. The original exception is not attached as a cause, and its
          // message is appended right after the file name.
          throw new Exception("Invalid " + xml.getNamespaceSchemaContext().getPrefix() + "  XML for " + fileName + e.getMessage());
       }
       
       return true;
    }
}

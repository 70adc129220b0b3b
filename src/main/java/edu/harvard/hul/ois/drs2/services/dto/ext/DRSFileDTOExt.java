/*
 * Gathers a file and everything attached to it into one drsFileExt element that JAXB can write and
 * read: its object view, batch, admin categories, relationships, events, admin flags, access flag
 * history, rights and review infos, bitstreams, processes, producers and the aes57 text. Access
 * type NONE means only annotated getters are bound, so each field reaches the XML through its
 * getter and comes back through its setter. It also fulfils DRSContentDTOExt, taking the scalar
 * getters and getUrns from what it inherits through DRSFileDTO.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BitstreamDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;
import edu.harvard.hul.ois.drs2.services.dto.ReviewInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used for marshalling/unmarshalling DRSFileDTO in order to fully represent
 * everything it refers to.
 */
@XmlRootElement(name = "drsFileExt")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSFileDTOExt extends DRSFileDTO implements DRSContentDTOExt {

    /**
     * Holds the object as a DRSObjectFileViewDTO from this package; getDrsObject binds it as a
     * single drsObject element.
     */
    private DRSObjectFileViewDTO drsObject;

    private BatchDTO batch;

    private List<TermDTO> adminCategories;

    private List<RelationshipDTO> sourceRelationships;

    private List<EventDTO> events;

    private List<DRSContentAdminFlagDTO> drsContentAdminFlags;

    private List<AccessFlagHistoryDTO> accessFlagsHistory;

    private List<RightsInfoDTO> rightsInfos;

    private List<ReviewInfoDTO> reviewInfos;

    private List<BitstreamDTO> bitstreams;

    private List<String> fileProcesses;

    private List<TermDTO> producers;

    /**
     * Plain string carried as-is; getAes57 writes it as an aes57 element, and a null value
     * produces none.
     */
    private String aes57;

    // ========================================================
    // Bean getters and setters
    // ========================================================

    @Override
    @XmlElementWrapper(name = "accessFlagsHistory")
    @XmlElement(name = "accessFlagHistory")
    public List<AccessFlagHistoryDTO> getAccessFlagsHistory() {
        // The accessFlagsHistory wrapper holds one accessFlagHistory element per entry; an empty
        // list writes an empty wrapper, a null one writes nothing.
        return accessFlagsHistory;
    }

    @Override
    @XmlElementWrapper(name = "adminCategories")
    @XmlElement(name = "adminCategory")
    public List<TermDTO> getAdminCategories() {
        return adminCategories;
    }

    @XmlElement
    public String getAes57() {
        return aes57;
    }

    @XmlElement
    public BatchDTO getBatch() {
        return batch;
    }

    /**
     * Two entries give a bitstreams wrapper with two bitstream children, each bound with
     * BitstreamDTO as the declared item type.
     */
    @XmlElementWrapper(name = "bitstreams")
    @XmlElement(name = "bitstream")
    public List<BitstreamDTO> getBitstreams() {
        return bitstreams;
    }

    @Override
    @XmlElementWrapper(name = "drsContentAdminFlags")
    @XmlElement(name = "drsContentAdminFlag")
    public List<DRSContentAdminFlagDTO> getDrsContentAdminFlags() {
        return drsContentAdminFlags;
    }

    @XmlElement
    public DRSObjectFileViewDTO getDrsObject() {
        return drsObject;
    }

    @XmlElementWrapper(name = "events")
    @XmlElement(name = "event")
    public List<EventDTO> getEvents() {
        return events;
    }

    /**
     * Each string becomes a process element whose text is the string, so two processes marshal as
     * fileProcesses holding two process elements.
     */
    @XmlElementWrapper(name = "fileProcesses")
    @XmlElement(name = "process")
    public List<String> getFileProcesses() {
        return fileProcesses;
    }

    @Override
    @XmlElementWrapper(name = "producers")
    @XmlElement(name = "producer")
    public List<TermDTO> getProducers() {
        return producers;
    }

    @Override
    @XmlElementWrapper(name = "reviewInfos")
    @XmlElement(name = "reviewInfo")
    public List<ReviewInfoDTO> getReviewInfos() {
        return reviewInfos;
    }

    @Override
    @XmlElementWrapper(name = "rightsInfos")
    @XmlElement(name = "rightsInfo")
    public List<RightsInfoDTO> getRightsInfos() {
        return rightsInfos;
    }

    /**
     * The item name is relationship, not sourceRelationship, so readers of the XML must look for a
     * sourceRelationships wrapper holding relationship elements.
     */
    @Override
    @XmlElementWrapper(name = "sourceRelationships")
    @XmlElement(name = "relationship")
    public List<RelationshipDTO> getSourceRelationships() {
        return sourceRelationships;
    }

    /**
     * Setters keep the caller's list by reference, so later changes to that list show up in this
     * object and in the next marshal.
     */
    public void setAccessFlagsHistory(
            List<AccessFlagHistoryDTO> accessFlagsHistory ) {
        this.accessFlagsHistory = accessFlagsHistory;
    }

    public void setAdminCategories( List<TermDTO> adminCategories ) {
        this.adminCategories = adminCategories;
    }

    public void setAes57( String aes57 ) {
        this.aes57 = aes57;
    }

    public void setBatch( BatchDTO batch ) {
        this.batch = batch;
    }

    public void setBitstreams( List<BitstreamDTO> bitstreams ) {
        this.bitstreams = bitstreams;
    }

    public void setDrsContentAdminFlags(
            List<DRSContentAdminFlagDTO> drsContentAdminFlags ) {
        this.drsContentAdminFlags = drsContentAdminFlags;
    }

    public void setDrsObject( DRSObjectFileViewDTO drsObject ) {
        this.drsObject = drsObject;
    }

    public void setEvents( List<EventDTO> events ) {
        this.events = events;
    }

    public void setFileProcesses( List<String> fileProcesses ) {
        this.fileProcesses = fileProcesses;
    }

    public void setProducers( List<TermDTO> producers ) {
        this.producers = producers;
    }

    public void setReviewInfos( List<ReviewInfoDTO> reviewInfos ) {
        this.reviewInfos = reviewInfos;
    }

    public void setRightsInfos( List<RightsInfoDTO> rightsInfos ) {
        this.rightsInfos = rightsInfos;
    }

    public void setSourceRelationships(
            List<RelationshipDTO> sourceRelationships ) {
        this.sourceRelationships = sourceRelationships;
    }

}

/*
 * Extends DRSContentDTO with file-level data and marshals as drsFile: the digest, path and size,
 * format, supplied names, roles, quality, thumbnail, usage class and several technical metadata
 * strings. Because the parent's getters are annotated as well, a drsFile element carries the
 * inherited content fields alongside these. NONE access again binds only the getters marked
 * @XmlElement. Every method is a plain accessor, so no value is checked or derived here.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "drsFile")
@XmlAccessorType(XmlAccessType.NONE)
public class DRSFileDTO extends DRSContentDTO {

	/**
	 * Names the file-level fields, in the same way that DRSContentField names the content-level
	 * ones.
	 */
	public enum DRSFileField {
		AES57, DOCUMENT_MD, EBU_CORE, FILE_PROCESSES, FIRST_GEN, MIX, OWNER_SUPPLIED_NAME, PREF_DELIVERABLE, QUALITY, ROLES, SUPPLIED_FILENAME, USAGE_CLASS
	}

	/**
	 * The algorithm and the digest value are stored independently; neither setter touches the
	 * other, so each reads back whatever was last set.
	 */
	private String digestAlgorithm;

	private String digestValue;

	/**
	 * This and the other metadata blocks (ebuCore, mix, textMD) are held as String, so JAXB writes
	 * them as escaped text content, not as nested XML elements.
	 */
	private String documentMD;

	private String ebuCore;

	private String filePath;

	/**
	 * Long rather than long, so an unset size stays null and is left out of the XML.
	 */
	private Long fileSize;

	/**
	 * Typed with Constants.FirstGen, so JAXB writes the constant name (yes, no or unspecified) as
	 * the element text; prefDeliverable below works the same way with
	 * Constants.PreferredDeliverable.
	 */
	private Constants.FirstGen firstGen;

	private FormatDTO format;

	private Date lastScannedDate;

	private String mix;

	private String ownerSuppliedName;

	private Constants.PreferredDeliverable prefDeliverable;

	private Integer quality;

	private Boolean recoverable;

	/**
	 * Plain strings rather than Constants.FileRole values, so any text is accepted and written as
	 * given.
	 */
	private List<String> roles;

	private String suppliedDirectory;

	private String suppliedFilename;

	private String textMD;

	private Integer thumbnail;

	//values: HIGHUSE | LOWUSE | DESCRIPTOR
	private String usageClass;

	@XmlElement
	public String getDigestAlgorithm() {
		return digestAlgorithm;
	}

	@XmlElement
	public String getDigestValue() {
		return this.digestValue;
	}

	@XmlElement
	public String getDocumentMD() {
		return this.documentMD;
	}

	@XmlElement
	public String getEbuCore() {
		return this.ebuCore;
	}

	@XmlElement
	public String getFilePath()
	{
		return this.filePath;
	}

	@XmlElement
	public Long getFileSize()
	{
		return this.fileSize;
	}

	@XmlElement
	public Constants.FirstGen getFirstGen() {
		return firstGen;
	}

	@XmlElement
	public FormatDTO getFormat() {
		return this.format;
	}

	@XmlElement
	public Date getLastScannedDate() {
		return this.lastScannedDate;
	}

	@XmlElement
	public String getMix() {
		return this.mix;
	}

	@XmlElement
	public String getOwnerSuppliedName()
	{
		return this.ownerSuppliedName;
	}

	@XmlElement
	public Constants.PreferredDeliverable getPrefDeliverable() {
		return this.prefDeliverable;
	}

	@XmlElement
	public Integer getQuality()
	{
		return this.quality;
	}

	/**
	 * Produces roles containing one role per entry. As with urns, a null list writes nothing, and
	 * an empty list writes an empty roles element.
	 */
	@XmlElementWrapper(name = "roles")
    @XmlElement(name = "role")
	public List<String> getRoles() {
		return this.roles;
	}

	@XmlElement
	public String getSuppliedDirectory()
	{
		return this.suppliedDirectory;
	}

	@XmlElement
	public String getSuppliedFilename()
	{
		return this.suppliedFilename;
	}

	@XmlElement
	public String getTextMD() {
		return this.textMD;
	}

	@XmlElement
	public Integer getThumbnail()
	{
		return this.thumbnail;
	}

	@XmlElement
	public String getUsageClass()
	{
		return this.usageClass;
	}

	@XmlElement
	public Boolean isRecoverable()
	{
		return this.recoverable;
	}

	public void setDigestAlgorithm(String digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}

	public void setDigestValue(String digestValue) {
		this.digestValue = digestValue;
	}

	public void setDocumentMD(String documentMD) {
		this.documentMD = documentMD;
	}

	public void setEbuCore(String ebuCore) {
		this.ebuCore = ebuCore;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setFileSize(Long fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setFirstGen(Constants.FirstGen firstGen) {
		this.firstGen = firstGen;
	}

	public void setFormat(FormatDTO format) {
		this.format = format;
	}

	public void setLastScannedDate(Date lastScannedDate)
	{
		this.lastScannedDate = lastScannedDate;
	}

	public void setMix(String mix) {
		this.mix = mix;
	}

	public void setOwnerSuppliedName(String ownerSuppliedName)
	{
		this.ownerSuppliedName = ownerSuppliedName;
	}

	public void setPrefDeliverable(Constants.PreferredDeliverable prefDeliverable) {
		this.prefDeliverable = prefDeliverable;
	}

	public void setQuality(Integer quality)
	{
		this.quality = quality;
	}

	public void setRecoverable(Boolean recoverable)
	{
		this.recoverable = recoverable;
	}

	/**
	 * Keeps the caller's list rather than a copy.
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public void setSuppliedDirectory(String suppliedDirectory)
	{
		this.suppliedDirectory = suppliedDirectory;
	}

	public void setSuppliedFilename(String suppliedFilename)
	{
		this.suppliedFilename = suppliedFilename;
	}

	public void setTextMD(String textMD) {
		this.textMD = textMD;
	}

	public void setThumbnail(Integer thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setUsageClass(String usageClass)
	{
		this.usageClass = usageClass;
	}

}

/*
 * Shared read-only view of a DRS content item in its expanded flex form, so callers can read
 * common metadata from a file or an object flex DTO without knowing which one it is. Both flex
 * classes implement it. Getters they do not declare themselves, such as getVersion or getStatus,
 * come from their parent DTO classes.
 */
package edu.harvard.hul.ois.drs2.services.dto.ext.flex;

import edu.harvard.hul.ois.drs2.services.dto.AccessFlagHistoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.ReviewInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.RightsInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;
import edu.harvard.hul.ois.drs2.services.dto.URNDTO;

import java.util.Date;
import java.util.List;

public interface DRSContentFlexDTO {
	
	public Long getVersion();
	
	public String getAccessFlag();

	public List<AccessFlagHistoryDTO> getAccessFlagsHistory();

	public List<TermDTO> getAdminCategories();

	public List<DRSContentAdminFlagDTO> getDrsContentAdminFlags();

	public Date getInsertionDate();

	public String getMethodology();

	public String getNonPublicNote();

	public List<ReviewInfoDTO> getReviewInfos();

	public List<RightsInfoDTO> getRightsInfos();

	public List<RelationshipFlexDTO> getSourceRelationships();

	public String getStatus();

	public List<URNDTO> getUrns();

    public List<TermDTO> getProducers();

}

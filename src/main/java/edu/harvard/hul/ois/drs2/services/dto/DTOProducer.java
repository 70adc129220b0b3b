/*
 * Lets an object build a DTO of a requested class and report the base DTO class it maps to.
 */
package edu.harvard.hul.ois.drs2.services.dto;

public interface DTOProducer
{
	public <T> T getDTO (Class<? extends DTO> dtoClass) throws Exception;
	public Class<? extends DTO> getDTOBaseClass ();

}

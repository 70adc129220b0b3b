package edu.harvard.hul.ois.drs2.services.dto;

// Interface to identify classes that carry data meant to be
// exposed to clients
public interface DTO
{

}

/*
 * Holds a page image's MIME type, DRS id and METS pointer as plain strings; deleteImage in PageDiv
 * matches on the DRS id, and each field starts empty rather than null.
 */
package edu.harvard.hul.ois.pdx.util;

public class PageImage {
  private String _mimeType = new String();
  private String _drsId = new String();
  private String _metsPointer = new String();

    public void setMimeType(String mimeType) {
        _mimeType = mimeType;
        
    }
    public String getMimeType() {
        return _mimeType;
    }
    
    public void setDrsId(String drsId) {
        _drsId = drsId;
    }
    
    public String getDrsId() {
        return _drsId;
    }
    
    public void setMetsPointer(String metsPointer) {
        _metsPointer = metsPointer;
        }
        
        public String getMetsPointer() {
            return _metsPointer;
    }
}

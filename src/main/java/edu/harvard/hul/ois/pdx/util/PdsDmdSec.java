/*
 * Holds the ID, GROUPID and from/to date strings of one descriptive metadata section; MetsHandler
 * builds one when a qualifying dmdSec ends and adds it to the citation div.
 */
package edu.harvard.hul.ois.pdx.util;

public class PdsDmdSec {
    
    private String _groupId;
    private String _id;
    private String _toDate;
    private String _fromDate;
    
    public PdsDmdSec(){
        
    }
    
    public String getGroupId() {
        return _groupId;
    }
    
    public String getId() {
        return _id;
    }
    
    public String getToDate() {
        return _toDate;
    }
    
    public String getFromDate() {
        return _fromDate;
    }
    
    public void setGroupId(String gid) { 
        _groupId = gid;
    }
    
    public void setId(String id) {
        _id = id;
    }
    
    public void setFromDate(String fromDate) {
        _fromDate = fromDate;
    }
    
    public void setToDate(String toDate) {
        _toDate = toDate;
    }
}

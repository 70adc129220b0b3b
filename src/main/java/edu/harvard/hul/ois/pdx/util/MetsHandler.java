/*
 * Builds an in-memory tree of citation, intermediate and page divs from a METS document as a SAX
 * parser delivers its events, along with lookup tables for files and pages. startElement opens a
 * text buffer for the MODS and pds elements whose text is needed, characters fills it, and
 * endElement stores the text and closes the buffer. Div elements go through a stack whose bottom
 * is the citation div: each intermediate or page div is pushed at its start, then popped at its
 * end and attached to its parent, widening the parent's first/last order range. Read
 * getCitationDiv only after parsing has finished.
 */
package edu.harvard.hul.ois.pdx.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MetsHandler extends DefaultHandler {
    /**
     * Non-null only between the start and end of an element whose text is wanted, so stray text
     * elsewhere is ignored.
     */
    private StringBuffer _buffer;
    private CitationDiv _citationDiv;
    private Stack _stack;
    private String _type;
    private Boolean _status;
    private String _displayLabel;
    /**
     * File ID to its MIMETYPE, or "NA" when the attribute is absent.
     */
    public Hashtable filetypes;
    /**
     * Page order string to the FILEIDs of its fptr elements, in document order.
     */
    public Hashtable pages;
    /**
     * File ID to the xlink:href of its FLocat.
     */
    public Hashtable xlinkHash;
    /**
     * ORDER of the latest div that had one, with leading zeros stripped; fptr handling may give it
     * a ".n" suffix.
     */
    private String currOrderNum;
    private String currFileId;
    private String _fromDate;
    private String _toDate;
    private String _dmdId;
    private String _groupId;
    /**
     * Order strings of page divs that have already ended, so a later fptr with the same order gets
     * its own suffixed key.
     */
    private List _completeDivs;
    private PageDiv _pDiv;
    // leading zeros, but not the last digit, so that ORDER "0" stays "0"
    String zero_regex = "^0+(?=\\d)";
    
    /**
     * The citation div starts on the stack, so top-level intermediate and page divs attach to it.
     */
    public MetsHandler() {
        filetypes = new Hashtable();
        pages = new Hashtable();
        xlinkHash = new Hashtable();
        _pDiv = new PageDiv();
        _citationDiv = new CitationDiv();
        _completeDivs = new ArrayList();
        _stack = new Stack();
        _stack.push(_citationDiv);
    }

 /**
  * SAX may split one element's text over several calls, so chunks are appended rather than
  * assigned.
  */
 public void characters(char buf[], int offset, int len) {
     if (_buffer != null) 
         _buffer.append(buf, offset, len);
 }
 
 public void endElement(String uri,String localName,String qName) {
     if (qName.equals("mods:displayForm") ) {
     	_citationDiv.setName(_buffer.toString());
         _buffer = null;
     } else if (qName.equals("mods:title")) {
         _citationDiv.setTitle(_buffer.toString());
         _buffer = null;
     } else if (qName.equals("mods:identifier")) {
         Identifier id = new Identifier();
         id.setType(_type);
         id.setValue(_buffer.toString());
         id.setDisplayLabel(_displayLabel);
         _citationDiv.addIdentifier(id);
         _buffer = null;
     } else if (qName.equals("pds:fromDate")) {
         _fromDate = _buffer.toString();
         _buffer = null;
     } else if (qName.equals("pds:toDate")) {         
         _toDate = _buffer.toString();
         _buffer = null;
     } else if (qName.equals("pds:function")) {
         // _status was set from the status attribute when this element started.
         if(_buffer.toString().equals("goto") ) {
             _citationDiv.setgotoFlag(_status);
         }
         if(_buffer.toString().equals("viewocr") ) {
             _citationDiv.setviewocrFlag(_status);
         }
     } else if (qName.equals("pds:header")) {
         _citationDiv.setpdfheader(_buffer.toString());
         _buffer = null;
     } else if (localName.equals("div")) {    
         
         // The CITATION div is never pushed, so its own end pops the root; the size check below
         // then skips attaching it.
         Div div = (Div)_stack.pop();
         if (_stack.size() > 0) {
            Div top = (Div)_stack.peek();
            top.addChild(div);
            if(div instanceof PageDiv) {                
                // Uses the order current when the page ends, which may carry a suffix added at its
                // fptr.
                _completeDivs.add(currOrderNum);
            }
            // Widens the parent's range to cover the child, e.g. parent 5..7 and a page with order
            // 3 give 3..7 and take that page's label as the first label.
            if(top instanceof IntermediateDiv) {
                IntermediateDiv inter = (IntermediateDiv) top;
                if(div instanceof IntermediateDiv) {
                    IntermediateDiv intr2 = (IntermediateDiv)div;    
                    int firstOrder = intr2.getFirstOrder();
                    int lastOrder = intr2.getLastOrder();
                    if(firstOrder < inter.getFirstOrder()) {
                        inter.setFirstOrder(firstOrder);
                        inter.setFirstLabel(intr2.getFirstLabel());
                    }
                    
                    if(lastOrder > inter.getLastOrder()) {
                        inter.setLastOrder(lastOrder);
                        inter.setLastLabel(intr2.getLastLabel());
                    }
                } else {
                    // Any child of an intermediate div that is not itself intermediate is handled
                    // as a page.
                    PageDiv page = (PageDiv)div;
                    int order = page.getOrder();

                    if(order < inter.getFirstOrder()) {
                        inter.setFirstOrder(order);
                        inter.setFirstLabel(page.getOrderLabel());
                    }

                    if(order > inter.getLastOrder()) {
                        inter.setLastOrder(order);
                        inter.setLastLabel(page.getOrderLabel());
                    }
                }
            }
         }
      } else if ( localName.equals("dmdSec")) {              
          // Only sections whose ID begins with 'I' or is exactly "C1" are kept as date sections.
          if(_dmdId.charAt(0) == 'I' || _dmdId.equals("C1")) {
            PdsDmdSec pdsDate = new PdsDmdSec();
            pdsDate.setGroupId(_groupId);
            pdsDate.setId(_dmdId);
            pdsDate.setFromDate(_fromDate);
            pdsDate.setToDate(_toDate);
            _citationDiv.addDmdSec(pdsDate);
          }
          // Cleared after every section, kept or not, so no dates carry over to the next one.
          _toDate = null;
          _fromDate = null;
          _dmdId = null;
          _groupId = null;
      }
  }
     
public void startElement(String uri,
                          String localName,
                          String qName,
                          Attributes atts)
  {
    // The root element's LABEL becomes the METS label of the citation div.
    if (localName.equals("mets")) {
        _citationDiv.setMetsLabel(atts.getValue("LABEL"));
    }
      
    if (qName.equals("mods:displayForm") ) {
        _buffer = new StringBuffer();
    } else if (qName.equals("mods:title")) {
        _buffer = new StringBuffer();
    } else if (qName.equals("mods:identifier")) {        
        _buffer = new StringBuffer();
        // Held until the identifier ends, because that is when the Identifier object is built.
        _type = atts.getValue("type");
        _displayLabel = atts.getValue("displayLabel");
    } else if (localName.equals("file")) {
        String mime = atts.getValue("MIMETYPE");
        if (mime == null)
            mime = "NA";
        filetypes.put(atts.getValue("ID"), mime);			
        // Remembered so the FLocat inside this file element is stored under the same ID.
        currFileId = atts.getValue("ID");
    } else if (qName.equals("pds:function")) {
        _buffer = new StringBuffer();
        String temp = atts.getValue("status");
        // Anything other than exactly "true" or "false" leaves the flag null.
        if (temp.equals("true") ) {
            _status = Boolean.TRUE;
        } else if(temp.equals("false") ) {
            _status = Boolean.FALSE;
        } else {
            _status = null;
        }
    } else if (qName.equals("pds:header")) {
        _buffer = new StringBuffer();
    }  else if (localName.equals("FLocat")) {
        xlinkHash.put(currFileId,atts.getValue("xlink:href"));
    } else if (localName.equals("div")) {
        String type = atts.getValue("TYPE");
        String order = atts.getValue("ORDER");
        // Strips leading zeros, e.g. "0012" becomes "12" while "0" stays "0", so page keys match
        // across divs.
        if(order != null) {
            if(!order.equals(currOrderNum)) {
                currOrderNum = order.replaceAll(zero_regex, "");
            }
        }
        
        // The citation div is already the stack root, so this only copies its attributes.
        if(type.equals("CITATION")) {
	   _citationDiv.setLabel(atts.getValue("LABEL"));
           _citationDiv.setDmdID(atts.getValue("DMDID"));
        } else if(type.equals("INTERMEDIATE")) {
	   IntermediateDiv div = new IntermediateDiv();
	   String label = atts.getValue("LABEL");
	   div.setLabel(label);
           String pdsDateID = atts.getValue("DMDID");
           div.setDmdID(pdsDateID);

           _stack.push(div);
        } else if(type.equals("PAGE")) {
            _pDiv = new PageDiv();
            String label = atts.getValue("LABEL");
            String orderLabel = atts.getValue("ORDERLABEL");

            _pDiv.setLabel(label);
	    // Integer.parseInt accepts the raw "0012" as 12; a missing or non-numeric ORDER leaves -1.
	    int n = -1;
	    try
	    {
	    	n = Integer.parseInt(order);
	    }
	    catch (Exception e)
	    {
	        ;  // leaves n == -1
	    }
            _pDiv.setOrder(n);
            _pDiv.setOrderLabel(orderLabel);
            
            
            _stack.push(_pDiv);
        }
    } else if (localName.equals("fptr")) {
        // Three cases: the order already has files and its page is still open, so the FILEID is
        // appended; the page has already ended, so a new suffixed key is made; or the order is
        // new, so a one-element array is stored.
        if(pages.containsKey(currOrderNum) && !_completeDivs.contains(currOrderNum)) {
            String[] oldvalues = (String[])pages.get(currOrderNum);
            String[] newvalues = new String[oldvalues.length+1];
            for(int i=0; i < oldvalues.length; i++) {
                newvalues[i] = oldvalues[i];
            }
            newvalues[newvalues.length-1] = atts.getValue("FILEID");
            pages.put(currOrderNum,newvalues);
        } else if (pages.containsKey(currOrderNum) && _completeDivs.contains(currOrderNum)) {
            Enumeration keys = pages.keys();
            // Finds the next free suffix: with keys "12" and "12.1", "12.1" yields 2, so the new
            // key is "12.2"; with no suffixed key it is "12.1".
            Integer maxnum = new Integer(1);
            while(keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                
                if(key.startsWith(currOrderNum+".")) {
                    Integer newValue = Integer.valueOf(key.substring(key.indexOf(".")+1,key.length()));
                    
                    newValue = new Integer(newValue.intValue() + 1);
                    if(newValue.intValue() > maxnum.intValue()) {
                        maxnum = newValue;
                    }
                }
            }
            
            // Later fptrs in this div now find "12.2" open and append to it, and its end adds
            // "12.2" to the completed list.
            currOrderNum = currOrderNum+"."+String.valueOf(maxnum);
            // The page keeps the suffixed string; its getOrder still returns the integer part.
            _pDiv.setOrder(currOrderNum);
            
            String[] currFileId = new String[1];
            currFileId[0] = atts.getValue("FILEID");
            pages.put(currOrderNum,currFileId);  
        } else {
            String[] currFileId = new String[1];
            currFileId[0] = atts.getValue("FILEID");
            pages.put(currOrderNum,currFileId);    
        }
    } else if (localName.equals("dmdSec")) {
        // ID and GROUPID wait here until the section ends and its dates have been read.
        _dmdId = atts.getValue("ID");
        _groupId = atts.getValue("GROUPID");
        
    } else if (qName.equals("pds:fromDate")) {
        _buffer = new StringBuffer();
    } else if (qName.equals("pds:toDate")) {
        _buffer = new StringBuffer();
    }
  }

    /**
         * @return Returns the _citationDiv.
    */
    public CitationDiv getCitationDiv() {
        // The tree is complete only once the whole document has been parsed.
        return _citationDiv;
    }
}

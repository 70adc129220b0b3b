/*
 * Parses a METS XML file through a SAX handler into a tree rooted at a CitationDiv, with
 * IntermediateDiv branches and PageDiv leaves, then attaches each page's images, picks a default
 * image and records OCR text IDs. The remaining methods are recursive walks over that tree, all
 * visiting children in list order. Nodes are addressed by index strings: the root is "-1", its
 * children "0", "1", ..., and a child of an intermediate at "0.1" gets "0.1.0", "0.1.1" and so on.
 * The root in the div field and the containsOcr flag are the only state the walks share.
 */
package edu.harvard.hul.ois.pdx.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class InternalMets {
	/**
	 * Root of the parsed tree; each later call to setCitationDiv replaces it, and the public walk
	 * methods with no Div argument start from it.
	 */
	private
	CitationDiv div;
	private
	String filepath;
	/**
	 * Set true by setPageImages once any page has a text/plain image; cleared by the no-arg
	 * constructor and by setFilepath.
	 */
	private
	boolean containsOcr;
		
	public InternalMets(){
		containsOcr=false;
	}
	
	/**
	 * Parses at once, so an unreadable or malformed file throws IllegalArgumentException from
	 * here.
	 */
	public InternalMets(String path){
		setCitationDiv(path);
	}
	
	public void setContainsOcr(boolean o){
		containsOcr=o;
	}
	
	public boolean containsOcr(){
		return containsOcr;
	}
	
	/**
	 * Clearing the OCR flag here means a call made after parsing discards the flag set during
	 * parsing.
	 */
	public void setFilepath(String f){
		filepath=f;
		containsOcr=false;
	}
	
	public String getFilepath(){
		return filepath;
	}
	
	public CitationDiv getCitationDiv(){
		return div;
	}
	
	public void setCitationDiv(String path){
		// The property is JVM-wide, so every later XMLReaderFactory.createXMLReader() call in the
		// process also gets the Xerces driver.
		System.setProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        
        // Create a citation div
        div = new CitationDiv();
        
	    XMLReader parser = null;
	    try {
	    	parser = XMLReaderFactory.createXMLReader();
	    }
	    catch (SAXException e) {
	        System.out.println(e.getMessage());
	    }
	    
	    MetsHandler handler = new MetsHandler();
	    parser.setContentHandler(handler);
	    
	    // Do not resolve external entities
	    try {
	    	// A failure to turn off either feature is only printed, and parsing still goes ahead.
	    	parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    }
	    catch (SAXException e) {
	        System.out.println(e.getMessage());
	    }
	    
	    // A file that can't be read or parsed is reported to the caller, not shown as a document.
	    try {
	            parser.parse(path);
	    }
	    catch (SAXException e) {
	        throw new IllegalArgumentException("Cannot parse " + path + ": " + e.getMessage(), e);
	    }
	    catch (IOException e) {
	        throw new IllegalArgumentException("Cannot read " + path + ": " + e.getMessage(), e);
	    }
	    
	    // The handler's tree replaces the empty div made above; its three tables map a page's
	    // string order to its file pointers, and each pointer to a mime type and a DRS id.
	    div = handler.getCitationDiv();
	    setPageImages(div, handler.pages, handler.filetypes, handler.xlinkHash);

	    // Expanding and setting the last page number come after setPageImages, so both see the
	    // finished tree.
	    div.toggleExpanded(true);
	    
	    div.setLastPageNumber();
	    
	}
	
	public void setCitationDiv(CitationDiv div){
		this.div=div;
	}
	
	/**
	 * Collects the root's display label, then the default image ID of each page whose order lies
	 * in [start, end], each ID once. Example: start 3, end 5, pages ordered 1..7 with default IDs
	 * 101..107 give [label, 103, 104, 105]. Intermediate divs add nothing themselves.
	 */
	public List getPrintData(Div div, int start, int end, List printData, boolean done){
		if(div instanceof CitationDiv){
			CitationDiv cite = (CitationDiv)div;
			List children = cite.getChildren();
			Iterator iter = children.iterator();
			printData.add(cite.getDisplayLabel());
			while (iter.hasNext()) {
				if(done){
					return printData;
				}
				printData = getPrintData((Div)iter.next(), start, end, printData, done);
			}
			}else if (div instanceof IntermediateDiv){
					IntermediateDiv inter = (IntermediateDiv)div;
					List children = inter.getChildren();
					Iterator iter = children.iterator();
					while (iter.hasNext()) {
						if(done){
							return printData;
						}
						printData = getPrintData((Div)iter.next(), start, end, printData, done);
					}
				}else if (div instanceof PageDiv){
							PageDiv page = (PageDiv)div;
							// contains compares boxed Integers by value, so two pages sharing a
							// default image add it only once.
							if(page.getOrder() >= start && page.getOrder() <= end && !printData.contains(new Integer(page.getDefaultImageID()))){
								printData.add(new Integer(page.getDefaultImageID()));
							}
							if(page.getOrder() > end){
								done=true;	
							}
						}
		return printData;

	}
	
	/**
	 * Fills each page with PageImage entries built from the handler tables, keyed first by the
	 * page's string order and then by file pointer. A page absent from pages gets no images and no
	 * default.
	 */
	private void setPageImages(Div d, Hashtable pages, Hashtable mimetypes, Hashtable xlink){
		
		if(d instanceof CitationDiv){
			CitationDiv cite = (CitationDiv)d;
			List l = cite.getChildren();
			for(int i=0; i < l.size(); i++){
				setPageImages((Div)l.get(i), pages, mimetypes, xlink);
			}
		}else if(d instanceof IntermediateDiv){
			IntermediateDiv inter = (IntermediateDiv)d;
			List l = inter.getChildren();
			for(int i=0; i < l.size(); i++){
				setPageImages((Div)l.get(i), pages, mimetypes, xlink);
			}
		}else if(d instanceof PageDiv){
			PageDiv pdiv = (PageDiv)d;
			String[] im = (String[])pages.get(pdiv.getStringOrder());
			if(im!=null){
				for(int i=0; i < im.length; i++){
					PageImage pImage = new PageImage();
					String image = im[i];
					String drsid = (String)xlink.get(image);
					String mime = (String)mimetypes.get(image);
					pImage.setMetsPointer(image);
					pImage.setDrsId(drsid);
					pImage.setMimeType(mime);
					pdiv.addImage(pImage);
					if("text/plain".equals(mime)){
						// The DRS id of a text/plain image must be numeric, or parseInt throws
						// NumberFormatException and parsing stops.
						pdiv.addOcrID(Integer.parseInt(drsid));
						if(!containsOcr){
							setContainsOcr(true);
						}
					}
				}
				// Assumes getAllImages returns an ArrayList; any other List type fails this cast.
				ArrayList images = (ArrayList)pdiv.getAllImages();
				
				// Preference order is jp2, jpx, jpeg, gif, tiff, then text/plain. Example: images
				// [jpeg 11, jp2 12, jp2 13] pick jp2, and checkMimetype returns 13, the last jp2.
				String drsid=null;
				if((drsid = checkMimetype(images, "image/jp2"))!=null){
					pdiv.setDefaultImageMimeType("image/jp2");
				}else if((drsid = checkMimetype(images, "image/jpx"))!=null){
					pdiv.setDefaultImageMimeType("image/jpx");
				}else if((drsid = checkMimetype(images, "image/jpeg"))!=null){
					pdiv.setDefaultImageMimeType("image/jpeg");
				}else if((drsid = checkMimetype(images, "image/gif"))!=null){
					pdiv.setDefaultImageMimeType("image/gif");
				}else if((drsid = checkMimetype(images, "image/tiff"))!=null){
					pdiv.setDefaultImageMimeType("image/tiff");
				}else if((drsid = checkMimetype(images, "text/plain"))!=null){
					pdiv.setDefaultImageMimeType("text/plain");
				}
				// A page with images of other types only keeps no default image.
				if(drsid!=null){
					pdiv.setDefaultImageID(Integer.parseInt(drsid));
				}
			}
		
		}
		
	}
	
	/**
	 * Returns the DRS id of the last image whose type equals mimetype exactly, since the loop
	 * never breaks; null when none match or the list is empty.
	 */
	private String checkMimetype(ArrayList pageImages, String mimetype){
		String found=null;
		for(int i=0; i < pageImages.size(); i++){
			PageImage image = (PageImage)pageImages.get(i);
			String mime = image.getMimeType();
			String drsid = image.getDrsId();
			if(mimetype.equals(mime)){
				found=drsid;
			}
		}
		return found;
	}
	
    public PageDiv getContentPage(String n){
    	// Type "s" matches the page's sequence, compared as a string.
    	return getContentPage(getCitationDiv(), null, n, "s");
    }
    
    public PageDiv getContentPage(String n, String type){
    	return getContentPage(getCitationDiv(), null, n, type);
    }
    
    /**
     * First match in document order wins: each loop returns as soon as found is set. Type "s"
     * compares getStringOrder with n. Type "p" compares the order label with brackets turned to
     * spaces and trimmed, so "[iv]" matches "iv". Any other type never matches. Any exception
     * during the walk makes the whole search return null.
     */
    private PageDiv getContentPage(Div div, PageDiv found, String n, String type){
    	try{
    		if(div instanceof CitationDiv){
    			CitationDiv cite = (CitationDiv)div;
    			List children = cite.getChildren();
    			Iterator iter = children.iterator();
    			while (iter.hasNext()) {
    				if(found!=null){
    					return found;
    				}
    				found = getContentPage((Div)iter.next(), found, n, type);
    			}
    			return found;
    		}
    		else if (div instanceof IntermediateDiv){
    			IntermediateDiv inter = (IntermediateDiv)div;
    			List children = inter.getChildren();
    			Iterator iter = children.iterator();
    			while (iter.hasNext()) {
    				if(found!=null){
    					return found;
    				}
    				found = getContentPage((Div)iter.next(), found, n, type);
    			}
    			return found;
    		}
    		else if (div instanceof PageDiv){
    			PageDiv page = (PageDiv)div;
    			if(type.equals("s")&&page.getStringOrder().equals(n)){
    				found=page;
    			}
    			if(type.equals("p")){
    				String temp = page.getOrderLabel();
    				if(temp!=null){
    					temp=temp.replace(']',' ');
    					temp=temp.replace('[',' ');
    					temp=temp.trim();
    					if(temp.equals(n)){
    						found=page;
    						return found;
    					}
    				}
    				return found;
    			}

    			return found;
    		}
    		return found;
    	}catch(Exception e){
    		return null;
    	}
	
    }
    
    /**
     * Compares only consecutive pages in document order. Orders 1,2,2,3 mark both 2s as dupes;
     * 2,3,2 marks none. Every visited page is cleared first, so stale flags from an earlier run go
     * away.
     */
    public PageDiv markDupes(){
    	return markDupes(getCitationDiv(), null);
    }
    
    public PageDiv markDupes(Div div, PageDiv previousPage){
    	if(div instanceof CitationDiv){
    		CitationDiv cite = (CitationDiv)div;
    		List children = cite.getChildren();
    		for(int i=0; i < children.size(); i++){
    			Div d = (Div)children.get(i);
    			previousPage = markDupes(d, previousPage);
    		}
    	}else if(div instanceof IntermediateDiv){
    		IntermediateDiv inter = (IntermediateDiv)div;
    		List children = inter.getChildren();
    		for(int i=0; i < children.size(); i++){
    			Div d = (Div)children.get(i);
    			previousPage = markDupes(d, previousPage);
    		}
    	}else if(div instanceof PageDiv){
    		PageDiv pdiv = (PageDiv)div;
    		pdiv.setDupe(false);
    		if(previousPage!=null){
    			if(pdiv.getOrder()==previousPage.getOrder()){
    				pdiv.setDupe(true);
    				previousPage.setDupe(true);
    			}
    		}
    		// The page just seen becomes previousPage for the next sibling or the next branch.
    		return pdiv;
    	}
    	return previousPage;
    }
    
    /**
     * Finds the node by identity (==), not equality, and returns its index string, "-1" for the
     * root, or null if the node is not in the tree. Example: root children [X, P] with X holding
     * [Q, Y] and Y holding [R] give X "0", P "1", Q "0.0", Y "0.1", R "0.1.0".
     */
    public String findNodeIndex(Div searchDiv){
    	return findNodeIndex(getCitationDiv(), searchDiv, "0", null);
    }
    
    public String findNodeIndex(Div currentDiv, Div searchDiv, String index, String found){
    	int j;
    	if(currentDiv instanceof CitationDiv){
    		if(currentDiv==searchDiv){
    			found="-1";
    		}
    		List children = currentDiv.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				// Children of the root start from the index "0" passed in, so child i gets plain
				// "i".
				j = Integer.parseInt(index)+i;
				found = findNodeIndex((Div)children.get(i), searchDiv, String.valueOf(j), found);
			}
    	}
    	if(currentDiv instanceof IntermediateDiv){
    		if(currentDiv==searchDiv){
    			found = index;
    		}
    		List children = currentDiv.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				found = findNodeIndex((Div)children.get(i), searchDiv, index+"."+i, found);
			}
    	}
    	if(currentDiv instanceof PageDiv){
    		if(currentDiv==searchDiv){
    			found=index;
    			return found;
    		}
    	}
    	return found;
    }
    
    /**
     * Inverse of findNodeIndex: it rebuilds the same index strings while walking and returns the
     * node whose string equals index. A null index returns null, because the root branch is
     * guarded and the other branches never match the root.
     */
    public Div findNodeDiv(String index){
    	return findNodeDiv(getCitationDiv(), null, "0", index);
    }
    
    public Div findNodeDiv(Div d, Div found, String currentIndex, String index){
    	int j;
    	if(d instanceof CitationDiv && index != null){
    		if(index.equals("-1")){
    			found = d;
    		}
    		List children = d.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				j = Integer.parseInt(currentIndex)+i;
				found = findNodeDiv((Div)children.get(i), found, String.valueOf(j), index);
			}
    	}if(d instanceof IntermediateDiv){
    		if(index.equals(currentIndex)){
    			found = d;
    		}
    		List children = d.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				found = findNodeDiv((Div)children.get(i), found, currentIndex+"."+i, index);
			}
    	}
    	if(d instanceof PageDiv){
    		if(index.equals(currentIndex)){
    			found=d;
    			return found;
    		}
    	}
    	return found;
    }
    
    /**
     * Matches the decimal form of a page's order, so "07" never finds order 7. Returns the first
     * such page in document order, or null.
     */
    public Div findNodeSequence(String sequence){
    	return findNodeSequence(getCitationDiv(), null, sequence);
    }
    
    public Div findNodeSequence(Div d, Div found, String sequence){
    	if(d instanceof CitationDiv){
			List children = d.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				found = findNodeSequence((Div)children.get(i), found, sequence);
			}
    	}
    	if(d instanceof IntermediateDiv){
			List children = d.getChildren();
			for(int i=0; i < children.size(); i++){
				if(found!=null){
					return found;
				}
				found = findNodeSequence((Div)children.get(i), found, sequence);
			}
    	}
    	if(d instanceof PageDiv){
    		int order = ((PageDiv)d).getOrder();
    		String sOrder = String.valueOf(order);
    		if(sOrder.equals(sequence)){
    			found=d;
    			return found;
    		}
    	}
    	return found;
    }
    
    /**
     * Drops the last ".segment" to get the parent. A top-level index such as "3" maps to the root
     * "-1", and "-1" itself maps to null, so the lookup returns null for the root.
     */
    public Div findParent(String index){
    	String parentIndex = new String();
    	if(index.equals("-1")){
    		parentIndex=null;
    	}else if(index.indexOf(".") == -1){
    		parentIndex="-1";
    	}else{
    		parentIndex=index.substring(0, index.lastIndexOf("."));
    	}
    	return findNodeDiv(div, null, "0", parentIndex);
    }
    
    /**
     * Same parent rule as findParent, returning the index string instead of the node.
     */
    public String findParentIndex(String index){
    	String parentIndex = new String();
    	if(index.equals("-1")){
    		parentIndex=null;
    	}else if(index.indexOf(".") == -1){
    		parentIndex="-1";
    	}else{
    		parentIndex=index.substring(0, index.lastIndexOf("."));
    	}
    	return parentIndex;
    }
    
    /**
     * Gives each intermediate the first and last page order and label found anywhere beneath it,
     * then recurses so that nested intermediates get their own ranges. The root's last page number
     * is reset after all its children are done.
     */
    public void updateIntermediateRanges(Div d) { 
    	if(d instanceof CitationDiv){
    		List children = d.getChildren();
    		for(int i=0; i < children.size(); i++){
    			updateIntermediateRanges((Div)children.get(i));
    		}
    		((CitationDiv)d).setLastPageNumber();
    	}else if(d instanceof IntermediateDiv){
    		updateRange((IntermediateDiv)d, (IntermediateDiv)d, new ArrayList());
     		List children = d.getChildren();
    		for(int i=0; i < children.size(); i++){
    			updateIntermediateRanges((Div)children.get(i));
    		}
    	}
    	
    }
    
    /**
     * l is an accumulator shared across the recursion: slot 0 holds the first page met and slot 1
     * the latest. Ranges are written to original, the intermediate the walk started from, never to
     * nested d. An intermediate with no pages beneath it keeps its earlier range values.
     */
    private ArrayList updateRange(IntermediateDiv original, IntermediateDiv d, ArrayList l){
    	PageDiv first = null;
    	PageDiv last = null;
    	
    	if(l.size() > 0){
    		if(l.get(0)!=null){
    			first = (PageDiv)l.get(0);
    		}
    		if(l.get(1)!=null){
    			last = (PageDiv)l.get(1);
    		}
    	}
  
    	
    	List children = d.getChildren();
    	for(int i=0; i < children.size(); i++){
    		Div dd = (Div)children.get(i);
    		if(dd instanceof PageDiv){
    			// The first page is taken only while the list is empty, so later pages, including
    			// those in nested intermediates, leave it alone.
    			if(l.size() < 1){
    				first=(PageDiv)dd;
        			if(l.size()<1){
        				l.add(0, first);
        			}else{
        				l.set(0, first);
        			}
    				original.setFirstOrder(first.getOrder());
    				original.setFirstLabel(first.getOrderLabel());
    			}
  
    			// Overwritten for each page, so after the walk it holds the last page in document
    			// order.
    			last=(PageDiv)dd;
    			if(l.size()<2){
    				l.add(1, last);
    			}else{
    				l.set(1, last);
    			}

    			original.setLastOrder(last.getOrder());
    			original.setLastLabel(last.getOrderLabel());    			
    		}
    		if(dd instanceof IntermediateDiv){
    			l=updateRange(original, (IntermediateDiv)dd, l);
    		}
    	}

    	return l;
    }

  /**
   * Sorts the list in place into ascending compareIndex order by swapping over every pair (i, j),
   * and returns the same list object.
   */
  public List orderIndices(List l){
	  
		for(int i=0; i < l.size(); i++){
		  for(int j=0; j < l.size(); j++){
			  int value = compareIndex((String)l.get(i), (String)l.get(j));
			  if(value==-1){
				  Collections.swap(l, i, j);
			  }
		  }
		}
		return l;
  }
  
  /**
   * Compares dot-separated segments as integers and, on a common prefix, the shorter index is
   * smaller: "0.1" < "0.1.0" < "0.2", and "1" > "0.5". "-1" parses to -1, so the root sorts before
   * "0". A non-numeric segment throws NumberFormatException.
   */
  public int compareIndex(String index1, String index2){
	    String[] a=index1.split("\\.");
	    String[] b=index2.split("\\.");
	    int val=0;
	    for(int i=0; i < a.length && i < b.length; i++){
	    	int aint=Integer.parseInt(a[i]);
	    	int bint=Integer.parseInt(b[i]);
	    	if(aint < bint){
	    		val=-1;
	    		break;
	    	}else if(aint > bint){
	    		val=1;
	    		break;
	    	}
	    }

	    if(val==0){
	    	if(a.length > b.length){
	    		val=1;
	    	}else if(a.length < b.length){
	    		val=-1;
	    	}
	    }

	    return val;
  }
  
  /**
   * An empty list throws from get(0). On ties the earliest entry is kept, since only a strictly
   * smaller index replaces it.
   */
  public String smallestIndex(List indices){
	  String smallestIndex=(String)indices.get(0);
	  for(int i=0; i < indices.size(); i++){
		  String index=(String)indices.get(i);
		  int value=compareIndex(index, smallestIndex);
		  if(value==-1){
			  smallestIndex=index;
		  }
	  }
	  return smallestIndex;
  }
  
  /**
   * Counts pages anywhere in the tree with this order; 1 means the order is not duplicated.
   */
  public int getDupeCount(int order){
	  return getDupeCount(getCitationDiv(), order, 0);
  }
  
  public int getDupeCount(Div d, int order, int cnt){
	  if(d instanceof CitationDiv){
	    	List children = d.getChildren();
	    	for(int i=0; i < children.size(); i++){
	    		cnt=getDupeCount((Div)children.get(i), order, cnt);
	    	}
	  }else if(d instanceof IntermediateDiv){
	    	List children = d.getChildren();
	    	for(int i=0; i < children.size(); i++){
	    		cnt=getDupeCount((Div)children.get(i), order, cnt);
	    	}
	  }else if(d instanceof PageDiv){
		  PageDiv pdiv = (PageDiv)d;
		  if(pdiv.getOrder()==order){
			  cnt++;
		  }
	  }
	  return cnt; 
  }
  
  /**
   * Appends the OCR IDs of every page with this order, so duplicated pages each add theirs. The
   * given list is changed in place and repeats are kept.
   */
  public List getOcrForSequence(Div d, int sequence, List ocrList){
	  if(d instanceof CitationDiv){
	    	List children = d.getChildren();
	    	for(int i=0; i < children.size(); i++){
	    		ocrList = getOcrForSequence((Div)children.get(i), sequence, ocrList);
	    	}
	  }else if(d instanceof IntermediateDiv){
	    	List children = d.getChildren();
	    	for(int i=0; i < children.size(); i++){
	    		ocrList = getOcrForSequence((Div)children.get(i), sequence, ocrList);
	    	}
	  }else if(d instanceof PageDiv){
		  PageDiv pdiv = (PageDiv)d;
		  if(pdiv.getOrder()==sequence){
			  ocrList.addAll(((PageDiv)d).getOcrID());
		  }
	  }
	return ocrList;
  }

    /**
     * Escapes the root's identifier labels and values and its four text fields, then hands each
     * child subtree to escapeHtmlFromChildren.
     */
    public void escapeAllHtmlChars() {
        List<Identifier> identifiers = div.getIdentifiers();
        for (Identifier ident: identifiers) {
            ident.setDisplayLabel(Utils.escapeHtml(ident.getDisplayLabel()));
            ident.setValue(Utils.escapeHtml(ident.getValue()));
        }
        div.setLabel(Utils.escapeHtml(div.getLabel()));
        div.setMetsLabel(Utils.escapeHtml(div.getMetsLabel()));
        div.setName(Utils.escapeHtml(div.getName()));
        div.setTitle(Utils.escapeHtml(div.getTitle()));
        List<Div> children = div.getChildren();
        for (Div d: children) {
            escapeHtmlFromChildren(d);
        }
    }

    /**
     * Only IntermediateDiv and PageDiv nodes are changed; any other Div type is left as it is, and
     * its children are not visited.
     */
    private void escapeHtmlFromChildren(Div d) {
        if (d instanceof IntermediateDiv) {
            IntermediateDiv idiv = (IntermediateDiv)d;
            idiv.setLabel(Utils.escapeHtml(idiv.getLabel()));
            // Range labels are escaped here on their own, apart from the page order labels that
            // updateRange copied them from.
            idiv.setFirstLabel(Utils.escapeHtml(idiv.getFirstLabel()));
            idiv.setLastLabel(Utils.escapeHtml(idiv.getLastLabel()));
            List<Div> children = idiv.getChildren();
            for (Div dd: children) {
                escapeHtmlFromChildren(dd);
            }
        } else if (d instanceof PageDiv) {
            PageDiv pdiv = (PageDiv)d;
            pdiv.setLabel(Utils.escapeHtml(pdiv.getLabel()));
            pdiv.setOrderLabel(Utils.escapeHtml(pdiv.getOrderLabel()));
        }
    }

}

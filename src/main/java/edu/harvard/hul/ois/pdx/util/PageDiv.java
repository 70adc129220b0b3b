package edu.harvard.hul.ois.pdx.util;

import java.util.ArrayList;
import java.util.List;

public class PageDiv extends Div {
    private String _order = new String();
    private String _orderLabel;
    private int _defaultImageID = -1;
    private List _ocrID = new ArrayList();
    private String _defaultMimeType;
    private List _pageImages = new ArrayList();
    private boolean _dupe;
    
    public void addImage(PageImage image) {
        _pageImages.add(image);
    }

    public void setImages(List l)
    {
    	_pageImages = l;
    }

    public PageImage deleteImage(String drsid) {
        int i;
        
        for(i=0; i < _pageImages.size(); i++) {
            PageImage image = (PageImage) _pageImages.get(i);
            if(image.getDrsId().equals(drsid) ) {
                return (PageImage) _pageImages.remove(i);
            }
        }
        
        return null;
    }
    
    public void setDupe(boolean value) {
        _dupe = value;
    }
    
    public boolean isDupe() {
        return _dupe;
    }
    
    public List getAllImages() {
        return _pageImages;
    }
    /**
     * @return Returns the _defaultImageID.
     */
    public int getDefaultImageID() {
        return _defaultImageID;
    }
    /**
     * @return Returns the _defaultMimeType.
     */
    public String getDefaultImageMimeType() {
        return _defaultMimeType;
    }
    /**
     * @return Returns the _ocrID.
     */
    public List getOcrID() {
        return _ocrID;
    }

    /**
     * @return Returns the integer part of the _order.
     */
    public int getOrder() {
        String intOrder = new String();
        
        if(_order.indexOf(".") != -1) 
            intOrder = _order.substring(0,_order.indexOf("."));
        else
            intOrder = _order;
        
        return Integer.parseInt(intOrder);
    }
 
    /**
     * @return Returns the _order.
     */
    public String getStringOrder() {
            return _order;
    }


    public String getOrderLabel() {
    	return _orderLabel;
    }

	/**
     * @param imageID The _defaultImageID to set.
     */
    public void setDefaultImageID(int imageID) {
        _defaultImageID = imageID;
    }
    /**
     * @param mimeType The _defaultMimeType to set.
     */
    public void setDefaultImageMimeType(String mimeType) {
        _defaultMimeType = mimeType;
    }
    /**
     * @param ocrID The OCR id to add to _ocrID.
     */
    public void addOcrID(int ocrID) {
        _ocrID.add(new Integer(ocrID) );
    }

    public void setAllOcr(List l) {
        _ocrID = l;
    }
    /**
     * @param order The _order to set.
     */
    public void setOrder(int order) {
            this._order = String.valueOf(order);
    }

    /**
        * @param order The _order to set.
    */
    public void setOrder(String order) {
            this._order = order;
    }


    public void setOrderLabel(String orderLabel) {
    	_orderLabel = orderLabel;
    }
}

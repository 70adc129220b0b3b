package edu.harvard.hul.ois.pdx.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a page-turned document: its MODS name, title and identifiers, the PDS metadata of
 * its dmdSecs (dates, the goto and viewocr functions, the PDF header) and the number of its last
 * page.
 */
public class CitationDiv extends Div {
    public static final String HOLLIS = "hollis";

    private String _name;
    private String _title;
    private String _metsLabel;
    private List<Identifier> _identifiers = new ArrayList<Identifier>();
    private List<PdsDmdSec> _dmdSecs = new ArrayList<PdsDmdSec>();
    private Boolean _gotoFlag;
    private Boolean _viewocrFlag;
    private String _pdfheader;
    private int _lastPageNumber;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    /**
     * @return the LABEL of the mets element
     */
    public String getMetsLabel() {
        return _metsLabel;
    }

    public void setMetsLabel(String metsLabel) {
        _metsLabel = metsLabel;
    }

    /**
     * @return the label to show for the whole document: the citation division's own label, or
     * else the LABEL of the mets element
     */
    public String getDisplayLabel() {
        return (getLabel() != null) ? getLabel() : _metsLabel;
    }

    public List<Identifier> getIdentifiers() {
        return _identifiers;
    }

    public void addIdentifier(Identifier identifier) {
        _identifiers.add(identifier);
    }

    /**
     * @return the value of the first identifier of type "hollis" (in any case), or null
     */
    public String getHollisId() {
        for (Identifier id : _identifiers) {
            if (HOLLIS.equalsIgnoreCase(id.getType())) {
                return id.getValue();
            }
        }
        return null;
    }

    public List<PdsDmdSec> getDmdSecs() {
        return _dmdSecs;
    }

    public void addDmdSec(PdsDmdSec dmdSec) {
        _dmdSecs.add(dmdSec);
    }

    /**
     * @return whether the goto function is on, off, or null if not given
     */
    public Boolean getgotoFlag() {
        return _gotoFlag;
    }

    public void setgotoFlag(Boolean flag) {
        _gotoFlag = flag;
    }

    /**
     * @return whether the viewocr function is on, off, or null if not given
     */
    public Boolean getviewocrFlag() {
        return _viewocrFlag;
    }

    public void setviewocrFlag(Boolean flag) {
        _viewocrFlag = flag;
    }

    public String getpdfheader() {
        return _pdfheader;
    }

    public void setpdfheader(String header) {
        _pdfheader = header;
    }

    public int getLastPageNumber() {
        return _lastPageNumber;
    }

    /**
     * Sets the last page number to the highest order of the pages below the citation.
     */
    public void setLastPageNumber() {
        _lastPageNumber = lastOrder(this, 0);
    }

    private static int lastOrder(Div div, int last) {
        for (Div child : div.getChildren()) {
            last = (child instanceof PageDiv) ? Math.max(last, ((PageDiv)child).getOrder()) : lastOrder(child, last);
        }
        return last;
    }
}

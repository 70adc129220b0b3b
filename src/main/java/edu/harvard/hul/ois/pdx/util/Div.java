package edu.harvard.hul.ois.pdx.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A division of the structural map of a page-turned METS file: the citation at the root,
 * intermediate divisions (chapters, volumes) and pages. A division has a label and children.
 */
public abstract class Div {
    private String _label;
    private String _dmdID;
    private boolean _expanded;
    private List<Div> _children = new ArrayList<Div>();

    public List<Div> getChildren() {
        return _children;
    }

    public void addChild(Div div) {
        _children.add(div);
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    /**
     * @return the ID of the dmdSec that describes this division
     */
    public String getDmdID() {
        return _dmdID;
    }

    public void setDmdID(String dmdID) {
        _dmdID = dmdID;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    /**
     * Shows (true) or hides (false) the children of this division and of every division below it.
     */
    public void toggleExpanded(boolean expanded) {
        _expanded = expanded;
        for (Div child : _children) {
            child.toggleExpanded(expanded);
        }
    }
}

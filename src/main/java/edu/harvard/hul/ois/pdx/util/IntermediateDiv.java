package edu.harvard.hul.ois.pdx.util;

/**
 * A division between the citation and its pages, e.g. a chapter. It knows the order and the
 * order label of its first and last page; the orders start out of range, so that the first page
 * added lowers the first order and raises the last.
 */
public class IntermediateDiv extends Div {
    private int _firstOrder = Integer.MAX_VALUE;
    private int _lastOrder = Integer.MIN_VALUE;
    private String _firstLabel;
    private String _lastLabel;

    public int getFirstOrder() {
        return _firstOrder;
    }

    public void setFirstOrder(int firstOrder) {
        _firstOrder = firstOrder;
    }

    public int getLastOrder() {
        return _lastOrder;
    }

    public void setLastOrder(int lastOrder) {
        _lastOrder = lastOrder;
    }

    public String getFirstLabel() {
        return _firstLabel;
    }

    public void setFirstLabel(String firstLabel) {
        _firstLabel = firstLabel;
    }

    public String getLastLabel() {
        return _lastLabel;
    }

    public void setLastLabel(String lastLabel) {
        _lastLabel = lastLabel;
    }
}

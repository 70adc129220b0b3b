package edu.harvard.hul.ois.net;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Wraps an HttpServletRequest with its original set of parameters plus
 * any parameters that are added to it through addParameter() after
 * construction.
 */
public class HttpServletRequestParamWrapper extends
        HttpServletRequestWrapper {

    private HashMap map = new HashMap();
    private HttpServletRequest req;

    /**
     * Create an HttpServletRequestParamWrapper that wraps req.
     */
    public HttpServletRequestParamWrapper(HttpServletRequest req) {
        this(req, false);
    }

    /**
     * Create an HttpServletRequestParamWrapper that wraps req.
     * If clearParameters is true, the parameters in req are ignored and
     * only the values added to this wrapper are available.
     */
    public HttpServletRequestParamWrapper(HttpServletRequest req,
            boolean clearParameters) {
        super(req);
        this.req = req;
        if (clearParameters) {
            // for each existing param, create entry with identical key with null value
            Map rawMap = req.getParameterMap();
            if (rawMap == null) {
                return;
            }
            Iterator keys = rawMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                this.map.put(key, null);
            }
        }
    }

    /**
     * Add a parameter with a name of name and a value of value
     */
    public void addParameter(String name, String value) {
        LinkedList list = null;
        
        if (value == null) {
            if (map.containsKey(name)) {
                map.remove(name);
            }
            map.put(name, value);            
        } else {
            if (map.containsKey(name)) {
                list = (LinkedList)map.get(name);
            }
            if (list == null) {
                list = new LinkedList();
            }
            
            list.add(value);
            
            map.put(name, list);
        }
    }

    /**
     * Return the parameter named name whether it originally
     * existed in the request or was added later.  If the same
     * parameter is found in both locations, the value added later
     * is returned.
     */
    public String getParameter(String name) {
        if (map.containsKey(name)) {
            LinkedList list = (LinkedList)map.get(name);
            if (list == null) {
                return null;
            }
            return (String)list.get(0);
        } else {
            return req.getParameter(name);
        }
    }

    /**
     * Return a Map containing both the original parameters and
     * any added later.
     */
    public Map getParameterMap() {
        Map joinMap = new HashMap();
        
        Map rawMap = req.getParameterMap();
        
        Iterator keys = rawMap.keySet().iterator();
        
        while (keys.hasNext()) {
            String key = (String)keys.next();
            if (rawMap.get(key) == null) {
                continue;
            }
            if (map.containsKey(key)) {
                Object localValue = map.get(key);
                if (localValue != null) {
                    joinMap.put(key, getParameterValues(key));
                }
            } else {
                joinMap.put(key, rawMap.get(key));
            }
        }

        keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            if (!joinMap.containsKey(key) && map.get(key) != null) {
                joinMap.put(key, getParameterValues(key));
            }
        }
        
        return Collections.unmodifiableMap(joinMap);
    }

    /**
     * Return an Enumeration containing names of both the original
     * and added parameters.
     */
    public Enumeration getParameterNames() {
        return Collections.enumeration(getParameterMap().keySet());
    }

    /**
     * Return the values of the parameter named name, either the
     * original values or the later-added values.
     */
    public String[] getParameterValues(String name) {
        if (map.containsKey(name)) {
            LinkedList list = (LinkedList)map.get(name);
            return (list == null ? null : (String[])list.toArray(new String[list.size()]));
        } else {
            return req.getParameterValues(name);
        }
    }
    
    /**
     * Return only added values.
     */
    public Map getLocalParameterMap() {
        return map;
    }
    
    /**
     * Retrieves the original request that was wrapped
     */
    public HttpServletRequest getRawRequest() {
        return this.req;
    }
}

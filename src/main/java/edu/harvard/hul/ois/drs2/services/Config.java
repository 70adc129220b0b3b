package edu.harvard.hul.ois.drs2.services;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the DRS services clients, read once from the properties file
 * <code>drs2services.properties</code> on the class path: the instance this
 * code runs in, and the IIIF manifest service with the HTTP proxy it is reached through.
 */
public class Config {

    private static final String PROPERTIES = "/drs2services.properties";

    private static Config instance;

    /** Name of the DRS instance, e.g. prod or qa. */
    public String INSTANCE;
    /** Personal instance of a developer, or null. */
    public String PERSONAL_INSTANCE_ID;
    /** Base URL of the IIIF manifest service. */
    public String IIIF_MANIFEST_SERVICE;
    public String HUIT_PROXY_SERVER_IP;
    public int HUIT_PROXY_SERVER_PORT;
    public String HUIT_PROXY_SERVER_PROTOCOL;

    private Config() {
        Properties props = new Properties();
        try (InputStream in = Config.class.getResourceAsStream(PROPERTIES)) {
            if (in == null) {
                throw new IllegalStateException(PROPERTIES + " is not on the class path");
            }
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + PROPERTIES, e);
        }
        INSTANCE = props.getProperty("INSTANCE");
        String personal = props.getProperty("PERSONAL_INSTANCE_ID", "").trim();
        PERSONAL_INSTANCE_ID = personal.isEmpty() ? null : personal;
        IIIF_MANIFEST_SERVICE = props.getProperty("IIIF_MANIFEST_SERVICE");
        HUIT_PROXY_SERVER_IP = props.getProperty("HUIT_PROXY_SERVER_IP");
        HUIT_PROXY_SERVER_PORT = Integer.parseInt(props.getProperty("HUIT_PROXY_SERVER_PORT").trim());
        HUIT_PROXY_SERVER_PROTOCOL = props.getProperty("HUIT_PROXY_SERVER_PROTOCOL");
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}

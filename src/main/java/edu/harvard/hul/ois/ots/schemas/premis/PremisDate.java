package edu.harvard.hul.ois.ots.schemas.premis;

import java.util.Date;

/**
 * A date as PREMIS writes it: an ISO 8601 date and time in UTC, e.g. 2020-01-31T12:00:00Z.
 */
public class PremisDate {

    private final Date date;

    public PremisDate(Date date) throws PremisDateException {
        if (date == null) {
            throw new PremisDateException("no date");
        }
        this.date = date;
    }

    public String toString() {
        return date.toInstant().toString();
    }
}

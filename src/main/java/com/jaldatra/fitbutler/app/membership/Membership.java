/*
 * Serializable, so that a list of memberships can travel as an Intent extra to the form screen. It
 * has no setters: Gson fills the private fields by reflection, JsonCallback's Gson reads
 * effectiveDate as yyyy-MM-dd, and the type strings must match the enum names exactly.
 */
package com.jaldatra.fitbutler.app.membership;

import java.io.Serializable;
import java.util.Date;

/** A membership as user/getMembershipList answers it; toString() is what the form lists. */
public class Membership implements Serializable {
    public enum Type {
        MEMBERSHIP, CLASSES, EQUIPMENT
    }

    private int id;
    private String name;
    private Type type;
    private boolean canSuspend;
    private Date effectiveDate;
    private boolean expired;

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public boolean canSuspend() {
        return canSuspend;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public String toString() {
        return name;
    }
}

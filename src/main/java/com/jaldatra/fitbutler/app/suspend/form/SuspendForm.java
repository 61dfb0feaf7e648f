/*
 * Carries one suspend request from SuspendFormActivity to the presenter's submit. The activity
 * sets every field again before each submit, except the file id, which an upload sets.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import java.util.ArrayList;
import java.util.List;

public class SuspendForm {
    private String startDate;
    private String endDate;
    private String reason;
    /**
     * Stays 0 until onUploadCompletion stores the id of the uploaded file. It is not reset by a
     * later submit, so one upload serves repeated submits.
     */
    private int fileId;
    private boolean notToUpload;
    /**
     * Final, and getMembershipIds returns this very list, so callers change it in place.
     * SuspendFormActivity clears it before refilling it, so a second submit doesn't send the ids
     * twice.
     */
    private final List<Integer> membershipIds = new ArrayList<>();

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public boolean isNotToUpload() {
        return notToUpload;
    }

    public List<Integer> getMembershipIds() {
        return membershipIds;
    }
}

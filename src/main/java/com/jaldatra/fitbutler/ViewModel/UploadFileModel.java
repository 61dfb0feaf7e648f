/*
 * Holds the id that SuspendFormActivity copies into the form's fileId after an upload.
 */
package com.jaldatra.fitbutler.ViewModel;

public class UploadFileModel {
    public int id;
}

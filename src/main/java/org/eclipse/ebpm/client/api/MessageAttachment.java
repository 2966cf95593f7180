/*
 * Holds one attachment's payload, either as a file or as a byte array, and allows one setData call
 * per instance that stores non-null data; any later setData throws Error. Each getter checks which
 * form was stored, and getMimeType falls back to a generic binary type when no usable type was
 * given.
 */
package org.eclipse.ebpm.client.api;

import java.io.File;

/**
 * Implementation of an {@link IAttachment} for file attachment.
 * 
 */
public class MessageAttachment implements IAttachment {

    private String name = null;

    /**
     * At most one of file and byteArray becomes non-null, and it is set together with mimeType by
     * the first successful setData call.
     */
    private File file;

    private byte[] byteArray;

    private String mimeType;

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getMimeType() {
        // Passing null data to setData leaves both fields null, so this still throws and a later
        // setData is still accepted.
        if ((this.file == null) && (this.byteArray == null)) {
            throw new Error("No data was set for this attachment, no mime type available");
        }
        // A null, empty or whitespace-only type such as "  " gives application/octet-stream; any
        // other value is returned as stored, without trimming.
        return ((this.mimeType != null) && !this.mimeType.trim().equals("")) ? this.mimeType : "application/octet-stream";
    }

    @Override
    public void setData(final File data, final String mimeType) {
        // A stored value in either field blocks the call, so a byte-array attachment cannot later
        // be switched to a file.
        if ((this.byteArray == null) && (this.file == null)) {
            this.file = data;
            this.mimeType = mimeType;
        } else {
            throw new Error("Yon can not set again the data for this attachment!");
        }
    }

    @Override
    public void setData(final byte[] data, final String mimeType) {
        if ((this.byteArray == null) && (this.file == null)) {
            this.byteArray = data;
            this.mimeType = mimeType;
        } else {
            throw new Error("Yon can not set again the data for this attachment!");
        }
    }

    @Override
    public byte[] getDataAsByteArray() throws Error {
        if (this.byteArray == null) {
            throw new Error("This attachment was not built with a byte array!");
        }
        return this.byteArray;
    }

    @Override
    public File getDataAsFile() throws Error {
        if (this.file == null) {
            throw new Error("This attachment was not built with a File!");
        }
        return this.file;
    }

    @Override
    public boolean isDataAFile() {
        return (this.file != null) && (this.byteArray == null);
    }
}

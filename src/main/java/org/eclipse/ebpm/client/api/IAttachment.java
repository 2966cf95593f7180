package org.eclipse.ebpm.client.api;

import java.io.File;

/**
 * An attachment that can be exchanged between a client the eBPM web application.
 * 
 * The data of this attachment can be expressed as a byte Array or as a file. So for handling big files might useful
 * (with regards to memory/streaming) to get/set the data as files.
 * 
 * 
 */
public interface IAttachment {

    /**
     * Set the name of the attachment. This attribute is useful to identify an attachment in a list of uploaded
     * attachments.
     */
    void setName(String name);

    /**
     * @return the attachment name.
     */
    String getName();

    /**
     * Set the data of this attachment as File. This method can be called only once made a proper evaluation.
     * 
     * @param data
     *            the attachment data represented as file.
     * @param mimeType
     *            type of the data.
     * @throws Error
     *             in case the data of this attachment was already set.
     */
    void setData(File data, String mimeType);

    /**
     * Set the data of this attachment as byte array. This method can be called only once made a proper evaluation.
     * 
     * @param data
     *            the attachment data represented as byte array.
     * @param mimeType
     *            type of the data.
     * @throws Error
     *             in case the data of this attachment was already set.
     */
    void setData(byte[] data, String mimeType);

    /**
     * @return true if the attachment data is represented as file false otherwise.
     */
    boolean isDataAFile();

    /**
     * @return the attachment data as byte array.
     * 
     * @throws Error
     *             in case this attachment has no data or the data is not represented as byte array.
     */
    byte[] getDataAsByteArray() throws Error;

    /**
     * @return the attachment data as {@link File}.
     * 
     * @throws Error
     *             in case this attachment has no data or the data is not represented as file.
     */
    File getDataAsFile() throws Error;

    /**
     * @return the data mime type.
     */
    String getMimeType();

}

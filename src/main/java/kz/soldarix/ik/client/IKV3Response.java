/*
 * Plain holder pairing a message identifier with a file identifier. Both start null until set, and
 * nothing checks their format.
 */
package kz.soldarix.ik.client;

public class IKV3Response {

    private String messageGuid;

    private String fileGuid;

    public String getMessageGuid() {
        return messageGuid;
    }

    public void setMessageGuid(String messageGuid) {
        this.messageGuid = messageGuid;
    }

    public String getFileGuid() {
        return fileGuid;
    }

    public void setFileGuid(String fileGuid) {
        this.fileGuid = fileGuid;
    }
}

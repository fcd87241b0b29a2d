/*
 * Maps image status texts to constants. fromMessage needs an exact, case-sensitive match and
 * returns UNKNOWN for anything unmatched, including null.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

public enum FirmwareImageStatus
{
    DOWNLOAD_IN_PROGRESS("DownloadInProgress"),
    DOWNLOAD_FAILED("DownloadFailed"),
    IMAGE_AVAILABLE("ImageAvailable"),
    IMAGE_IN_USE("ImageInUse"),
    MARKED_FOR_DELETION("MarkedForDeletion"),
    DELETION_IN_PROGRESS("DeletionInProgress"),
    UNKNOWN("");
    
    private String message;
    
    FirmwareImageStatus(String message)
    {
        this.message = message;
    }
    
    public static FirmwareImageStatus fromMessage(String statusMessage)
    {
        for (FirmwareImageStatus status : values())
        {
            if (status.getMessage().equals(statusMessage))
            {
                return status;
            }
        }
        return UNKNOWN;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public boolean needToCorrectImage()
    {
        // True only for the two download states, in progress or failed; every other status,
        // UNKNOWN included, gives false.
        return this == DOWNLOAD_IN_PROGRESS || this == DOWNLOAD_FAILED;
    }
}

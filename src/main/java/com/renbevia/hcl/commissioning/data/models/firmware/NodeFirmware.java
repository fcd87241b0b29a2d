/*
 * Carries the metadata for one node firmware image, with one field per property and a getter and
 * setter for each. When Gson fills it, missing JSON keys leave the object fields null and length
 * at 0.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NodeFirmware {

    private String extension;
    private String fullName;

    /**
     * Matches the JSON key "shA256" to this field, so getHash and setHash work under a different
     * name from the one in the payload.
     */
    @SerializedName("shA256")
    private String hash;

    private FirmwareIdentity identity;
    /**
     * Held as a long, so sizes beyond the int range still fit.
     */
    private long length;
    private String name;
    private String productName;
    private String releaseNotes;
    /**
     * Stays null when the release date is absent from the source data.
     */
    private Date released;
    private String salesRegion;

    public String getExtension() {
        return extension;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHash() {
        return hash;
    }

    public FirmwareIdentity getIdentity() {
        return identity;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getProductName() {
        return productName;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public Date getReleased() {
        return released;
    }

    public String getSalesRegion() {
        return salesRegion;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIdentity(FirmwareIdentity identity) {
        this.identity = identity;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setReleased(Date released) {
        this.released = released;
    }

    public void setSalesRegion(String salesRegion) {
        this.salesRegion = salesRegion;
    }
}

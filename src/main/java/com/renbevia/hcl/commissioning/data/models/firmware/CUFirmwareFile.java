/*
 * Describes one firmware file by name, SHA-256 hash, notes, size and version; its only logic is
 * copying details from another entry.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.google.gson.annotations.SerializedName;

public class CUFirmwareFile
{
    /**
     * Read from and written to the JSON key sha_256.
     */
    @SerializedName("sha_256")
    private String hash;
    private String name;
    private String notes;
    private long size;
    private FirmwareVersion version;
    
    public String getHash()
    {
        return hash;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getNotes()
    {
        return notes;
    }
    
    public long getSize()
    {
        return size;
    }
    
    public FirmwareVersion getVersion()
    {
        return version;
    }
    
    public void setHash(String hash)
    {
        this.hash = hash;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setNotes(String notes)
    {
        this.notes = notes;
    }
    
    public void setSize(long size)
    {
        this.size = size;
    }
    
    public void setVersion(FirmwareVersion version)
    {
        this.version = version;
    }
    
    /**
     * Copies size, hash, version and notes from another entry but keeps this file's name, so a
     * name-only entry can be completed. The version object is shared, not copied, and a null
     * argument changes nothing.
     */
    public void updateFrom(CUFirmwareFile file)
    {
        if (file == null)
        {
            return;
        }
        this.size = file.size;
        this.hash = file.hash;
        this.version = file.version;
        this.notes = file.notes;
    }
}

/*
 * Holds one entry of a firmware listing: its description, its manufacturer, model and revision
 * numbers, its type, and the files that make it up. It has no logic and is filled by field name.
 * Its files list accepts whichever shapes CUFirmwareFileAdapter accepts when that adapter is
 * registered.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CUFirmware
{
    private String description;
    private List<CUFirmwareFile> files;
    private int manufacturer;
    private int model;
    private int revision;
    /**
     * The JSON key is tag, not type; renaming the field keeps the mapping, but changing this
     * annotation stops the value from being read.
     */
    @SerializedName("tag")
    private FirmwareType type;
    
    public String getDescription()
    {
        return description;
    }
    
    public List<CUFirmwareFile> getFiles()
    {
        return files;
    }
    
    public int getManufacturer()
    {
        return manufacturer;
    }
    
    public int getModel()
    {
        return model;
    }
    
    public int getRevision()
    {
        return revision;
    }
    
    public FirmwareType getType()
    {
        return type;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setFiles(List<CUFirmwareFile> files)
    {
        this.files = files;
    }
    
    public void setManufacturer(int manufacturer)
    {
        this.manufacturer = manufacturer;
    }
    
    public void setModel(int model)
    {
        this.model = model;
    }
    
    public void setRevision(int revision)
    {
        this.revision = revision;
    }
    
    public void setType(FirmwareType type)
    {
        this.type = type;
    }
}

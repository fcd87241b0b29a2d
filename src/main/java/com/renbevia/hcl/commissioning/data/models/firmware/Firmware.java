/*
 * Describes a firmware image and builds the argument list used to upload it. Equality and hashing
 * use only manufacturer, model and version, while the raw bytes in data set the chunk count.
 * transferId starts null; once setTransferId stores a value, isAlreadyUploadedToTheCU reports
 * true. uploadFirmwareArguments reads type, version and data, plus manufacturer and model for
 * nodes, so these must be set before it is called.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.renbevia.hcl.commissioning.data.models.HexInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Firmware
{
    private String description;
    private String note;
    private HexInt manufacturer;
    private HexInt model;
    private int revision;
    private FirmwareType type;
    private String path;
    /**
     * Transient, so default Java and Gson field serialization skip the bytes; after such a round
     * trip data is null and numberOfChunks returns 0 until setData is called.
     */
    private transient byte[] data;
    private long size;
    private String hash;
    private FirmwareVersion version;
    /**
     * Not set by the constructor; null means no transfer has been recorded.
     */
    private String transferId;
    
    public Firmware(String description, String note, HexInt manufacturer, HexInt model, int revision, FirmwareType type,
        String path, byte[] data, long size, String hash, FirmwareVersion version)
    {
        this.description = description;
        this.note = note;
        this.manufacturer = manufacturer;
        this.model = model;
        this.revision = revision;
        this.type = type;
        this.path = path;
        this.data = data;
        this.size = size;
        this.hash = hash;
        this.version = version;
    }
    
    private String getNumberOfChunksParam()
    {
        // Chunk count as eight zero-padded decimal digits: 3 chunks gives 00000003.
        return String.format(Locale.ROOT, "%08d", numberOfChunks());
    }
    
    private String getUploadCommandDeviceTypeParam()
    {
        return type.getDeviceParam();
    }
    
    private String getVersionParam(FirmwareType type)
    {
        // Bluetooth images send the full version string. Others, including Zigbee and node images,
        // send only the major number as eight decimal digits, so major 42 gives 00000042.
        if (type == FirmwareType.BLUETOOTH_APP || type == FirmwareType.BLUETOOTH_STACK
            || type == FirmwareType.BLUETOOTH_FUS)
        {
            return version.getVersionString();
        }
        return String.format(Locale.ROOT, "%08d", version.getMajor());
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Firmware)
        {
            // Description, path, size and the other fields are ignored, so two images with the
            // same manufacturer, model and version compare equal. The receiver's version must not
            // be null.
            return java.util.Objects.equals(manufacturer, ((Firmware)obj).getManufacturer())
                && java.util.Objects.equals(model, ((Firmware)obj).getModel()) && version.equals(((Firmware)obj).getVersion());
        }
        return false;
    }
    
    public byte[] getData()
    {
        return data;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getFileName()
    {
        // Returns the text after the last slash, so a/b/c.bin gives c.bin; a path without a slash
        // is returned whole. path must be non-null.
        if (this.path.contains("/"))
        {
            return path.substring(path.lastIndexOf('/') + 1);
        }
        return path;
    }
    
    public String getHash()
    {
        return hash;
    }
    
    public HexInt getManufacturer()
    {
        return manufacturer;
    }
    
    public HexInt getModel()
    {
        return model;
    }
    
    public String getNote()
    {
        return note;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public int getRevision()
    {
        return revision;
    }
    
    public long getSize()
    {
        return size;
    }
    
    public String getTransferId()
    {
        return transferId;
    }
    
    public FirmwareType getType()
    {
        return type;
    }
    
    public String getTypeParam()
    {
        return type.getTypeParam();
    }
    
    public String getUrlString()
    {
        // path is appended as given, so it is read as relative to the fixed firmware base.
        return "https://backend.example/hcl/firmware/" + path;
    }
    
    public FirmwareVersion getVersion()
    {
        return version;
    }
    
    @Override
    public int hashCode()
    {
        int result = 17;
        // Combines the same three fields as equals using the usual 17 and 31 multipliers;
        // manufacturer, model and version must be non-null here.
        result = 31 * result + manufacturer.getIntValue();
        result = 31 * result + model.getIntValue();
        result = 31 * result + version.hashCode();
        return result;
    }
    
    public boolean isAlreadyUploadedToTheCU()
    {
        return this.transferId != null;
    }
    
    public int numberOfChunks()
    {
        if (data == null)
        {
            return 0;
        }
        // Ceiling division into 128-byte chunks: 256 bytes give 2, and 300 bytes give 2 full
        // chunks plus a 44-byte one, so 3; an empty array gives 0.
        return (data.length % 128) > 0 ? (data.length / 128) + 1 : (data.length / 128);
    }
    
    public void setData(byte[] data)
    {
        this.data = data;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setHash(String hash)
    {
        this.hash = hash;
    }
    
    public void setManufacturer(HexInt manufacturer)
    {
        this.manufacturer = manufacturer;
    }
    
    public void setModel(HexInt model)
    {
        this.model = model;
    }
    
    public void setNote(String note)
    {
        this.note = note;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public void setRevision(int revision)
    {
        this.revision = revision;
    }
    
    public void setSize(long size)
    {
        this.size = size;
    }
    
    public void setTransferId(String transferId)
    {
        this.transferId = transferId;
    }
    
    public void setType(FirmwareType type)
    {
        this.type = type;
    }
    
    public void setVersion(FirmwareVersion version)
    {
        this.version = version;
    }
    
    public List<String> uploadFirmwareArguments()
    {
        List<String> args = new ArrayList<>();
        
        // Bluetooth and Zigbee images send device type, image type, version and chunk count, in
        // that order.
        if (type == FirmwareType.BLUETOOTH_APP || type == FirmwareType.BLUETOOTH_STACK
            || type == FirmwareType.BLUETOOTH_FUS || type == FirmwareType.ZIGBEE)
        {
            args.add(getUploadCommandDeviceTypeParam());
            args.add(getTypeParam());
            args.add(getVersionParam(type));
            args.add(getNumberOfChunksParam());
        }
        else if (type == FirmwareType.NODE)
        {
            // Node images send the manufacturer and model from getHexValue(4) in place of the
            // image type, then the major-only version and the chunk count.
            args.add(getUploadCommandDeviceTypeParam());
            args.add(manufacturer.getHexValue(4));
            args.add(model.getHexValue(4));
            args.add(getVersionParam(type));
            args.add(getNumberOfChunksParam());
        }
        
        // Any other type, or a null type, yields an empty list.
        return args;
    }
}

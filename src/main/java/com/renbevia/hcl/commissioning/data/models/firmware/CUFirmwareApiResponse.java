/*
 * Top-level firmware listing holding two CUFirmware lists, cu and nodes, and a map of
 * CUFirmwareFile entries keyed by string. Gson leaves a list or the map null when its key is
 * absent from the JSON.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import java.util.List;
import java.util.Map;

public class CUFirmwareApiResponse
{
    private List<CUFirmware> cu;
    private Map<String, CUFirmwareFile> files;
    private List<CUFirmware> nodes;
    
    public List<CUFirmware> getCu()
    {
        return cu;
    }
    
    public Map<String, CUFirmwareFile> getFiles()
    {
        return files;
    }
    
    public List<CUFirmware> getNodes()
    {
        return nodes;
    }
    
    public void setCu(List<CUFirmware> cu)
    {
        this.cu = cu;
    }
    
    public void setFiles(Map<String, CUFirmwareFile> files)
    {
        this.files = files;
    }
    
    public void setNodes(List<CUFirmware> nodes)
    {
        this.nodes = nodes;
    }
}

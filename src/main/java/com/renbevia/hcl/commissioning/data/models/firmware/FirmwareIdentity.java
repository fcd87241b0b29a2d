/*
 * Plain holder pairing a company number and a product number with a firmware version; it has no
 * logic, and the version stays null until setVersion is called.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

public class FirmwareIdentity
{
    private int company;
    private int product;
    private FirmwareVersion version;
    
    public int getCompany()
    {
        return company;
    }
    
    public int getProduct()
    {
        return product;
    }
    
    public FirmwareVersion getVersion()
    {
        return version;
    }
    
    public void setCompany(int company)
    {
        this.company = company;
    }
    
    public void setProduct(int product)
    {
        this.product = product;
    }
    
    public void setVersion(FirmwareVersion version)
    {
        this.version = version;
    }
}

package com.evveza.util.config;

import com.evveza.util.exception.InvalidLicenseException;
import com.evveza.util.logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * This class reads and parses the license.xml file and makes
 * informations available for the other parts of the program.
 * Usage: new LicenseAdapter(licensefileName).
 */
public class LicenseAdapter extends ConfigurationAdapter{
    private String licenseFileName;
    private String hashCode;
    private String company;
    private String serialNumber;
    private String expirationDate;
    private String programVersion;
    private String userName;
    private String hostName;
    private String ipAddress;

public LicenseAdapter(String fileName) throws InvalidLicenseException{
    this.licenseFileName = fileName;
    // Now read the xml file for license information
    boolean properlyRead = readConfigFile(licenseFileName);
    if(!properlyRead){
        Logger.log(40000, this, "Could not read license file");
        throw new InvalidLicenseException("Could not read license file");
    }
    hashCode = getEmbeddedNodeValue("hashCode");
    if( hashCode == "")
        throw new InvalidLicenseException("No hash code provided in the license file");

    company = getEmbeddedNodeValue("company");
    if( company == "")
        throw new InvalidLicenseException("No company provided in the license file");

    hostName = getEmbeddedNodeValue("hostName");
    if( hostName == "")
        throw new InvalidLicenseException("No hostName provided in the license file");

    ipAddress = getEmbeddedNodeValue("ipAddress");
    if( ipAddress == "")
        throw new InvalidLicenseException("No ipAddress provided in the license file");

    serialNumber = getEmbeddedNodeValue("serialNumber");
    if( serialNumber == "")
        throw new InvalidLicenseException("No serialNumber provided in the license file");
    expirationDate = getEmbeddedNodeValue("expirationDate");
    if( expirationDate == "")
        throw new InvalidLicenseException("No expirationDate provided in the license file");
    programVersion = getEmbeddedNodeValue("programVersion");
    if( programVersion == "")
        throw new InvalidLicenseException("No programVersion provided in the license file");

    userName = getEmbeddedNodeValue("userName");
}
/**
 * This method returns the company name in the license file
 */
public String getCompany(){
    return company;
}
/**
 * This method returns the expiration date of the product
 */
public String getExpirationDate(){
    return expirationDate;
}
/**
 * This method returns the hashCode stored in the license file
 */
public String getHashCode(){
    return hashCode;
}
/**
 * This method returns the program Version specified in the license file
 */
public String getProgramVersion(){
    return programVersion;
}
/**
 * This method computes the number of remaining days for the application.
 * Returns -1 if the license never expires.
 */
public int getRemaingDays(){
    DateFormat df = DateFormat.getDateInstance();
    Date dt;
    Date rightNow = new Date(System.currentTimeMillis());
    if(expirationDate.equalsIgnoreCase("never"))
        return -1;
    else{
        try{
            dt = df.parse(expirationDate);
            int endingDays = (int)(dt.getTime()/86400000);
            int todaysDay = (int)(rightNow.getTime()/86400000);
            if(todaysDay > endingDays) return 0;
            else return endingDays - todaysDay;
        }catch(ParseException pe){
            pe.printStackTrace();
            // An unreadable date is treated as expired
            return 0;
        }
    }
}
/**
 * This method returns the serial number of the product
 */
public String getSerialNumber(){
    return serialNumber;
}
/**
 * This method returns the userName specified in the license file
 */
public String getUserName(){
    if(userName.length() == 0)
        return "No User Specified";
    else
        return userName;
}
/**
 * This method computes a string out of the license fields.
 */
public String toString(){
    return company + expirationDate + programVersion + serialNumber + hostName + ipAddress;
}
}

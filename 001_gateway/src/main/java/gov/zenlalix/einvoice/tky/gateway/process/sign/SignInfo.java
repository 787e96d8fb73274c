/*
 * Input for one signing request: signType selects the path in Sign.sign, which then reads pfxFile
 * and pfxPassword for PFX or pinCode for Card and ignores the fields of the other path.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

public class SignInfo {
  public static enum SignType {
          PFX,
          Card
  }
  /**
   * Null by default, which Sign.sign rejects as ARGUMENT_INVALID.
   */
  private SignType signType;
  private String pfxFile; 
  private String pfxPassword;
  private String pinCode;
  public SignType getSignType() {
    return signType;
  }
  public String getPfxFile() {
    return pfxFile;
  }
  public String getPfxPassword() {
    return pfxPassword;
  }
  public String getPinCode() {
    return pinCode;
  }
  public void setSignType(SignType signType) {
    this.signType = signType;
  }
  public void setPfxFile(String pfxFile) {
    this.pfxFile = pfxFile;
  }
  public void setPfxPassword(String pfxPassword) {
    this.pfxPassword = pfxPassword;
  }
  public void setPinCode(String pinCode) {
    this.pinCode = pinCode;
  }
}

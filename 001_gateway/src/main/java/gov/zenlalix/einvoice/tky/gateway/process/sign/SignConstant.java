/*
 * Result codes carried in SignResult as four-digit strings from 3000 to 3010, of which only
 * SUCCESS counts as success in SignResult.isOk.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

public class SignConstant {
  public static final String SUCCESS        = "3000";
  public static final String SIGN_ERROR     = "3001";
  public static final String DECODE_ERROR   = "3002";
  public static final String VERIFY_ERROR   = "3003";
  public static final String ARGUMENT_INVALID   = "3004";
  public static final String IO_ERROR   = "3005";
  public static final String CKR_LOCKED = "3006";
  public static final String CKR_LEN_RANGE = "3007";
  /**
   * CardProc chooses between the two INCORRECT codes by matching two distinct hex PKCS#11 error
   * texts.
   */
  public static final String CKR_INCORRECT2 = "3008";
  public static final String CKR_INCORRECT1 = "3009";
  public static final String PFX_PWD_ERR = "3010";
}

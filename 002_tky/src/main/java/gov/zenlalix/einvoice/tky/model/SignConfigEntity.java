/*
 * Maps one row of SIGN_CONFIG, keyed by SIGN_ID, holding the signing type, the pfx file path and
 * the sign password. The encrypting setter and the decrypting getter both use the start password
 * from UserConfigFile as the key. A value therefore reads back only under the start password it
 * was stored with. The plain setSignPassword stores its argument unchanged.
 */
package gov.zenlalix.einvoice.tky.model;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * the entity of SIGN_CONFIG
 *
 */
@Entity
@Table(name = "SIGN_CONFIG")
public class SignConfigEntity {

    @Id
    @Column(name = "SIGN_ID", length = 4)
    private String signId;

    @Column(name = "SIGN_TYPE", length = 10)
    private String signType;

    @Column(name = "PFX_PATH", length = 100)
    private String pfxPath;

    /**
     * The only column declared nullable = false, so it must be set before a row is persisted.
     */
    @Column(name = "SIGN_PASSWORD", nullable = false, length = 60)
    private String signPassword;

    /**
     * Starts the password as EncryptUtil.getDefStr(), which keeps it non-null for the NOT NULL
     * column; the other fields start as empty strings.
     */
    public SignConfigEntity() {
        this.signId = "";
        this.signType = "";
        this.pfxPath = "";
        this.signPassword = EncryptUtil.getDefStr();
    }

    public SignConfigEntity(String _signId, String _signType, String _pfxPath, String _signPassword) {
        this.signId = _signId;
        this.signType = _signType;
        this.pfxPath = _pfxPath;
        this.signPassword = _signPassword;
    }

    /**
     * Encrypts the clear-text password with the start password and stores the result through
     * setSignPassword.
     */
    public void setSignPasswordEncrypt(String password) {
        setSignPassword(
                EncryptUtil.encryptStr(password, UserConfigFile.getInstance().getStartPwd()));
    }

    /**
     * Reverses setSignPasswordEncrypt on the stored value with the same start-password key.
     */
    public String getSignPasswordDecrypt() {
        return EncryptUtil.decryptStr(getSignPassword(), UserConfigFile.getInstance().getStartPwd());
    }

    public enum SignType {
        PFX, Card
    }

    public String getSignId() {
        return this.signId;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getPfxPath() {
        return this.pfxPath;
    }

    public String getSignPassword() {
        return this.signPassword;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setPfxPath(String pfxPath) {
        this.pfxPath = pfxPath;
    }

    public void setSignPassword(String signPassword) {
        this.signPassword = signPassword;
    }

}

/*
 * Maps TURNKEY_TRANSPORT_CONFIG through JPA, one row per transport id. Its password is converted
 * between plain and stored form through EncryptUtil, with the start password from UserConfigFile
 * as the second argument in both directions.
 */
package gov.zenlalix.einvoice.tky.model;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "TURNKEY_TRANSPORT_CONFIG")
public class TurnkeyTransportConfigEntity {
	@Id  @Column(name="TRANSPORT_ID",       length=10 )   private String               transportId;
	@Column(name="TRANSPORT_PASSWORD",      nullable=false,  length=60 )   private String               transportPassword;

	/**
	 * A blank entity gets an empty id and the value of EncryptUtil.getDefStr() as its password, so
	 * the non-null password column is filled.
	 */
	public TurnkeyTransportConfigEntity() {
		transportId       = "";
		transportPassword = EncryptUtil.getDefStr();
	}
	/**
	 * Stores the password argument as given, without encrypting it.
	 */
	public TurnkeyTransportConfigEntity(String _transportId, String _transportPassword) {
		transportId       = _transportId;
		transportPassword = _transportPassword;
	}
	
	/**
	 * setTransportPassword stores its argument unchanged; this method and
	 * getTransportPasswordDecrypt are the pair that convert.
	 */
	public void setTransportPasswordEncrypt(String password) {
		setTransportPassword(EncryptUtil.encryptStr(password, UserConfigFile.getInstance().getStartPwd()));
	}
	public String getTransportPasswordDecrypt() {
		return EncryptUtil.decryptStr(getTransportPassword(), UserConfigFile.getInstance().getStartPwd());
	}
	

	public String getTransportId() {  return transportId;  }
	public String getTransportPassword() {  return transportPassword;  }

	public void setTransportId(String transportId) {  this.transportId = transportId; }
	public void setTransportPassword(String transportPassword) {  this.transportPassword = transportPassword; }
}
